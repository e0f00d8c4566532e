/*
 * Shows a list of software packages, minus those whose package area is 4, and lets the user tick
 * at most one. After a yes/no prompt, it requests a free order for that package on an IO thread.
 * If the result code is 0, it records the bought area on the listener and in the saved region
 * state, closes itself, and opens a progress dialog that starts the software download. The
 * download reports back through messageHandler with message code 17. The current pick lives in
 * selectedPackage, which the row taps, the confirm button, each row's detail link and the retry
 * button all read.
 */
package app.ui.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config.MatcoHelper;
import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPackagePurchaser;
import app.mycar.action.MyCarAction;
import app.net.RegionFilter;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.upgrade.model.SoftPackageBase;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.upgrade.UpgradeSoftPackageDetailActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import payment.dto.CreateOrderResult;

import java.util.List;
import java.util.Map;

/**
 * 车系选择Dialog
 */
public class SystemChooseDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public ListView listView;
    /**
     * Created only after the first successful order and then kept, so a later success reuses it
     * instead of opening a second progress window; messageHandler also switches it between its
     * progress and retry areas.
     */
    public ProgressDialog2 loadingDialog;
    /**
     * The one ticked package, or null when nothing is ticked; the confirm button does nothing
     * while it is null.
     */
    public SoftPackageBase selectedPackage;
    /**
     * The same list object the caller passed in, pruned in place by the constructor, so the
     * caller's list also loses its area-4 entries.
     */
    public List<SoftPackageBase> packages;
    public MyCarAction packageService;
    /**
     * Read once from preferences when the dialog is built; used for the free order, the region
     * state and the software download.
     */
    public String carSerialNo;
    public SoftPackagePurchaser listener;

    public SystemChooseDialog(Activity activity, List<SoftPackageBase> list, SoftPackagePurchaser listener) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.listener = listener;
        this.packages = list;
        // Walking backwards keeps the remaining indices valid while removing; e.g. areas [0,4,4,1]
        // lose index 2 then index 1, leaving [0,1], where a forward walk would skip the second 4.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (packages.get(i).getPackageArea() == 4) {
                packages.remove(i);
            }
        }
        packageService = new MyCarAction(activity);
        carSerialNo = PreferenceStore.getInstance(activity).getString("carSerialNo");
        super.setContentView(R.layout.layout_dialog_car_system_choose);
        listView = (ListView) findViewById(R.id.gridview);// 车系列表
        findViewById(R.id.button2).setOnClickListener(this);// 确认按钮
        // The adapter shares this list, so the check flags set below are the ones it draws.
        SystemListAdapter adapter = new SystemListAdapter(activity, packages);// 车系列表项目 adapter函数
        listView.setAdapter(adapter);//适配项目
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a ticked row unticks it and clears the selection; tapping any other row
                // ticks it and unticks all the rest, so at most one row stays checked.
                if (adapter.getItem(position).isCheck()) {
                    adapter.getItem(position).setCheck(false);
                    selectedPackage = null;
                } else {
                    adapter.getItem(position).setCheck(true);
                    selectedPackage = adapter.getItem(position);
                    //其他就不选中了,处理选中
                    for (int i = 0; i < adapter.getPackages().size(); i++) {
                        if (i != position)
                            adapter.getItem(i).setCheck(false);// 其余的项目改为没有选择
                    }
                }
                // Redraws all rows so check boxes and detail links follow the new flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Closes only the progress dialog, not the loading spinner shown by requestFreePackage.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void requestFreePackage(SoftPackageBase softPackage) {
        // The spinner shown here is closed by dismissAll in both onNext and onError.
        LoadingDialog2.showSecondary((Context) activity, activity.getString(R.string.string_loading));
        Observable.create(new ObservableOnSubscribe<CreateOrderResult>() {
            @Override
            public void subscribe(ObservableEmitter<CreateOrderResult> emitter) {
                Log.e("orderGetFrPa--------", softPackage.getSoftPackageId() + "-" + carSerialNo);
                // The blocking order call runs on the IO scheduler; anything it throws is routed
                // by Observable.create to onError. One value is emitted and onComplete is never
                // signalled.
                emitter.onNext(packageService.createFreeOrder(0, String.valueOf(softPackage.getSoftPackageId()), carSerialNo));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<CreateOrderResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final CreateOrderResult result) {
                Log.e("orderGetFree-----onNext", result.getCode() + "-" + result.getMessage());
                // With no observeOn, the observer runs on the IO thread, so all dialog and view
                // work is posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog2.dismissAll(activity);
                        // On a missing result or a non-zero code, only the spinner closes and this
                        // dialog stays open, so the user can confirm again.
                        if (result == null || result.getCode() != 0)
                            return;
                        RegionFilter regionFilter = NetworkUtils.getRegionFilter(activity, carSerialNo);
                        int packageArea = softPackage.getPackageArea();
                        // Areas map to flags as 0 China, 1 Asia, 2 America, 3 Europe; each also
                        // tells the listener its area with the value 2.
                        if (packageArea == 0) {
                            if (listener != null) {
                                listener.setAreaZeroBuyed(2);
                            }
                            regionFilter.setChina(true);
                        } else if (packageArea == 1) {
                            if (listener != null) {
                                listener.setAreaOneBuyed(2);
                            }
                            regionFilter.setAsia(true);
                        } else if (packageArea == 3) {
                            if (listener != null) {
                                listener.setAreaThreeBuyed(2);
                            }
                            regionFilter.setEuro(true);
                        } else if (packageArea == 2) {
                            if (listener != null) {
                                listener.setAreaTwoBuyed(2);
                            }
                            regionFilter.setAmerica(true);
                        }
                        // Any flag that is set, whether by this order or by the state loaded
                        // above, is saved as 2 and the rest as 0, in the order Europe, America,
                        // Asia, China, then a fixed 0; e.g. buying area 1 with China already set
                        // saves (0,0,2,2,0).
                        NetworkUtils.saveRegionState(activity, regionFilter.isEuro() ? 2 : 0, regionFilter.isAmerica() ? 2 : 0, regionFilter.isAsia() ? 2 : 0, regionFilter.isChina() ? 2 : 0, 0, carSerialNo);
                        // This dialog closes before the progress window opens on top of the
                        // activity.
                        dismiss();
                        if (loadingDialog == null) {
                            loadingDialog = new ProgressDialog2(activity);
                            loadingDialog.setTitleText(activity.getString(R.string.downloading_wait));
                            loadingDialog.show();// 系统下载窗口
                        }
                        if (selectedPackage != null) {// 如果有选择车系判断是否有车系及订单
                            // The area comes from selectedPackage, and code 17 is the case
                            // messageHandler listens for; the final null means no earlier download
                            // map.
                            MatcoHelper.loadSoftwareList(true, selectedPackage.getPackageArea(), carSerialNo, activity, loadingDialog, messageHandler, 17, null);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Errors only log and close the spinner, leaving the choice dialog open.
                e.printStackTrace();
                Log.e("orderGetFr-----onError", e.getMessage() + "-");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog2.dismissAll(activity);
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * dialog and handles the download callbacks there.
     */
    public final Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:// 下载车系
                    final Map mapData = (Map) msg.obj;
                    // Only a non-empty map switches the progress dialog to its retry area; 8 and 0
                    // are View.GONE and View.VISIBLE. A null or empty map leaves the dialog as it
                    // is.
                    if (mapData != null && mapData.size() > 0) {// 如果map数据携带者数据且大于0
                        loadingDialog.setProgressAreaVisibility(8);
                        loadingDialog.setRetryAreaVisibility(0);
                        loadingDialog.getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingDialog.setRetryAreaVisibility(8);
                                loadingDialog.setProgressAreaVisibility(0);
                                // A retry resets the bar to 0% and passes the same map back as the
                                // last argument of the reload.
                                loadingDialog.setProgress(0);
                                loadingDialog.setProgressText("0%");
                                if (selectedPackage != null) {
                                    // 再次下载车系（软件包）
                                    MatcoHelper.loadSoftwareList(true, selectedPackage.getPackageArea(), carSerialNo, activity, loadingDialog, messageHandler, 17, mapData);
                                }
                            }
                        });
                    }
                    break;

                default:
                    // Any other code falls through to the default Handler behaviour.
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:// "确定"按钮
                if (selectedPackage == null)
                    return;
                // The prompt names the selected package; Yes starts the free-order request for it,
                // and No only closes the prompt.
                BaseDialog baseDialog1 = new MessageDialog(activity, activity.getString(R.string.common_title_tips), String.format(
                        activity.getString(R.string.confirm_selection),
                        selectedPackage.getSoftPackageName()), false);
                baseDialog1.setButtonStyle(2);
                baseDialog1.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFreePackage(selectedPackage);
                    }
                });
                baseDialog1.setNegativeButton(R.string.no, true, null);
                baseDialog1.show();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide; the height is
        // left unchanged.
        p.width = (int) (d.getWidth() * 0.80);    // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p);     // 设置生效
    }

    /**
     * Draws one row per package, with a check box image and, on checked rows only, an underlined
     * detail link.
     */
    public class SystemListAdapter extends BaseAdapter {// 车系选择项目adapter(添加项目，各种视图运作)
        public Context context;
        public List<SoftPackageBase> packages;
        /**
         * Holds the holder of the most recently bound row; each row keeps its own holder in its
         * view tag.
         */
        public ItemViewHolder holder;

        public SystemListAdapter(Context context, List<SoftPackageBase> packages) {
            this.context = context;
            this.packages = packages;
        }

        public List<SoftPackageBase> getPackages() {
            return packages;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return packages == null ? 0 : packages.size();
        }

        @Override
        public SoftPackageBase getItem(int position) {
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and its views are looked up once; recycled rows get them
            // back from the tag.
            if (convertView == null) {// 如果没有可复用的视图
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.car_system_choose_item, null);// 加载车系选择项目视图
                holder.nameView = (TextView) convertView.findViewById(R.id.name);// 车系名称
                holder.checkBox = (ImageView) convertView.findViewById(R.id.cbox_item);// 车系选择框
                holder.detailView = (TextView) convertView.findViewById(R.id.detail);// 车系描述
                holder.detailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 加下划线
                holder.detailView.getPaint().setAntiAlias(true);// 防锯齿
                convertView.setTag(holder);// Tag标记了每一个item项目
            } else {
                holder = (ItemViewHolder) convertView.getTag();// 否则恢复了convertView
            }
            SoftPackageBase pack = getItem(position);// 车系软件包
            holder.nameView.setText(pack.getSoftPackageName());// 设置车系包的名字
            // Only a checked row shows its detail link; an unchecked row's box image depends on
            // AppUtils.isMatco() and GDApplication.isPadx().
            if (pack.isCheck()) {
                holder.checkBox.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.matco_check_box_checked));
                holder.detailView.setVisibility(View.VISIBLE);
            } else {
                holder.detailView.setVisibility(View.GONE);
                if (AppUtils.isMatco()) {
                    if (GDApplication.isPadx()) {
                        holder.checkBox.setBackgroundResource(R.drawable.checkbox_padx);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.matco_check_box_normal);
                    }
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.checkbox_gray_normal);
                }
            }
            // The link opens details for selectedPackage, not for this row's pack; a row ticked by
            // a tap is also selectedPackage, and with nothing selected the tap does nothing.
            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPackage != null) {
                        Intent intent = new Intent(context, UpgradeSoftPackageDetailActivity.class);
                        intent.putExtra("price", String.valueOf(selectedPackage.getTotalPrice()));
                        intent.putExtra("name", selectedPackage.getSoftPackageName());
                        intent.putExtra("packageId", String.valueOf(selectedPackage.getSoftPackageId()));
                        intent.putExtra("isFirst", 1);
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        public class ItemViewHolder {
            public TextView nameView;
            public ImageView checkBox;
            public TextView detailView;
        }
    }

}
