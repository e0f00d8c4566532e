/*
 * Callback that receives a clicked position and the data attached to it.
 */
package app.upgrade.listener;

public interface ItemClickListener {
    void onItemClick(int position, Object data);
}
