/*
 * Shows a dialog that lists the parts to be requested, collects a contact name, a phone number and
 * a validity period, and publishes them through FittingsUploader.release. open creates and shows
 * the dialog; createCustomView supplies the inflated layout, which onCreate searches with findView
 * before initView fills the vehicle labels and adds one row per part. initView also starts a
 * background lookup that may pre-fill the phone field on the UI thread. The publish button runs
 * release, which validates the input, shows a loading indicator and closes the dialog only on
 * success.
 */
package app.fittings.release;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import com.bumptech.glide.Glide;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.fittings.release.FittingsUploader.UploadCallback;
import app.fittings.release.VehicleInfo.PartItem;
import app.user.request.ShopInfoRequester;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.SoftInputDialog;

import java.util.List;

/**
 * 配件信息提交对话框
 */

public class ReleaseFittingsDialog extends SoftInputDialog {

  /**
   * Vehicle and fault values captured at construction; faultCode and system are sent on publish,
   * while brand, model and year are only displayed.
   */
  public String brand, model, year, faultCode, system;
  /**
   * Parts are shown as rows and sent on publish; initView iterates this list, so it must not be
   * null when the dialog is created.
   */
  public List<PartItem> parts = null;

  /**
   * Set by createCustomView and read by findView, so the layout must be inflated before any view
   * lookup.
   */
  public View contentView;
  public TextView brandView, modelView, yearView;
  public LinearLayout fittingsContainer;
  public EditText nameInput, phoneInput;
  public RadioGroup periodGroup;

  /**
   * 创建的时候传递入所有参数
   * @param activity 宿主Activity
   * @param brand 车系品牌
   * @param model 车系型号
   * @param year 车型年份
   * @param faultCode 故障码
   * @param system 故障系统名称
   * @param list 配件信息
   */
  public ReleaseFittingsDialog(Activity activity, String brand, String model,
      String year, String faultCode, String system, List<PartItem> list) {
    super(activity);
    this.brand = brand;
    this.model = model;
    this.year = year;
    this.faultCode = faultCode;
    this.system = system;
    this.parts = list;
  }

  /**
   * 不需要创建出对象，对话框会自动show
   * @see #ReleaseFittingsDialog(Activity, String, String, String, String, String, List)
   */
  public static void open(Activity activity,
      String brand, String model, String year, String faultCode,
      String system, List<PartItem> list) {

    logDebug("start---activity=" + activity
        + ", brand=" + brand
        + ", model=" + model
        + ", year=" + year
        + ", faultCode=" + faultCode
        + ", system=" + system
        + ", list=" + list);

    // A null or empty list stops here, because publishing an empty list sends nothing and no
    // callback fires.
    if (activity == null || list == null || list.isEmpty()) return;

    ReleaseFittingsDialog dialog = new ReleaseFittingsDialog(
        activity, brand, model, year, faultCode, system, list);

    dialog.show();
  }

  @Override
  public View createCustomView() {
    // Inflated without a parent; the returned view is kept in contentView for the later lookups.
    contentView = View.inflate(
        getContext(), R.layout.release_fittings_req, null);
    return contentView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.release_fittings_req);

    // The publish button calls release, which validates the input and may leave the dialog open.
    showButton1(R.string.btn_publish, false, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ReleaseFittingsDialog.this.release();
      }
    });
    showButton2(R.string.btn_canlce, true, null);

    // findView must run before initView, because initView writes to the views that findView
    // assigns.
    findView();
    initView();
  }

  private void findView() {
    brandView = (TextView) contentView.findViewById(R.id.tv_brand);
    modelView = (TextView) contentView.findViewById(R.id.tv_model);
    yearView = (TextView) contentView.findViewById(R.id.tv_year);
    fittingsContainer = (LinearLayout) contentView
        .findViewById(R.id.ll_fittings_list);
    nameInput = (EditText) contentView.findViewById(R.id.et_name);
    phoneInput = (EditText) contentView.findViewById(R.id.et_phone);
    periodGroup = (RadioGroup) contentView.findViewById(R.id.rg_period);
  }

  private void initView() {
    // Each label formats its value into a string resource; a null value is formatted as the text
    // null.
    brandView.setText(getContext().getString(R.string.brand__, brand));
    modelView.setText(getContext().getString(R.string.model__, model));
    yearView.setText(getContext().getString(R.string.year__, year));

    for (PartItem item : parts) {
      View view = View.inflate(getContext(), R.layout.item_fittings_info, null);

      ImageView imgView = (ImageView) view.findViewById(R.id.img);
      Glide.with(getContext())
          .load(item.getIcon())
          .into(imgView);

      TextView nameView = (TextView) view.findViewById(R.id.tv_name);
      nameView.setText(getContext().getString(R.string.fittings_name__, item.getSname()));

      TextView noView = (TextView) view.findViewById(R.id.tv_no);
      noView.setText(getContext().getString(R.string.fittings_no__, item.getOe()));

      TextView priceView = (TextView) view.findViewById(R.id.tv_price);
      // Price is shown with a yuan sign in front; for example, price "120" is shown as ¥120.
      priceView.setText("¥" + item.getPrice());

      fittingsContainer.addView(view);
    }

    // 自动填写手机号
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // The shop-info request runs off the UI thread; any failure, including a null anywhere
          // in the data chain, is caught and only printed, and the field is left empty.
          ShopInfoRequester requester = new ShopInfoRequester(getContext());
          String language = LocaleUtils.getLanguage();
          final String phone = requester.requestShopInfo(language, (String) null)
              .getData().getMobile();
          if (!TextUtils.isEmpty(phone)) {
            findActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // By the time the lookup returns, the dialog may be closed or the user may have
                // typed a number, so the field is filled only while the dialog is showing and the
                // field is still empty.
                if (isShowing()) {
                  if (TextUtils.isEmpty(phoneInput.getText())) {
                    phoneInput.setText(phone);
                  }
                }
              }
            });
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
  }

  /**
   * Gets the host Activity by unwrapping getContext() one level when it is a ContextWrapper and
   * casting its base context, otherwise by casting getContext() when it is an Activity, and
   * otherwise returns null.
   */
  public final Activity findActivity() {
    Activity activity = null;

    if (getContext() instanceof ContextWrapper) {
      Context context = ((ContextWrapper) getContext()).getBaseContext();
      activity = (Activity) context;
    } else if (getContext() instanceof Activity) {
      activity = (Activity) getContext();
    }

    return activity;
  }

  public final void release() {
    logDebug("release()");

    // 名字
    String name = nameInput.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.show(getContext(), R.string.please_input_name);
      return;
    }

    // 电话
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.show(getContext(),
          R.string.please_input_phone);
      return;
    }

    // 有效期
    String period;
    // Maps the checked radio button to a period in days; for example, rb_30_days gives "30", and
    // no selection or any other ID falls back to "1".
    switch (periodGroup.getCheckedRadioButtonId()) {
      case R.id.rb_2_days:
        period = "2";
        break;
      case R.id.rb_7_days:
        period = "7";
        break;
      case R.id.rb_30_days:
        period = "30";
        break;
      default:
        period = "1";
        break;
    }

    LoadingDialog.showSilently(getContext());
    // Either callback below dismisses the loading indicator; the VIN comes from the current
    // diagnose flow and may be empty.
    FittingsUploader.release(findActivity(),
        FittingsUploader.getVin(),
        faultCode, system, name, phone, period, parts,
        new UploadCallback() {
          @Override
          public void onSuccess() {
            LoadingDialog.dismissAll(getContext());
            ReleaseFittingsDialog.this.dismiss();
            ToastUtils.show(getContext(),
                R.string.release_success);
          }

          @Override
          public void onFailure(String msg) {
            // On failure the dialog stays open so the user can retry, and the toast adds the
            // server or network message on a new line.
            LoadingDialog.dismissAll(getContext());
            ToastUtils.showText(getContext(),
                getContext().getString(R.string.release_failure)
                    + "\n" + msg);
          }
        });
  }

  public static void logDebug(String text) {
    // Adds the dialog's tag as a prefix and forwards the text to FittingsUploader.log.
    FittingsUploader.log("ReleaseFittingsReqDialog---" + text);
  }
}
