/*
 * Collects the tester and customer (or job number) for a report and shows the shop's details
 * before the report flow continues. The constructor inflates the layout and sets up the buttons;
 * onStart then runs initViews9, which binds the views, prefills fields from stored values, shows a
 * logo and asks FactoryInfoPresenter for shop info, whose callback fills the shop fields through
 * fillShopInfo. On the action buttons, checkInput validates and stores the entries, and onClick
 * closes the dialog and either passes control to reportManager or calls the listener back.
 * PreferenceStore carries the customer name and vehicle ids between runs.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.PreferenceStore;
import app.diagnose.data.ReportDialogManager;
import app.net.DataCallback;
import app.ui.menu.FactoryInfoPresenter;
import app.user.model.ShopInfo;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.ShopInfoConfig;
import app.util5.StringUtils2;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.TesterInfoDropdownEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MoreInfoDialog extends AdasReportDialog {
    public View contentView = null;
    public ShopInfo shopInfo;
    public FactoryInfoPresenter testerStore;
    public ClearEditText customerEdit;
    public PreferenceStore prefs;
    public ArrayList<String> testerList = new ArrayList<String>();
    public String testerName;
    public String serialNo;
    public String customerName;
    public Context context;
    public TesterInfoDropdownEditText testerEdit;
    public TextView shopNameView;
    public TextView addressView;
    public TextView zipCodeView;
    public TextView emailView;
    public TextView phoneView;
    public TextView faxView;
    public View faxLayout;
    public ShopInfoConfig settings;
    public TextView modifyView;
    public ImageView shopLogo;


    public MoreInfoDialog(Context activity, ReportDialogManager.OnReportFormatListener listener2, ReportDialogManager manager, int type) {
        super(activity, listener2, manager, type);
        context = activity;
        setTitle(R.string.more_information);
        prefs = PreferenceStore.getInstance(context);
        testerStore = new FactoryInfoPresenter(context);
        settings = ShopInfoConfig.getInstance();
        testerStore = new FactoryInfoPresenter(context);
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_input_more_info, null);
        // Button2 is Skip and button3 is Confirm on every build; button1 only appears, as Add,
        // when ADAS is allowed.
        getButton2().setVisibility(View.VISIBLE);
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.skip);
        if (isAdasAllowed()) {
            getButton1().setVisibility(View.VISIBLE);
            getButton1().setText(R.string.add);
            setButtonTextColor(1, context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
        getButton3().setText(R.string.common_confirm);
        setButtonStyle(2);
        setButtonStyle(1);
    }

    public void initViews9() {
        // The modify link is wired here but hidden when shop info is locked, so it cannot lead to
        // the edit step on such devices.
        modifyView = contentView.findViewById(R.id.tv_modify);
        modifyView.setOnClickListener(this);
        if (AppUtils.isShopInfoLocked(context))
            modifyView.setVisibility(View.GONE);

        testerEdit = (TesterInfoDropdownEditText) contentView.findViewById(R.id.edit_tester);
        testerEdit.setView(testerEdit);
        testerEdit.setFirstLetterCaps(true);
        customerEdit = contentView.findViewById(R.id.edit_customer);
        customerEdit.setFirstLetterCaps(true);
        // In job-number mode the customer label and hint switch to a job-number prompt; checkInput
        // swaps its error message to match.
        if (AppUtils.isJobNoMode(context)) {
            TextView tv = contentView.findViewById(R.id.tv_jobNo);
            tv.setText(R.string.customer_info_red);
            customerEdit.setHint(R.string.customer_info_red);

        }

        shopLogo = contentView.findViewById(R.id.iv_shop_picture);
        // Both alternate-logo checks select the same bundled drawable; a configured logo or the
        // shop photo loaded below replaces it.
        if (AppUtils.isAltLogoDevice(context) || AppUtils.isAltLogoProduct(context))
            shopLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.u2_normal_topdon));
        shopNameView = contentView.findViewById(R.id.tv_shopname);
        addressView = contentView.findViewById(R.id.tv_address);
        zipCodeView = contentView.findViewById(R.id.tv_zipcode);
        emailView = contentView.findViewById(R.id.tv_email);
        phoneView = contentView.findViewById(R.id.tv_phone);
        faxView = contentView.findViewById(R.id.tv_fax);
        faxLayout = contentView.findViewById(R.id.layout_Fax);
        testerName = testerStore.getLastTester();
        // Both prefills only fill an empty field, so text already typed survives when onStart runs
        // again and rebinds the views.
        if (!StringUtils2.isEmpty(testerName) && TextUtils.isEmpty(testerEdit.getText())) {
            testerEdit.setText(testerName);//上次填写的测试员
            testerEdit.setSelection(testerName.length());
        }
        //获取测试员列表
        testerList = (ArrayList<String>) testerStore.getTesters();
        // The dropdown shares this list, and checkInput consults the same list to decide whether a
        // typed tester is new.
        testerEdit.setList(testerList);
        //下列根据设置的默认值显示值
        customerName = prefs.getValue("report_customer_name");
        // The saved customer name is reused only for the same vehicle: it is filled when car_vin
        // equals last_car_vin, so a report for a different VIN starts with an empty customer
        // field.
        if (!StringUtils2.isEmpty(customerName) && TextUtils.isEmpty(customerEdit.getText())
                && prefs.getString("car_vin", "").equals(prefs.getString("last_car_vin", ""))) {
            customerEdit.setText(customerName);
        }

        //默认LOGO，有设置用设置
        String logoPath = settings.getProperty("report_logo_path");
        if (!StringUtils2.isEmpty(logoPath)) {
            if (logoPath.contains("http")) {
                ImageLoader.getInstance().displayImage(logoPath, shopLogo);
            } else {
                ImageLoader.getInstance().displayImage("file://" + logoPath, shopLogo);
            }
        }

        //获取服务器配置信息，存在则使用
        serialNo = prefs.getValue("serialNo");
        // A loading indicator covers the request; both callbacks dismiss it, unless contentView is
        // null, in which case they return before touching anything.
        LoadingDialogUtil.showSilently(context);
        testerStore.loadShopInfo(serialNo, new DataCallback() {

            @Override
            public void onCode(int code) {
                if (contentView == null)
                    return;
                LoadingDialogUtil.dismissAll(context);
            }

            @Override
            public void onBundle(Bundle data) {
                if (contentView == null)
                    return;
                LoadingDialogUtil.dismissAll(context);
                // The shop info arrives as a Serializable under the key shopInfo; its photo, when
                // set, is a local path and replaces the logo shown above.
                shopInfo = (ShopInfo) data.getSerializable("shopInfo");
                fillShopInfo(shopInfo);
                String photo_url = shopInfo.getPhoto_url();
                if (!StringUtils2.isEmpty(photo_url))
                    ImageLoader.getInstance().displayImage("file://" + photo_url, shopLogo);
            }
        });

        // This is the same condition fillShopInfo uses: the zip and email rows are relabelled as
        // store type and business hours, and fillShopInfo writes those values into them. Otherwise
        // the fax row is shown when fax is enabled.
        if (AppUtils.isChinaVersion() && !AppUtils.isOverseasUi(context) && !GDApplication.isCustomEdition() && !AppUtils.isFaxEnabled(context)) {
            TextView ziptitile = contentView.findViewById(R.id.zip_title);
            TextView emailTitle = contentView.findViewById(R.id.email_title);
            ziptitile.setText(R.string.shop_type_2);
            emailTitle.setText(R.string.shop_business_time_2);
        } else if (AppUtils.isFaxEnabled(context)) {
            faxLayout.setVisibility(View.VISIBLE);
        }
    }

    public final boolean checkInput() {
        String tester = testerEdit.getText().toString();
        String customer = customerEdit.getText().toString();
        // Tester is checked first, so with both fields empty only the tester error appears.
        if (StringUtils2.isEmpty(tester)) {
            ToastUtils.show(context, R.string.tester_error);
            return false;
        }
        if (StringUtils2.isEmpty(customer)) {
            String str = context.getResources().getString(com.zenmeno.core.R.string.customer_error);
            // Job-number mode reuses the customer error string by replacing the literal text
            // Customer Name, so the message only changes when the resource contains that exact
            // phrase.
            if (AppUtils.isJobNoMode(context))
                str = str.replace("Customer Name", "Job No");
            ToastUtils.show(context, str);
            return false;
        }
        //编辑框中输入的测试员如果列表中没有，则添加到列表
        if (!StringUtils2.isEmpty(tester) && !testerList.contains(tester)) {
            testerStore.addTester(tester);
        }
        //保存上次填写的测试员
        testerStore.saveLastTester(tester);
        // This is the value initViews9 reads back as the customer prefill next time.
        prefs.putString("report_customer_name", customerEdit.getText().toString());
        return true;
    }

    public final void skipInput() {
        // skipInput and confirmInput differ only in the dialog index passed to reportManager: 2
        // for the modify path, 5 after Add.
        reportManager.showDialog(2, new String[0]);
    }

    public final void confirmInput() {
        reportManager.showDialog(5, new String[0]);
    }

    public final void fillShopInfo(ShopInfo shopInfo) {
        if (shopInfo == null)
            return;
        if (!StringUtils2.isEmpty(shopInfo.getCompany_fullname()))
            shopNameView.setText(shopInfo.getCompany_fullname());
        if (!StringUtils2.isEmpty(shopInfo.getTelephone()))
            phoneView.setText(shopInfo.getTelephone());
        if (!StringUtils2.isEmpty(shopInfo.getFax()))
            faxView.setText(shopInfo.getFax());
        // The China layout joins province, city, district and street with no separator, so A, B
        // and C give ABC; the other layout joins address lines, city and province with a space
        // after each.
        if ((AppUtils.isChinaVersion() && !AppUtils.isOverseasUi(context)) && !GDApplication.isCustomEdition() && !AppUtils.isFaxEnabled(context)) {
            String address = "";
            if (!StringUtils2.isEmpty(shopInfo.getProvince()))
                address += shopInfo.getProvince();
            if (!StringUtils2.isEmpty(shopInfo.getCity()))
                address += shopInfo.getCity();
            if (!StringUtils2.isEmpty(shopInfo.getDistrict()))
                address += shopInfo.getDistrict();
            if (!TextUtils.isEmpty(shopInfo.getCompany_address()))
                address += shopInfo.getCompany_address();
            addressView.setText(address);
            if (!StringUtils2.isEmpty(shopInfo.getStore_type()))
                zipCodeView.setText(RepairCategoryDialog.getCategoryName(Integer.valueOf(shopInfo.getStore_type()).intValue()));
            if (!StringUtils2.isEmpty(shopInfo.getStart_business_hours())) {
                // Only the start hour is checked before joining, so 09:00 and 18:00 give 09:00 -
                // 18:00.
                String text = shopInfo.getStart_business_hours() + " - " + shopInfo.getEnd_business_hours();
                emailView.setText(text);
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                stringBuilder.append(shopInfo.getAddressline1());
                stringBuilder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                stringBuilder.append(shopInfo.getAddressline2());
                stringBuilder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressCity())) {
                stringBuilder.append(shopInfo.getAddressCity());
                stringBuilder.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                stringBuilder.append(shopInfo.getAddressProvince());
                stringBuilder.append(" ");
            }
            addressView.setText(stringBuilder.toString());
            if (!StringUtils2.isEmpty(shopInfo.getEmail()))
                emailView.setText(shopInfo.getEmail());
            if (!StringUtils2.isEmpty(shopInfo.getZipcode()))
                zipCodeView.setText(shopInfo.getZipcode());
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so views are rebound, prefills rechecked and shop info requested
        // again each time the dialog is shown; applyOwnerSize then sizes the window.
        initViews9();
        applyOwnerSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // For report type 1, Add requires the repair_type setting to be 1; any other
                // value, including the default 0, shows a merge tip and leaves the dialog open.
                if (reportType == 1) {
                    PreferenceStore store = PreferenceStore.getInstance(context);
                    int groupSetting = store.getInt("repair_type", 0);
                    if (groupSetting != 1) {
                        ToastUtils.show(context, R.string.system_code_merger_tip);
                        return;
                    }
                }
                if (!checkInput())
                    return;
                // Each handled path clears needSendAdas before dismissing.
                needSendAdas = false;
                dismiss();
                confirmInput();
                break;
            case R.id.button2:
                // Skip closes without validation and without saving tester or customer.
                needSendAdas = false;
                dismiss();
                if (listener != null)
                    listener.onSelectReportFormatBack();
                break;
            case R.id.tv_modify:
                needSendAdas = false;
                dismiss();
                skipInput();
                break;
            // Confirm differs from Add only in where control goes after validation: back to the
            // listener instead of reportManager's dialog 5.
            case R.id.button3:
                if (!checkInput())
                    return;
                needSendAdas = false;
                dismiss();
                if (listener != null)
                    listener.onSelectReportFormatBack();
                break;
            default:
                break;

        }

    }
}
