package com.renvenix.diagnosemodule.bean;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The multi-page component screen: pages (BasicPageBean) of modules, each module a list of
 * components (BasicPageCompBean) by their sn. The STDD_* masks that the component, tree and module
 * attributes are tested with are numbers of the diagnose side's protocol. Those whose bit the
 * tests themselves fix (they shift the masked value down and compare it with 1) are written with
 * the line that fixes it; the others (STDD_COMPBUTT_PUSH, STDD_COMPKEY_*) are values of this build.
 */
public class MultiPageCompData {
    /** A node of a tree component. */
    public static class BasicMultiPageTreeBean {
        // MultiPageTreeBuilder: "(attr & DISAB) == 1", "(attr & DYNM) >> 1", "(attr & HELP) >> 2", "(attr & CHLD) >> 3".
        public static final int STDD_CTREE_DISAB = 1;
        public static final int STDD_CTREE_DYNM = 1 << 1;
        public static final int STDD_CTREE_HELP = 1 << 2;
        public static final int STDD_CTREE_CHLD = 1 << 3;
        public String text = "";
        public int textAttribute;
        public int nodeAttribute;
        public boolean ifExpand;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextAttribute() {
            return textAttribute;
        }

        public void setTextAttribute(int textAttribute) {
            this.textAttribute = textAttribute;
        }

        public int getNodeAttribute() {
            return nodeAttribute;
        }

        public void setNodeAttribute(int nodeAttribute) {
            this.nodeAttribute = nodeAttribute;
        }

        public boolean isIfExpand() {
            return ifExpand;
        }

        public void setIfExpand(boolean ifExpand) {
            this.ifExpand = ifExpand;
        }
    }

    public static class BasicPageBean {
        // MultiPageShowFragment.setModuleBackground: "(bgAtt & VERL) == 1", "(bgAtt & HORL) >> 1",
        // "(bgAtt & DOTL) >> 2", "(bgAtt & FULL) >> 3", each compared with 1.
        public static final int STDD_MCS_VERL = 1;
        public static final int STDD_MCS_HORL = 1 << 1;
        public static final int STDD_MCS_DOTL = 1 << 2;
        public static final int STDD_MCS_FULL = 1 << 3;
        public String title = "";
        public ArrayList<PageModule> arrPageModule = new ArrayList<>();
        public HashMap<Integer, BasicPageCompBean> mapCompSn2Comp = new HashMap<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<PageModule> getArrPageModule() {
            return arrPageModule;
        }

        public void setArrPageModule(ArrayList<PageModule> arrPageModule) {
            this.arrPageModule = arrPageModule;
        }

        public HashMap<Integer, BasicPageCompBean> getMapCompSn2Comp() {
            return mapCompSn2Comp;
        }

        public void setMapCompSn2Comp(HashMap<Integer, BasicPageCompBean> mapCompSn2Comp) {
            this.mapCompSn2Comp = mapCompSn2Comp;
        }

        /** An area of the page: its size in percent of the page, its frame attributes and components. */
        public static class PageModule {
            public ArrayList<Integer> arrPageCompSn = new ArrayList<>();
            public int horizontalRadios;
            public int verticalRadios;
            public int moduleAtt;

            public ArrayList<Integer> getArrPageCompSn() {
                return arrPageCompSn;
            }

            public void setArrPageCompSn(ArrayList<Integer> arrPageCompSn) {
                this.arrPageCompSn = arrPageCompSn;
            }

            public int getHorizontalRadios() {
                return horizontalRadios;
            }

            public void setHorizontalRadios(int horizontalRadios) {
                this.horizontalRadios = horizontalRadios;
            }

            public int getVerticalRadios() {
                return verticalRadios;
            }

            public void setVerticalRadios(int verticalRadios) {
                this.verticalRadios = verticalRadios;
            }

            public int getModuleAtt() {
                return moduleAtt;
            }

            public void setModuleAtt(int moduleAtt) {
                this.moduleAtt = moduleAtt;
            }
        }
    }

    /** One component; compView is the view built for it. */
    public static class BasicPageCompBean {
        // Text attributes, MultiPageViewBuilder.applyTextStyle: "1 == (attr & BOLD)", then
        // "1 == ((attr & X) >> n)" for UNDL 1, ITAL 2, CENT 3, LEFT 4, RED 5, BLUE 6, and
        // "1 == ((attr & STDD_COMPHTML_FILE) >> 7)" in its text view.
        public static final int STDD_COMPFONT_BOLD = 1;
        public static final int STDD_COMPFONT_UNDL = 1 << 1;
        public static final int STDD_COMPFONT_ITAL = 1 << 2;
        public static final int STDD_COMPFONT_CENT = 1 << 3;
        public static final int STDD_COMPFONT_LEFT = 1 << 4;
        public static final int STDD_COMPFONT_RED = 1 << 5;
        public static final int STDD_COMPFONT_BLUE = 1 << 6;
        public static final int STDD_COMPHTML_FILE = 1 << 7;
        // Component attributes, MultiPageShowFragment / MultiPageViewBuilder: "1 == (attr & ENABLE)",
        // "(attr & DISABL) >> 1", "(attr & CENT) >> 2", "(attr & COMB_INPUT) >> 4",
        // "(attr & COMB_VER) >> 5", "(attr & CHK_SEL) >> 6", "(attr & TEXT_UPPER) >> 7", each compared with 1.
        public static final int STDD_COMPATTR_ENABLE = 1;
        public static final int STDD_COMPATTR_DISABL = 1 << 1;
        public static final int STDD_COMPATTR_CENT = 1 << 2;
        public static final int STDD_COMPCOMB_INPUT = 1 << 4;
        public static final int STDD_COMPCOMB_VER = 1 << 5;
        public static final int STDD_COMPCHK_SEL = 1 << 6;
        public static final int STDD_COMPTEXT_UPPER = 1 << 7;
        // not given in this tree; distinct values of this build (the push flag takes the attribute bit left free)
        public static final int STDD_COMPBUTT_PUSH = 1 << 3;
        public static final int STDD_COMPKEY_DEC = 1, STDD_COMPKEY_HEX = 2, STDD_COMPKEY_VIN = 3;
        public View compView;
        public int compType;
        public int compAttributes;
        public int textAttributes;
        public int keyAttributes;
        public String title = "";
        public String content = "";
        public int btnClickStatus;
        public int sliderMin;
        public int sliderMax;
        public int sliderStep;
        public int sliderValue;
        public int sliderTimes;
        public int valueProgressBar;
        public boolean combChecked;
        public boolean ifCombCheckInit;
        public ArrayList<String> arrCombInput = new ArrayList<>();
        public BasicTestPlanBean testPlanBean;
        public int horizontalRadios;
        public int verticalRadios;
        public int horizontalSplitRadios;
        public int verticalSplitRadios;
        public int columsForList;
        public ArrayList<String> arrTitleForList = new ArrayList<>();
        public ArrayList<Integer> arrTitleScaleForList = new ArrayList<>();
        public ArrayList<ArrayList<String>> itemContent = new ArrayList<>();
        public ArrayList<ArrayList<Integer>> itemTextAtt = new ArrayList<>();
        public HashMap<Integer, ArrayList<Integer>> mapFather2Child = new HashMap<>();
        public HashMap<Integer, BasicMultiPageTreeBean> mapNodeSn2treeBean = new HashMap<>();
        public int currNodeSn;
        public int currNodeSNStatus;

        public int getCompType() {
            return compType;
        }

        public void setCompType(int compType) {
            this.compType = compType;
        }

        public int getCompAttributes() {
            return compAttributes;
        }

        public void setCompAttributes(int compAttributes) {
            this.compAttributes = compAttributes;
        }

        public int getTextAttributes() {
            return textAttributes;
        }

        public void setTextAttributes(int textAttributes) {
            this.textAttributes = textAttributes;
        }

        public int getKeyAttributes() {
            return keyAttributes;
        }

        public void setKeyAttributes(int keyAttributes) {
            this.keyAttributes = keyAttributes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getBtnClickStatus() {
            return btnClickStatus;
        }

        public void setBtnClickStatus(int btnClickStatus) {
            this.btnClickStatus = btnClickStatus;
        }

        public int getSliderMin() {
            return sliderMin;
        }

        public void setSliderMin(int sliderMin) {
            this.sliderMin = sliderMin;
        }

        public int getSliderMax() {
            return sliderMax;
        }

        public void setSliderMax(int sliderMax) {
            this.sliderMax = sliderMax;
        }

        public int getSliderStep() {
            return sliderStep;
        }

        public void setSliderStep(int sliderStep) {
            this.sliderStep = sliderStep;
        }

        public int getSliderValue() {
            return sliderValue;
        }

        public void setSliderValue(int sliderValue) {
            this.sliderValue = sliderValue;
        }

        public int getSliderTimes() {
            return sliderTimes;
        }

        public void setSliderTimes(int sliderTimes) {
            this.sliderTimes = sliderTimes;
        }

        public int getValueProgressBar() {
            return valueProgressBar;
        }

        public void setValueProgressBar(int valueProgressBar) {
            this.valueProgressBar = valueProgressBar;
        }

        public boolean isCombChecked() {
            return combChecked;
        }

        public void setCombChecked(boolean combChecked) {
            this.combChecked = combChecked;
        }

        public boolean getIfCombCheckInit() {
            return ifCombCheckInit;
        }

        public void setIfCombCheckInit(boolean ifCombCheckInit) {
            this.ifCombCheckInit = ifCombCheckInit;
        }

        public ArrayList<String> getArrCombInput() {
            return arrCombInput;
        }

        public void setArrCombInput(ArrayList<String> arrCombInput) {
            this.arrCombInput = arrCombInput;
        }

        public BasicTestPlanBean getTestPlanBean() {
            return testPlanBean;
        }

        public void setTestPlanBean(BasicTestPlanBean testPlanBean) {
            this.testPlanBean = testPlanBean;
        }

        public int getHorizontalRadios() {
            return horizontalRadios;
        }

        public void setHorizontalRadios(int horizontalRadios) {
            this.horizontalRadios = horizontalRadios;
        }

        public int getVerticalRadios() {
            return verticalRadios;
        }

        public void setVerticalRadios(int verticalRadios) {
            this.verticalRadios = verticalRadios;
        }

        public int getHorizontalSplitRadios() {
            return horizontalSplitRadios;
        }

        public void setHorizontalSplitRadios(int horizontalSplitRadios) {
            this.horizontalSplitRadios = horizontalSplitRadios;
        }

        public int getVerticalSplitRadios() {
            return verticalSplitRadios;
        }

        public void setVerticalSplitRadios(int verticalSplitRadios) {
            this.verticalSplitRadios = verticalSplitRadios;
        }

        public int getColumsForList() {
            return columsForList;
        }

        public void setColumsForList(int columsForList) {
            this.columsForList = columsForList;
        }

        public ArrayList<String> getArrTitleForList() {
            return arrTitleForList;
        }

        public void setArrTitleForList(ArrayList<String> arrTitleForList) {
            this.arrTitleForList = arrTitleForList;
        }

        public ArrayList<Integer> getArrTitleScaleForList() {
            return arrTitleScaleForList;
        }

        public void setArrTitleScaleForList(ArrayList<Integer> arrTitleScaleForList) {
            this.arrTitleScaleForList = arrTitleScaleForList;
        }

        public ArrayList<ArrayList<String>> getItemContent() {
            return itemContent;
        }

        public void setItemContent(ArrayList<ArrayList<String>> itemContent) {
            this.itemContent = itemContent;
        }

        public ArrayList<ArrayList<Integer>> getItemTextAtt() {
            return itemTextAtt;
        }

        public void setItemTextAtt(ArrayList<ArrayList<Integer>> itemTextAtt) {
            this.itemTextAtt = itemTextAtt;
        }

        public HashMap<Integer, ArrayList<Integer>> getMapFather2Child() {
            return mapFather2Child;
        }

        public void setMapFather2Child(HashMap<Integer, ArrayList<Integer>> mapFather2Child) {
            this.mapFather2Child = mapFather2Child;
        }

        public HashMap<Integer, BasicMultiPageTreeBean> getMapNodeSn2treeBean() {
            return mapNodeSn2treeBean;
        }

        public void setMapNodeSn2treeBean(HashMap<Integer, BasicMultiPageTreeBean> mapNodeSn2treeBean) {
            this.mapNodeSn2treeBean = mapNodeSn2treeBean;
        }

        public int getCurrNodeSn() {
            return currNodeSn;
        }

        public void setCurrNodeSn(int currNodeSn) {
            this.currNodeSn = currNodeSn;
        }

        public int getCurrNodeSNStatus() {
            return currNodeSNStatus;
        }

        public void setCurrNodeSNStatus(int currNodeSNStatus) {
            this.currNodeSNStatus = currNodeSNStatus;
        }

        public int testPlanRetDiagBtnSN;

        public int getTestPlanRetDiagBtnSN() {
            return testPlanRetDiagBtnSN;
        }

        public void setTestPlanRetDiagBtnSN(int testPlanRetDiagBtnSN) {
            this.testPlanRetDiagBtnSN = testPlanRetDiagBtnSN;
        }
    }

    /** The test plan table: titles with their width in percent, rows, and each row's system faults. */
    public static class BasicTestPlanBean {
        public ArrayList<String> arrTitle = new ArrayList<>();
        public ArrayList<Integer> arrTitleScale = new ArrayList<>();
        public ArrayList<ArrayList<String>> arrItem = new ArrayList<>();
        public ArrayList<ArrayList<BasicSystemStatusBean>> arrItemSys = new ArrayList<>();

        public ArrayList<String> getArrTitle() {
            return arrTitle;
        }

        public void setArrTitle(ArrayList<String> arrTitle) {
            this.arrTitle = arrTitle;
        }

        public ArrayList<Integer> getArrTitleScale() {
            return arrTitleScale;
        }

        public void setArrTitleScale(ArrayList<Integer> arrTitleScale) {
            this.arrTitleScale = arrTitleScale;
        }

        public ArrayList<ArrayList<String>> getArrItem() {
            return arrItem;
        }

        public void setArrItem(ArrayList<ArrayList<String>> arrItem) {
            this.arrItem = arrItem;
        }

        public ArrayList<ArrayList<BasicSystemStatusBean>> getArrItemSys() {
            return arrItemSys;
        }

        public void setArrItemSys(ArrayList<ArrayList<BasicSystemStatusBean>> arrItemSys) {
            this.arrItemSys = arrItemSys;
        }

        public ArrayList<ArrayList<BasicButtonBean>> arrItemBtn = new ArrayList<>();
        public int currentTestPlanSelectItem;

        public ArrayList<ArrayList<BasicButtonBean>> getArrItemBtn() {
            return arrItemBtn;
        }

        public void setArrItemBtn(ArrayList<ArrayList<BasicButtonBean>> arrItemBtn) {
            this.arrItemBtn = arrItemBtn;
        }

        public int getCurrentTestPlanSelectItem() {
            return currentTestPlanSelectItem;
        }

        public void setCurrentTestPlanSelectItem(int currentTestPlanSelectItem) {
            this.currentTestPlanSelectItem = currentTestPlanSelectItem;
        }
    }

    /** The state of the multi-page screen now shown, kept once for the process. */
    public static class MultiPageCompUtils {
        private static MultiPageCompUtils instance;

        public static synchronized MultiPageCompUtils getInstance() {
            if (instance == null) {
                instance = new MultiPageCompUtils();
            }
            return instance;
        }

        public HashMap<Integer, BasicPageBean> arrPageBean = new HashMap<>();
        public int currPageSn;
        public int currUIPageSn;
        public ArrayList<Integer> arrSpecifyCompRefresh = new ArrayList<>();
        public boolean refreshSpecify;
        public Context mContext;
        public boolean bKeyCode_BackOnclick;
        public byte[] htmlJsRet;

        public HashMap<Integer, BasicPageBean> getArrPageBean() {
            return arrPageBean;
        }

        public int getCurrPageSn() {
            return currPageSn;
        }

        public void setCurrPageSn(int currPageSn) {
            this.currPageSn = currPageSn;
        }

        public int getCurrUIPageSn() {
            return currUIPageSn;
        }

        public void setCurrUIPageSn(int currUIPageSn) {
            this.currUIPageSn = currUIPageSn;
        }

        public ArrayList<Integer> getArrSpecifyCompRefresh() {
            return arrSpecifyCompRefresh;
        }

        public void setArrSpecifyCompRefresh(ArrayList<Integer> arrSpecifyCompRefresh) {
            this.arrSpecifyCompRefresh = arrSpecifyCompRefresh;
        }

        public boolean isRefreshSpecify() {
            return refreshSpecify;
        }

        public void setRefreshSpecify(boolean refreshSpecify) {
            this.refreshSpecify = refreshSpecify;
        }

        public Context getmContext() {
            return mContext;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        public boolean isbKeyCode_BackOnclick() {
            return bKeyCode_BackOnclick;
        }

        public void setbKeyCode_BackOnclick(boolean bKeyCode_BackOnclick) {
            this.bKeyCode_BackOnclick = bKeyCode_BackOnclick;
        }

        public byte[] getHtmlJsRet() {
            return htmlJsRet;
        }

        public void setHtmlJsRet(byte[] htmlJsRet) {
            this.htmlJsRet = htmlJsRet;
        }
    }
}
