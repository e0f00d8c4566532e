/*
 * A fragment with three tabbed pages in a ViewPager: page 0 lists the user's ECU data records,
 * fetched 50 at a time from EcuDataService, with pull-to-refresh and local text filtering. Page 1
 * uploads a chosen file, either through a native picker and upload button or through a web page
 * when a config flag is set, and it also shows a QR code. Page 2 hosts a web page for adding
 * friend data. Service results return through loadCallback and are keyed by request type. The
 * shared fields pageIndex, firstLoad and dataList decide whether a list response replaces the
 * adapter's rows or extends them. onAttach runs first and sets remoteSelectFlag and the host
 * handlers, then onCreateFragmentView fills pageViews, and onActivityCreated wires those views.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.smtt.sdk.WebView;

import app.ecu.flash.FlashRequest;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util4.DensityUtil;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.ui.upgrade.TitledPagerAdapter;
import app.config.FragmentCallback;
import app.base.network.state.check.NetworkChecker;
import app.condition.db.ConditionDataInfo;
import app.condition.db.EcuDataService;
import app.condition.db.ProgramDataResponse;
import app.condition.db.RecordListAdapter;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.home.item.WebPageView;
import app.ui.dialog2.LoadingDialog2;
import app.core.pro.widget.refresh.RefreshLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * ECU刷写资料页面
 *
 */
public class ECUFlashDataFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultHandler,
        FragmentCallback.KeyHandler {
    /**
     * 是否使用webview上传数据和文件的开关
     */
    public boolean useWebUpload = false;
    /**
     * Built in onCreateFragmentView; after a successful record upload it is moved back to the list
     * tab.
     */
    public ViewPager viewPager = null;
    // 用于存放页面的数组
    public ArrayList<View> pageViews = new ArrayList<View>();
    // 正在显示的页数
    public int currentPage = 0;
    /**
     * Set in onAttach only when the host implements FragmentCallback, and detached again in
     * onDestroy.
     */
    public FragmentCallback activityCallback = null;
    public TitledPagerAdapter pagerAdapter;
    /**
     * Given this fragment as its page change listener, so tab switches reach onPageSelected and
     * update currentPage.
     */
    public PagerSlidingTabStrip tabStrip;
    // 关联的Activity
    public CallbackRegistry fragmentParent;
    // 数据列表
    public RecordListAdapter resultAdapter;
    /**
     * The pull-to-refresh list on page 0, fed by resultAdapter.
     */
    public PullToRefreshListView resultListView;
    public Button searchButton;
    public ClearEditText conditionInput;
    public View resultView; // 选中的文件

    public ImageView deleteFileImage; // 删除选中文件

    public Button uploadButton; // 上传按钮

    /**
     * Its tag holds the selected file's name, and the upload callback acts only while that tag is
     * non-empty.
     */
    public TextView fileResultText; // 选中文件信息
    /**
     * Set from the picker result in onActivityResult2 and passed to uploadFile.
     */
    public String filePath;
    public WebPageView uploadWebView; // 使用WEBVIEW上传
    public WebPageView friendWebView; // 使用WEBVIEW添加朋友的数据
    public EcuDataService dataLoader;
    /**
     * Handed to the adapter at construction and replaced by the adapter's items after each list
     * load. Its size drives pageIndex, firstLoad and whether local filtering applies.
     */
    public ArrayList<ConditionDataInfo> dataList = new ArrayList<ConditionDataInfo>();
    public DialogHelper dialogHelper;
    /**
     * Message 18 only ends the pull-to-refresh animation. It is sent straight after list
     * responses, or 500 ms later when checkPrerequisites fails.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 18:
                if (resultListView != null) {
                    resultListView.onRefreshComplete();
                }
                break;
            }
        }
    };
    /**
     * Compared with the stored user id in onResume to detect an account switch.
     */
    public String userId = "";
    /**
     * True when the picked file is under 20 MB; it drives the upload button's enabled state.
     */
    public boolean fileSizeOk = false;
    // 是否是远程发过来用
    public boolean remoteSelectFlag = false;

    /**
     * Type 1 is the record upload that follows a file upload, type 2 is a list page, and type 8 is
     * only logged.
     */
    public EcuDataService.EcuDataCallback loadCallback = new EcuDataService.EcuDataCallback() {

        @Override
        public void onResult(int type, boolean success, String result) {

            // Responses can arrive after the fragment is detached, when mContext and the views may
            // no longer be usable, so they are dropped.
            if (!isAdded()) {
                return;
            }
            switch (type) {
                case 1:
                    LoadingDialog2.dismiss(mContext);
                    if (success) {
                        dialogHelper.showResult(mContext.getString(R.string.tbox_upload_success),
                                new DialogHelper.AlertCallback() {

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        // Resets the upload page so the finished file cannot be
                                        // uploaded twice, then returns to the list tab.
                                        clearFileSelection();
                                        viewPager.setCurrentItem(0);
                                    }
                                });
                    } else {
                        dialogHelper.showResult(mContext.getString(R.string.tbox_upload_fail), null);
                    }
                    break;
                case 2: // 列表
                    if (success) {
                        // The filter text is read first so that a newly loaded page can be
                        // narrowed to it at once.
                        String dataFilter = conditionInput.getText().toString().trim();
                        try {
                            // A malformed body throws JsonSyntaxException, which is caught below;
                            // pageIndex and firstLoad are then recomputed from the unchanged
                            // dataList.
                            ProgramDataResponse response = new Gson().fromJson(result, ProgramDataResponse.class);
                            LoadingDialog2.dismiss(mContext);
                            // Code 800 only adds a tip; any data in the same response is still
                            // shown.
                            if (response != null && response.getCode() == 800) {
                                ToastUtils.showTip(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                            }
                            handler.sendEmptyMessage(18);
                            if (response != null && response.getData() != null
                                    && response.getData().size() > 0) {
                                // On a first load or reset the rows replace what is shown;
                                // otherwise they are appended. addItems also receives whether
                                // filter text is present.
                                if (firstLoad) {
                                    resultAdapter.setItems((ArrayList<ConditionDataInfo>) response.getData());
                                } else {
                                    resultAdapter.addItems((ArrayList<ConditionDataInfo>) response.getData(),
                                            !TextUtils.isEmpty(dataFilter) ? true : false);
                                }

                                dataList = resultAdapter.getItems();
                                // Next page derived from the rows held, at 50 per page: 100 rows
                                // give 100 / 50 + 1 = 3, so the next pull-up requests page 3.
                                pageIndex = (dataList.size() / 50) + 1;
                                Logger.debug("ecu_data", "我的数据在线查询结果个数:" + dataList.size());
                                Logger.debug("ecu_data", "我的数据在线查询结果当前页:" + pageIndex);
                                // Re-applies the filter to the adapter only, so dataList keeps the
                                // full set for when the filter is cleared.
                                if (!TextUtils.isEmpty(dataFilter) && dataList.size() > 0) {
                                    filterData(dataFilter, dataList, resultAdapter);
                                }
                            } else if (firstLoad) {
                                // On a first load or reset, a success with no data empties the
                                // shared list and the adapter, so an old page is not left on screen.
                                dataList.clear();
                                resultAdapter.setItems(dataList);
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // 有数据时可以再尝试加载数据
                        if (dataList.size() > 0) {
                            // With rows present, later loads append.
                            firstLoad = false;
                        } else {
                            // With nothing loaded, the next request starts again from page 1 in
                            // replace mode.
                            pageIndex = 1;
                            firstLoad = true;
                        }
                    } else {
                        // On failure only the dialog and the refresh animation are ended; paging
                        // state stays as it was.
                        LoadingDialog2.dismiss(mContext);
                        handler.sendEmptyMessage(18);
                    }
                    break;
                default:
                    if (type == 8 && success) {
                        Logger.debug("ecu_data", "修改成功");
                    }
                    break;
            }
        }
    };
    /** 当前页码，每页50条 */
    public int pageIndex = 1;

    /**
     * 按输入条件过滤本地已有的数据
     */
    public final void filterData(String input, ArrayList<ConditionDataInfo> oldData, RecordListAdapter adapter) {
        // Collects the records whose isFitInput accepts the text and shows only those, leaving
        // oldData untouched. For example, with 120 loaded rows of which 7 match, the adapter shows
        // 7 while dataList still holds 120.
        ArrayList<ConditionDataInfo> newData = new ArrayList<ConditionDataInfo>();
        for (ConditionDataInfo conditionDataInfo : oldData) {
            if (conditionDataInfo.isFitInput(input)) {
                newData.add(conditionDataInfo);
            }
        }
        adapter.setItems(newData);
        Logger.debug("ecu_data", "已有数据输入条件:" + input + " 查询到:" + newData.size());
    }

    /**
     * True means the next list response replaces the adapter's contents instead of appending to
     * them.
     */
    public boolean firstLoad = true;// 第一次创建

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any non-empty config value switches page 1 to the web upload view.
        if (!TextUtils.isEmpty(NetworkUtils.getConfig(mContext, "hd_use_web_upload_ecu", ""))) {
            useWebUpload = true;
        }
        dialogHelper = new DialogHelper(getActivity());
        userId = PreferenceStore.getInstance(mContext).getString("user_id");
        dataLoader = new EcuDataService(mContext, loadCallback);
        initViews(pageViews);
        initUploadPage();
        // Created even in native mode, because onActivityResult2 uses its resolvePath to turn the
        // picked Uri into a file path.
        uploadWebView = new WebPageView(this);
        uploadWebView.setHostedInActivity(true);
        uploadWebView.init((WebView) pageViews.get(1).findViewById(R.id.webview),
                (ProgressBar) pageViews.get(1).findViewById(R.id.webview_progressbar));
        // The configured base URL, or the default, followed by the query string built by
        // RecordListAdapter.
        uploadWebView.loadUrl(NetworkUtils.getConfig(mContext, "hd_ecu_data_upload",
                "https://upload.example/hd_pro_data_upload/#/upload?")
                + RecordListAdapter.buildQueryString(mContext), "");
        friendWebView = new WebPageView(this);
        friendWebView.setHostedInActivity(true);
        friendWebView.init((WebView) pageViews.get(2).findViewById(R.id.webview),
                (ProgressBar) pageViews.get(2).findViewById(R.id.webview_progressbar));
        friendWebView.loadUrl(NetworkUtils.getConfig(mContext, "hd_ecu_add_friend_data",
                "https://upload.example/hd_pro_data_upload/#/add_friend_data?")
                + RecordListAdapter.buildQueryString(mContext), "");
        // Loads the first list page; pageIndex is 1 and firstLoad is true at this point.
        loadPage();
    }

    /**
     * Binds page 0's views. remoteSelectFlag, set earlier in onAttach, selects the four-argument
     * adapter constructor.
     */
    public final void initViews(ArrayList<View> pageViews) {
        conditionInput = pageViews.get(0).findViewById(R.id.edit_condition_input);
        resultListView = pageViews.get(0).findViewById(R.id.list_PullToRefreshListView);
        searchButton = pageViews.get(0).findViewById(R.id.btn_condition_search);
        conditionInput = pageViews.get(0).findViewById(R.id.edit_condition_input);
        if (remoteSelectFlag) {
            resultAdapter = new RecordListAdapter(mContext, dataList, true, true);
        } else {
            resultAdapter = new RecordListAdapter(mContext, dataList, true);
        }
        resultAdapter.setStorage(dataLoader);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnRefreshListener(new RefreshLayout.RefreshCallback<ListView>() {

            @Override
            public void onPullDown(RefreshLayout<ListView> refreshView) {
                // Pull-down restarts from page 1 and replaces the list.
                resetAndLoad();
            }

            @Override
            public void onPullUp(RefreshLayout<ListView> refreshView) {
                LoadingDialog2.show(getActivity(), getActivity().getString(R.string.refresh_txt));
                // Pull-up appends, requesting the pageIndex computed from the last response.
                firstLoad = false;
                loadPage();
            }
        });
        // Enables both pull-down refresh and pull-up loading.
        resultListView.setMode(RefreshLayout.RefreshMode.BOTH);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug("ecu_data", "我的数据搜索按钮");
                String dataFilter = conditionInput.getText().toString().trim();
                // With text and loaded data the search filters locally and makes no request;
                // otherwise it fetches the current pageIndex without resetting it.
                if (!TextUtils.isEmpty(dataFilter) && dataList.size() > 0) {
                    filterData(dataFilter, dataList, resultAdapter);
                } else {
                    LoadingDialog2.show(getActivity(), getActivity().getString(R.string.refresh_txt));
                    loadPage();
                }
            }
        });
        conditionInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is loaded yet, so there is nothing to filter.
                if (dataList.size() <= 0) {
                    return;
                }
                String input = s.toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    filterData(input, dataList, resultAdapter);
                } else {
                    // Clearing the text restores the full loaded set.
                    resultAdapter.setItems(dataList);
                }
            }
        });
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    public final void loadPage() {
        // Passing 18 means a failed check still ends the refresh animation.
        if (!checkPrerequisites(18)) {
            return;
        }
        // Type 2 routes the response to the list branch of loadCallback, and the page size 50
        // matches the pageIndex arithmetic there.
        dataLoader.getUserEcuData("", "", pageIndex, 50, 2);
    }

    // 检查网络
    public final boolean checkPrerequisites(int what) {
        // Both checks dismiss the loading dialog and post what after 500 ms, so no spinner stays
        // up when no request is sent. Only the first check shows a toast, and only while
        // CommonUtils.isRepeatWithin(2000, 4743) reports false.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            LoadingDialog2.dismiss(mContext);
            handler.sendEmptyMessageDelayed(what, 500);
            if (!CommonUtils.isRepeatWithin(2000, 4743)) {
                ToastUtils.showMessage(mContext, mContext.getString(R.string.network));
            }
            return false;
        } else if (!NetworkChecker.isAvailable(mContext, 1)) {
            LoadingDialog2.dismiss(mContext);
            handler.sendEmptyMessageDelayed(what, 500);
            return false;
        }
        return true;
    }

    /**
     * 上传
     */
    public final void initUploadPage() {
        // Binds page 1's native upload views. The button starts disabled until a file under the
        // size limit is picked.
        resultView = pageViews.get(1).findViewById(R.id.view_result);
        deleteFileImage = pageViews.get(1).findViewById(R.id.image_delete_file);
        uploadButton = pageViews.get(1).findViewById(R.id.btn_upload);
        uploadButton.setEnabled(false);
        fileResultText = pageViews.get(1).findViewById(R.id.tv_file_result);
        // Exactly one of the web view and the native upload container is shown, chosen by
        // useWebUpload.
        pageViews.get(1).findViewById(R.id.view_web_view).setVisibility(useWebUpload ? View.VISIBLE : View.GONE);
        pageViews.get(1).findViewById(R.id.view_my_upload_view).setVisibility(useWebUpload ? View.GONE : View.VISIBLE);
        pageViews.get(1).findViewById(R.id.btn_add_file).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a picker for any openable file. It is started from the host activity, so
                // the result reaches this fragment through the handler registered in onAttach;
                // onActivityResult2 matches request 0x1001.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ((Activity) mContext).startActivityForResult(intent, 0x1001);
            }
        });
        ((TextView) pageViews.get(1).findViewById(R.id.tv_file_tip)).setText(mContext.getString(R.string.hd_upload_file_tip,
                1, "<20MB"));
        ((TextView) pageViews.get(1).findViewById(R.id.tv_pc_url)).setText(NetworkUtils.getConfig(mContext,
                "hd_pc_upload_url", "https://upload.example/hd_pro_data_upload/#/pc"));
        ImageView qrCodeView = pageViews.get(1).findViewById(R.id.iv_generated_qr_code);
        String rqUrl = NetworkUtils.getConfig(mContext, "hd_upload_qr_url",
                "https://upload.example/hd_pro_data_upload/#/mobile?") + RecordListAdapter.buildQueryString(mContext);
        Logger.debug("ecu_data", "rqUrl:" + rqUrl);
        // The QR code is 238 px square on compact devices and 250 px square otherwise.
        int qrSize = 250;
        if (GDApplication.isCompactDevice()) {
            qrSize = 238;
        } else {
            qrSize = 250;
        }
        Bitmap bitmap = AppUtils.createQrCode(rqUrl, qrSize, qrSize, "UTF-8", "H", "1", Color.BLACK,
                Color.WHITE, null, 0.2f);
        BitmapDrawable bmpDraw = new BitmapDrawable(mContext.getResources(), bitmap);
        qrCodeView.setBackground(bmpDraw);

        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadingDialog2.show(getActivity(), getActivity().getString(R.string.tbox_uploading));

                // The upload runs in two steps. The file goes up first; on event 0 the returned
                // data is sent with the file name as a type 1 record, whose answer arrives in
                // loadCallback case 1. Any other event reports failure here.
                dataLoader.uploadFile(filePath, "0", new ProgressListener() {

                    @Override
                    public void onEvent(int event, Object data) {
                        if (!TextUtils.isEmpty((String) fileResultText.getTag())) {
                            if (event == 0) {
                                dataLoader.uploadUserEcuData((String) data,
                                        (String) fileResultText.getTag(),
                                        1);
                            } else {
                                LoadingDialog2.dismiss(mContext);
                                dialogHelper.showResult(mContext.getString(R.string.tbox_upload_fail), null);
                            }
                        }
                    }
                });
            }
        });
        // Removing the selection hides the file info and disables the upload button again.
        deleteFileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearFileSelection();
            }
        });
    }

    /**
     * 清空选中文件信息
     */
    public final void clearFileSelection() {
        // Clearing the tag also makes any upload callback still pending ignore its events.
        fileResultText.setText("");
        fileResultText.setTag("");
        resultView.setVisibility(View.INVISIBLE);
        uploadButton.setEnabled(false);
    }

    /**
     * Resets paging so the response replaces the list instead of appending to it.
     */
    public final void resetAndLoad() {
        pageIndex = 1;
        firstLoad = true;
        loadPage();
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateFragmentView and onActivityCreated, so the host handlers and
        // remoteSelectFlag are ready before the views are wired.
        super.onAttach(activity);
        if (activity instanceof FragmentCallback) {
            try {
                activityCallback = (FragmentCallback) activity;
                activityCallback.setKeyHandler(this);
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        if (activity instanceof CallbackRegistry) {
            try {
                fragmentParent = (CallbackRegistry) activity;
                // Registers this fragment to receive activity results, which is how the file
                // picker's answer reaches onActivityResult2.
                fragmentParent.setResultHandler(this);

            } catch (Exception e) {
                Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
            }
        }

        // Falls back to getBundle when no arguments were set. Only the presence of the
        // remoteSelectFlag key matters, not its value.
        Bundle bundle = getArguments() == null ? getBundle() : getArguments();
        if (bundle != null) {
            if (bundle.containsKey("remoteSelectFlag")) {
                // 设置是否是远程发过来用
                remoteSelectFlag = true;
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The order in which pages are added fixes the indices 0, 1 and 2 that every other method
        // uses for the list, upload and friend pages.
        View fragmentView = inflater.inflate(R.layout.layout_tab_viewpager, container, false);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs);
        tabStrip.setCustomize(1);
        tabStrip.setShouldExpand(false);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.selectTab(0);
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIsdividerPaddingShow(false);
        // Converts the dimension's pixel value to sp for the tab text.
        int textSize = DensityUtil.pxToSp(getActivity(), getResources().getDimension(R.dimen.textsize_large_M));
        tabStrip.setTextSize(textSize);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View pageItem1 = mInflater.inflate(R.layout.layout_ecu_data_list, null);
        pageViews.add(pageItem1);
        View pageItem2 = mInflater.inflate(R.layout.layout_ecu_upload_data, null);
        pageViews.add(pageItem2);
        View pageItem3 = mInflater.inflate(R.layout.layout_denso_xwalk_activity, null);
        pageViews.add(pageItem3);
        pagerAdapter = new TitledPagerAdapter(pageViews, getString(R.string.my_data), getString(R.string.upload_data),
                getString(R.string.add_friend_data));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(currentPage);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the key and result handlers so the host stops routing events to a destroyed
        // fragment.
        super.onDestroy();
        if (activityCallback != null) {
            activityCallback.setKeyHandler(null);
        }
        if (fragmentParent != null) {
            fragmentParent.setResultHandler(null);
        }
    }

    /**
     * 重写返回按键的处理，当为网页时，能回滚到上一级页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("ecu_data", "onKeyDown mCurrenPage:" + currentPage);
        // On a web tab, the page's web view gets the key first, so back navigates inside it before
        // leaving.
        switch (currentPage) {
        case 1:
            if (uploadWebView.handleBack(keyCode, event)) {
                return true;
            }
            break;
        case 2:
            if (friendWebView.handleBack(keyCode, event)) {
                return true;
            }
            break;
        default:
            break;
        }
        // In remote mode the key is always consumed. Confirming releases the FlashRequest instance
        // and finishes the activity; cancelling leaves everything as it is.
        if (remoteSelectFlag) {
            dialogHelper.showConfirmDialog(mContext.getString(com.zenmeno.core.R.string.ecu_tip_5),
                    new DialogHelper.AlertCallback() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            FlashRequest.getInstance(mContext).release();
                            getActivity().finish();
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Returning to the list tab always reloads it from page 1.
        currentPage = position;
        if (currentPage == 0) {
            resetAndLoad();
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * 上传文件活动回调
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent result) {
        // Results are handled according to the tab currently shown, so a picker result counts only
        // while page 1 is current.
        Logger.debug("ecu_data", "--------ecu------onFragmentResult---------:" + currentPage);
        switch (currentPage) {
        case 1:
            if (!useWebUpload) {
                if (requestCode == 0x1001) {
                    Activity activity = getActivity();
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked Uri is turned into a path, and the file name is stored as the
                        // tag before the file's existence is checked.
                        filePath = uploadWebView.resolvePath(result.getData());
                        Logger.debug("ecu_data", "path:" + filePath);
                        File file = new File(filePath);
                        fileResultText.setTag(file.getName());
                        if (file.exists()) {
                            long length = 0;
                            try {
                                length = AppUtils.getFileSize(file);
                                // Size limit in MB: 15,728,640 bytes / 1,048,576 = 15, which
                                // passes; a 25 MB file fails, shows in red and leaves the button
                                // disabled.
                                fileSizeOk = length / (1024.0 * 1024.0) < 20;
                                fileResultText
                                        .setTextColor(fileSizeOk ? mContext.getResources().getColor(
                                                com.calleza.cybersdk.R.color.black) : mContext
                                                .getResources().getColor(R.color.red_500));
                                String filetext = AppUtils.formatFileSize(length);
                                fileResultText.setText(file.getName() + " (" + filetext + ")");
                                uploadButton.setEnabled(fileSizeOk);
                                resultView.setVisibility(View.VISIBLE);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached when the picker is cancelled, the file is missing or its size cannot
                    // be read; the file info stays hidden.
                    resultView.setVisibility(View.INVISIBLE);
                }
            } else {
                // In web mode the result goes to the upload web page.
                uploadWebView.onActivityResult(requestCode, resultCode, result);
            }
            break;
        case 2:
            friendWebView.onActivityResult(requestCode, resultCode, result);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 用户切换后重新加载数据
        if (!userId.equals(PreferenceStore.getInstance(mContext).getString("user_id"))) {
            userId = PreferenceStore.getInstance(mContext).getString("user_id");
            resetAndLoad();
        }
    }
}
