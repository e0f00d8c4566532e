/*
 * Shows the ADAS products available for one device serial number in a grid, lets the user tick
 * products, and then opens either a download or an update screen for the ticked ones. onResume
 * rebuilds the views and resolves the serial number, and setSerialNumberUi then starts
 * PRODUCT_REQUEST. Its success triggers SOFT_FILE_REQUEST, which marks products that have a
 * flagged software file. The request id passed to request() selects the matching case in
 * doInBackground, onSuccess and onFailure. Those callbacks share serialNo, typeFlag, productBeans
 * and softFileBeans, and the bottom-menu handler reads the last two when it builds the hand-off to
 * the next fragment.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.android.flexbox.FlexboxLayout;

import app.download.exception.RequestException;
import app.core.util.MemoryCache;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import app.adas.shell.ui.ProductSelectAdapter;
import app.config.PermissionChecker;
import app.diag.model.AdasSoftFile;
import app.diag.model.AdasSoftFileListResponse;
import app.diag.model.AdasProductListResponse;
import app.diag.service.AdasService;
import app.util5.AppUtils;
import app.adas.upgrade.AdasProductBean;
import app.adas.upgrade.AdasProductManager;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.SpinnerPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * adas产品的选择
 */
public class AdasProductSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request ids routed through request(): each value selects its own case in doInBackground,
     * onSuccess and onFailure, so the two must stay distinct.
     */
    private final int PRODUCT_REQUEST = 2303311;
    private final int SOFT_FILE_REQUEST = 23030619;

    public AdasService mRequestHttp;

    /**
     * Serial currently shown and queried; it survives onResume, so initSerialInfo keeps it unless
     * it is empty.
     */
    public String serialNo;
    /**
     * Serials of the SerialRecord rows marked checked, rebuilt on every initSerialInfo call; the
     * drop-down popup indexes into it by position.
     */
    public List<String> serialnoList;
    /**
     * Product class sent with the product query: 3 for heavy-duty serials, 1 for serials
     * AppUtils.isLanProduct accepts, 2 otherwise.
     */
    public int typeFlag = 1;

    /**
     * Replaced only by a successful product response; the soft-file query, the adapter and the
     * version flags all work on this same list.
     */
    public List<AdasProductBean> productBeans;
    /**
     * Null until the first successful soft-file response; rightBottomClickEvent substitutes an
     * empty list in that case.
     */
    public List<AdasSoftFile> softFileBeans;

    public TextView tvSerialNo;
    public RecyclerView recyclerView;
    public ProductSelectAdapter productSelectAdapter;
    public FlexboxLayout bottomLayout;
    public BroadcastReceiver mRefreshReceiver;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept so initView can remove the previous decoration before adding a new one.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_equiment_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null) {
            mContext.unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before onResume can trigger any request that uses it; the receiver
        // registered next is unregistered in onDestroy.
        mRequestHttp = new AdasService(mContext);
        registerReceiver();
        // The themed home background is applied only when GDApplication.isThemedHomeBackground() is true. Otherwise
        // the layout's own background stays.
        if (GDApplication.isThemedHomeBackground()) {
            mContentView.setBackgroundResource(AppUtils.getThemeResId(mContext, R.attr.home_page_bg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run first, because initSerialInfo ends in setSerialNumberUi, which uses
        // tvSerialNo, the adapter and swipeRefreshLayout.
        initView();
        initSerialInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the views picks up a span count for the new orientation; the new adapter
        // starts empty, so the serial info is reloaded as well.
        initView();
        initSerialInfo();
    }

    public final void initView() {
        bottomLayout = mContentView.findViewById(R.id.bottom_layout);
        // Both bottom actions start disabled and are enabled once products load or once a product
        // is ticked.
        resetBottomRightMenuByFragment(bottomLayout, rightBottomClickInterface, new int[]{R.string.btn_downlaod, R.string.check_updated});
        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), false);
        resetBottomRightEnableByText(bottomLayout, getString(R.string.check_updated), false);
        tvSerialNo = mContentView.findViewById(R.id.tv_spinner_serialNo);
        tvSerialNo.setOnClickListener(this);

        recyclerView = mContentView.findViewById(R.id.recycler_view);
        int spanCount = getSpanCount();
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        int offset = getResources().getDimensionPixelOffset(com.chad.library.R.dimen.dp_4);
        // initView runs on every resume and configuration change, so without this removal each
        // call would stack one more decoration and widen the gaps.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets the dp_4 offset on both sides, so two adjacent cells end up two
                // offsets apart.
                outRect.left = outRect.right = offset;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);

        // Starts with no items; product data is set only after PRODUCT_REQUEST succeeds.
        productSelectAdapter = new ProductSelectAdapter(serialNo, null);
        productSelectAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-evaluated on every tap, so unticking the last product disables both actions
                // again.
                if (productSelectAdapter.getCheckedItems() != null && !productSelectAdapter.getCheckedItems().isEmpty()) {
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), true);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.check_updated), true);
                } else {
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), false);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.check_updated), false);
                }
                // Hands the current items to AdasProductManager for this serial; the product
                // request later reads AdasProductManager.loadProductList(serialNo) to restore the
                // check marks.
                AdasProductManager.getInstance().syncProductList(serialNo, productSelectAdapter.getItems(), true);
            }
        });
        recyclerView.setAdapter(productSelectAdapter);
        swipeRefreshLayout = mContentView.findViewById(R.id.refush_layput);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through the same path as switching serials, which clears
                // the grid and queries the products again.
                setSerialNumberUi();
            }
        });
    }

    /**
     * Chooses the number of grid columns: on tablets from windowPercent, on phones from
     * orientation and whether the host is a DualPaneActivity.
     */
    public final int getSpanCount() {
        int count;
        if (AppUtils.isTablet(mContext)) { // 平板
            // For example, windowPercent 67 gives 3 columns, and any value other than 100, 67, 50
            // or 33 falls back to 4.
            switch (windowPercent) {
                case 100:
                    count = 4;
                    break;
                case 67:
                    count = 3;
                    break;
                case 50:
                    count = 2;
                    break;
                case 33:
                    count = 1;
                    break;
                default:
                    count = 4;
                    break;
            }

        } else { // 手机
            // A phone in landscape gets 3 columns inside a DualPaneActivity and 4 otherwise; in
            // portrait it gets 2.
            if (CommonUtils.isLandscape(mContext)) { // 横屏
                if (getActivity() instanceof DualPaneActivity) { // 分屏
                    count = 3;
                } else { // 全屏
                    count = 4;
                }
            } else { // 竖屏
                count = 2;
            }

        }

        return count;
    }


    /**
     * 初始化序列号信息
     */
    public final void initSerialInfo() {
        // Lazily created, then cleared so that repeated calls do not duplicate serials.
        if (serialnoList == null)
            serialnoList = new ArrayList<String>();
        serialnoList.clear();
        List<SerialRecord> list = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao().loadAll();
        for (SerialRecord obj : list) {
            if (obj.isChecked()) {
                serialnoList.add(obj.getSerialNo());
            }
        }
        // The serial is resolved in priority order: the current field, then the stored "serialNo"
        // preference, then the first checked record. If all are empty, setSerialNumberUi only
        // shows the invalid-serial toast.
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        }
        if (TextUtils.isEmpty(serialNo)) {
            if (!serialnoList.isEmpty()) {
                serialNo = serialnoList.get(0);
            }
        }
        setSerialNumberUi();
    }

    @Override
    public void onClick(View v) {
        int mid = v.getId();
        if (mid == R.id.tv_spinner_serialNo) {
            // With no checked serials there is nothing to list, so no popup opens.
            if (serialnoList.size() < 1)
                return;
            //-----下拉列表
            final SpinnerPopup spn_list = new SpinnerPopup(mContext);
            spn_list.setPopupWidth(tvSerialNo.getWidth());
            spn_list.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void
                onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
                    try {
                        if (position >= 0) {
                            String sn = serialnoList.get(position);
                            // Picking the serial already shown does not reload anything.
                            if (!sn.equals(serialNo)) {
                                serialNo = sn;
                                setSerialNumberUi();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            spn_list.showDropDownWithOffset(tvSerialNo, serialnoList, 0);
        }
    }

    /**
     * 切换序列号
     */
    public final void setSerialNumberUi() {
        // Stops before any view update or request when no serial could be resolved.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.showToast(mContext, R.string.serial_invalid);
            return;
        }
        tvSerialNo.setText(serialNo);
        // The arrow and the click handler appear only with two or more serials, so a single serial
        // shows plain text that cannot be tapped.
        if (serialnoList.size() > 1) {
            tvSerialNo.setTextAppearance(mContext, AppUtils.getThemeResId(mContext, R.attr.feedback_spinner));
            Drawable spnIcon = getResources().getDrawable(
                    AppUtils.getThemeResId(mContext, R.attr.feedback_spinner_drop_down_arrow));
            spnIcon.setBounds(0, 0, spnIcon.getMinimumWidth(),
                    spnIcon.getMinimumHeight());
            tvSerialNo.setCompoundDrawables(null, null, spnIcon, null);
            tvSerialNo.setOnClickListener(this);
        } else {
            tvSerialNo.setCompoundDrawables(null, null, null, null);
            tvSerialNo.setOnClickListener(null);
        }
        // The heavy-duty check runs first, so a serial that passes both checks gets 3.
        if (AppUtils.isHeavyDutyProduct(serialNo, mContext)) {
            // 重卡，adas类型为3
            typeFlag = 3;
        } else if (AppUtils.isLanProduct(serialNo, mContext)) {
            typeFlag = 1;
        } else {
            typeFlag = 2;
        }

        // Clears the grid before the query so products of the previous serial are not shown while
        // the new ones load.
        productSelectAdapter.setData(serialNo, null);
        request(PRODUCT_REQUEST);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case PRODUCT_REQUEST:
                // Uses serialNo and typeFlag as they are at this moment; both are set in
                // setSerialNumberUi just before the request.
                final AdasProductListResponse productResponse = mRequestHttp.queryProductConf(serialNo, typeFlag);
                if (productResponse != null && productResponse.isSuccess() && productResponse.getData() != null) {
                    // Read before productBeans is replaced so the check marks saved for this
                    // serial can be copied onto the fresh objects.
                    final List<AdasProductBean> tempProductBeans = AdasProductManager.getInstance().loadProductList(serialNo);
                    productBeans = productResponse.getData();
                    // Sorts by showType in descending order. Collections.sort is stable, so items
                    // with equal showType keep server order; for example showTypes 1,3,1,2 become
                    // 3,2,1,1.
                    Collections.sort(productBeans, new Comparator<AdasProductBean>() {
                        @Override
                        public int compare(AdasProductBean o1, AdasProductBean o2) {
                            if (o1.getShowType() != o2.getShowType()) {
                                return o2.getShowType() - o1.getShowType();
                            } else {
                                return 0;
                            }
                        }
                    });
                    // Check marks are matched through AdasProductBean.equals via indexOf; products
                    // not found in the saved list keep the checked state from the response.
                    if (tempProductBeans != null && !tempProductBeans.isEmpty()
                            && productResponse.getData() != null && !productResponse.getData().isEmpty()) {
                        for (AdasProductBean productBean : productBeans) {
                            int index = tempProductBeans.indexOf(productBean);
                            // 重载选择状态
                            if (index != -1) {
                                productBean.setChecked(tempProductBeans.get(index).isChecked());
                            }
                        }
                    }
                }
                // The response is returned even when it failed, so onSuccess can turn its code
                // into a message.
                return productResponse;
            case SOFT_FILE_REQUEST:
                // Only requested from onSuccess after a product load succeeded, so productBeans
                // holds the products of the current serial.
                AdasSoftFileListResponse response = mRequestHttp.querySoftFileList(serialNo, productBeans);

                if (response != null && response.isSuccess() && response.getData() != null) {
                    softFileBeans = response.getData();

                    AdasProductManager.getInstance().collectLocalVersions(mContext, serialNo, softFileBeans);
                    // 有新版本的排到前面
                    Collections.sort(softFileBeans, new Comparator<AdasSoftFile>() {
                        @Override
                        public int compare(AdasSoftFile o1, AdasSoftFile o2) {
                            if (o1.isChecked() == o2.isChecked()) {
                                return 0;
                            } else if (o1.isChecked()) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    });

                    // A product gets hasNewVersion true when any file with its alias is checked;
                    // the break stops only the inner loop. The flag is never cleared here.
                    for (final AdasProductBean productBean : productBeans) {
                        for (final AdasSoftFile file : softFileBeans) {
                            if (productBean.getAliasValue().equals(file.getAdasAlias())) {
                                if (file.isChecked()) {
                                    productBean.setHasNewVersion(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                return response;
            default:
                break;
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object object) {
        super.onSuccess(id, object);
        // Results can arrive after the fragment is detached, and then the views must not be
        // touched.
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        switch (id) {
            case PRODUCT_REQUEST:
                // A null result means doInBackground returned nothing for PRODUCT_REQUEST; only
                // the spinner stops and a toast is shown.
                if (object == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showToast(mContext, R.string.load_data_null);
                    return;
                }
                AdasProductListResponse productsResponse = (AdasProductListResponse) object;
                // Failed or empty responses go to handleResponseErrorCode, which also stops the
                // spinner; the soft-file request is not started.
                if (!productsResponse.isSuccess() || productsResponse.getData() == null) {
                    handleResponseErrorCode(productsResponse);
                    return;
                }
                // Both actions are enabled even if nothing is ticked yet; rightBottomClickEvent
                // checks the selection again.
                resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_downlaod), true);
                resetBottomRightEnableByText(bottomLayout, getString(R.string.check_updated), true);
                swipeRefreshLayout.setRefreshing(false);
                productSelectAdapter.setData(serialNo, productBeans);
                // Products are shown at once, and the version markers arrive with the second
                // request.
                request(SOFT_FILE_REQUEST);
                break;
            case SOFT_FILE_REQUEST:
                swipeRefreshLayout.setRefreshing(false);
                // Rebinds the same productBeans, whose hasNewVersion flags were set in the
                // background step.
                productSelectAdapter.setData(serialNo, productBeans);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int id, int httpCode, Object error) {
        // Checked before super, so a detached fragment skips the base handling too.
        if (!isAdded()) {
            return;
        }
        super.onFailure(id, httpCode, error);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (id) {
            case PRODUCT_REQUEST:
                // The grid was emptied in setSerialNumberUi, so it stays empty after a failed
                // product query.
                productSelectAdapter.notifyDataSetChanged();
                break;
            case SOFT_FILE_REQUEST:
                // A failed soft-file query still shows the products loaded by the first request,
                // without new version markers.
                productSelectAdapter.setData(serialNo, productBeans);
                break;
            default:
                break;
        }
    }

    /**
     * Each listed code maps to its own toast string, and code -1 also runs
     * PermissionChecker.checkPermission.
     */
    public final void handleResponseErrorCode(AdasProductListResponse response) {
        if (!isAdded()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        int code = response.getCode();
        switch (code) {
            case -1:
                ToastUtils.showToast(mContext, R.string.feedback_error_tips_658);
                PermissionChecker.checkPermission(mContext);
                break;
            case 405:
                ToastUtils.showToast(mContext, R.string.load_data_null);
                break;
            case 800:
                ToastUtils.showToast(mContext, R.string.adas_product_error_800);
                break;
            case 771:
                ToastUtils.showToast(mContext, R.string.adas_product_error_771);
                break;
            case 500:
                ToastUtils.showToast(mContext, R.string.network_error);
                break;
            // Any unlisted code shows the server's message text as it stands.
            default:
                ToastUtils.showToast(mContext, response.getMessage());
                break;
        }
    }

    @Override
    public void rightBottomClickEvent(int menuTitleId, View mView) {
        // 防止用户快速点击过多次
        if (mView == null) return;
        try {
            // The tag is the string resource id of the menu title, which the switch below matches
            // against btn_downlaod and check_updated.
            Object tag = mView.getTag(R.id.view_tag_menu);
            if (!(tag instanceof Integer)) {
                return;
            }

            int tagInt = (int) tag;
            // AdasProductManager work and navigation are skipped for taps that
            // AppUtils.isRapidRepeat rejects within its 2000 ms window for this tag.
            if (AppUtils.isRapidRepeat(2000L, tagInt)) return;
            final ArrayList<AdasProductBean> checkedProducts = productSelectAdapter.getCheckedItems();
            boolean anyChecked = false;
            // A non-empty list is not enough; at least one returned item must also report
            // isChecked.
            if (checkedProducts != null && !checkedProducts.isEmpty()) {
                for (AdasProductBean item : checkedProducts) {
                    if (item.isChecked()) {
                        anyChecked = true;
                        break;
                    }
                }
            }
            if (!anyChecked) {
                ToastUtils.showToast(mContext, R.string.common_unselect_any);
                return;
            }

            // Lets a tap made before the soft-file request finishes still proceed, with an empty
            // file list.
            if (softFileBeans == null) {
                softFileBeans = new ArrayList<>();
            }
            final List<AdasSoftFile> adasSoftFileList = filterSoftFiles(checkedProducts, softFileBeans);
            // The filtered files travel through MemoryCache under KEY_ADAS_SOFT_LIST, not in the
            // Bundle, and are overwritten on each tap.
            MemoryCache.getDefaultInstance().put(AdasProductManager.KEY_ADAS_SOFT_LIST, adasSoftFileList);

            // Both targets receive the same serial and product list and differ only in which
            // fragment replaces this one.
            switch (tagInt) {
                case R.string.btn_downlaod: {
                    final Bundle mBundle = new Bundle();
                    mBundle.putString(AdasProductManager.KEY_SERIAL_NO, serialNo);
                    mBundle.putSerializable(AdasProductManager.KEY_ADAS_PRODUCT_LIST, checkedProducts);
                    replaceFragment(AdasConfigDownloadFragment.class.getName(), mBundle, true);
                    break;
                }
                case R.string.check_updated: {
                    final Bundle mBundle = new Bundle();
                    mBundle.putString(AdasProductManager.KEY_SERIAL_NO, serialNo);
                    mBundle.putSerializable(AdasProductManager.KEY_ADAS_PRODUCT_LIST, checkedProducts);
                    replaceFragment(AdasConfigUpgradeFragment.class.getName(), mBundle, true);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while building the hand-off is printed and swallowed, and the screen
            // stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Listens for "login_change_serialno" for as long as the fragment exists, from
     * onActivityCreated until onDestroy.
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter("login_change_serialno");
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) {
                    return;
                }
                if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
                    String sn = PreferenceStore.getInstance(mContext).getString("serialNo");
                    // Assigned here because initSerialInfo keeps a non-empty serialNo. If the
                    // stored value is empty, serialNo becomes empty and initSerialInfo falls back
                    // to the first checked record.
                    if (serialNo == null || !serialNo.equals(sn)) {
                        serialNo = sn;
                    }
                    initSerialInfo();
                }
            }
        };
        mContext.registerReceiver(mRefreshReceiver, filter);
    }

    // 只保留已选产品对应的软件包
    public final List<AdasSoftFile> filterSoftFiles(ArrayList<AdasProductBean> checkedProducts, List<AdasSoftFile> softFileList) {
        List<AdasSoftFile> adasProducts = new ArrayList<>();
        List<String> aliasValues = new ArrayList<>();
        for (AdasProductBean item : checkedProducts) {
            aliasValues.add(item.getAliasValue());
        }
        // Keeps every file whose alias belongs to a ticked product, in the order of softFileList;
        // for example, aliases A,B with files A1(A), C1(C), B1(B) give A1, B1.
        for (AdasSoftFile item : softFileList) {
            if (aliasValues.contains(item.getAdasAlias())) {
                adasProducts.add(item);
            }
        }
        return adasProducts;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.adas_equiment_select);
    }

    @Override
    public int getSelectItem() {
        return 74;
    }

}
