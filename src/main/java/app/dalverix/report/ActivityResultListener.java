/*
 * Callback with Activity.onActivityResult's signature, so activity results can be forwarded.
 */
package app.dalverix.report;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
