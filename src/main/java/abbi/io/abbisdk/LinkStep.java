package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** Opens the link the step's action names (its "value") from the current activity, then moves on. */
public class LinkStep implements Step {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void doAction(CaptureStep captureStep, StepRunner.VersionQueryListener listener) {
        try {
            JSONObject config = captureStep.getActionConfig();
            String url = config != null ? config.optString("value") : null;
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (!TextUtils.isEmpty(url) && !LinkChecker.isDeepLink(url) && activity != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.SWT, "LinkStep failed - " + e.getMessage());
        }
        listener.onStepResult(null);
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
