package app.core.pro.module.diagnose.model;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.ArrayList;

/**
 * The data a diagnose report is made from: the systems' states and whether the translated text
 * is shown beside the original.
 */
public class DiagnoseReportData {
    private ArrayList<BasicSystemStatusBean> systemStateBeanList = new ArrayList<BasicSystemStatusBean>();
    private boolean showTranslationText;

    public ArrayList<BasicSystemStatusBean> getSystemStateBeanList() {
        return systemStateBeanList;
    }

    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> list) {
        this.systemStateBeanList = list == null ? new ArrayList<BasicSystemStatusBean>() : list;
    }

    public boolean isShowTranslationText() {
        return showTranslationText;
    }

    public void setShowTranslationText(boolean show) {
        this.showTranslationText = show;
    }
}
