package base.shared.app.activity.host.callback;

import android.content.Intent;
import android.view.KeyEvent;

public interface ResultHandler {
    long getInterval();

    void onActivityResult(int requestCode, int result, Intent data);

    boolean onKeyDown(KeyEvent keyEvent);
}
