package com.renvenix.diagnosemodule.listener;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;

import java.util.ArrayList;

/**
 * Receives the pages that the diagnose data parsers (the UI data business, CompressorTestUtl,
 * FuncMultiProgressUtil, DiagnoseBusiness2) build from the diagnose service's replies. The first
 * argument is always the UI type the page is shown as.
 */
public interface OnDiagnoseDataListener {
    /** A menu: title, help text, default selection, first item on the page, items, whether more follow. */
    void onDiagnoseMenuDataCallback(String dataType, String title, String help, int defaultSelection,
                                    int firstItem, ArrayList<BasicMenuBean> menuList, boolean hasNext);

    void onDiagnoseFaultCodeDataCallback(String dataType, ArrayList<BasicFaultCodeBean> faultCodes, String title);

    void onDiagnoseDatastreamSelectMenuDataCallback(String dataType, ArrayList<BasicSelectMenuBean> menuList,
                                                    boolean selectAll);

    /** Data stream values; the three texts are the page's title, its first index and its item count. */
    void onDiagnoseDatastreamCallback(String dataType, ArrayList<BasicDataStreamBean> streamList,
                                      String title, String firstIndex, String count);

    /** Diagnose information handed on for an online query (type "86" fault codes, "142" library codes). */
    void onDiagnoseTransDiagInfoCallback(String dataType, String infoType, ArrayList<BasicBean> infoList);

    /** The compressor test page of the given type has new data in CompressorTestUtl. */
    void ShowCompressorTestData(String dataType);
}
