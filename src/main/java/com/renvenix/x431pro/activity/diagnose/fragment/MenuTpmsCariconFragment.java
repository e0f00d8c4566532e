/*
 * Shows a diagnostic menu from the fragment arguments as a grid of icons, lets the user filter it
 * by a typed keyword, and turns a tap into a command for the diagnose controller. onAttach copies
 * each incoming bean into displayMenuBeans and records its original index. setupGridView builds
 * the search bar, the adapter and the bottom buttons, and onItemClick maps a tapped cell back to
 * that index before onItemClick2 sends it. Typing schedules filterCars through delayHandler, and
 * the keyword is saved in preferences on pause and restored on the next setup unless the menu type
 * is "149". A translate button fetches translated titles once through request and doInBackground
 * and caches them in translationMap, while the searching flag, set by short-lived threads, decides
 * whether key presses are handled.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.FeedbackUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ClearEditText;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import diag.report.adapter2.MenuAdapter;
import diag.report.adapter2.MenuListAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.config.AppConstants;
import app.diag.model.DataStreamMapHolder;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.report.print.MenuTitleResolver;
import e.h.x.h.diagnose.TranslationUtil;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.util4.ActivityStore;
import app.util4.StringUtil2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both the adapter's menu listener and the grid's item listener; only the grid listener
 * is registered here, and it forwards to onItemClick2 through each bean's stored position.
 */
public class MenuTpmsCariconFragment extends BaseDiagnoseFragment implements
        MenuListAdapter.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    public MenuAdapter menuAdapter = null;
    /**
     * Kept in the order received under "MenuList", because onItemClick2 and onKeyDown index into
     * it with the original position.
     */
    public ArrayList<BasicMenuBean> menuBeans = null; // 保存所有车型
    /**
     * Holds copies of menuBeans with only the title, the help flag and the original index in pos;
     * the adapter filters this list, so a grid position can differ from pos once a keyword is
     * applied.
     */
    public ArrayList<BasicMenuBean> displayMenuBeans = new ArrayList<>();//显示的车型
    public String menuTitle;
    public String menuHelp;
    /**
     * Grid row that setupGridView scrolls to, read from the "FirstItem" argument.
     */
    public int firstItem = 0;
    public String menuType;
    /**
     * Gates onKeyDown, which swallows every key while this is false. It turns true 500 ms after
     * onActivityCreated and is dropped for one second after each item tap.
     */
    public boolean searching = false;
    /**
     * Original index of the last tapped item; onResume also uses it to restore the grid selection.
     */
    public int selectedIndex = 0;
    /**
     * Page offset from "FirstItemForDiag"; it becomes the adapter's page index and is appended to
     * the command sent for a tap.
     */
    public int firstItemForDiag = 0;
    public RelativeLayout searchLayout;
    public ClearEditText searchEdit;
    /**
     * Kept so that onDestroyView can detach exactly this watcher from searchEdit.
     */
    public SimpleTextWatcher searchTextWatcher;
    /**
     * 当前关键字
     */
    public String searchKey = "";
    public GridView gridView;
    public LoadingDialog translationDialog;
    public ProgressBar progressBar;
    /**
     * Title-to-translation map built by doInBackground; once it is set, later toggles reuse it
     * without another request.
     */
    public DataStreamMapHolder translationMap;
    /**
     * Created in initTranslationDialog and used by doInBackground, so initTranslationDialog must
     * run before request(10086).
     */
    public Handler translationHandler;

    @Override
    public String getFragmentTitle() {
        // The stored menu title is used only when the diagnose library path exists and the title
        // is non-empty; otherwise the generic diagnose-menu title is returned.
        if (PathUtils.isPathExist(DiagnoseConstants.DIAGNOSE_LIB_PATH) && !TextUtils.isEmpty(menuTitle)) {
            return menuTitle;
        }
        return getString(R.string.fragment_title_diagnosemenu);
    }

    /**
     * 搜索延迟执行中
     */
    public boolean searchPending = false;
    /**
     * 延迟执行搜索
     */
    public Handler delayHandler = new Handler();
    /**
     * afterTextChanged posts this only while searchPending is false, so typing during the
     * one-second wait does not reschedule it. The text is read when it fires, not when it was
     * posted, and clearing searchPending afterwards lets the next change schedule a new run.
     */
    public Runnable searchRunnable = new Runnable() {
        public void run() {
            filterCars(searchEdit.getText().toString());
            searchPending = false;
        }
    };

    @Override
    public String getHelpText() {
        return menuHelp;
    }

    /**
     * 异步加载字体
     */
    public final void loadTypefaceAsync() {
        // The font file is read on an io thread and the result is delivered on the main thread,
        // where the adapter is touched.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                if (NetworkUtils.isSerifFontEnabled()) {
                    GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                }
                // Emits even when the serif font is off, so onNext still calls setItemsAndTypeface
                // with whatever fontTypeface holds, possibly null.
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        // menuAdapter is still null when the menu list was empty, because
                        // setupGridView builds it only for a non-empty list.
                        if (null != menuAdapter) {
                            menuAdapter.setItemsAndTypeface(displayMenuBeans, GDApplication.fontTypeface);
                        }
                    }
                });
    }

    /**
     * The first block sets a default from screen class and language, but a portrait or landscape
     * orientation replaces that default entirely, so it survives only for other orientation
     * values.
     */
    public final int getColumnCount() {
        int columnCount;
        // Counts as Chinese when the locale language is zh, the edition is Chinese, or the
        // ScanPlusX app is running.
        boolean isZhLanguage = LocaleUtils.getCurrentLanguage().equalsIgnoreCase("zh") ||
                AppUtils.isChineseEdition(mContext) || GDApplication.isScanPlusXApp();
        if (AppUtils.isWideScreenDevice(mContext) || AppUtils.isLargeScreenDevice(mContext)) {
            columnCount = 6;
        } else if (isZhLanguage) {
            columnCount = 5;
        } else {
            columnCount = 6;
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式
            columnCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            String currentRegionCode = LocaleUtils.getCountry(mContext).toLowerCase();
            String currentLanguageCode = LocaleUtils.getLanguage(mContext);
            if (currentLanguageCode.equals("zh") && (currentRegionCode.equals("hk") || currentRegionCode.equals("tw"))) {
                columnCount = GDApplication.isProsV4() ? 3 : 4;
            }
            if (AppUtils.isArtiMiniDevice(mContext)   || GDApplication.isHttM() ||
                    GDApplication.isProsV() || GDApplication.isPromini()) {
                columnCount = 3;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏模式
            if (AppUtils.isNarrowLandscapeDevice(mContext) ||
                    GDApplication.isProsV() || (!AppUtils.isWideLandscapeDevice(mContext) &&
                            !AppUtils.isWideScreenDevice(mContext) && !AppUtils.isLargeScreenDevice(mContext) &&
                            (LocaleUtils.getCurrentLanguage().equalsIgnoreCase("zh") ||
                                    AppUtils.isChineseEdition(mContext) ||
                                    GDApplication.isScanPlusXApp()))) {
                columnCount = 5;
            } else {
                columnCount = 6;
            }
        }
        return columnCount;
    }


    /**
     * menuType must already be set by onAttach, since it picks the hint and decides whether
     * clearing touches the saved keyword.
     */
    public final void initSearchView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            searchLayout = (RelativeLayout) layoutInflater.inflate(R.layout.search_view, null);
            searchEdit = searchLayout.findViewById(R.id.edit_search);
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.setHint(menuType.equals("149") ? R.string.please_input_key : R.string.please_input_key_main);
            // The separate search button is hidden because filtering runs from text changes.
            searchLayout.findViewById(R.id.edit_search_btn).setVisibility(View.GONE);
            Drawable searchIcon = mContext.getResources().getDrawable(R.drawable.diagnose_search);
            if (AppUtils.isArtiMiniDevice(mContext) || AppUtils.isArtiMiniStyle(mContext)) {
                searchIcon = mContext.getResources().getDrawable(R.drawable.diagnose_search_artimini);
                searchEdit.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_button_pressed_bg_artimini));
            }
            // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum
            // size first.
            searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
            searchEdit.setCompoundDrawables(searchIcon, null, null, null);
            searchEdit.setOnClearLister(new ClearEditText.OnClearListener() {
                @Override
                public void onClear() {
                    // Clearing forgets the in-memory keyword and, for menus other than "149", the
                    // saved one, so the next setupGridView starts unfiltered.
                    searchKey = "";
                    if (!menuType.equals("149")) {
                        PreferenceStore.getInstance(mContext).putString("search_key_tpms", "");
                    }
                }
            });

            if (searchEdit != null) {
                searchTextWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!searchPending) {
                            searchPending = true;
                            // Only the first change schedules filterCars, one second later; later
                            // changes only update the text that the runnable will read.
                            delayHandler.postDelayed(searchRunnable, 1000L);
                        }
                    }
                };
                searchEdit.addTextChangedListener(searchTextWatcher);
                searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus, for example through clearFocus in onPause or
                        // onConfigurationChanged, hides the soft keyboard.
                        if (!hasFocus) {
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                });
                searchEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onPause makes the field non-focusable, so a tap goes through
                        // showSearchKeyboard, which restores focusability before showing the
                        // keyboard.
                        showSearchKeyboard();
                    }
                });
            }
            resetTitleRightMenu(searchLayout);
        }
    }

    /**
     * 初始化翻译进度对话条
     */
    @SuppressLint("HandlerLeak")
    public final void initTranslationDialog() {
        // toggleTranslation calls this whenever translationMap is still null, so a retry after a
        // failed request builds a fresh dialog and handler.
        translationDialog = new LoadingDialog(getActivity(), true,
                "", getString(R.string.diag_tip_translating), true);
        translationDialog.setCanceledOnTouchOutside(false);
        progressBar = translationDialog.getProgressBar();
        translationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 121212 carry progress, and the percentage is in arg1.
                if (msg.what == 121212) {
                    progressBar.setProgress(msg.arg1);
                }
            }
        };
    }

    /**
     * 显示GridView
     */
    public final void setupGridView() {
        // The search bar exists before the saved keyword is written into it. setText fires the
        // watcher, and the restored keyword filters the grid one second later, by which time the
        // adapter below exists.
        initSearchView();
        String searchKey = "";
        if (!menuType.equals("149"))
            searchKey = PreferenceStore.getInstance(mContext).getString("search_key_tpms");
        if (!StringUtil2.isBlank(searchKey)) {
            searchEdit.setText(searchKey);
        }
        gridView = (GridView) getActivity().findViewById(R.id.gridview_menu);
        // With no menu items the grid is not set up and menuAdapter stays null; loadTypefaceAsync,
        // updateColumnCount and filterCars check for that.
        if (displayMenuBeans != null && displayMenuBeans.size() > 0) {
            int columns = getColumnCount();
            gridView.setVisibility(View.VISIBLE);
            menuAdapter = new MenuAdapter(displayMenuBeans, getActivity());
            menuAdapter.setSender(getDiagnoseController());
            menuAdapter.setPageIndex(firstItemForDiag);
            menuAdapter.setMenuCode(menuType);
            // The adapter and the grid receive the same column count, and updateColumnCount later
            // refreshes both together.
            menuAdapter.updateLayoutParams(columns, null);
            if (GDApplication.fontTypeface != null)
                menuAdapter.setTypeface(GDApplication.fontTypeface);
            gridView.setNumColumns(columns);
            gridView.setAdapter(menuAdapter);
            gridView.setSelection(firstItem);
            if (isItemClickEnabled()) {
                gridView.setOnItemClickListener(this);
            }
        }
        // In multi-window mode the percentage-based count from applyColumnCount replaces the count
        // just set.
        if (isMultiWindow) {
            applyColumnCount(getWindowPercent());
        }

        initBottomButtons();
        // When the shared typeface is already loaded it was applied above; otherwise it is loaded
        // in the background and applied when ready.
        if (GDApplication.fontTypeface == null) {
            loadTypefaceAsync();
        }
    }

    /**
     * The checked state of bottom button 0 records whether translation is on. Turning it on with
     * no cached map shows the progress dialog, starts request 10086 and disables the button until
     * onSuccess or onFailure enables it again.
     */
    public final void toggleTranslation() {
        if (getBottomIsCheck(0)) {
            // 切换回原文
            menuAdapter.setCallback(translationMap);
            menuAdapter.notifyDataSetChanged();
            setBottomRightCheck(0, false);
        } else {
            // 切换回译文
            setBottomRightCheck(0, true);
            if (null == translationMap) {
                initTranslationDialog();
                translationDialog.show();
                // 请求服务器获取翻译数据
                request(10086);
                // 翻译过程中，按键不能使用
                resetBottomRightEnableByText(getString(R.string.btn_translation), false);
                // Returns early so that the button stays disabled while the request runs.
                return;
            } else {
                menuAdapter.setCallback(translationMap);
                menuAdapter.notifyDataSetChanged();
            }
        }
        resetBottomRightEnableByText(getString(R.string.btn_translation), true);
    }

    /**
     * 修改GridView列数
     */
    public final void updateColumnCount() {
        // Called from onConfigurationChanged; it recomputes the columns for the new orientation
        // and redraws the adapter with them.
        int columnCount = getColumnCount();
        gridView.setNumColumns(columnCount);
        if (null != menuAdapter) {
            menuAdapter.updateLayoutParams(columnCount, null);
            menuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * searchKey follows the field's text even for menu type "149", which is never persisted.
     */
    public final void saveSearchKey() {
        if (searchEdit != null) {
            searchKey = searchEdit.getText().toString();
        }
        if (menuType.equals("149"))
            return;
        // A blank keyword is stored as an empty string, so an old keyword is not restored later.
        if (!StringUtil2.isBlank(searchKey)) {
            PreferenceStore.getInstance(mContext).putString("search_key_tpms", searchKey);
        } else {
            PreferenceStore.getInstance(mContext).putString("search_key_tpms", "");
        }
    }

    /**
     * 初始化底部按钮显示
     */
    public final void initBottomButtons() {
        // Index 0 is translation and index 1 is help, matching the cases in rightBottomClickEvent.
        initBottomView(new String[]{}, R.string.btn_translation, R.string.btn_help);
        // The help button stays visible only for menu types "310" and "320".
        if (!menuType.equals("310")
                && !menuType.equals("320")) {
            resetBottomRightVisibility(1, false);
        }
        if (getDiagnoseController().getDiagnoseState().getDiagnoseStatue() > 1) {
            // 是否显示翻译
            boolean isProvidesTranslation = PreferenceStore.getInstance(getActivity())
                    .getBoolean("is_provides_translation", false);
            if (isProvidesTranslation) {
                String languageFlag = LocaleUtils.getCurrentLanguage();
                if (!(languageFlag.equalsIgnoreCase("ZH")
                        || languageFlag.equalsIgnoreCase("TW")
                        || languageFlag.equalsIgnoreCase("HK"))) {
                    if (languageFlag.equalsIgnoreCase("EN")) {
                    } else if (languageFlag.equalsIgnoreCase("CN")) {
                    } else {
                    }
                }
            }
        }
        // After the checks above, the translation button ends up hidden.
        resetBottomRightVisibilityByText(getString(R.string.btn_translation), false);
    }

    /**
     * 显示搜索界面键盘
     **/
    public void showSearchKeyboard() {
        // Focus is requested only when it is missing, after turning back on the focusability that
        // onPause removes.
        if (!searchEdit.hasFocus()) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * Only request 10086 does any work; onSuccess reads translationMap, not the returned value.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        if (id == 10086) {
            // 通过翻译接口翻译菜单标题
            Map<String, String> map = new HashMap();
            String dest;
            Message msg;
            // Each distinct non-empty title is translated once, and duplicates reuse the map
            // entry. The title is trimmed before translation but stored untrimmed as the key.
            for (int i = 0; i < displayMenuBeans.size(); i++) {
                if (!"".equals(displayMenuBeans.get(i).getTitle())) {
                    if (!map.containsKey(displayMenuBeans.get(i).getTitle())) {
                        dest = TranslationUtil.translate(displayMenuBeans.get(i).getTitle().trim());
                        map.put(displayMenuBeans.get(i).getTitle(), dest);
                    }
                }
                //给主线程发送消息
                int progress = (i + 1) * 100 / displayMenuBeans.size();
                msg = translationHandler.obtainMessage(121212, progress, 0);
                translationHandler.sendMessage(msg);
            }
            // translationMap is assigned only after the loop finishes, so toggleTranslation never
            // sees a partly filled map.
            translationMap = new DataStreamMapHolder();
            translationMap.setMap(map);
        }

        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read at attach time, so the lists, menuType and the offsets are ready
        // before onActivityCreated builds the grid.
        Bundle argsActivity = getArguments();
        if (argsActivity != null) {
            ArrayList<BasicMenuBean> tempMenuBeans = (ArrayList<BasicMenuBean>) argsActivity.getSerializable("MenuList");
            menuBeans = tempMenuBeans;
            if (tempMenuBeans != null) {
                displayMenuBeans.clear();
                BasicMenuBean basicMenuBean;
                for (int i = 0; i < menuBeans.size(); i++) {
                    // Each copy stores pos as its original index, so after filtering onItemClick
                    // can still send the index that menuBeans and the controller use.
                    basicMenuBean = new BasicMenuBean();
                    basicMenuBean.setPos(i);
                    basicMenuBean.setHasHelp(menuBeans.get(i).getHasHelp());
                    basicMenuBean.setTitle(menuBeans.get(i).getTitle());
                    displayMenuBeans.add(basicMenuBean);
                }
            }
            firstItem = argsActivity.getInt("FirstItem");
            firstItemForDiag = argsActivity.getInt("FirstItemForDiag");
            menuType = argsActivity.getString("MenuType");
            menuTitle = argsActivity.getString("MenuTitle");
            menuHelp = argsActivity.getString("MenuHelp");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sytevex_menu, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the exit icon first; setupGridView then passes the search bar to
        // resetTitleRightMenu.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag});
        setupGridView();
        // Keys pressed in the first half second are swallowed by onKeyDown until this thread sets
        // searching.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                searching = true;
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from ActivityStore under this class name.
        ActivityStore.getInstance().removeActivity(getActivity(), MenuTpmsCariconFragment.class.getName());
    }

    @Override
    public void onItemClick2(int position) {
        // Rapid repeat taps are dropped, so one selection sends one command.
        if (AppUtils.isFastDoubleClick())
            return;
        selectedIndex = position;
        // 选中项变化时重置记录的选中位置
        if (selectedIndex != AppConstants.selectedIndex) {
            AppConstants.selectedIndex = -2;
        }
        getDiagnoseController().getDiagnoseState().setMenuSelectIndex(this.selectedIndex);
        // Keys, back included, are ignored for one second after the tap.
        searching = false;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                searching = true;
            }
        }.start();
        // Menu types "330" and "340" send "0" followed by the two-digit hex of the position and of
        // firstItemForDiag as a type 3 command.
        if (menuType.equals("330") || menuType.equals("340")) {
            getDiagnoseController().sendCommand("78", "0" + ByteHexHelper.intToTwoHexString(position) + ByteHexHelper.intToTwoHexString(firstItemForDiag), 3);
        } else {
            getDiagnoseController().setClickFlag(1);
            // Menu type "149" passes the tapped bean, which must be a BasicMenuWithLabelBean, to
            // CompressorTestUtl instead of the controller.
            if (menuType.equals("149")) {
                ArrayList<BasicMenuWithLabelBean> menu_type = new ArrayList<>();
                menu_type.add((BasicMenuWithLabelBean) menuBeans.get(position));
                CompressorTestUtl.getInstance().retForMenuWithLabelClick(menu_type, false);
            } else {
                String cmd;
                int sendType;
                // Below diagnose status 2 the position goes as plain decimal text with type 17, so
                // position 12 sends "12". Otherwise the position and firstItemForDiag are
                // hex-encoded and sent with type 3.
                if (getDiagnoseController().getDiagnoseState().getDiagnoseStatue() < 2) {
                    cmd = String.valueOf(position);
                    sendType = 17;
                    getDiagnoseController().sendCommand(FeedbackUtil.getMenuListType(),
                            cmd, sendType);
                } else {
                    cmd = ByteHexHelper.intToHexBytes(String.valueOf(position)) + ByteHexHelper.intToHexBytes(String.valueOf(firstItemForDiag));
                    sendType = 3;
                    getDiagnoseController().sendCommand(FeedbackUtil.getMenuListType(),
                            cmd, sendType);
                }
            }
        }
    }

    @Override
    public void onMultiWindowChange(int percent, int vertical) {
        super.onMultiWindowChange(percent, vertical);
        applyColumnCount(percent);
    }

    /**
     * 100 percent uses the screen rule, 67 gives 4, 50 gives 3, and any other value, for example
     * 33, gives 2. Only the grid's column count changes here, not the adapter's.
     */
    public final void applyColumnCount(int percent) {
        int columnCount;
        switch (percent) {
            case 100:
                // 全屏情况下按屏幕计算列数
                columnCount = getColumnCount();
                break;
            case 67:
                columnCount = 4;
                break;
            case 50:
                columnCount = 3;
                break;
            default:
                columnCount = 2;
                break;
        }
        gridView.setNumColumns(columnCount);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until searching is true every key is consumed and ignored.
        if (!searching) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // When a direct exit is allowed, back leaves diagnosis unless a data stream is being
            // recorded.
            if (MainActivity.shouldExitDirectly()) {
                if (!getDiagnoseController().getDiagnoseState()
                        .isDatastreamRecord())
                    getDiagnoseController().exitDiagnose(0);
            } else if (getDiagnoseController().getDiagnoseState().getDiagnoseStatue() != 0) {
                // While diagnosis is under way, "149" menus clear the value for the first bean's
                // menu type and report the back press to CompressorTestUtl; other menus send a
                // type 5 command with no data.
                if (menuType.equals("149")) {
                    if (menuBeans != null) {
                        if (menuBeans.size() > 0) {
                            CompressorTestUtl.getInstance().clearType2ValueForMenuWithLabel(((BasicMenuWithLabelBean) menuBeans.get(0)).getMenu_type());
                        }
                    }
                    CompressorTestUtl.getInstance().onKeyDownClickMenuWithLabel();
                } else {
                    getDiagnoseController().sendCommand((String) null, (String) null,
                            5);
                }
            } else {
                // Status 0 also exits unless recording is on, and back is reported as handled in
                // every branch.
                if (!getDiagnoseController().getDiagnoseState()
                        .isDatastreamRecord())
                    getDiagnoseController().exitDiagnose(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 方法描述 ：根据关键字搜索
     */
    public final void filterCars(String keys) {
        // Skips only when both keys and the stored searchKey are non-empty and equal, so typing
        // "abc" again does nothing, while an empty string always gets through to reset the filter.
        if (TextUtils.isEmpty(keys) || TextUtils.isEmpty(searchKey) ||
                !keys.equals(searchKey)) {
            this.searchKey = keys;
            Logger.debug("jdoe", "filterCurrentAreaCars enter.searchKey=" + keys);
            if (displayMenuBeans == null) {
                searchEdit.setText("");
            } else {
                if (null != menuAdapter) {
                    // The full copy list and the keyword are passed on each call, not a previous
                    // result.
                    menuAdapter.filterItems(displayMenuBeans, keys);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position,
                            long arg3) {
        // The item at a grid position may come from a filtered list, so its pos gives the index in
        // menuBeans that onItemClick2 needs.
        BasicMenuBean basicMenuBean = (BasicMenuBean) menuAdapter.getItem(position);
        int pos = basicMenuBean.getPos();
        Logger.info("jdoe", "当前点击item pos：" + pos);
        onItemClick2(pos);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyword is saved before focus is dropped; showSearchKeyboard makes the field
        // focusable again on the next tap.
        saveSearchKey();
        if (null != searchEdit) {
            searchEdit.clearFocus();
            searchEdit.setFocusable(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // filterCars ignores text equal to searchKey, so this only applies text that the delayed
        // search has not handled yet.
        if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            filterCars(searchEdit.getText().toString());
        }
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
        updateColumnCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyword is saved again as the view goes away, and removing the watcher stops later
        // text changes from scheduling filterCars.
        saveSearchKey();
        if (searchEdit != null) {
            searchEdit.setVisibility(View.GONE);
            if (searchTextWatcher != null) {
                searchEdit.removeTextChangedListener(searchTextWatcher);
                searchTextWatcher = null;
            }
            searchEdit.setOnFocusChangeListener(null);
        }
    }

    @Override
    public String getNavigationTitle() {
        String title = "";
        // The title comes from MenuTitleResolver when there are menu items, otherwise from the
        // base class.
        if (menuBeans != null && menuBeans.size() != 0) {
            title = MenuTitleResolver.resolve(getActivity(), menuBeans);
        } else {
            title = super.getNavigationTitle();
        }
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedIndex is the original index of the last tap and serves as the grid row to
        // restore.
        gridView.requestFocus();
        gridView.setSelection(selectedIndex);
    }

    @Override
    public void onSuccess(int id, Object obj) {
        // A response that arrives after the fragment is detached is dropped, since getString and
        // the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        if (id == 10086) {
            if (null != translationDialog && translationDialog.isShowing()) {
                translationDialog.dismiss();
            }
            // The map built by doInBackground goes to the adapter, and the button is enabled
            // again.
            menuAdapter.setCallback(translationMap);
            menuAdapter.notifyDataSetChanged();
            resetBottomRightEnableByText(getString(R.string.btn_translation), true);
        }
        super.onSuccess(id, obj);
    }

    @Override
    public void onFailure(int id, int errorType, Object obj) {
        if (!isAdded()) {
            return;
        }
        if (id == 10086) {
            // 退出翻译进度对话条
            if (null != translationDialog && translationDialog.isShowing()) {
                translationDialog.dismiss();
            }
            // The button is unchecked, and translationMap is still null, so the next tap sends the
            // request again.
            setBottomRightCheck(0, false);
            resetBottomRightEnableByText(getString(R.string.btn_translation), true);
        }
        super.onFailure(id, errorType, obj);
    }

    @Override
    public void rightBottomClickEvent(int index, View v) {
        super.rightBottomClickEvent(index, v);
        switch (index) {
            case 0:
                // 切换翻译
                toggleTranslation();
                break;
            case 1:
                // 帮助
                new MessageDialog(getActivity()).showMessage(getString(R.string.dialog_title_help),
                        getHelpText());
                break;
        }
    }

}
