package base.shared.app.listener;

import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface BottomMenuListener {
    void onMenuClick(int id, View v);
}
