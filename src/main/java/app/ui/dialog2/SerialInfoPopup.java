/*
 * Shows a small popup of serial-number details next to an anchor view. The constructors inflate
 * one content view holding several text fields. Each show method fills its own field, then drops
 * the popup below the anchor, or places it above when it would run off the bottom of the screen.
 * The record-taking constructor also reveals the ADAS status lines when marker files exist in the
 * serial's folder, and a QR code when SerialForwardLogic allows it. Text set by earlier calls
 * stays in its field, so lines accumulate across show calls.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.car.SerialRecord;
import app.config.ConfigManager;
import app.ethernet.DownloadRecord;
import app.core.device.info.DpuHardwareInfo;
import app.userinfo.account.SerialForwardLogic;
import app.util5.PathUtils;

import java.io.File;

public class SerialInfoPopup {

    public Context context;
    public View contentView;
    public PopupWindow popupWindow;
    public TextView popText;
    public TextView deviceInfoView;
    public TextView softInfoView;
    public TextView serialStateView;
    public TextView changeRecordView;
    public TextView adasStateView;
    public TextView adasHdStatusView;
    public ImageView qrCodeView;
    public LinearLayout qrContainer;
    public SerialForwardLogic qrCodeGenerator;

    public SerialInfoPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_serial_info_pop,
                null);
        // Wraps its content in both directions and is focusable, so the popup takes input while it
        // is open.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popText = contentView.findViewById(R.id.tv_poptext);
        deviceInfoView = contentView.findViewById(R.id.tv_deviceInfo);
        softInfoView = contentView.findViewById(R.id.tv_softInfo);
        serialStateView = contentView.findViewById(R.id.tv_serialno_state);
        changeRecordView = contentView.findViewById(R.id.tv_change_record);
        adasStateView = contentView.findViewById(R.id.tv_adas_state);
        adasHdStatusView = contentView.findViewById(R.id.tv_adas_hd_status);
        qrCodeView = contentView.findViewById(R.id.iv_qrcode);
        qrContainer = contentView.findViewById(R.id.ll_qrcode);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty bitmap drawable is set as the background; together with setOutsideTouchable,
        // this lets a touch outside the popup close it.
        popupWindow
                .setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public SerialInfoPopup(Context context, SerialRecord record) {
        this(context);
        // Without a serial number no folder path can be built, so the ADAS lines stay hidden. The
        // QR code step below still runs and receives the record as given, even when it is null.
        if (record != null && !TextUtils.isEmpty(record.getSerialNo())) {
            // Joins the serial folder and the file name, then collapses any doubled slash; for
            // example, a folder of "/sd/serial/123//" yields "/sd/serial/123/adasinfo".
            File adasInfo = new File((PathUtils.getSerialDir(context, record.getSerialNo()) + "adasinfo").replace("//", "/"));
            // Only the file's existence matters; its contents are not read here.
            if (adasInfo.exists()) {
                String adastitle = context.getString(R.string.adas_title);
                String already_active = context.getString(R.string.adas_active_already);
                adasStateView.setVisibility(View.VISIBLE);
                adasStateView.setText(adastitle + already_active);
            }
            File adasInfo_HD = new File((PathUtils.getSerialDir(context, record.getSerialNo()) + "adasinfo_hd").replace("//", "/"));
            if (adasInfo_HD.exists()) {
                String adastitle = context.getString(R.string.adas_hd);
                String already_active = context.getString(R.string.adas_active_already);
                adasHdStatusView.setVisibility(View.VISIBLE);
                adasHdStatusView.setText(adastitle + already_active);
            }
        }
        qrCodeGenerator = new SerialForwardLogic(context);
        if (qrCodeGenerator.shouldShowForward()) {
            // The QR side is 140dp converted to pixels; a null bitmap leaves both the image and
            // its container hidden.
            Bitmap bitmap = qrCodeGenerator.createQrCode(record, context.getResources().getDimensionPixelOffset(R.dimen.dp_140));
            if (bitmap != null) {
                qrCodeView.setImageBitmap(bitmap);
                qrCodeView.setVisibility(View.VISIBLE);
                qrContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requires an Activity context: any other context fails the cast with a ClassCastException.
     */
    public int getScreenHeight(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) ctx;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void dismiss() {
        // Any exception from dismiss is printed and swallowed, so callers can dismiss without
        // checking the popup's state first.
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setWidth(int w) {
        popupWindow.setWidth(w);
    }

    public void showSerialInfo(View view, DpuHardwareInfo info) {
        if (view != null && info != null) {
            // Builds three lines (serial number, device type, PCB version), each placed after its
            // label string.
            deviceInfoView.setText(context.getResources().getString(R.string.mine_tv_snkey) + info.getSerialNo() + "\n" +
                    context.getResources().getString(R.string.mine_decice_type) + info.getDeviceType() + "\n" +
                    context.getResources().getString(R.string.mine_pcb_version) + info.getPcbVersion());

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int newY = 0;
            // Measuring with zero specs, which are UNSPECIFIED, gives the content's natural height
            // before it is placed.
            popupWindow.getContentView().measure(0, 0);
            // If the popup's bottom would pass the screen's bottom, it is shifted up by the
            // anchor's height plus its own, which places it above the anchor. For example, with
            // anchor top 1700, anchor height 100, popup 300 and screen 1920, the sum 2100 exceeds
            // 1920, so newY is -2-100-300 = -402 and the popup ends 2 pixels above the anchor.
            if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                    () > getScreenHeight(context)) {
                newY = -2 - view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
            }
            popupWindow.showAsDropDown(view, 0, newY);
        }
    }

    public void showVersionInfo(View view, DownloadRecord record) {
        if (view != null && record != null) {
            softInfoView.setText(context.getResources().getString(R.string.mine_download_version) + record.getVersion());

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int newY = 0;
            popupWindow.getContentView().measure(0, 0);
            if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                    () > getScreenHeight(context)) {
                // Uses the same placement as showSerialInfo but without the 2-pixel gap, so the
                // popup's bottom meets the anchor's top.
                newY = -view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
            }
            popupWindow.showAsDropDown(view, 0, newY);
        }
    }

    public void showActivateTime(View view, String time) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int newY = 0;
            popupWindow.getContentView().measure(0, 0);
            if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                    () > getScreenHeight(context)) {
                newY = -view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
            }
            // The time is appended as given, so a null time shows as the text "null".
            popText.setText(context.getResources().getString(R.string.mine_activate_time) + time);
            popupWindow.showAsDropDown(view, 0, newY);
        }
    }

    public void showSerialState(View view, String forbidState, String serialNo) {
        // An empty or null forbid state shows nothing and leaves the popup as it was.
        if (view != null && !TextUtils.isEmpty(forbidState)) {
            String state = null;
            // Maps the forbid code: "1" and "2" pick fixed labels. Any other non-empty code counts
            // as normal, unless the config value stored under serialNo is "1", which shows the
            // temporarily disabled label instead.
            if ("1".equals(forbidState)) {
                state = context.getResources().getString(R.string.state_unforbidden);
            } else if ("2".equals(forbidState)) {
                state = context.getResources().getString(R.string.state_forbidden);
            } else {
                state = context.getResources().getString(R.string.state_normal);
                String tempForbid = ConfigManager.getInstance().getConfigValue(serialNo);
                if (!TextUtils.isEmpty(tempForbid) && "1".equals(tempForbid)) {
                    state = context.getResources().getString(R.string.state_temp_disable);
                }
            }
            if (!TextUtils.isEmpty(state)) {
                serialStateView.setText(context.getResources().getString(R.string.mine_serialno_state) + state);

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int newY = 0;
                popupWindow.getContentView().measure(0, 0);
                if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                        () > getScreenHeight(context)) {
                    newY = -view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
                }
                popupWindow.showAsDropDown(view, 0, newY);
            }
        }
    }

    public void showDownloadVersion(View view, String version) {
        if (view != null) {
            // Writes to the same field as showVersionInfo, so whichever of the two runs last
            // decides the text.
            softInfoView.setText(context.getResources().getString(R.string.mine_download_version)
                    + version);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int newY = 0;
            popupWindow.getContentView().measure(0, 0);
            if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                    () > getScreenHeight(context)) {
                newY = -view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
            }
            popupWindow.showAsDropDown(view, 0, newY);
        }
    }

    /** The last change of the serial's connector, as its store records it; an empty record shows nothing. */
    public void showChangeRecord(View view, String record, String serialNo) {
        // Unlike the other show methods, this one also makes its line visible, and the line stays
        // visible for later calls.
        if (view != null && !TextUtils.isEmpty(record)) {
            changeRecordView.setText(context.getResources().getString(R.string.mine_last_change_record) + record);
            changeRecordView.setVisibility(View.VISIBLE);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int newY = 0;
            popupWindow.getContentView().measure(0, 0);
            if (location[1] + view.getHeight() + popupWindow.getContentView().getMeasuredHeight
                    () > getScreenHeight(context)) {
                newY = -view.getHeight() - popupWindow.getContentView().getMeasuredHeight();
            }
            popupWindow.showAsDropDown(view, 0, newY);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
