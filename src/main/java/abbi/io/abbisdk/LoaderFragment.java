package abbi.io.abbisdk;

import android.app.Fragment;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class LoaderFragment extends Fragment {
}
