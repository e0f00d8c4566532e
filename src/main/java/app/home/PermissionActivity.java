/*
 * Requests Android runtime permissions for subclasses and reports the outcome through a
 * PermissionCallback. A request first drops the permissions already granted, and if any remain it
 * stores the request code and callback for onRequestPermissionsResult. The result is sorted into
 * granted, denied, or denied with never ask again, and the denied names are kept.
 * showPermissionDeniedDialog can send the user to the app's system settings; on return,
 * onActivityResult requests the kept denied permissions again with the stored code and callback.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mobstat.StatService;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppNameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionActivity extends SwipeBackActivity {
    /**
     * Names denied in the latest matching result; onActivityResult requests them again after a
     * return from settings.
     */
    public List<String> deniedPermissions;
    public PermissionCallback permissionCallback;
    public int requestCode;

    public static PermissionCallback getPermissionCallback(PermissionActivity activity) {
        return activity.permissionCallback;
    }

    /**
     * Removes entries from permissionList, so the list must be mutable. Below Android M, and when
     * the list is null or empty, the callback gets onGranted at once. The request code and
     * callback are stored only when a system request is actually made.
     */
    public final void requestPermissionsInternal(int requestCode, PermissionCallback callback, List<String> permissionList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionList == null || permissionList.isEmpty()) {
                if (callback != null) {
                    callback.onGranted(requestCode);
                    return;
                }
                return;
            }
            Iterator<String> it = permissionList.iterator();
            while (it.hasNext()) {
                // A check result of 0 is the granted value, so those permissions are dropped and
                // only missing ones are requested.
                if (ContextCompat.checkSelfPermission(this, it.next()) == 0) {
                    it.remove();
                }
            }
            if (!permissionList.isEmpty()) {
                this.requestCode = requestCode;
                this.permissionCallback = callback;
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), requestCode);
            } else if (callback != null) {
                callback.onGranted(requestCode);
            }
        } else if (callback != null) {
            callback.onGranted(requestCode);
        }
    }

    /**
     * Copies the varargs into an ArrayList because Arrays.asList cannot remove entries, which
     * requestPermissionsInternal needs. No permissions passes null, which counts as granted.
     */
    public void requestPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        List list = null;
        List<String> permissionList = (permissions == null || permissions.length <= 0) ? null : Arrays.asList(permissions);
        if (permissionList != null && !permissionList.isEmpty()) {
            list = new ArrayList(permissionList);
        }
        requestPermissionsInternal(requestCode, callback, list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code go to the base class untouched.
        if (requestCode == this.requestCode) {
            int length = grantResults.length;
            // Empty results mean the request was interrupted, which is reported as a cancel.
            if (length == 0) {
                if (this.permissionCallback != null) {
                    this.permissionCallback.onCancel();
                }
                return;
            }
            this.deniedPermissions = new ArrayList();
            List<String> permanentlyDeniedList = new ArrayList();
            for (int i = 0; i < length; i++) {
                String per = permissions[i];
                // Any non-zero result is a denial. A denied permission for which no rationale
                // would be shown counts as permanently denied.
                if (grantResults[i] != 0) {
                    this.deniedPermissions.add(per);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                        permanentlyDeniedList.add(per);
                    }
                }
            }
            if (this.deniedPermissions.isEmpty()) {
                if (this.permissionCallback != null) {
                    this.permissionCallback.onGranted(requestCode);
                }
            } else if (permanentlyDeniedList.size() == this.deniedPermissions.size()) {
                if (this.permissionCallback != null) {
                    this.permissionCallback.onNeverAskAgain(requestCode);
                }
            } else if (this.permissionCallback != null) {
                this.permissionCallback.onDenied(requestCode);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Joins the statements with newlines, none after the last; for example a and b give a,
     * newline, b. The dialog cannot be dismissed by back or an outside tap, so the user must pick
     * cancel or settings.
     */
    public void showPermissionDeniedDialog(String... permissionStatments) {
        StringBuffer statements = new StringBuffer();
        for (int i = 0; i < permissionStatments.length; i++) {
            if (i != permissionStatments.length - 1) {
                statements.append(permissionStatments[i]).append("\n");
            } else {
                statements.append(permissionStatments[i]);
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(android.R.color.white));
        builder.titleColor(getResources().getColor(android.R.color.black));
        builder.contentColor(getResources().getColor(android.R.color.black));
        builder.title(getResources().getString(R.string.permission_setting));
        builder.content(getResources().getString(R.string.permission_str1) + AppNameUtil.getAppName(this) + getResources().getString(R.string.permission_str2) + "\n" + statements.toString());
        builder.negativeText(getResources().getString(R.string.cancel));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (PermissionActivity.getPermissionCallback(PermissionActivity.this) != null) {
                    PermissionActivity.getPermissionCallback(PermissionActivity.this).onCancel();
                }
            }
        });
        builder.positiveText(getResources().getString(R.string.home_setting_text));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", PermissionActivity.this.getPackageName(), null));
                // 199 is the code onActivityResult looks for to request the denied permissions
                // again.
                PermissionActivity.this.startActivityForResult(intent, 199);
            }
        });
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 199) {
            // Only the permissions still missing are requested, because requestPermissionsInternal
            // drops the granted ones first.
            requestPermissionsInternal(this.requestCode, this.permissionCallback, this.deniedPermissions);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window flag is applied on every device except those where isPadiii2018 is true.
        if (!GDApplication.isPadiii2018()) {
            getWindow().setFlags(1024, 1024);
        }
        StatService.start(this);
    }

    /**
     * onCancel covers an interrupted request and the dialog's cancel button; onDenied means at
     * least one denial can still be asked again; the int passed to the others is the request code.
     */
    public interface PermissionCallback {
        void onCancel();

        void onDenied(int i);

        void onGranted(int i);

        void onNeverAskAgain(int i);
    }
}
