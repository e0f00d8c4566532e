/*
 * Edits one sub-account, showing its name, end date and remark name from the given UserInfo and
 * sending a modify request on confirm. The date picker and the remark field write straight into
 * that shared UserInfo, so doInBackground sends whatever was last picked and typed. sendRequest
 * passes this dialog as the listener: doInBackground performs the request, and onSuccess or
 * onFailure handle the outcome. A successful response closes the dialog and sends an empty message
 * to the handler given through setResultHandler.
 */
package app.ui.dialog2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.user.model.UserInfo;
import app.user.request.ShopInfoRequester;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.Calendar;

/**
 * 修改子帐号对话框
 * */
public class ModifySubUserDialog extends BaseDialog implements DownloadListener2 {
    private Context context;
    private View contentView;
    private TextView subUserNameView;
    /** 子帐号到期日期 */
    private TextView endDateView;
    /** 日期选择按钮 */
    private ImageView endDateIcon;
    /** 子帐号到期时间选定日期对话框 */
    private DatePickerDialog datePickerDialog;
    /**备注名*/
    private EditText remarkEdit;
    private UserInfo subUserInfo;
    private Handler resultHandler;
    private ShopInfoRequester subUserRequest;

    public ModifySubUserDialog(Context mContext, UserInfo subUserInfo) {
        super(mContext);
        context = mContext;
        this.subUserInfo = subUserInfo;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_modify_sub_user_info, null);
        setTitle(R.string.tip_txt);
        initContentViews();
        subUserRequest = new ShopInfoRequester(mContext);
        // Button1 is confirm and button2 is cancel; onClick handles both by id.
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.cancel);
        getButton1().setText(R.string.common_confirm);
        setButtonStyle(2);
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    /**
     * 显示日期选择控件
     */
    public void showEndDatePicker() {
        // today.
        final Calendar today = Calendar.getInstance();

        // minDate
        final Calendar minDate = Calendar.getInstance();

        // maxDate
        final Calendar maxDate = Calendar.getInstance();
        // Picks are limited to the range from now to three years from now.
        maxDate.add(Calendar.YEAR, 3);

        // The picker is built once and reused, so its first selection is one year from the first
        // opening and later openings keep what it last held. The min and max bounds below are
        // refreshed on every call.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dateOfMonth) {
                    // The chosen day is stored at 23:58, placing the end time near the close of
                    // that day. The listener reuses the Calendar from the first call and
                    // overwrites its fields.
                    today.set(year, month, dateOfMonth, 23, 58);
                    subUserInfo.setEndTime(today.getTimeInMillis());
                    endDateView.setText(AppUtils.formatDate(today
                            .getTimeInMillis(), "yyyy-MM-dd"));
                }
            }, today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH));
        }

        datePickerDialog.getDatePicker().setMaxDate(
                maxDate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(
                minDate.getTimeInMillis());
        datePickerDialog.show();
    }

    public void setResultHandler(Handler handler) {
        resultHandler = handler;
    }

    private void saveRemarkName() {
        // The remark is copied into the UserInfo first, because doInBackground reads the name from
        // there.
        subUserInfo.setMainName(remarkEdit.getText().toString());
        sendRequest(2103061);
    }

    private void sendRequest(int reqId) {
        DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
        // The request id given here is the key that doInBackground and onSuccess switch on.
        downloadManager.execute(reqId, true, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_end_date:
            case R.id.iv_end_date:
                showEndDatePicker();
                break;
            case R.id.button1:
                saveRemarkName();
                break;
            case R.id.button2:
                dismiss();
                break;
        }
    }

    @Override
    public Object doInBackground(int reqId) throws RequestException {
        Object obj = null;
        switch (reqId) {
            case 2103061:
                // Sends the sub-account code, the current end time in milliseconds, the id and the
                // remark name.
                obj = subUserRequest.modifySubUser(subUserInfo.getSubCc(),
                        subUserInfo.getEndTime(), subUserInfo.getId(), subUserInfo.getMainName());
                break;

            default:
                break;
        }

        // Unknown request ids return null.
        return obj;
    }

    @Override
    public void onSuccess(int reqId, Object result) {
        // Results that arrive after the dialog has closed are dropped, so no toast or handler
        // message follows a cancel, and loading dialogs are left as they are.
        if (!isShowing()) {
            return;
        }
        LoadingDialogUtil.dismissAll(context);

        switch (reqId) {
            case 2103061:
                // A null result does nothing. A failed response keeps the dialog open with a
                // toast, so the user can confirm again.
                if (null != result) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        dismiss();
                        if (null != resultHandler) {
                            resultHandler.sendEmptyMessage(2009231);
                        }
                    } else {
                        ToastUtils.showToast(context, R.string.modify_sub_user_failure);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int reqId, int errCode, Object error) {
        if (!isShowing()) {
            return;
        }
        LoadingDialogUtil.dismissAll(context);
        // Codes -999 and -200 share the network-error toast, -400 shows the network-unavailable
        // message, and any other code shows nothing.
        switch (errCode) {
            case -999:
            case -200:
                if (context != null)
                    ToastUtils.showToast(context, R.string.common_network_error);
                break;
            case -400:
                if (context != null)
                    ToastUtils.showMessage(context, context
                                    .getString(R.string.common_network_unavailable), 0,
                            true);
                break;

            default:
                break;
        }
    }

    private void initContentViews() {
        subUserNameView = (TextView) contentView.findViewById(R.id.tv_sub_user_name);

        endDateView = (TextView) contentView.findViewById(R.id.tv_end_date);
        endDateView.setOnClickListener(this);
        endDateIcon = (ImageView) contentView.findViewById(R.id.iv_end_date);
        endDateIcon.setOnClickListener(this);
        subUserNameView.setText(subUserInfo.getSubName());
        // An end time of zero or less leaves the date text as the layout defines it.
        if(subUserInfo.getEndTime() > 0){
           endDateView.setText(AppUtils.formatDate(subUserInfo.getEndTime(),"yyyy-MM-dd"));
        }

        // Invalid accounts show their date in grey; valid ones use the theme's normal text color.
        if (!subUserInfo.isValid()) {
            endDateView.setTextColor(context.getResources().getColor(R.color.grey_01));
        } else {
            endDateView.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
        }

        remarkEdit = (EditText) contentView.findViewById(R.id.et_remark_name);
        if (!TextUtils.isEmpty(subUserInfo.getMainName())) {
            remarkEdit.setText(subUserInfo.getMainName());
        }
    }

}
