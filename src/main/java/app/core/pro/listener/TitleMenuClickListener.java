package app.core.pro.listener;

import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface TitleMenuClickListener {
    void onMenuClick(int index, View view);
}
