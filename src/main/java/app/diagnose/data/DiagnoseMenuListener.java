package app.diagnose.data;

import android.app.Fragment;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.x431pro.activity.diagnose.fragment.CompressorSmartPowerFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.CompressorTestFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuGridListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;

import android.os.Bundle;

import app.can.host.DataStreamCallback;
import e.h.x.h.diagnose.BundleFactory;

import java.util.ArrayList;

/**
 * The diagnose data listener of one DiagnoseBusiness2: the dialogs and tasks it opens answer the
 * diagnosis through business.startDiagnose. usePrefix marks answers that carry a leading "1"
 * (text) or an extra "0" (confirm) in front of their content.
 * The pages it gets are handed on to the page registered with the business (its DataStreamCallback)
 * when that page shows them, else shown in a new page that reads them.
 */
public class DiagnoseMenuListener implements OnDiagnoseDataListener {

    public final DiagnoseBusiness2 business;
    public boolean usePrefix;

    public DiagnoseMenuListener(DiagnoseBusiness2 business) {
        this.business = business;
    }

    /** The page that takes the parsed data: the one registered last, else the fallback one. */
    public DataStreamCallback getPage() {
        return business.listener != null ? business.listener : business.fallbackListener;
    }

    @Override
    public void onDiagnoseMenuDataCallback(String dataType, String title, String help, int defaultSelection,
                                           int firstItem, ArrayList<BasicMenuBean> menuList, boolean hasNext) {
        Bundle bundle = BundleFactory.menuWithHelpBundle(dataType, title, help, defaultSelection, firstItem, menuList);
        business.activity.showFragmentByName(MenuGridListFragment.class.getName(), bundle, false);
    }

    /** Fault codes go to the fault code page shown, else open it. */
    @Override
    public void onDiagnoseFaultCodeDataCallback(String dataType, ArrayList<BasicFaultCodeBean> faultCodes, String title) {
        DataStreamCallback page = getPage();
        if (page instanceof FaultCodeFragment) {
            if (title != null) {
                page.showTitle(title);
            }
            page.showFaultCodes(faultCodes, new ArrayList<BasicButtonBean>());
            return;
        }
        if (title != null) {
            business.getAppInfo().setSubTitle(title);
        }
        Fragment fragment = new FaultCodeFragment();
        fragment.setArguments(BundleFactory.faultCodeBundle(dataType, faultCodes, new ArrayList<BasicButtonBean>(),
                business.getAppInfo().getAreaID()));
        business.showFragment(fragment, null, false);
    }

    @Override
    public void onDiagnoseDatastreamSelectMenuDataCallback(String dataType, ArrayList<BasicSelectMenuBean> menuList,
                                                           boolean selectAll) {
        Fragment fragment = new DataStreamSelectFragment();
        Bundle bundle = BundleFactory.dataStreamSelectBundle(menuList, selectAll);
        bundle.putString("dataType", dataType);
        fragment.setArguments(bundle);
        business.showFragment(fragment, null, false);
    }

    /** Data stream values go to the data stream page shown, else open the list page. */
    @Override
    public void onDiagnoseDatastreamCallback(String dataType, ArrayList<BasicDataStreamBean> streamList,
                                             String title, String firstIndex, String count) {
        DataStreamCallback page = getPage();
        if (page instanceof DataStreamShowFragment) {
            if (title != null && title.length() > 0) {
                page.showTitle(title);
            }
            page.showDataStreams(streamList);
            return;
        }
        Fragment fragment = new TextListFragment();
        fragment.setArguments(BundleFactory.dataStreamBundle(dataType, streamList, title, firstIndex, count));
        business.showFragment(fragment, null, false);
    }

    @Override
    public void onDiagnoseTransDiagInfoCallback(String dataType, String infoType, ArrayList<BasicBean> infoList) {
        if ("86".equals(infoType)) {
            // Codes to look up online; the answer comes back through setDTCsAfterQueryOnline.
            business.dealOnlineCodeLib("", infoType, infoList);
        } else if ("142".equals(infoType) && infoList != null && !infoList.isEmpty()) {
            // The codes after the online look-up, for the battery page.
            business.showBatteryCheck((FunctionBasicBean) infoList.get(0));
        }
    }

    @Override
    public void ShowCompressorTestData(String dataType) {
        CompressorTestUtl util = CompressorTestUtl.getInstance();
        if (util.getiICompressCallBack() != null) {
            util.updateDiagnoseData(dataType);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("DataType", dataType);
        if (CompressorTestUtl.INIT_COMPRESSOR_TEST_UI_DATA.equalsIgnoreCase(dataType)) {
            business.activity.showFragmentByName(CompressorTestFragment.class.getName(), bundle, false);
        } else if (CompressorTestUtl.SET_HIGH_LOW_DATA_VALUE.equalsIgnoreCase(dataType)) {
            business.activity.showFragmentByName(CompressorSmartPowerFragment.class.getName(), bundle, false);
        }
    }
}
