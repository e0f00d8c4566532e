/*
 * Lists the software items in one upgrade package for the vehicle serial stored in preferences,
 * and can then create an order and open the payment screen. onCreate reads the package extras,
 * builds the page and starts loadPackageDetail, which queries the details on an IO thread and
 * fills the count text and list adapter on the main thread. When the isFirst extra is 0, a
 * next-step title menu is added. Clicking that menu creates an order, and on result code 0 it
 * passes price, name, order number and type to PackagePayActivity. A loading dialog is shown
 * before each request and dismissed in onNext or onError.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import payment.dto.CreateOrderResult;
import app.mycar.action.MyCarAction;
import app.upgrade.model.PackageDetailDto;
import app.upgrade.model.PackageDetailListResult;
import app.ui.dialog2.LoadingDialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 升级-软件升级-套餐详情列表
 */
public class UpgradeSoftPackageDetailActivity extends BaseActivity {
    /**
     * Read in onCreate from the PreferenceStore key "carSerialNo" and sent with both the detail
     * query and the order request.
     */
    public String carSerialNo;
    public String price, name;
    /**
     * Comes from the "type" extra and defaults to -1 when absent; it is only forwarded to
     * PackagePayActivity.
     */
    public int packageType;
    public String packageId;
    public TextView carSystemView;
    public TextView totalView;
    public ListView listView;
    public PackageDetailAdapter adapter;
    /**
     * Comes from the "isFirst" extra with a default of 0; this code adds the next-step menu only
     * for 0.
     */
    public int isFirst;
    /**
     * Holds only the detail-load subscription, set in its onSubscribe, so onDestroy can cancel it;
     * the order request is not tracked here.
     */
    public Disposable disposable;
    public MyCarAction packageApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = getIntent().getIntExtra("isFirst", 0);
        price = getIntent().getStringExtra("price");
        name = getIntent().getStringExtra("name");
        packageType = getIntent().getIntExtra("type", -1);
        packageId = getIntent().getStringExtra("packageId");

        // Must be created before loadPackageDetail runs, because both requests call it from the IO
        // thread.
        packageApi = new MyCarAction(context);
        carSerialNo = PreferenceStore.getInstance(context).get("carSerialNo");

        // The views looked up below come from the layout passed here, so this call has to come
        // first.
        showPage(R.string.package_details, 0, R.layout.layout_soft_package_detail, new int[0]);
        if (isFirst == 0) {
            setTitleRightMenus(new int[]{R.string.next_step});
        }
        carSystemView = findViewById(R.id.car_system);
        carSystemView.setText(name);
        totalView = findViewById(R.id.total_model_diagnostic_software);
        listView = findViewById(R.id.listView);

        // Runs last so that packageApi, carSerialNo and the three views are all set before a
        // result can arrive.
        loadPackageDetail();
    }

    @Override
    public void onTitleMenuClick(int rightSecond, View first) {
        super.onTitleMenuClick(rightSecond, first);
        // Index 0 is the next_step item, the only right menu added in onCreate.
        if (rightSecond == 0) {
            LoadingDialogUtil.show(context, context.getString(R.string.string_loading));
            // The source emits one result and never calls onComplete; the observer does all its
            // work in onNext.
            Observable.create(new ObservableOnSubscribe<CreateOrderResult>() {
                @Override
                public void subscribe(ObservableEmitter<CreateOrderResult> emitter) {
                    // createOrder runs on the scheduler set by b(Schedulers.io()); the result is
                    // handled on the main thread. The first argument is always 0 here.
                    emitter.onNext(packageApi.createOrder(0, packageId, carSerialNo));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CreateOrderResult>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only closes the dialog; no message is shown and the
                            // user stays on this page.
                            LoadingDialogUtil.dismiss(context);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CreateOrderResult createOrderResult) {
                            Log.e("createOrder----------", createOrderResult.getCode() + "-" + createOrderResult.getMessage());
                            LoadingDialogUtil.dismiss(context);
                            // Only code 0 counts as success. Any other code closes the dialog
                            // without navigating.
                            if(createOrderResult != null && createOrderResult.getCode() == 0) {
                                Intent intent = new Intent(context, PackagePayActivity.class);
                                intent.putExtra("price", price);
                                intent.putExtra("name", name);
                                // The server-issued order number identifies the order to the
                                // payment screen.
                                intent.putExtra("orderSn", createOrderResult.getOrdersn());
                                intent.putExtra("type", packageType);
                                context.startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a detail load still in progress so its onNext does not reach the views after the
        // activity is destroyed.
        if(disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Shows the loading dialog, fetches the package details for carSerialNo and packageId off the
     * main thread, then shows the item count and binds the list on success.
     */
    public final void loadPackageDetail() {
        LoadingDialogUtil.show(context, context.getString(R.string.string_loading));
        Observable.create(new ObservableOnSubscribe<PackageDetailListResult>() {
            @Override
            public void subscribe(ObservableEmitter<PackageDetailListResult> emitter) {
                emitter.onNext(packageApi.querySoftPackageDetail(carSerialNo, packageId));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<PackageDetailListResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogUtil.dismiss(context);
            }

            @Override
            public void onNext(PackageDetailListResult packageDetailListResult) {
                LoadingDialogUtil.dismiss(context);
                Log.e("getSoftPackDeIf--------", packageDetailListResult.getCode() + "-" + packageDetailListResult.getMessage());
                if(packageDetailListResult != null && packageDetailListResult.getCode() == 0) {
                    // Guard before touching resources and views, because the result arrives
                    // asynchronously.
                    if (context == null) return;

                    // A null list shows "0". A list of 3 items inserts 3 into the total string.
                    totalView.setText(String.format(context.getString(R.string.total_model_diagnostic_software), packageDetailListResult.getPackageDetailList() == null ? "0" : packageDetailListResult.getPackageDetailList().size()));
                    // The adapter keeps the returned list itself, and a null list gives it a count
                    // of 0.
                    adapter = new PackageDetailAdapter(UpgradeSoftPackageDetailActivity.this, packageDetailListResult.getPackageDetailList());
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Shows one row per PackageDetailDto, with a 1-based index and the software name.
     */
    public class PackageDetailAdapter extends BaseAdapter {

        public Context context;
        public List<PackageDetailDto> items;
        public ViewHolder holder;

        public PackageDetailAdapter(Context context, List<PackageDetailDto> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView draws no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public PackageDetailDto getItem(int position) {
            // No bounds check of its own; ListView only asks for positions below getCount.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one, taking its holder from the view
            // tag instead of looking up the views again.
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                // The row is inflated with no parent, so no parent layout params are applied.
                view = LayoutInflater.from(context).inflate(R.layout.soft_package_detail_item, null);
                holder.nameView = view.findViewById(R.id.name);
                holder.versionView = view.findViewById(R.id.version);
                holder.indexView = view.findViewById(R.id.index);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // In dark theme, the name and index text are set to white.
            if(GDApplication.isDarkTheme())
            {
                holder.nameView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.indexView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }

            PackageDetailDto dto = getItem(position);
            holder.nameView.setText(dto.getSoftName());
            // Position is 0-based, so the first row shows "1".
            holder.indexView.setText(String.valueOf(position + 1));
            return view;
        }

        public class ViewHolder {
            public TextView indexView;
            public TextView nameView;
            public TextView versionView;
        }
    }
}
