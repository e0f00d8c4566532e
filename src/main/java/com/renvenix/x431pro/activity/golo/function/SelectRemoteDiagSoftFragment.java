/*
 * Lets the user pick a downloaded diagnostic software package for a remote session from four
 * tabbed grids of car icons grouped by region. onActivityCreated fetches the serial number and the
 * SoftwareManager, then initViews builds the pager and issues request 10010. doInBackground fills
 * four per-region lists through getAreaCars, and onSuccess hands them to the grid adapters.
 * Tapping a downloaded car packs its details and local versions into a Bundle, passes it to
 * RemoteDiagManager and finishes the activity, while any key press cancels the selection.
 */
package com.renvenix.x431pro.activity.golo.function;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import lib.common.diag.model.soft.bean.SoftVersionBean;
import lib.common.diag.theme.ThemeColors;
import app.util2.CommonUtils;
import app.util.StringUtils;
import lib.common.diag.utils.carinfo.CarIconInfo;
import lib.common.diag.utils.software.SoftwareManager;
import diag.report.adapter2.CarIconAdapter;
import base.platform.app.activity.diagnose.adapter.ViewListPagerAdapter;
import lib.common.diag.view.callbacks.fragment.KeyEventHandler;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import app.ui.dialog2.MessageDialog;
import app.core.common.storage.PreferencesManager;
import lib.common.framework.ui.NotifyUtils;
import app.remote.diag.RemoteDiagManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectRemoteDiagSoftFragment extends BaseFragment implements AdapterView.OnItemClickListener, KeyEventHandler {
    public PagerSlidingTabStrip tabStrip;

    public CarIconAdapter americaAdapter;
    public GridView americaGrid;
    public CarIconAdapter asiaAdapter;
    public GridView asiaGrid;
    public CarIconAdapter chinaAdapter;
    public GridView chinaGrid;
    public SoftwareManager softwareManager;
    public CarIconAdapter europeAdapter;
    public GridView europeGrid;
    /**
     * firstList to fourthList hold the Asia, China, Europe and America cars in that order.
     * onSuccess routes them by region, so the field order does not follow the tab order, where
     * China is tab 0.
     */
    public List<CarIconInfo> firstList;
    public List<CarIconInfo> secondList;
    public List<CarIconInfo> thirdList;
    public List<CarIconInfo> fourthList;
    public ViewListPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ArrayList<View> pageViews;
    public String serialNo;

    /**
     * Adds tab titles to the view-list adapter so PagerSlidingTabStrip can label each page by its
     * index.
     */
    public class TitledPagerAdapter extends ViewListPagerAdapter {
        public String[] titles = new String[0];

        public TitledPagerAdapter(ArrayList<View> list, String... strArr) {
            super(list);
            // A null varargs array keeps the empty default, and every position then reports the
            // fallback title.
            if (strArr != null) {
                this.titles = strArr;
            }
        }

        public CharSequence getPageTitle(int position) {
            // A position without a title gets a fixed placeholder instead of an index error; with
            // the four titles from initViews, position 4 returns "NULL TITLE".
            if (position >= this.titles.length) {
                return "NULL TITLE";
            }
            return this.titles[position];
        }
    }

    /**
     * Looks up every version of one package for a serial number and keeps only the locally
     * installed ones.
     */
    public ArrayList<SoftVersionBean> getVersionList(String serialNo, String softPackageId) {
        return buildVersionList(this.softwareManager.getVersions(serialNo, softPackageId));
    }

    public final ArrayList<SoftVersionBean> buildVersionList(List<lib.common.diag.utils.carinfo.CarVersionInfo> list) {
        // Returns null, not an empty list, when there are no versions at all. When versions exist
        // but none has a local path, the result is an empty list. For example, three versions
        // where one has an empty local path give two beans, each carrying only its version and
        // language.
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            lib.common.diag.utils.carinfo.CarVersionInfo version = (lib.common.diag.utils.carinfo.CarVersionInfo) it.next();
            if (!StringUtils.isEmpty(version.getLocalPath())) {
                SoftVersionBean softVersionBean = new SoftVersionBean();
                softVersionBean.setVersion(version.getVersion());
                softVersionBean.setLanguage(version.getLanguage());
                arrayList.add(softVersionBean);
            }
        }
        return arrayList;
    }

    /**
     * Request 10010 only re-reads the four area lists. Request 10011 first resets SoftwareManager
     * if it needs a reload, refreshes serialNo from preferences and reloads the software, then
     * reads the lists. Any other code goes to the base class, and an exception in either branch is
     * printed and turned into Boolean false instead of being thrown.
     */
    public Object doInBackground(int arg0) throws app.download.exception.RequestException {
        if (arg0 != 10010) {
            if (arg0 != 10011) {
                return super.doInBackground(arg0);
            }
            try {
                if (this.softwareManager.needsReload()) {
                    this.softwareManager.reset();
                }
                String sn2 = PreferencesManager.getInstance(this.mContext).getString("serialNo");
                this.serialNo = sn2;
                this.softwareManager.loadSoftware(sn2, false);
                // The boolean argument to getAreaCars is true unless the app is in local mode.
                this.firstList = this.softwareManager.getAreaCars(SoftwareManager.AREA_ASIA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
                this.secondList = this.softwareManager.getAreaCars(SoftwareManager.AREA_CHINA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
                this.thirdList = this.softwareManager.getAreaCars(SoftwareManager.AREA_EUROPE, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
                this.fourthList = this.softwareManager.getAreaCars(SoftwareManager.AREA_AMERICA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
                return Boolean.valueOf(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                loadLists();
                return Boolean.valueOf(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * Makes the same four calls as the 10011 branch, without a reload, and uses the serialNo
     * already held in the field.
     */
    public final void loadLists() {
        this.firstList = this.softwareManager.getAreaCars(SoftwareManager.AREA_ASIA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
        this.secondList = this.softwareManager.getAreaCars(SoftwareManager.AREA_CHINA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
        this.thirdList = this.softwareManager.getAreaCars(SoftwareManager.AREA_EUROPE, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
        this.fourthList = this.softwareManager.getAreaCars(SoftwareManager.AREA_AMERICA, this.serialNo, !CommonUtils.isLocalMode(this.mContext), new Object[0]);
    }

    /**
     * Views are looked up through the host activity, not the fragment root, so the activity layout
     * must contain viewPager and tabs. Each page inflates item_grid_diagnose_viewpage and casts it
     * straight to GridView. On a configuration change this runs again and installs new, empty
     * adapters, which are filled only when the new 10010 request succeeds.
     */
    public final void initViews() {
        setTitle(R.string.please_select_remotediag_soft);
        this.viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
        this.pageViews = new ArrayList();
            LayoutInflater inflater = getActivity().getLayoutInflater();

            this.pageViews.add(inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
            this.pageViews.add(inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
            this.pageViews.add(inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
            this.pageViews.add(inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));

            // The page index sets the tab: 0 is China, 1 Asia, 2 Europe and 3 America, which
            // matches the title order below.
            this.chinaAdapter = new CarIconAdapter(this.mContext);
            this.chinaGrid = (GridView) this.pageViews.get(0);
            this.chinaGrid.setAdapter(this.chinaAdapter);
            this.chinaGrid.setOnItemClickListener(this);

            this.asiaAdapter = new CarIconAdapter(this.mContext);
            this.asiaGrid = (GridView) this.pageViews.get(1);
            this.asiaGrid.setAdapter(this.asiaAdapter);
            this.asiaGrid.setOnItemClickListener(this);

            this.europeAdapter = new CarIconAdapter(this.mContext);
            this.europeGrid = (GridView) this.pageViews.get(2);
            this.europeGrid.setAdapter(this.europeAdapter);
            this.europeGrid.setOnItemClickListener(this);

            this.americaAdapter = new CarIconAdapter(this.mContext);
            this.americaGrid = (GridView) this.pageViews.get(3);
            this.americaGrid.setAdapter(this.americaAdapter);
            this.americaGrid.setOnItemClickListener(this);

            this.pagerAdapter = new TitledPagerAdapter(this.pageViews, new String[]{getString(R.string.diagnose_china_title), getString(R.string.diagnose_asia_title), getString(R.string.diagnose_europe_title), getString(com.zenmeno.core.R.string.diagnose_america_title)});
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs);
            this.tabStrip.setShouldExpand(true);
            this.tabStrip.setViewPager(this.viewPager);
            this.tabStrip.setTextColorResource(ThemeColors.getTabColorRes(getActivity()));
            this.tabStrip.setIndicatorColorResource(ThemeColors.getTabColorRes(getActivity()));
            this.tabStrip.setTextSize(getResources().getInteger(R.integer.report_tip_title_textsize));

            // Loads the lists without reloading the software; onSuccess with code 10010 then fills
            // the adapters.
            request(10010, false);
    }

    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // serialNo and softwareManager are set before initViews because the request that initViews
        // issues reads both of them.
        this.serialNo = PreferencesManager.getInstance(this.mContext).getString("serialNo");
        this.softwareManager = SoftwareManager.getInstance(this.mContext);
        initViews();
        new MessageDialog(this.mContext).showTitleAndMessage(com.zenmeno.core.R.string.dialog_remotediag_handler_title, R.string.please_select_remotediag_soft);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        initViews();
    }

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.golo_fragment_caricon, container, false);
    }

    public void onFailure(int arg0, int arg1, Object arg2) {
        super.onFailure(arg0, arg1, arg2);
    }

    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        // Only downloaded packages can be chosen. verList is null when the package has no
        // versions, and it is empty when no version has a local path.
        CarIconInfo car = (CarIconInfo) parent.getItemAtPosition(arg2);
        if (car.isDownloaded()) {
            ArrayList<SoftVersionBean> list = getVersionList(car.getSerialNo(), car.getSoftPackageId());
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", car.getVersionList());
            bundle.putString("carname", car.getCarName());
            bundle.putString("carname_zh", car.getLocalizedCarName(this.mContext));
            bundle.putString("softpackageid", car.getSoftPackageId());
            bundle.putString("areaId", car.getAreaId());
            bundle.putString("serialNum", car.getSerialNo());
            bundle.putSerializable("verList", list);
            // The bundle is stored before notifySelected is called, and the host activity is then
            // finished, which ends the selection.
            RemoteDiagManager.getInstance().setSoftBundle(bundle);
            RemoteDiagManager.getInstance().notifySelected();
            getActivity().finish();
            return;
        }
        NotifyUtils.showMessage(getActivity(), car.getCarName() + this.mContext.getString(R.string.software_not_download));
    }

    /**
     * keyCode is not checked, so every key press cancels the pending remote selection; the method
     * always returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RemoteDiagManager.getInstance().cancelSelect();
        return false;
    }

    public void onSuccess(int arg0, Object arg1) {
        // Both request codes end here: the loading dialog is dismissed and each area list goes to
        // the adapter of the same region.
        if (arg0 == 10010 || arg0 == 10011) {
            LoadDialog.dismissAll(getActivity());
                this.asiaAdapter.setData(this.firstList);
                this.chinaAdapter.setData(this.secondList);
                this.europeAdapter.setData(this.thirdList);
                this.americaAdapter.setData(this.fourthList);
        }
    }
}
