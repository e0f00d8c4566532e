package app.core.pro.listener;

import android.view.View;

import app.diagnose.ItemLongClickListener;

/** A click on a title menu button, by index; the title bar hands it on as its item listener. */
public interface TitleMenuClickListener extends ItemLongClickListener {
    void onMenuClick(int index, View view);

    @Override
    default void onItemLongClick(int position, View view) {
        onMenuClick(position, view);
    }
}
