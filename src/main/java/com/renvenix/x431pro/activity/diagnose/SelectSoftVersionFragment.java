package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.brandlist.AreaConstants;
import app.can.host.IndexCallback;
import app.core.util.PreferenceStore;
import app.diag.model.CarSoftInfo;
import app.diag.model.CarSoftVersion;
import app.selsaza.LocaleFileResolver;
import app.ui.dialog2.DialogHelper;
import app.util.FileUtils2;
import app.util3.locale.LocaleUtils;
import app.util5.PathUtils;
import diag.report.adapter2.CarVersionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the installed versions of one car's diagnose software with their ini notes. A tap selects
 * a version, a second tap on the selected one starts the diagnosis with it; the adapter's delete
 * button (onIndex) removes a version.
 * 选择车型软件版本。
 */
public class SelectSoftVersionFragment extends BaseFragment implements IndexCallback, AdapterView.OnItemClickListener {
    public String carName = "";
    public String softPackageId = "";
    public String areaId = "";
    public String serialNo = "";
    public ArrayList<CarSoftVersion> versions = new ArrayList<CarSoftVersion>();
    public CarVersionAdapter adapter;
    public ListView versionListView;
    public TextView iniTitleView;
    public TextView iniTextView;
    public PathUtils pathUtils;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        readArguments(getArguments() != null ? getArguments() : getBundle());
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        readArguments(bundle);
    }

    public final void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        carName = bundle.getString(LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? "carname_zh" : "carname", "");
        softPackageId = bundle.getString("softpackageid", "");
        areaId = bundle.getString("areaId", "");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_carver, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.fragment_title_selectcarver);
        pathUtils = new PathUtils(getActivity());
        // The reset area keeps its software under the car serial number.
        serialNo = PreferenceStore.getInstance(getActivity()).getString("reset".equalsIgnoreCase(areaId) ? "carSerialNo" : "serialNo");
        versions = loadVersions();
        versionListView = (ListView) getActivity().findViewById(R.id.lv_carver);
        iniTitleView = (TextView) getActivity().findViewById(R.id.tv_ini_title);
        iniTextView = (TextView) getActivity().findViewById(R.id.tv_ini_text);
        iniTextView.setMovementMethod(new ScrollingMovementMethod());
        adapter = new CarVersionAdapter(getActivity(), versions, carName, this);
        versionListView.setAdapter(adapter);
        versionListView.setOnItemClickListener(this);
        showIni(adapter.getSelectedIndex());
    }

    /** The versions of the package on this device, each with the ini note of the app language. */
    public final ArrayList<CarSoftVersion> loadVersions() {
        ArrayList<CarSoftVersion> list = AreaConstants.getInstance(getActivity()).toSoftVersions(
                AreaConstants.getInstance(getActivity()).queryCarVersions(serialNo, softPackageId));
        if (list == null) {
            return new ArrayList<CarSoftVersion>();
        }
        String language = getLanguageCode();
        for (CarSoftVersion version : list) {
            String dir = getVersionDir(version);
            // The resolver answers null when the version has no HINI file in any language.
            version.setHasHtmlFile(LocaleFileResolver.getHtmlPath(language, dir) != null);
            String iniText = LocaleFileResolver.getIniContent(language, dir, null);
            if (iniText == null) {
                continue;
            }
            // The first line is the title; the rest is the note.
            String[] lines = iniText.split("\n");
            if (lines.length > 1) {
                version.setIniTitle(lines[0]);
                version.setIniText(iniText.replace(lines[0], "    "));
            } else {
                version.setIniTitle(" ");
                version.setIniText(iniText);
            }
        }
        return list;
    }

    public final String getLanguageCode() {
        return LocaleUtils.getLanguageCode().toUpperCase(Locale.getDefault());
    }

    public final String getVersionDir(CarSoftVersion version) {
        return pathUtils.getIniPath(getActivity(), serialNo, softPackageId, version.getVersion());
    }

    public final void showIni(int index) {
        if (index < 0 || index >= versions.size()) {
            iniTitleView.setText("");
            iniTextView.setText("");
            return;
        }
        iniTitleView.setText(versions.get(index).getIniTitle());
        iniTextView.setText(versions.get(index).getIniText());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == adapter.getSelectedIndex()) {
            startDiagnose(versions.get(position));
            return;
        }
        adapter.setSelectedIndex(position);
        showIni(position);
    }

    /** Starts the diagnosis with the library of the chosen version. */
    public final void startDiagnose(CarSoftVersion version) {
        DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
        String libPath = getVersionDir(version);
        if (getActivity() instanceof DiagnoseActivity) {
            // The diagnosis runs this car's software: the record, the reports and the statistics read it.
            CarSoftInfo soft = ((DiagnoseActivity) getActivity()).getCarSoftInfo();
            soft.setSoftPackageid(softPackageId);
            soft.setCarSoftName(carName);
            soft.setAreaID(areaId);
            soft.setSerialNum(serialNo);
            soft.setSoftVersion(version.getVersion());
            ((DiagnoseActivity) getActivity()).connectManager.startDiagnose(0, libPath, getLanguageCode(), false);
        }
    }

    /** The row's detail (its HTML note) opens or closes. */
    public void toggleVersionDetail(int position, boolean isOpen) {
        versions.get(position).setIsOpen(!isOpen);
        adapter.notifyDataSetChanged();
    }

    /**
     * HTML of a version: 2 is the note page of the version (its HINI file), 3 is the text the
     * version covers (its ini note), as the adapter shows them.
     */
    public String getVersionHtml(int position, int kind) {
        CarSoftVersion version = versions.get(position);
        if (kind == 2) {
            String html = LocaleFileResolver.getHtmlPath(getLanguageCode(), getVersionDir(version));
            try {
                return html == null ? "" : new String(java.nio.file.Files.readAllBytes(new File(html).toPath()), "UTF-8");
            } catch (java.io.IOException e) {
                // A version without its HTML note shows an empty page.
                return "";
            }
        }
        return version.getIniText();
    }

    /** The delete button of a row: after confirmation its files and its record go. */
    @Override
    public void onIndex(final int index) {
        final CarSoftVersion version = versions.get(index);
        String content = String.format(getString(R.string.dialog_content_delthissoftfile), "[" + carName + " - " + version.getVersion() + "]");
        new DialogHelper() {
            @Override
            public void onConfirm() {
                FileUtils2.deleteFile(pathUtils.getVersionPath(getActivity(), serialNo, softPackageId, version.getVersion()));
                AreaConstants.getInstance(getActivity()).deleteCarVersion(serialNo, softPackageId, version.getVersion());
                versions.remove(index);
                adapter.setItems(versions);
                adapter.setSelectedIndex(versions.isEmpty() ? -1 : 0);
                showIni(adapter.getSelectedIndex());
                PreferenceStore.getInstance(getActivity()).putBoolean("need_refresh", true);
            }

            @Override
            public void onCancel() {
                // Nothing is deleted.
            }
        }.showSingleTextDialog(getActivity(), getString(R.string.dialog_title_default), content, false);
    }
}
