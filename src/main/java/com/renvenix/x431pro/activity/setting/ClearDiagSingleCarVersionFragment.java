/*
 * Lists the installed software versions of one car series and software package, shows the INI
 * description of the selected version, and lets the user delete a version. Arguments arrive
 * through onAttach or setBundle. onActivityCreated builds the list from AreaConstants, then
 * LOAD_DATA reads each version's INI file in the background into its CarSoftVersion. uiHandler
 * refreshes the adapter and the INI text from the adapter's selected index. onIndex, the adapter's
 * callback, deletes a version after confirmation.
 */
package com.renvenix.x431pro.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.util3.locale.LocaleUtils;
import diag.report.adapter2.CarVersionAdapter;
import app.can.host.IndexCallback;
import app.diag.model.CarSoftVersion;
import app.car.CarVersion;
import app.brandlist.AreaConstants;
import app.selsaza.LocaleCharset;
import app.util.FileUtils2;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 指定车系所有车型车系版本列表界面
 * 
 */
public class ClearDiagSingleCarVersionFragment extends BaseFragment implements AdapterView.OnItemClickListener, IndexCallback {

    /**
     * uiHandler ignores the message code, so this and the 0 sent from onSuccess trigger the same
     * refresh.
     */
    private static final int ADAPT_UPDATE = 1;

    public String carName;
    public String serialNo;
    public String softPackageId;
    public CarVersionAdapter carAdapter;
    public ArrayList<CarSoftVersion> carVersions;

    public ListView carListView;
    public String lastSelectedVersion = "";
    public long lastClickTime = 0;
    public TextView iniTextView;
    public TextView iniTitleView;
    public PathUtils iniPathHelper;
    public AreaConstants configManager;
    public Context activity;

    private static final int LOAD_DATA = 10007;

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
        case LOAD_DATA:
            // Returns false when buildVersionList gave null (no versions), so onSuccess skips the
            // refresh.
            boolean isResult = false;
            if (carVersions != null) {// 加载ini的车型
                loadIniContent();
                isResult = true;
            }
            return isResult;
        default:
            break;
        }
        return super.doInBackground(id);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_carver, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        iniPathHelper = new PathUtils(activity);
        configManager = AreaConstants.getInstance(mContext);
        initViews();
        request(LOAD_DATA, false);
        uiHandler.obtainMessage(ADAPT_UPDATE).sendToTarget();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A Chinese UI language reads the car name from "carname_zh"; every other language
            // reads "carname".
            carName = bundle.getString(LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? "carname_zh" : "carname");
            softPackageId = bundle.getString("softpackageid");
            serialNo = bundle.getString("serialNo");
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        if (bundle != null) {
            carName = bundle.getString(LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? "carname_zh" : "carname");
            softPackageId = bundle.getString("softpackageid");
            serialNo = bundle.getString("serialNo");
        }
    }

    /**
     * Returns null for a null or empty input, but returns an empty list when every entry lacks a
     * softPackageId, because such entries are skipped. Only version number and language list are
     * copied.
     */
    public final ArrayList<CarSoftVersion> buildVersionList(List<CarVersion> list) {
        if (list == null || list.isEmpty())
            return null;

        ArrayList<CarSoftVersion> dlist = new ArrayList<CarSoftVersion>();
        for (CarVersion carVersion : list) {
            if (!StringUtils2.isEmpty(carVersion.getSoftPackageId())) {
                CarSoftVersion softVersion = new CarSoftVersion();
                softVersion.setVersion(carVersion.getVersionNo());
                softVersion.setLanguage(carVersion.getLanguageList());
                dlist.add(softVersion);
            }
        }
        return dlist;
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
        case LOAD_DATA:
            // The background result is the Boolean from doInBackground; the refresh is posted only
            // after the INI text has been loaded.
            if ((Boolean) result) {
                uiHandler.obtainMessage(0).sendToTarget();
            }
            break;
        default:
            super.onSuccess(id, result);
            break;
        }
    }

    public final void initViews() {
        // carVersions may be null here; the adapter receives it as it is, and the handler's guard
        // copes with null.
        carVersions = buildVersionList(configManager.getCarVersions(serialNo, softPackageId));
        carListView = (ListView) getActivity().findViewById(R.id.lv_carver);
        carAdapter = new CarVersionAdapter(getActivity(), carVersions, carName, this);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(this);

        iniTextView = (TextView) getActivity().findViewById(R.id.tv_ini_text);
        iniTitleView = (TextView) getActivity().findViewById(R.id.tv_ini_title);
        iniTextView.setMovementMethod(new ScrollingMovementMethod());
        getActivity().findViewById(R.id.linear_button_bottom).setVisibility(View.GONE);
        getActivity().findViewById(R.id.layout_ini).setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the refresh when the list is missing or the index is out of range; for
            // example, a selected index of 2 with 2 versions returns at once.
            int index = carAdapter.getSelectedIndex();
            if (carVersions == null || carVersions.size() <= index) {
                return;
            }
            carAdapter.setItems(carVersions);
            iniTitleView.setText(carVersions.get(index).getIniTitle());
            iniTextView.setText(carVersions.get(index).getIniText());
        };
    };

    // 根据车型加载ini文件
    public final void loadIniContent() {
        // For each version, reads <versionPath>/INI_<LOCALE> with the charset for that locale, or
        // else INI_EN as GB2312, or else uses a single space. The first line becomes the title and
        // the rest the body text.
        String localeStr = LocaleUtils.getLocaleCode().toUpperCase(Locale.getDefault());
        for (int i = 0; i < carVersions.size(); i++) {
            String iniPath = iniPathHelper.getVersionPath(activity, serialNo, softPackageId, carVersions.get(i).getVersion())
                    + File.separator + "INI_";
            String localeIniPath = iniPath + localeStr;

            String iniContent = "";
            if (FileUtils2.exists(localeIniPath)) {
                String charset = LocaleCharset.getCharset(localeStr);
                iniContent = FileUtils2.readText(localeIniPath, charset);
            } else if (FileUtils2.exists(iniPath + "EN")) {
                iniContent = FileUtils2.readText(iniPath + "EN", "GB2312");
            } else {
                iniContent = " ";
            }

            String[] iniStr = iniContent.split("\n");
            if (iniStr.length > 1) {// 取掉文件的第一行
                carVersions.get(i).setIniTitle(iniStr[0]);
                // replace swaps every occurrence of the first line's text for four spaces, not
                // just the first. For example, "Title\nbody" gives title "Title" and text "
                // \nbody".
                carVersions.get(i).setIniText(iniContent.replace(iniStr[0], "    "));
            } else {
                carVersions.get(i).setIniTitle(" ");
                carVersions.get(i).setIniText(iniContent);
            }
        }
    }

    // 设置选中的车型版本
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (carVersions == null || carVersions.size() <= 0)
            return;

        // Clicking the selected version again within 2000 ms is ignored. A later repeat click only
        // clears lastSelectedVersion without changing the selection, so the click after that
        // selects it anew.
        if (lastSelectedVersion.equals(carVersions.get(position).getVersion())) { // 判断点击时间间隔时候时长，防止频繁点击
            long curTime = System.currentTimeMillis();
            if ((curTime - lastClickTime) < 2000) {
                return;
            }
            lastSelectedVersion = "";
            lastClickTime = curTime;
            return;
        }

        lastClickTime = System.currentTimeMillis();
        lastSelectedVersion = carVersions.get(position).getVersion();
        carAdapter.setSelectedIndex(position);
        uiHandler.obtainMessage(ADAPT_UPDATE).sendToTarget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onIndex(int index) {
        // Builds the confirmation text with "[carName - version]" put into the delete prompt.
        String message = String.format(getString(R.string.dialog_content_delthissoftfile), "[" + this.carName + " - "
                + this.carVersions.get(index).getVersion() + "]");
        final int finalIndex = index;
        new DialogHelper() {

            @Override
            public void onConfirm() {
                // The version's directory is removed first, then its config entry, then the list
                // item. The selection is reset to the first row, and the handler refresh then
                // shows that row's INI text.
                FileUtils2.delete(iniPathHelper.getVersionPath(mContext, serialNo, softPackageId, carVersions.get(
                        finalIndex).getVersion()));
                configManager.deleteCarVersion(serialNo, softPackageId, carVersions.get(finalIndex).getVersion());
                carVersions.remove(finalIndex);
                carAdapter.setItems(carVersions);
                carAdapter.setSelectedIndex(0);
                uiHandler.obtainMessage(ADAPT_UPDATE).sendToTarget();
            }

            @Override
            public void onCancel() {

            }
        }.showSingleTextDialog(getActivity(), getString(R.string.dialog_title_default), message, false);

    }
}
