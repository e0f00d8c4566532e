/*
 * Shows the diagnose module's multi-page data as swipeable tabs, one page per entry of the shared
 * page-bean map, and lays out each page from modules and components sized in percentages.
 * onActivityCreated loads the beans and calls refreshPages. Later data arrives through
 * onRefreshData, which either rebuilds or refreshes the pages, or redraws only the listed
 * components. Layout happens in stages: pages are inflated first, modules are placed 100 ms later,
 * and components inside each module are built in a further posted step once the module has a size.
 * User input goes back through the shared MultiPageCompUtils singleton as byte packets, a back-key
 * flag and the current page serial number. An optional translation pass walks the view tree,
 * caches translated strings and can reapply them after any redraw.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageBean.PageModule;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.MultiPageCompUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.config.ThemeHelper;
import app.ui.upgrade.TitledPagerAdapter;
import app.keyboard.KeyboardHelper;
import app.util2.CommonUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.TranslationUtil;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialog;
import e.h.x.i.multipage.MultiPageViewBuilder;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新页面生成方式及显示模式
 */
public class MultiPageShowFragment extends BaseDiagnoseFragment implements OnPageChangeListener {

    /**
     * Maps page serial number to page bean and is filled by loadPageBeans from the shared utils.
     * Code that iterates it always sorts the keys first, so tab order follows ascending serial
     * numbers.
     */
    public HashMap<Integer, BasicPageBean> pageBeans = new HashMap<>();
    /**
     * Holds one inflated page view per tab, in the same ascending key order. The refresh branch of
     * refreshPages relies on index i here matching the i-th sorted key.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public MyViewPager viewPager;
    public TitledPagerAdapter pagerAdapter;
    public PagerSlidingTabStrip tabStrip;
    public MultiPageCompUtils compUtils;
    public MultiPageViewBuilder compViewFactory;

    /**
     * Custom on-screen keyboard, looked up in refreshPages. focusListener and onKeyDown both use
     * it, so they need refreshPages to have run first.
     */
    public View keyboardView = null;
    /**
     * Maps tab position to page serial number and is rebuilt together with pageViews.
     */
    public int[] pageSns;
    /**
     * Cache from displayed source text to its translation. translateViews creates it lazily, and
     * it is shared with the callbacks and with applyTranslations.
     */
    public Map<String, String> translatedTexts;
    /**
     * Counts finished translation requests; translateContent resets it and progressBar shows it.
     */
    public int progressCount;
    /**
     * Width in dp seen by the last handled configuration change. It starts at 0, so the first
     * change with any nonzero width triggers a rebuild.
     */
    public int lastScreenWidthDp;
    /**
     * Forces the full-rebuild branch of refreshPages. That branch clears it; a width change or
     * switching translation off sets it again.
     */
    public boolean needsRebuild = true;
    public LoadingDialog translateDialog;
    public ProgressBar progressBar;
    /**
     * Set when a translation fails. translateViews checks it at every node, so a running walk
     * stops issuing requests after a failure.
     */
    public boolean translateStopped;
    /**
     * Swaps the system soft keyboard for the custom keyboardView on edit fields built by the
     * component factory. The field's tag holds its key type, and STDD_COMPKEY_HEX selects the
     * hexadecimal layout. When the field loses focus, the custom keyboard is hidden again.
     */
    public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                int keyType = (int) view.getTag();
                new KeyboardHelper((EditText) view, keyboardView, keyType == BasicPageCompBean.STDD_COMPKEY_HEX ? true : false);
                keyboardView.setVisibility(View.VISIBLE);
            } else {
                keyboardView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Takes the current page map from the shared utils. It must run before refreshPages, which
     * reads pageBeans.
     */
    public final void loadPageBeans() {
        pageBeans = compUtils.getArrPageBean();

    }

    public final void refreshPages() {
        resetRightEnable(PRINT_BUTTON, false);

        // Does a full rebuild when forced or when the number of pages has changed. Otherwise the
        // existing page views are reused and only their contents are redrawn.
        if (needsRebuild || pageViews.size() != pageBeans.size()) {
            needsRebuild = false;
            // 将页面显示出来
            pageViews.clear();
            viewPager = (MyViewPager) mContentView.findViewById(R.id.pager);
            keyboardView = mContentView.findViewById(R.id.keyboard_view);
            LayoutInflater lf = getActivity().getLayoutInflater();
            String[] title = new String[pageBeans.size()];
            pageSns = new int[pageBeans.size()];

            // 对pageBeans进行按key值进行升序排列后再遍历
            Set<Integer> sets = pageBeans.keySet();
            List<Integer> keys = new ArrayList<Integer>(sets);
            Collections.sort(keys);// 获取按升序排列后的k-v值

            for (int index = 0; index < keys.size(); index++) {
                final Integer pageSn = keys.get(index);
                final View pageView = lf.inflate(R.layout.item_multipage_viewpage, null);
                pageViews.add(pageView);

                // Each page view is inflated empty, and its modules are placed 100 ms later. The
                // delay exists because layoutModules sizes modules from the page's width and
                // height, which are only known after the view has been laid out.
                pageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutModules((RelativeLayout) pageView, pageBeans.get(pageSn));
                    }
                }, 100);

                title[index] = pageBeans.get(pageSn).getTitle();
                pageSns[index] = pageSn;
            }
            pagerAdapter = new TitledPagerAdapter(pageViews, title);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page attached, so each page's views, and the component views they hold,
            // stay alive while other tabs are shown.
            viewPager.setOffscreenPageLimit(keys.size());
            tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);
            tabStrip.setTabPaddingTop(5);
            tabStrip.setTabPaddingLeftRight(5);
            tabStrip.setShouldExpand(false);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIsdividerPaddingShow(false);
            tabStrip.setTextColorResource(ThemeHelper.getTabTextColorRes(getActivity()));
            // The classic theme shows an 8-pixel blue indicator; other themes hide the indicator
            // by giving it zero height.
            if (CommonUtils.isClassicTheme(mContext)) {
                tabStrip.setIndicatorHeight(8);
                tabStrip.setIndicatorColorResource(R.color.classic_blue);
            } else {
                tabStrip.setIndicatorHeight(0);
            }
            tabStrip.setSameWidth(true);

            // indexOfPageSn falls back to tab 0 if the current serial number is not among the
            // pages.
            if (pageViews.size() > 0) {
                // 将view的索引设置为当前动作指定的
                viewPager.setCurrentItem(indexOfPageSn(compUtils.getCurrPageSn()));
            }
            viewPager.addOnPageChangeListener(this);
        } else {
            // 页面只需刷新内容
            Set<Integer> sets = pageBeans.keySet();
            List<Integer> keys = new ArrayList<Integer>(sets);
            Collections.sort(keys);// 获取按升序排列后的k-v值

            for (int i = 0; i < keys.size(); i++) {
                Integer key = keys.get(i);
                // A page that still contains its loading view has not yet been through
                // layoutModules, which removes that view, so the page is laid out from scratch. On
                // pages already laid out, each existing component view is rebuilt in place at its
                // current width and height, and its attributes are reapplied.
                if (pageViews.get(i).findViewById(R.id.loading) != null) {
                    layoutModules((RelativeLayout) pageViews.get(i), pageBeans.get(key));
                } else {
                    if (pageBeans.get(key) == null)
                        continue;
                    for (int k = 0; k < pageBeans.get(key).getArrPageModule().size(); k++) {
                        PageModule module = pageBeans.get(key).getArrPageModule().get(k);
                        for (int j = 0; j < module.getArrPageCompSn().size(); j++) {
                            BasicPageCompBean comp = pageBeans.get(key).getMapCompSn2Comp().get(module.getArrPageCompSn().get(j));
                            // 组件类型为1且视图尚未创建时跳过
                            if ((1 == comp.getCompType() && comp.compView == null))
                                continue;
                            if (comp.compView != null) {
                                int width = comp.compView.getWidth();
                                int height = comp.compView.getHeight();
                                compViewFactory.createView(comp, width, height, module.getArrPageCompSn(), pageBeans.get(key).getMapCompSn2Comp());
                                applyCompAttributes(comp.getCompType(), comp.compView, comp.getCompAttributes());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Drops the view reference of every component on every page, so the refresh branch finds no
     * view left over from the previous layout. Callers run it before a forced rebuild.
     */
    public final void clearCompViews() {
        // 对pageBeans进行按key值进行升序排列后再遍历
        Set<Integer> sets = pageBeans.keySet();
        List<Integer> keys = new ArrayList<Integer>(sets);
        Collections.sort(keys);// 获取按升序排列后的k-v值

        for (int i = 0; i < keys.size(); i++) {
            Integer key = keys.get(i);
            if (pageBeans.get(key) == null)
                continue;
            for (int k = 0; k < pageBeans.get(key).getArrPageModule().size(); k++) {
                PageModule module = pageBeans.get(key).getArrPageModule().get(k);
                for (int j = 0; j < module.getArrPageCompSn().size(); j++) {
                    BasicPageCompBean comp = pageBeans.get(key).getMapCompSn2Comp().get(module.getArrPageCompSn().get(j));
                    comp.compView = null;
                }
            }
        }
    }

    /**
     * After redrawing, reapplies cached translations when translation is on; it makes no new
     * requests. The one-second delay gives the deferred module and component layout time to
     * finish, because applyTranslations only reaches views that already exist.
     */
    public final void refreshAll() {
        refreshPages();
        if (translatedTexts != null && translateRequested) {
            if (mContentView != null) {
                mContentView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyTranslations(mContentView);
                    }
                }, 1000);
            }
        }
    }

    // refresh特定控件
    public final void refreshSpecifyComps() {
        // Lists the component serial numbers the diagnose module asked to redraw; every one is
        // looked up on the current page only.
        ArrayList<Integer> refreshComps = compUtils.getArrSpecifyCompRefresh();
        for (int i = 0; i < refreshComps.size(); i++) {
            Integer key = compUtils.getCurrPageSn();
            BasicPageCompBean comp = pageBeans.get(key).getMapCompSn2Comp().get(refreshComps.get(i));
            // 组件类型为1且视图尚未创建时跳过
            if ((1 == comp.getCompType() && comp.compView == null))
                continue;
            if (comp.compView != null) {
                int width = comp.compView.getWidth();
                int height = comp.compView.getHeight();
                // The first module's component list is passed as the sibling list for every
                // redrawn component.
                PageModule pm = pageBeans.get(compUtils.getCurrPageSn()).getArrPageModule().get(0);
                compViewFactory.createView(comp, width, height, pm.getArrPageCompSn(), pageBeans.get(compUtils.getCurrPageSn()).getMapCompSn2Comp());
                applyCompAttributes(comp.getCompType(), comp.compView, comp.getCompAttributes());
            }
        }
        if (translatedTexts != null && translateRequested) {
            if (mContentView != null) {
                mContentView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyTranslations(mContentView);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Starts a translation pass from scratch: progress goes back to zero and an earlier failure no
     * longer blocks the walk. doInBackground runs it for the translation request.
     */
    public final boolean translateContent() {
        progressCount = 0;
        translateStopped = false;
        return translateViews(mContentView);
    }

    /**
     * Builds a two-layer background for a module at pixel offset x, y. Both layers start as the
     * plain module background, and a dashed or solid border drawable can replace the bottom layer,
     * with dashed winning when both flags are set. When the vertical or horizontal line flag is
     * set and the module is not at the left or top edge, the top layer is inset on that side by
     * the divider width, so a strip of the bottom layer shows through as the divider. For example,
     * a module at x 0, y 300 with both line flags gets only a top inset.
     */
    public final Drawable createModuleBackground(int bgAtt, int x, int y) {
        Drawable[] layers = new Drawable[2];
        layers[0] = mContext.getResources().getDrawable(R.drawable.module_bg);
        layers[1] = mContext.getResources().getDrawable(R.drawable.module_bg);
        // Each flag is masked and shifted down so that a set flag compares equal to 1.
        int mDotLine = (bgAtt & BasicPageBean.STDD_MCS_DOTL) >> 2;
        int mSolidLine = (bgAtt & BasicPageBean.STDD_MCS_FULL) >> 3;
        if (mDotLine == 1) {
            layers[0] = mContext.getResources().getDrawable(R.drawable.module_bg_line_dash);
        } else if (mSolidLine == 1) {
            layers[0] = mContext.getResources().getDrawable(R.drawable.module_bg_line_solid);
        }

        LayerDrawable layerdrawable = new LayerDrawable(layers);
        int mVerticalLine = (bgAtt & BasicPageBean.STDD_MCS_VERL);
        int vPadding = mVerticalLine == 1 && x > 0 ? (int) getResources().getDimension(R.dimen.multipage_module_divider_width) : 0;
        int mHorizontalLine = (bgAtt & BasicPageBean.STDD_MCS_HORL) >> 1;
        int hPadding = mHorizontalLine == 1 && y > 0 ? (int) getResources().getDimension(R.dimen.multipage_module_divider_width) : 0;
        layerdrawable.setLayerInset(1, vPadding, hPadding, 0, 0);
        return layerdrawable;
    }

    /**
     * Applies one component's attribute bit flags to its view, with behaviour chosen by component
     * type. Enable is tested before disable, so when both bits are set the component ends up
     * disabled. For types 4 and 8 the change is made on child views found by id. Centring only
     * affects a LinearLayout or a TextView. The combined-input flag only acts on type 5, and the
     * uppercase flag only on types 4 and 5.
     */
    public final void applyCompAttributes(int compType, View view, int attributes) {
        // 是否启用
        if (1 == (attributes & BasicPageCompBean.STDD_COMPATTR_ENABLE)) {
            switch (compType) {
                case 3:
                    view.setEnabled(true);
                    break;
                case 4:
                    EditText textLink = ((EditText) view.findViewById(R.id.content));
                    textLink.setEnabled(true);
                    ((ClearEditText) view.findViewById(R.id.content)).setClearIconVisible(true);
                    break;
                case 8:
                    ((CheckBox) view.findViewById(abbi.io.abbisdk.R.id.checkbox)).setEnabled(true);
                    break;
            }
        }
        // 是否禁用
        if (1 == ((attributes & BasicPageCompBean.STDD_COMPATTR_DISABL) >> 1)) {
            switch (compType) {
                case 3:
                    view.setEnabled(false);
                    break;
                case 4:
                    EditText textLink = ((EditText) view.findViewById(R.id.content));
                    textLink.setEnabled(false);
                    ((ClearEditText) view.findViewById(R.id.content)).setClearIconVisible(false);
                    break;
                case 8:
                    ((CheckBox) view.findViewById(abbi.io.abbisdk.R.id.checkbox)).setEnabled(false);
                    break;
            }
        }
        // 是否居中
        if (1 == ((attributes & BasicPageCompBean.STDD_COMPATTR_CENT) >> 2)) {
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(Gravity.CENTER);
            } else if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
        }
        // 是否是合并输入框组件的输入框
        if (1 == ((attributes & BasicPageCompBean.STDD_COMPCOMB_INPUT) >> 4)
                && 5 == compType) {
            // 需要处理成编辑模式
            EditText text = (EditText) view.findViewById(R.id.content);
            text.setEnabled(true);
        }
        // 是否合并输入框组件
        int mCombinedOds = (attributes & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5;
        // 是否为大写
        if (1 == ((attributes & BasicPageCompBean.STDD_COMPTEXT_UPPER) >> 7)
                && (4 == compType || 5 == compType)) {
            ((EditText) view.findViewById(R.id.content)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }

    }

    /**
     * Walks the view tree and replaces the text of each plain TextView whose exact current text is
     * a cache key. Edit fields are left alone and WebView children are not visited. Unlike
     * translateViews it never requests translations, so text with no cached entry stays as it is.
     */
    public final void applyTranslations(View view) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            final String text = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(text)) {
                if (translatedTexts.containsKey(text)) {
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                            ((TextView) view).setText(translatedTexts.get(text));
                        }
                    });
                }
            }
        } else if (view instanceof ViewGroup &&
                !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTranslations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Fills one module container with its components, in list order. Sizes are percentages of the
     * container: in a module 800 px wide, a horizontal ratio of 25 gives a component 200 px wide,
     * and the vertical ratio, left split and top split scale the height and margins the same way.
     * Because it reads the container's width and height, it must run after the container has been
     * laid out; layoutModules ensures this by posting the call.
     */
    public final void layoutComps(LinearLayout root, ArrayList<Integer> comps,
            HashMap<Integer, BasicPageCompBean> compBeans, final int moduleAtt) {
        if (root == null)
            return;
        int moduleWidth = root.getWidth();
        int moduleHeight = root.getHeight();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The first row is added before the loop, so components that come before any row break
        // have a row to go into.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row);
        boolean isGraphShown = false;
        for (int i = 0; i < comps.size(); i++) {
            BasicPageCompBean compBean = compBeans.get(comps.get(i));
            // 水平分隔为0时，后面的组件重起一行
            if (compBean.getHorizontalSplitRadios() == 0) {
                row = new LinearLayout(mContext);
                row.setLayoutParams(params);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row);
            }
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.width = compBean.getHorizontalRadios() * moduleWidth / 100;
            // Height and margins are set only when GDApplication.isHttM() is false and the
            // vertical ratio is not 255, or when it is true and the type is 7 or 13. Otherwise the
            // component keeps wrap-content height and zero margins.
            if ((compBean.getVerticalRadios() != 255 && !GDApplication.isHttM())
                    || (GDApplication.isHttM() && (compBean.getCompType() == 7 || 13 == compBean.getCompType()))) {
                rowParams.height = compBean.getVerticalRadios() * moduleHeight / 100;
                rowParams.leftMargin = compBean.getHorizontalSplitRadios() * moduleWidth / 100;
                rowParams.topMargin = compBean.getVerticalSplitRadios() * moduleHeight / 100;
            }
            // A type outside 1 to 13 keeps this blank placeholder view, which is still added to
            // the row.
            View compView = new View(mContext);
            switch (compBean.getCompType()) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    compView = compViewFactory.createView(compBean, rowParams.width, rowParams.height, comps, compBeans);
                    break;
                case 1:
                    // 类型为1的组件只创建一次，其余直接跳过
                    if (!isGraphShown) {
                        isGraphShown = true;
                        compView = compViewFactory.createView(compBean, rowParams.width,
                                rowParams.height, comps, compBeans);
                        break;
                    } else {
                        continue;
                    }
            }
            applyCompAttributes(compBean.getCompType(), compView, compBean.getCompAttributes());
            // 视图可能来自缓存且已有父布局，此时不再添加
            if (compView != null && compView.getParent() == null) {
                row.addView(compView, rowParams);
            }
        }

    }

    /**
     * Places a page's modules as percentage boxes inside the page's RelativeLayout, filling left
     * to right and wrapping once the running x reaches 100. On a wrap, x restarts at the summed
     * width of the leading full-height modules, and y takes the height of the first module shorter
     * than 100. Example: modules of 50x100, 50x50 and 50x50 put the third at x 50, y 50, under the
     * second and beside the first; on a 1000x600 page that is a 500 px left margin and a 300 px
     * top margin.
     */
    public final void layoutModules(RelativeLayout root, BasicPageBean pageBean) {
        if (pageBean == null) {
            return;
        }
        if (pageBean.getArrPageModule().size() > 0) {
            root.removeAllViews(); // 移除已有的模块视图，避免重复添加
            if (root == null)
                return;
            int rootWidth = root.getWidth();
            int rootHeight = root.getHeight();
            int x = 0, y = 0;
            for (int i = 0; i < pageBean.getArrPageModule().size(); i++) {
                PageModule module = pageBean.getArrPageModule().get(i);
                int w = module.getHorizontalRadios();
                int h = module.getVerticalRadios();
                if (x >= 100) {
                    x = 0;
                    // 说明换行，换行时y需要提高
                    for (int n = 0; n < i; n++) {
                        if (pageBean.getArrPageModule().get(n).getVerticalRadios() < 100) {
                            y = pageBean.getArrPageModule().get(n).getVerticalRadios();
                            break;
                        } else {
                            x += pageBean.getArrPageModule().get(n).getHorizontalRadios();
                        }

                    }

                }
                int offsetX = x * rootWidth / 100;
                int offsetY = y * rootHeight / 100;
                View moduleRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_multipage_module, null);
                final LinearLayout moduleContainer = (LinearLayout) moduleRoot.findViewById(R.id.root);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.width = w * rootWidth / 100;
                params.height = h * rootHeight / 100;
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                moduleContainer.setOrientation(LinearLayout.VERTICAL);
                // createModuleBackground receives pixel offsets, so only modules away from the
                // left or top edge get divider insets.
                moduleRoot.setBackground(createModuleBackground(module.getModuleAtt(), offsetX, offsetY));
                root.addView(moduleRoot, params);
                if (module.getArrPageCompSn() != null) {
                    // Posted so that the module container has been measured before layoutComps
                    // reads its size.
                    moduleRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutComps(moduleContainer, module.getArrPageCompSn(), pageBean.getMapCompSn2Comp(),
                                    module.getModuleAtt());
                        }
                    });
                }
                x += w;
            }
        }
    }

    /**
     * Recursively requests translations for every plain TextView under view, skipping edit fields
     * and WebView contents. Text already cached is set on the view's thread. Other text goes to
     * the translator with a callback keyed by the untrimmed text, while the request itself sends
     * the trimmed text. It returns false only when translateStopped is already set on entry, and
     * results of the recursive calls are ignored.
     */
    public final boolean translateViews(View view) {
        if (translatedTexts == null) {
            // Synchronized because translation callbacks write the cache while the walk and the
            // posted runnables read it.
            translatedTexts = Collections.synchronizedMap(new HashMap<String, String>());
        }
        if (translateStopped) {
            return false;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            final String text = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(text)) {
                if (translatedTexts.containsKey(text)) {
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                            ((TextView) view).setText(translatedTexts.get(text));
                        }
                    });
                } else {
                    TranslationUtil.getInstance().translateAsync(text.trim(), new TranslateCallback(this, text, view));
                }

            }
        } else if (view instanceof ViewGroup &&
                !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                translateViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return true;
    }

    /**
     * 执行异步获取数据
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        // Request id 220211 is the one issued by the translate button, and its result is the
        // boolean from translateContent. Any other id returns 0.
        switch (id) {
            case 220211:
                return translateContent();
            default:
                break;
        }
        return 0;
    }

    /**
     * True while translated text should be shown. refreshAll and refreshSpecifyComps reapply
     * cached translations only while it is set.
     */
    public boolean translateRequested = false;

    @Override
    public void onRefreshData() {
        // Either only the components listed by the diagnose module are redrawn, or the pending JS
        // result is cleared and every page is refreshed.
        if (compUtils.isRefreshSpecify()) {
            refreshSpecifyComps();
        } else {
            MultiPageCompUtils.getInstance().setHtmlJsRet(null);
            refreshAll();
        }
    }

    /**
     * 按JS上层应用接口的处理要求来构建对应的数据包
     */
    public final byte[] buildJsPacket(String strJS) {
        // Packs a single-string reply. Byte 0 is 0, bytes 1 and 2 hold a big-endian length, byte 3
        // is 2 and byte 4 is the string count of 1; the string bytes follow, then a closing 0. The
        // length counts everything after byte 2, so for "ab" the array is 8 bytes and the length
        // field is 5. getBytes uses the platform default charset.
        byte[] bJS = strJS.getBytes();
        byte[] data = new byte[1 + 2 + 1 + 1 + bJS.length + 1];
        int len = 3 + bJS.length;
        data[0] = 0x00;
        data[1] = (byte) ((len >> 8) & 0xFF); // high byte first
        data[2] = (byte) (len & 0xFF); // little byte next
        data[3] = 2;
        data[4] = 1; // 字符串个数为1
        data[data.length - 1] = 0; // 字节串以0结尾
        System.arraycopy(bJS, 0, data, 5, bJS.length);
        return data;
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Callbacks can arrive after the fragment is detached, in which case nothing is touched.
        if (!isAdded()) {
            return;
        }
        switch (id) {
            case 220211:
                // When the translation request finishes, the progress dialog is hidden and the
                // translate button re-enabled. Individual text failures are reported separately by
                // TranslateFailureHandler.
                if (translateDialog != null && translateDialog.isShowing()) {
                    translateDialog.dismiss();
                }
                resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                break;
        }
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {
        if (!isAdded()) {
            return;
        }
        switch (id) {
            case 220211:
                // Same cleanup as onSuccess, so the translate button is usable again whatever the
                // outcome.
                if (translateDialog != null && translateDialog.isShowing()) {
                    translateDialog.dismiss();
                }
                resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                break;
        }
        super.onFailure(id, errorCode, result);
    }

    /**
     * Linear search from page serial number to tab position. An unknown serial number maps to the
     * first tab, including when pageSns is empty.
     */
    public final int indexOfPageSn(int pageSn) {
        for (int i = 0; i < pageSns.length; i++) {
            if (pageSns[i] == pageSn) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Receives the translation result for one text shown in one view. As a static nested class it
     * has no outer instance, so it keeps the fragment reference itself.
     */
    private static class TranslateCallback implements TranslationUtil.TranslateListener {
        private final View view;
        private final MultiPageShowFragment fragment;
        private final String key;

        private TranslateCallback(MultiPageShowFragment fragment, String key, View view) {
            this.fragment = fragment;
            this.key = key;
            this.view = view;
        }

        @Override
        public void onFailure() {
            // The failure handler works with the dialog and a toast, so it is posted to the view's
            // thread. Setting translateStopped stops the running walk from issuing further
            // requests.
            view.post(new TranslateFailureHandler(this));
            fragment.translateStopped = true;
        }

        @Override
        public void onSuccess(final String translatedText) {
            // The cache entry is written before the setter is posted, and the setter reads it back
            // when it runs.
            fragment.translatedTexts.put(key, translatedText);
            view.post(new TranslatedTextSetter(this));
        }

        @Override
        public void onComplete() {
            // progressBar is only created when onActivityCreated sets up the translate button.
            fragment.progressBar.setProgress(++fragment.progressCount);
        }
    }

    /**
     * Sets the cached translation on the callback's view, reading the cache when it runs rather
     * than when it was posted.
     */
    private static class TranslatedTextSetter implements Runnable {
        private final TranslateCallback callback;

        TranslatedTextSetter(TranslateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            ((TextView) callback.view).setText(callback.fragment.translatedTexts.get(callback.key));
        }
    }

    /**
     * Ends a failed translation on the UI thread by closing the dialog, showing a failure toast
     * and re-enabling the translate button. Each failed request posts its own handler, so several
     * failures show several toasts.
     */
    private static class TranslateFailureHandler implements Runnable {
        private final TranslateCallback callback;

        TranslateFailureHandler(TranslateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback.fragment.translateDialog != null && callback.fragment.translateDialog.isShowing()) {
                callback.fragment.translateDialog.dismiss();
            }
            ToastUtils.showToast(callback.fragment.mContext, R.string.translation_failure);
            callback.fragment.resetBottomRightEnableByText(callback.fragment.getString(R.string.btn_translation), true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multipage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDiagnoseHost().registerFragment(this);
        // 获取并初始化页面mgr
        compUtils = MultiPageCompUtils.getInstance();
        compUtils.setmContext(mContext);
        // The component factory gets the focus listener for its edit fields and this fragment as
        // its JS bridge, whose onGetHtmlInput and onHrefClick are marked @JavascriptInterface.
        compViewFactory = MultiPageViewBuilder.getInstance(mContext);
        compViewFactory.setFocusListener(focusListener);
        compViewFactory.setJsBridge(this);
        // The beans must be loaded before refreshPages builds the tabs from them.
        loadPageBeans();
        refreshPages();
        String current = LocaleUtils.getLanguage();
        // 非中文、非英文时才显示“翻译”按钮
        if (current.equalsIgnoreCase("ZH") || current.equalsIgnoreCase("TW") || current.equalsIgnoreCase("HK") || current.equalsIgnoreCase("EN") || current.equalsIgnoreCase("CN")) {

        } else {
            // The translate buttons, the progress dialog and its progress bar are created only in
            // this branch, and the translation code relies on them existing.
            initBottomView(new String[]{}, R.string.btn_translation, R.string.btn_translation_out);
            translateDialog = new LoadingDialog(getActivity(), false, "", getString(R.string.diag_tip_translating), true);
            progressBar = translateDialog.getProgressBar();
        }
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in width rebuilds the pages, because every module and component size is
        // derived from pixel sizes; other configuration changes are ignored. After the rebuild,
        // the translate button's checked state is cleared.
        int newScreenWidth = newConfig.screenWidthDp;
        if (newScreenWidth == lastScreenWidthDp) {
            return;
        }
        lastScreenWidthDp = newScreenWidth;
        needsRebuild = true;
        clearCompViews();
        refreshAll();
        setBottomRightCheckByText(getString(R.string.btn_translation), false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) { // 记录当前显示的页面序号
        // Reports the selected tab's page serial number to the shared utils.
        compUtils.setCurrUIPageSn(pageSns[position]);
    }

    /**
     * Called from page JavaScript with input values and packs them. Byte 0 is 0, bytes 1 and 2
     * hold a big-endian length, byte 3 is 1 and byte 4 is the string count; each string follows
     * with a 0 byte after it. For ["ab", "c"] the strings take 5 bytes, so the array is 10 bytes
     * and the length field is 7. A null entry throws in the first loop, is counted as one byte and
     * is written as just its terminator. The count byte keeps only the low 8 bits.
     */
    @JavascriptInterface
    public void onGetHtmlInput(String[] strHInfo) {
        int nHLnks = strHInfo.length;
        int nLen = 0;
        for (int i = 0; i < nHLnks; i++) {
            try {
                byte[] b = strHInfo[i].getBytes();
                nLen += b.length + 1;
            } catch (Exception e) {
                e.printStackTrace();
                nLen++;
            }
        }
        byte[] data = new byte[1 + 2 + 1 + nLen + 1];
        int len = 2 + nLen;
        data[0] = 0x00;
        data[1] = (byte) ((len >> 8) & 0xFF); // high byte first
        data[2] = (byte) (len & 0xFF); // little byte next
        data[3] = 1;
        data[4] = (byte) (nHLnks & 0xFF);
        int nPos = 5;
        for (int i = 0; i < nHLnks; i++) {
            int n = 0;
            if (strHInfo[i] != null) {
                try {
                    byte[] b = strHInfo[i].getBytes();
                    n = b.length;
                    System.arraycopy(b, 0, data, nPos, n);
                } catch (Exception e) {
                    e.printStackTrace();
                    n = 0;
                }
            }
            nPos += n;
            data[nPos] = 0;
            nPos += 1;
        }
        // The packet is left in the shared utils for the diagnose module to pick up.
        MultiPageCompUtils.getInstance().setHtmlJsRet(data);
    }

    @JavascriptInterface
    public void onHrefClick(String strURL) {
        // A link click is reported as a single-string packet built by buildJsPacket.
        MultiPageCompUtils.getInstance().setHtmlJsRet(buildJsPacket(strURL));
    }

    // 返回键：先收起自定义键盘，否则通知诊断模块
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. If the custom keyboard is open, it is closed and
        // focus is cleared, which also runs focusListener's hide branch. Otherwise the press is
        // flagged to the diagnose module through the shared utils.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != keyboardView && keyboardView.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.GONE);
                View focusView = getActivity().getWindow().getDecorView().findFocus();

                if (null != focusView) {
                    focusView.clearFocus();
                }
            } else {
                compUtils.setbKeyCode_BackOnclick(true);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        // Empties the shared page map, then deletes the multi directory under the root path.
        MultiPageCompUtils.getInstance().getArrPageBean().clear();
        // 删除 multi 目录
        FileUtils2.delete(PathUtils.joinPath(new String[]{PathUtils.getRootPath(), "multi"}));
        super.onDestroy();
    }

    @Override
    public void rightBottomClickEvent(int type, View v) {
        // Fast repeated taps are ignored.
        if(CommonUtils.isFastDoubleClick()) {
            return;
        }
        // The button's tag holds the string resource id of its label, and that id selects the
        // action.
        Object tag = v.getTag(R.id.view_tag_menu);
        if (null != tag && (tag instanceof Integer)) {
            switch ((int) tag) {
                case R.string.btn_translation:
                    if (null != translateDialog) {
                        translateDialog.show();
                    }
                    resetBottomRightEnableByText(getString(R.string.btn_translation), false);
                    // Starts translation: the dialog is shown and the button stays disabled until
                    // onSuccess or onFailure. The flag makes later refreshes reapply cached
                    // translations.
                    request(220211);
                    translateRequested = true;
                    break;
                case R.string.btn_translation_out:
                    // Turning translation off rebuilds every page from the beans, which restores
                    // the untranslated texts.
                    translateRequested = false;
                    needsRebuild = true;
                    clearCompViews();
                    refreshAll();
                    break;
            }
        }
    }
}
