/*
 * Holds the shared state and logic for an OBD pin check screen. It builds a 16-cell pin grid,
 * writes voltage results into it, and starts or leaves the pin-check diagnosis. bindActivity must
 * run first, because the context, inflater and two colours it captures are used by the other
 * methods. Results arrive through showPinData, which keeps the list so a subclass's initViews can
 * show it again after the views are rebuilt. It then either fills the grid directly or hands off
 * to refreshResultViews. onStartDiagnose checks the software support before navigating with the
 * intent from buildDiagnoseIntent.
 */
package app.diagnose.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicVoltagePinBean;
import com.renvenix.diagnosemodule.bean.VoltageBpsBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinCheckActivity;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.car.model.VinInputHelper;
import app.can.host.DiagnoseController;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.PathUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.ActivityNavigator;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePinCheckView {
    public Activity activity;
    public int blackColor;
    public Context context;
    //提示对话框
    public DialogHelper messageDialog;

    public int orientation;
    public PathUtils pinChecker;
    /**
     * Only buildPinViews adds to this list. Each entry carries an Integer tag holding its pin
     * number from 1 to 16, which setPinText matches against.
     */
    public List<TextView> pinTextViews = new ArrayList<>();
    public LinearLayout pinContainer;
    public LayoutInflater inflater;
    /**
     * Layout ratio, compared against 33, 50 and 67 when picking layouts and sizes. The default 100
     * matches none of them, so default layouts and sizes apply.
     */
    public int layoutMode = 100;
    public boolean multiMode = false;
    public String softwareId;
    public int whiteColor;
    /**
     * Saved result lists let initViews show the last data again after a rebuild. The normal list
     * holds data type 0, and the multi list holds any other type.
     */
    public ArrayList<BasicVoltagePinBean> normalPinBeans = null;
    public ArrayList<BasicVoltagePinBean> multiPinBeans = null;
    /**
     * Per-pin values taken from the first bean of the last list given to showPinData.
     * refreshResultViews reads it.
     */
    public ArrayList<VoltageBpsBean> voltageBpsBeans = null;

    ///清除引脚得数据
    public void clearPinBeans() {
        // After this, a rebuild by initViews shows no replayed results. voltageBpsBeans keeps its
        // last value.
        normalPinBeans = null;
        multiPinBeans = null;
    }

    /**
     * Finds the first view whose tag equals index and sets its text. Pin 16 gets the highlighted
     * rectangle with white text, and every other pin gets a white background with black text. An
     * index with no view, such as 0 or 17, changes nothing. Every tag must be an Integer, or the
     * cast throws.
     */
    public void setPinText(int index, String result) {
        boolean result2;
        if (index == 16) {
            result2 = true;
        } else {
            result2 = false;
        }
        for (TextView textView : pinTextViews) {
            if (index == ((Integer) textView.getTag()).intValue()) {
                textView.setText(result);
                textView.setBackgroundResource(result2 ? R.drawable.rectangle_bk_3 : com.calleza.cybersdk.R.color.white);
                textView.setTextColor(result2 ? whiteColor : blackColor);
                return;
            }
        }
    }

    /**
     * Must run before any other method. The two colours are read once here and reused by
     * setPinText.
     */
    public void bindActivity(Activity activity2) {
        activity = activity2;
        context = activity2;
        blackColor = activity2.getResources().getColor(com.calleza.cybersdk.R.color.black);
        whiteColor = this.context.getResources().getColor(com.calleza.cybersdk.R.color.white);
        inflater = activity2.getLayoutInflater();
    }

    /**
     * When needClearActivity is true, the connection and matched library files are cleared first.
     * The callback given to destroyChildActivity starts CarIconActivity unless one of the three
     * edition checks is true, in which case it starts OBDPinCheckActivity. resetDiagnoseState runs
     * after the call returns, including any subclass override of it.
     */
    public void openDiagnose(DiagnoseActivity diagnoseActivity, boolean needClearActivity) {
        if (needClearActivity) {
            //清空连接
            diagnoseActivity.clearConnection();
            //清空匹配的库
            DiagnoseFlow.clearLibraryFiles((Context) diagnoseActivity);
        }

        VinInputHelper.destroyChildActivity(diagnoseActivity, new VinInputHelper.ActivityCallback() {
            @Override
            public void onActivity(Activity activity) {
                Class<?> itemClass = !GDApplication.isEditionFour() && !GDApplication.isThemedEdition() && !GDApplication.isPartnerEdition() ?
                        CarIconActivity.class :
                        OBDPinCheckActivity.class;

                AppUtils.startActivity(activity, itemClass, null);
            }
        });

        resetDiagnoseState();
    }

    /**
     * Clears diagnosis info before exiting diagnosis. PinCheckView extends this to restyle its
     * start button first.
     */
    public void resetDiagnoseState() {
        DiagnoseFlow.getInstance().clearDiagInfo();
        DiagnoseFlow.getInstance().exitDiagnose();
    }

    /**
     * datas must hold at least one bean, because only the first is read for its data type and
     * voltage list; an empty list throws. Type 0 writes each value into the grid by pin index, and
     * any other type rebuilds the result table. The request goes out only when a controller is
     * given. initViews passes null when replaying saved data, so a replay sends nothing.
     */
    public void showPinData(DiagnoseController controller, ArrayList<BasicVoltagePinBean> datas) {
        BasicVoltagePinBean voltagePinBean = datas.get(0);
        voltageBpsBeans = voltagePinBean.getVoltageBpsBeanArrayList();
        if (voltagePinBean.getDataType() == 0) {
            normalPinBeans = datas;

            for (int j = 0; j < voltageBpsBeans.size(); j++) {
                ///引脚数据
                VoltageBpsBean voltageBpsBean = voltageBpsBeans.get(j);
                setPinText(voltageBpsBean.getPinIndex(), voltageBpsBean.getValue());
            }
            if (controller != null) {
                ///向诊断模块发送 82 指令
                controller.sendData("82", new byte[]{});
            }
        } else {
            multiPinBeans = datas;
            refreshResultViews();

            if (controller != null) {
                ///向诊断模块发送 82 指令
                controller.sendData("82", new byte[]{});
            }
        }
    }

    /**
     * The dialog is created on the first call and reused afterwards, so context must already be
     * set by bindActivity.
     */
    public final void showMessage(String str) {
        if (this.messageDialog == null) {
            this.messageDialog = new DialogHelper(this.context);
        }
        this.messageDialog.show(str, null);
    }

    /**
     * Stores both values without rebuilding anything, for use before the views exist.
     */
    public void setMode(boolean multi, int mode) {
        multiMode = multi;
        layoutMode = mode;
    }

    /**
     * Rebuilds the views through initViews only when the layout mode changes. A multiMode change
     * alone takes effect on the next rebuild.
     */
    public void updateMode(boolean multi, int mode) {
        multiMode = multi;
        if (layoutMode != mode) {
            layoutMode = mode;
            initViews();
        }
    }

    /**
     * Looks up the car for softwareId under "AUTOSEARCH". It returns null when none is found or
     * the car is not valid, and onStartDiagnose turns that null into a download toast.
     * loadVersionList runs before getVersionList so the list is filled when read.
     */
    public final Intent buildDiagnoseIntent() {
        CarModel carModel = AreaConstants.getInstance(this.context).findCar(softwareId, "AUTOSEARCH");
        if (carModel == null || !carModel.isValid()) {
            return null;
        }
        carModel.loadVersionList();
        Bundle extras = new Bundle();
        extras.putString("versionlist", carModel.getVersionList());
        extras.putString("carname", carModel.getCarName());
        extras.putString("carname_zh", carModel.getCarNameZh(this.context));
        extras.putString("softpackageid", carModel.getSoftPackageId());
        extras.putString("", "");
        extras.putString("model", "10");
        extras.putString("startDiagnose", "startDiagnose");
        extras.putString("diagnoseType", "OBD_PIN_CHECK");
        Intent action = new Intent();
        action.putExtras(extras);
        return action;
    }

    /**
     * Builds eight columns, where column i holds pin i+1 on top and pin i+9 below. For example, i
     * = 3 holds pins 4 and 12. The default cell layout is used unless multiMode is on with mode 33
     * (multi_33) or mode 50 or 67 (multi_50). pinContainer must be set and pinTextViews cleared
     * beforehand, or old views stay in the list.
     */
    public void buildPinViews() {
        int i = 0;
        while (i < 8) {
            View inflate = inflater.inflate(R.layout.layout_item_obd_pin, null);
            if (multiMode) {
                if (layoutMode == 33) {
                    inflate = inflater.inflate(R.layout.layout_item_obd_pin_multi_33, null);
                } else if (layoutMode == 50 || layoutMode == 67) {
                    inflate = inflater.inflate(R.layout.layout_item_obd_pin_multi_50, null);
                }
            }
            TextView textView = ((TextView) inflate.findViewById(R.id.tv_pin_top));
            int i2 = i + 1;
            textView.setTag(Integer.valueOf(i2));
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_pin_bottom);
            textView2.setTag(Integer.valueOf(i + 9));
            pinTextViews.add(textView);
            pinTextViews.add(textView2);
            pinContainer.addView(inflate);
            // Only the first and last columns keep their number labels, with the last relabelled 8
            // and 16. Their outer edge views are hidden, while the middle columns hide both number
            // labels instead.
            if (i == 0) {
                inflate.findViewById(R.id.view_left).setVisibility(View.INVISIBLE);
            } else if (i == 7) {
                ((TextView) inflate.findViewById(R.id.tv_index_top)).setText("8");
                ((TextView) inflate.findViewById(R.id.tv_index_bottom)).setText("16");
                inflate.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
            } else {
                inflate.findViewById(R.id.tv_index_top).setVisibility(View.INVISIBLE);
                inflate.findViewById(R.id.tv_index_bottom).setVisibility(View.INVISIBLE);
                // The top cells of columns 3 and 4, which are pins 4 and 5, are blanked and
                // greyed.
                if (i == 3 || i == 4) {
                    TextView textView3 = (TextView) inflate.findViewById(R.id.tv_pin_top);
                    textView3.setText("");
                    textView3.setBackgroundResource(R.color.gray_title4);
                    textView3.setTextColor(context.getResources().getColor(R.color.color_8e8e93));
                }
            }
            i = i2;
        }
    }

    public abstract void initViews();

    public abstract void refreshResultViews();

    ///开始重新检测
    public void onStartDiagnose() {
        // A current pin-check package means a run is already in progress, so the call returns
        // without starting another.
        if (DiagnoseFlow.getInstance().isCurrentPackage("OBD_PIN_CHECK")) {
            ///正在分析，请等待中
            Logger.debug("pinlog", "检测中，请稍等");
            return;
        }
        // Nothing happens when canStartDiagnose returns false. The checker is created once and
        // kept for later runs.
        if (AppUtils.canStartDiagnose(activity)) {
            softwareId = AppUtils.getSoftwareId(context);
            if (pinChecker == null) {
                pinChecker = new PathUtils(context);
            }
            // Navigation happens only when the software supports the VOLTAGE_BPS function and a
            // valid car is found. Otherwise the user sees a toast, or a dialog when the function
            // is unsupported.
            if (pinChecker.supportsFunction(softwareId, "AUTOSEARCH", "", "VOLTAGE_BPS")) {
                ///支持OBD PIN CHECK
                Logger.debug("pinlog", "支持OBD PIN CHECK");
                Intent buildDiagnoseIntent = buildDiagnoseIntent();
                if (buildDiagnoseIntent != null) {
                    ActivityNavigator.getInstance().navigate(buildDiagnoseIntent, 2);
                } else {
                    Context context2 = context;
                    ToastUtils.show(context2, context2.getString(R.string.vinscan_download_tip, AreaConstants.getInstance(activity).getSoftName(activity, "AUTOSEARCH")));
                }
            } else {
                //当前版本号文件不支持，请升级为版本号文件
                String string = this.context.getString(R.string.obd_pin_soft_not_support_message, AreaConstants.getInstance(this.activity).getSoftName(this.activity, "AUTOSEARCH"));
                //如果不支持，就给用户提示升级
                showMessage(string);
            }
        }
    }
}
