package app.diagnose;

import android.view.View;

/**
 * 条目长按监听器
 *
 */
public interface ItemLongClickListener {

    /**
     * 条目被长按时回调
     *
     * @param position 位置
     * @param view     View
     */
    void onItemLongClick(int position, View view);
}
