/*
 * Callback for a tapped item, giving its position and the tapped view.
 */
package app.diagnose;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View view);
}
