/*
 * Shows a grid of special (reset) functions built from JSON and lets the user open one in
 * CarIconFragmentForHDReset2. onActivityCreated takes either a non-empty json.properties value or
 * the per-serial string cached in PreferenceStore, fills resetList from its hot pictures and calls
 * initViews to bind HDResetAdapter. onResume sets the locale keys and sends request 50005.
 * doInBackground then queries DtcGuideService, and onSuccess only rewrites the cached JSON, so the
 * fetched list appears the next time onActivityCreated runs, not on the current screen.
 * updateGridLayout needs recyclerView and resetAdapter, so it works only after
 * onCreateFragmentView and initViews.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.adapter.HDResetAdapter;
import com.google.gson.Gson;
import com.zenmeno.core.R;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.dtc.service.DtcGuideService;
import app.diag.dto.HomeListResult;
import app.net.OtherItem;
import app.util5.AppUtils;
import app.util5.ConfigReader;
import app.util4.StringUtil2;
import app.ui.dialog2.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 特殊功能
 */

public class CarIconFragmentForResetForHD extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in initViews and used by doInBackground for request 50005; it stays null until
     * initViews has run.
     */
    public DtcGuideService requester;

    public TextView reset_nonetView;
    /**
     * Backing list shared with HDResetAdapter; onActivityCreated clears and refills it in place,
     * so the adapter keeps reading the same list object.
     */
    public List<OtherItem> resetList = new ArrayList<OtherItem>();
    public HDResetAdapter resetAdapter;

    /**
     * Set by initLocaleKeys on every resume; defaultLanguageKey is the key sent with the query in
     * doInBackground.
     */
    public String languageKey;
    public String defaultLanguageKey;
    public RecyclerView recyclerView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridLayout();
    }

    /**
     * Uses 4 columns in portrait and 5 in landscape; any other orientation value keeps the current
     * layout manager, and the adapter is told to redraw in every case.
     */
    public final void updateGridLayout() {
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        }
        resetAdapter.notifyDataSetChanged();
    }

    /**
     * Last result parsed in onActivityCreated; onSuccess works on a local variable of the same
     * name and never updates this field.
     */
    public HomeListResult jsonBean;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.renvenix.x431.diag.R.layout.other_activity_for_hdpro, container, false);
        recyclerView = v.findViewById(com.renvenix.x431.diag.R.id.rv_more);

        reset_nonetView = v.findViewById(com.renvenix.x431.diag.R.id.reset_nonet);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Static accessors used by the anonymous listeners in initViews to reach this fragment's
     * context and list.
     */
    public static Context getHostContext(CarIconFragmentForResetForHD fragment) {
        return fragment.mContext;
    }

    public static List getResetList(CarIconFragmentForResetForHD fragment) {
        return fragment.resetList;
    }

    /**
     * 初始化 UI
     */
    public final void initViews() {
        // Binds resetList to the grid, starting with 5 columns; the no_data layout is the empty
        // view shown when the JSON held no hot pictures.
        setTitle(R.string.diagnose_reset_title);
        requester = new DtcGuideService(mContext);

        resetAdapter = new HDResetAdapter(com.renvenix.x431.diag.R.layout.item_home_more, resetList, mContext);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        resetAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(com.renvenix.x431.diag.R.layout.no_data, null, false));
        recyclerView.setAdapter(resetAdapter);
        // Tapping a tile opens a dialog with the item's getSName as title and getExtra as message;
        // a tap for which isFastClick(1000) returns true is dropped without a dialog.
        resetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (AppUtils.isFastClick(1000)) {
                    return;
                }

                final MessageDialog dialog = new MessageDialog(getHostContext(CarIconFragmentForResetForHD.this), ((OtherItem) getResetList(CarIconFragmentForResetForHD.this).get(position)).getSName()
                        , ((OtherItem) getResetList(CarIconFragmentForResetForHD.this).get(position)).getExtra(), true, true);
                dialog.showButton1(com.renvenix.x431.diag.R.string.go_diagnose, false, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Passes the tapped item to CarIconFragmentForHDReset2 in three forms: the
                        // whole OtherItem as JSON under resetVehicle, its getItems list under
                        // virtualDiagSofts and its getExtra text under functionPrompt.
                        Bundle bundle = new Bundle();
                        bundle.putString("resetVehicle", new Gson().toJson(getResetList(CarIconFragmentForResetForHD.this).get(position)));
                        bundle.putSerializable("virtualDiagSofts", (Serializable) ((OtherItem) getResetList(CarIconFragmentForResetForHD.this).get(position)).getItems());
                        bundle.putString("functionPrompt", ((OtherItem) getResetList(CarIconFragmentForResetForHD.this).get(position)).getExtra());

                        addFragment(CarIconFragmentForHDReset2.class.getName(), bundle);
                    }
                });
                dialog.showButton2(com.renvenix.x431.diag.R.string.btn_canlce, false, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cache key joins AppConstants.techSupportKey with the stored heavy-duty serial, the
        // same key onSuccess writes for codes 405 and 409; the reset_configration string is passed
        // as the fallback argument.
        String serial = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
        String key = AppConstants.techSupportKey + serial;
        String dat = PreferenceStore.getInstance(mContext).getString("reset_configration");
        String localApiJson = PreferenceStore.getInstance(mContext).getString(key, dat);
        String serverJson = ConfigReader.getProperty(mContext, "json.properties", "Demo_Json_special_function");

        // A non-empty Demo_Json_special_function value from json.properties replaces the cached
        // JSON entirely.
        if (!StringUtil2.isEmpty(serverJson)) localApiJson = serverJson;

        // Empty JSON parses to null and leaves the list empty; unparsable JSON ends here with an
        // exception.
        jsonBean = (new Gson()).fromJson(localApiJson, HomeListResult.class);
        Logger.log("trace", "jsonBean=" + jsonBean);
        // A cached 409 result, written by onSuccess, shows its message in a dialog whose OK button
        // does nothing more; the list stays empty because that stored result has no hot pictures.
        if (jsonBean != null && jsonBean.getCode() == 409) {
            new MessageDialog(mContext).showWithListener(mContext.getString(com.renvenix.x431.diag.R.string.dialog_title_default), jsonBean.getMessage(), mContext.getString(com.renvenix.x431.diag.R.string.ensure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        resetList.clear();
        // The null check sits in the loop condition, so a null parse result skips the loop; each
        // hot picture becomes one OtherItem with the fixed value 1 as its fifth argument.
        for (int i = 0; jsonBean != null && i < jsonBean.getHotPictures().size(); i++) {
            OtherItem item = new OtherItem(jsonBean.getHotPictures().get(i).getFunctionName(), jsonBean.getHotPictures().get(i).getPicUrl(),
                    jsonBean.getHotPictures().get(i).getPicTitle(), jsonBean.getHotPictures().get(i).getLinkUrl(),
                    1, jsonBean.getHotPictures().get(i).getPicName(), jsonBean.getHotPictures().get(i).getVirtualDiagSofts(), jsonBean.getHotPictures().get(i).getFunctionRemark());
            resetList.add(item);
        }
        Logger.log("trace", "resetList=" + resetList);
        // initViews runs after the list is filled, so the adapter starts out with the parsed
        // items.
        initViews();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        Object result = null;

        switch (requestCode) {
            case 50005:
                // Sends the stored serial, the device region and defaultLanguageKey;
                // initLocaleKeys must have run before request(50005), or the key is still null.
                String serialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                String region = DeviceModelUtils.getRegion();
                result = requester.queryHdResetFunc(serialNo, region, defaultLanguageKey);
                break;
            default:
                result = super.doInBackground(requestCode);
        }


        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        HomeListResult jsonBean = (HomeListResult) result;

        // A null result returns before the switch, so a null result for any other request code
        // also skips super.onSuccess.
        if (jsonBean == null) return;

        switch (requestCode) {
            case 50005:

                // Code 0 caches the full response under techSupportKey plus the first hot
                // picture's serial number; an empty list writes nothing and leaves the earlier
                // cache in place.
                if (jsonBean.getCode() == 0) {
                    Logger.log("trace", "获取服务器【特殊功能】 成功 非空");

                    String configuration = new Gson().toJson(result);
                    if (!jsonBean.getHotPictures().isEmpty()) {
                        PreferenceStore.getInstance(mContext).putString(AppConstants.techSupportKey + jsonBean.getHotPictures().get(0).getSerialNo(), configuration);
                    }

                } else if (jsonBean.getCode() == 405) {

                    // Code 405 stores an empty success result under the serial key, so the next
                    // onActivityCreated shows the empty view instead of an older list.
                    String serial = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                    String key = AppConstants.techSupportKey + serial;
                    String dat = "{\"hotPictures\":[],\"code\":0,\"code_ver\":2,\"message\":\"success\"}";
                    PreferenceStore.getInstance(mContext).putString(key, dat);

                } else if (jsonBean.getCode() == 409) {

                    // Code 409 stores an empty result that keeps code 409 and a message, so the
                    // next onActivityCreated shows that message in a dialog.
                    String serial = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                    String key = AppConstants.techSupportKey + serial;
                    String dat = "{\"hotPictures\":[],\"code\":409,\"code_ver\":2,\"message\":\"配置出错，请联系产品经理确认。\"}";
                    PreferenceStore.getInstance(mContext).putString(key, dat);

                } else {
                    // Any other code leaves the cache unchanged.
                    Logger.log("tracecode", "获取服务器【特殊功能】 null");
                }
                break;
            default:
                super.onSuccess(requestCode, result);
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Examples: language zh with country TW takes languageKey from LANGUAGE_TW and
     * defaultLanguageKey from LANGUAGE_DEFAULT; zh with a country other than TW or HK uses
     * LANGUAGE_ZH for both; a non-zh language such as de converts getLanguage() itself and pairs
     * it with LANGUAGE_DEFAULT.
     */
    public final void initLocaleKeys() {
        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                languageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_TW);
                defaultLanguageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_DEFAULT);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK")) {
                languageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_HK);
                defaultLanguageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_DEFAULT);
            } else {
                languageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_ZH);
                defaultLanguageKey = languageKey;
            }
        } else {
            languageKey = LocaleUtils.convertLanguage(LocaleUtils.getLanguage());
            defaultLanguageKey = LocaleUtils.convertLanguage(LocaleConstants.LANGUAGE_DEFAULT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnableMultitasking(true);
        int[] rightRes = new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(rightRes);

        // Must come before request(50005) because doInBackground reads defaultLanguageKey.
        initLocaleKeys();

        // Runs on every resume, so the cache is refreshed each time the screen returns to the
        // foreground.
        request(50005);

        // Reapplies the column count for the current orientation, replacing the fixed 5 columns
        // set by initViews.
        updateGridLayout();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true consumes touches that reach the root view, so they do not fall through to
        // views beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
    }
}
