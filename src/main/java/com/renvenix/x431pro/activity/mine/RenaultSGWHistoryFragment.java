/*
 * Shows a user's point cards and usage history as two tabs, each a pull-to-refresh list loaded
 * from RenaultSGWHistoryUtils 30 records per page. onCreateFragmentView builds the pages and wires
 * the refresh gestures, and onActivityCreated registers a login receiver, creates the helpers and
 * starts the first load of both lists. Each list load also fetches one counter, either the
 * remaining connections or the usage count. It then replaces or appends adapter items depending on
 * a per-list refresh flag and derives the next page from the item count. Binding a card from the
 * text field reports the result by response code and reloads both lists.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.model.RenaultSGWHistoryUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;

import app.util3.ToastUtils;
import app.util4.DensityUtil;
import app.adas.shell.ui.RenaultHistoryAdapter;
import card.CardRecord;
import app.core.main.activity.sgw.model.CardResponse;
import app.ui.upgrade.TitledPagerAdapter;
import app.config.PermissionChecker;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util2.ProgressListener;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab-change listener to remember the selected tab, and as the click listener for
 * the three buttons on the card tab.
 */
public class RenaultSGWHistoryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager = null;
    PagerSlidingTabStrip pagerTabStrip;
    ArrayList<View> pageViews = new ArrayList<>();
    private TitledPagerAdapter pagerAdapter;
    /**
     * The entry form and the card list take turns on the card tab: onClick and a confirmed
     * successful bind always set one VISIBLE and the other GONE.
     */
    View addCardsView;
    View cardsView;
    Button addConnectionCardButton;
    Button addButton;
    Button cancelButton;

    private TextView remainingConnectionsView;
    private TextView usageConnectionsView;
    private PullToRefreshListView cardListView;
    private PullToRefreshListView historyListView;

    private ClearEditText activeCodeEdit;

    private RenaultHistoryAdapter cardAdapter;
    private RenaultHistoryAdapter historyAdapter;

    //支持分页使用
    private ArrayList<CardRecord> cardList = new ArrayList<>();
    /**
     * Both lists are reassigned from the adapters' getItems after each non-empty load, so their
     * sizes drive the next page number.
     */
    private ArrayList<CardRecord> historyList = new ArrayList<>();

    private DialogHelper dialogHelper;
    /**
     * Updated in onPageSelected and reapplied through selectTab when the view is rebuilt, so the
     * tab selection survives view re-creation.
     */
    int currentTabPage = 0;

    //查询卡列表的页码
    private int cardPage = 1;
    //查询历史的页码
    private int historyPage = 1;

    /**
     * Created in onActivityCreated; every load and bind method calls it, so they depend on that
     * step having run first.
     */
    private RenaultSGWHistoryUtils renaultUtils;

    /**
     * Compared case-insensitively against the code field of every response: the card list,
     * history, both counters and the bind call.
     */
    private final String successCode = "1000200";

    // 18 ends the card list refresh, 19 the history list refresh
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // checkPreconditions can also post message 1, which reaches the default branch and
            // does nothing.
            switch (msg.what) {
                case 18:
                    // A delayed message can arrive before the views are inflated, and returning
                    // here avoids calling onRefreshComplete on null.
                    if( cardListView == null) {
                        return;
                    }
                    cardListView.onRefreshComplete();
                    break;
                case 19:
                    if (historyListView == null) {
                        return;
                    }
                    historyListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_tab_viewpager, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        pagerTabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        pagerTabStrip.setCustomize(1);
        pagerTabStrip.setShouldExpand(false);
        pagerTabStrip.setOnPageChangeListener(this);
        pagerTabStrip.selectTab(0);
        pagerTabStrip.setIndicatorHeight(0);
        pagerTabStrip.setIsdividerPaddingShow(false);
        // getDimension returns pixels, so the value is converted with px2sp before it is handed to
        // the tab strip.
        int textSize = DensityUtil.px2sp(getActivity(), getResources().getDimension(R.dimen.textsize_large_M));
        pagerTabStrip.setTextSize(textSize);
        LayoutInflater mLi = LayoutInflater.from(getActivity());

        // pageViews is a field that outlives the view, so clearing it stops a rebuilt view from
        // adding the two pages a second time.
        pageViews.clear();
        pageViews.add(mLi.inflate(R.layout.fragment_renault_sgw_card, null));
        pageViews.add(mLi.inflate(R.layout.fragment_renault_sgw_history, null));

        // Card controls come from page 0 and history controls from page 1. Both layouts use the id
        // lv_point_detail for their list, so each lookup must stay on its own page view.
        addCardsView = pageViews.get(0).findViewById(R.id.view_add_cards);
        cardsView = pageViews.get(0).findViewById(R.id.view_cards);
        addConnectionCardButton = (Button) pageViews.get(0).findViewById(R.id.btn_add_connection_card);
        addConnectionCardButton.setOnClickListener(this);
        addButton = (Button) pageViews.get(0).findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        cancelButton = (Button) pageViews.get(0).findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setBackground(AppUtils.createBackground(mContext));

        cardListView = (PullToRefreshListView) pageViews.get(0).findViewById(R.id.lv_point_detail);
        remainingConnectionsView = (TextView) pageViews.get(0).findViewById(R.id.tv_remaining_connections);

        usageConnectionsView = (TextView) pageViews.get(1).findViewById(R.id.tv_usage_connections);
        historyListView = (PullToRefreshListView) pageViews.get(1).findViewById(R.id.lv_point_detail);


        activeCodeEdit = (ClearEditText) pageViews.get(0).findViewById(R.id.edit_active_code);

        // The title order must match the page order in pageViews: cards first, history second.
        pagerAdapter = new TitledPagerAdapter(pageViews, getString(R.string.my_point_card), getString(R.string.usage_history));
        viewPager.setAdapter(pagerAdapter);
        pagerTabStrip.setViewPager(viewPager);
        pagerTabStrip.selectTab(currentTabPage);

        cardAdapter = new RenaultHistoryAdapter(getActivity(), cardList, true);
        cardListView.setAdapter(cardAdapter);
        cardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and sets the flag so the response replaces the
                // list. Pull-up keeps the page computed after the last load and appends.
                cardPage = 1;
                cardRefresh = true;
                loadCards();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                cardRefresh = false;
                loadCards();
            }
        });
        // BOTH enables the pull-down (reload) and pull-up (next page) gestures.
        cardListView.setMode(PullToRefreshBase.Mode.BOTH);

        historyAdapter = new RenaultHistoryAdapter(mContext, historyList, false);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                historyPage = 1;
                historyRefresh = true;
                loadHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                historyRefresh = false;
                loadHistory();
            }
        });
        historyListView.setMode(PullToRefreshBase.Mode.BOTH);
        return root;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentTabPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes to three actions, but the receiver only acts on login.
        IntentFilter intentFilter = new IntentFilter("refreshtip");
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        // Paired with the unregister in onDestroy, which runs unconditionally, so this
        // registration must always happen first.
        getActivity().registerReceiver(loginReceiver, intentFilter);

        dialogHelper = new DialogHelper(getActivity());
        renaultUtils = new RenaultSGWHistoryUtils(mContext);
        // Passes message 1, which the handler ignores, and returns before the loading dialog is
        // shown.
        if (!checkPreconditions(1))
            return;
        // One loading dialog covers both loads; whichever callback arrives first dismisses it for
        // both.
        LoadingDialogUtil.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
        loadCards();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Returns false when the network is unavailable or the permission check fails. In both cases
     * it dismisses dialogs and posts wmd after 500 ms so the matching list's refresh animation
     * stops. The network toast is skipped when CommonUtils.isRapidRepeat returns true, and the
     * permission branch shows no toast here.
     */
    private boolean checkPreconditions(int wmd) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            LoadingDialogUtil.dismissAll(mContext);
            handler.sendEmptyMessageDelayed(wmd, 500);
            if (CommonUtils.isRapidRepeat(2000, 4743))
                return false;
            ToastUtils.show(mContext, mContext.getString(R.string.network));
            return false;
        }
        if (!PermissionChecker.check(mContext, 1)) {
            LoadingDialogUtil.dismissAll(mContext);
            handler.sendEmptyMessageDelayed(wmd, 500);
            return false;
        }
        return true;
    }

    /**
     * True means the next non-empty response replaces the adapter items. It drops to false after
     * that replace, so later pages append. It starts true so the first load replaces.
     */
    private boolean cardRefresh = true;
    private boolean historyRefresh = true;

    private void loadCards() {
        if (!checkPreconditions(18))
            return;
        //加载点卡剩余连接次数
        loadRemainTimes();
        // Requests page cardPage with a page size of 30; the counter request above runs
        // independently.
        renaultUtils.getPointCardInfoByCC(cardPage, 30, new ProgressListener() {
            @Override
            public void onEvent(int witch, Object param) {
                // The dialog is dismissed before the isAdded check, so it closes even if the
                // fragment was detached during the request.
                LoadingDialogUtil.dismissAll(mContext);
                if (!isAdded()) {
                    return;
                }
                // Sent before the result is examined, so the refresh animation ends for success,
                // error codes and transport failures alike.
                handler.sendEmptyMessage(18);
                if (witch == 0) {
                    String string = (String) param;
                    CardResponse response = new Gson().fromJson(string, CardResponse.class);
                    if (successCode.equalsIgnoreCase(response.getCode())) {
                        // A null or empty data array leaves both the list and cardPage unchanged,
                        // so a pull-up past the end requests the same page again.
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (cardRefresh) {
                                cardAdapter.setItems(response.getData());
                                cardRefresh = false;
                            } else {
                                cardAdapter.appendItems(response.getData(), true);
                            }
                            cardList = cardAdapter.getItems();
                            // The next page comes from the item count: 30 items give 30/30+1 = 2,
                            // and 45 items give 45/30+1 = 2, so after a partial page the next
                            // pull-up asks for page 2 again.
                            cardPage = cardList.size() / 30 + 1;
                            Logger.debug("sgw_history", "点卡总个数:" + cardList.size());
                            Logger.debug("sgw_history", "我的数据在线查询结果当前页:" + cardPage);
                        }
                    } else {
                        // A non-success code is routed through showErrorCode for a category-based
                        // alert.
                        showErrorCode(response.getCode());
                    }

                } else {
                    // A non-zero witch means the request itself failed, and a generic error toast
                    // is shown.
                    ToastUtils.showError(mContext, mContext.getString(R.string.cy_error_code_tips_500));
                }
            }
        });
    }

    /**
     * Mirrors loadCards for the history tab, using message 19, historyPage, historyRefresh and
     * historyAdapter.
     */
    private void loadHistory() {
        if (!checkPreconditions(19))
            return;
        //加载使用历史总次数
        loadChargeTimes();
        renaultUtils.getRenaultSWGHistoryByCC(historyPage, 30, new ProgressListener() {
            @Override
            public void onEvent(int witch, Object param) {
                LoadingDialogUtil.dismissAll(mContext);
                if (!isAdded()) {
                    return;
                }
                handler.sendEmptyMessage(19);
                if (witch == 0) {
                    String string = (String) param;
                    CardResponse response = new Gson().fromJson(string, CardResponse.class);
                    if (successCode.equalsIgnoreCase(response.getCode())) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (historyRefresh) {
                                historyAdapter.setItems(response.getData());
                                historyRefresh = false;
                            } else {
                                historyAdapter.appendItems(response.getData(), true);
                            }
                            historyList = historyAdapter.getItems();
                            // For example, 60 history items give 60/30+1 = 3, the page the next
                            // pull-up requests.
                            historyPage = historyList.size() / 30 + 1;
                            Logger.debug("sgw_history", "历史总个数:" + historyList.size());
                            Logger.debug("sgw_history", "在线查询结果当前页m_current_page_history:" + historyPage);
                        }
                    } else {
                        showErrorCode(response.getCode());

                    }

                } else {
                    ToastUtils.showError(mContext, mContext.getString(R.string.cy_error_code_tips_500));
                }
            }
        });
    }

    /**
     * On login it shows the loading dialog only while the fragment is visible, then reloads both
     * lists. Logout and refreshtip are received but cause no action.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("login".equalsIgnoreCase(action)) {
                if (isVisible()) {
                    LoadingDialogUtil.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
                }
                resetAndReload();
            } else if ("logout".equalsIgnoreCase(action)) {
            }
        }
    };

    /**
     * Resets both page counters and refresh flags, so each list is replaced from page 1 rather
     * than appended to.
     */
    private void resetAndReload() {
        historyPage = 1;
        historyRefresh = true;
        cardPage = 1;
        cardRefresh = true;
        loadCards();
        loadHistory();

    }

    /**
     * Fills the remaining-connections text from the response's data field. It neither dismisses
     * the dialog nor posts a handler message; the list callback does both.
     */
    private void loadRemainTimes(){
        renaultUtils.getRemainTimes(new ProgressListener() {
            @Override
            public void onEvent(int witch, Object param) {
                if (!isAdded()) {
                    return;
                }
                if (witch==0){
                    String string=(String) param;
                    try {
                        JSONObject jsonObject=new JSONObject(string);
                        String code=jsonObject.optString("code");
                        if (successCode.equalsIgnoreCase(code)){
                            // optInt returns 0 when data is missing or not numeric, so such a
                            // response displays 0.
                            int data= jsonObject.optInt("data");
                            remainingConnectionsView.setText(data+"");
                        }else {
                            showErrorCode(code);
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only printed, and the displayed count keeps its
                        // previous value.
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showError(mContext, mContext.getString(R.string.cy_error_code_tips_500));
                }
            }
        });
    }

    /**
     * Same flow as loadRemainTimes, but it writes the usage count on the history tab.
     */
    private void loadChargeTimes(){
        renaultUtils.getSGWChargeTimes(new ProgressListener() {
            @Override
            public void onEvent(int witch, Object param) {
                if (!isAdded()) {
                    return;
                }
                if (witch==0){
                    String string=(String) param;
                    try {
                        JSONObject jsonObject=new JSONObject(string);
                        String code=jsonObject.optString("code");
                        if (successCode.equalsIgnoreCase(code)){
                            int data= jsonObject.optInt("data");
                            usageConnectionsView.setText(data+"");
                        }else {
                            showErrorCode(code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showError(mContext, mContext.getString(R.string.cy_error_code_tips_500));
                }
            }
        });
    }

    /**
     * Maps the code to a category through renaultUtils. The code must be numeric, because
     * Integer.parseInt throws otherwise. Categories other than 1 to 4 show nothing.
     */
    private void showErrorCode(String code){
        int category = renaultUtils.getHttpReturnCodeCategory(Integer.parseInt(code));
        // For example, code "1000500" yields the suffix ": (1000500)".
        String codeTxt = ": ("+code+")";
            switch (category) {
                case 2:
                    dialogHelper.showAlert(mContext.getString(R.string.failed_to_get_user_info) + codeTxt, new DialogHelper.AlertCallback() {

                        @Override
                        public void onConfirm() {
                            // Confirming the user-info failure alert starts a new login through
                            // PermissionChecker.
                            PermissionChecker.reLogin(mContext);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                case 1:
                    dialogHelper.showAlert(mContext.getString(R.string.common_network_error) + codeTxt, null);

                    break;

                case 3:
                case 4:
                    // Categories 3 and 4 share one message and append the code without the leading
                    // colon.
                    dialogHelper.showAlert(mContext.getString(R.string.get_data_fail_2)+"("+code+")", null);
                    break;

            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_connection_card:
                addCardsView.setVisibility(View.VISIBLE);
                cardsView.setVisibility(View.GONE);
                break;
                case R.id.btn_cancel:
                    addCardsView.setVisibility(View.GONE);
                    cardsView.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_add:
                    bindCard();
                    break;
            default:
                break;
        }
    }

    /**
     * Validates the typed code before any request: preconditions, a non-empty field, then a
     * trimmed length of at least 18.
     */
    private void bindCard(){
        if (!checkPreconditions(1))
            return;
        String cardNo = activeCodeEdit.getText().toString();

        // The empty check runs before trimming, so whitespace-only input passes here. For example,
        // "   " then trims to length 0 and gets the length tip.
        if (CommonUtils.isNullOrEmpty(cardNo)) {
            ToastUtils.show(mContext, R.string.text_no_input);
            return;
        }
        cardNo = cardNo.trim();
        int length = cardNo.length();

        // For example, a 17-character code shows the input tip and sends no request.
        if (length < 18) {
            ToastUtils.show(mContext, mContext.getString(R.string.intput_card_tip));
            return;
        }
        LoadingDialogUtil.showSecondary(getActivity(), getActivity().getString(R.string.waiting));
        renaultUtils.bindCard(cardNo, new ProgressListener() {
            @Override
            public void onEvent(int witch, Object param) {
                LoadingDialogUtil.dismissAll(mContext);
                if (!isAdded()) {
                    return;
                }

                if (witch == 0) {
                    String string = (String) param;
                    CardResponse response = new Gson().fromJson(string, CardResponse.class);
                    if (successCode.equalsIgnoreCase(response.getCode())) {
                        //绑定成功
                        dialogHelper.showAlert(mContext.getString(R.string.adas_activation_success), new DialogHelper.AlertCallback() {

                            @Override
                            public void onConfirm() {
                                addCardsView.setVisibility(View.GONE);
                                cardsView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // The message is built as the failure text, a newline, the code and a
                        // colon, followed by the reason for that code.
                        String msg = mContext.getString(R.string.adas_activation_error)+"\n"+response.getCode() + ":";
                        switch (response.getCode()) {
                            case "1000699":
                                msg += " Not active";
                                break;
                            case "1000700":
                                msg += mContext.getString(R.string.card_no_error);
                                break;
                            case "1000701":
                                msg += mContext.getString(R.string.card_password_error);
                                break;
                            case "1000702":
                                msg += " No Card Available Error";
                                break;
                            case "1000703":
                                msg += mContext.getString(R.string.card_expired);
                                break;
                            case "1000704":
                                msg += mContext.getString(R.string.card_bound_other);
                                break;
                            case "1000705":
                                msg += mContext.getString(R.string.card_has_bound);
                                break;
                            default:
                                // Codes with no listed reason go to the category alert and return,
                                // which skips the reload below.
                                showErrorCode(response.getCode());
                                return;
                        }
                        dialogHelper.showAlert(msg, null);
                    }
                    // Runs right after a success or a listed failure code, without waiting for the
                    // alert, and reloads both lists from page 1.
                    resetAndReload();
                } else {
                    ToastUtils.showError(mContext, mContext.getString(R.string.cy_error_code_tips_500));
                }
            }
        });

    }

}
