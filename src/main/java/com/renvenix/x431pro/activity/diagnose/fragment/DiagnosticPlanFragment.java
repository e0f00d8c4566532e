/*
 * Shows a diagnostic plan as an expandable list, with one group per vehicle system and that
 * system's fault codes as children; each code shows its status, value text, help text and optional
 * help and guide buttons. onActivityCreated reads the status list from the fragment arguments.
 * setupPlanList then builds the adapter, expands every group and asks for repair-guide titles; the
 * asynchronous answer refreshes the adapter so that matching rows get an enabled guide button. On
 * wide landscape windows the adapter packs two fault codes into one row, and getChildView maps
 * each row back to list indices. Help buttons go through showHelp, which either opens an HTML help
 * page after a login check or parses online-help arguments for the hosting diagnose activity.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.MatcoHelper;
import app.config.DeviceModelUtils;
import app.diagnose.floating.RepairUtil;
import app.diag.service.ContentLoader;
import app.diag.readiness.TextTipHelper;
import app.util5.AppUtils;
import app.download.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticPlanFragment extends BaseDiagnoseFragment {

    /**
     * Set only from the "DiagPlan" argument and null when that key is absent. The adapter methods
     * and fetchHelpTitles all read this field directly.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public ExpandableListView planList;
    /**
     * Each getGroupView or getChildView call overwrites these holders with the holder of the row
     * being bound, so they describe only the row currently being bound. Click listeners capture
     * the fault item instead.
     */
    public GroupViewHolder groupHolder = null;
    public ChildViewHolder childHolder = null;

    /**
     * A new instance is created on every setupPlanList call, including after configuration
     * changes.
     */
    public DiagnosisPlanAdapter planAdapter;
    /**
     * Null until the repair-guide query succeeds. While it is null or empty, getChildView does not
     * change the guide buttons at all.
     */
    public List<String> helpTitles;

    /**
     * 获取 iRepair 系统故障码维修帮助标题列表
     */
    public void fetchHelpTitles() {
        // Nothing is queried unless iRepair is enabled. The titles of every fault in
        // systemStatusList are joined into a single request.
        if (RepairUtil.isIRepairEnabled(getActivity())) {
            String faultListString = RepairUtil.joinAllFaultTitles(systemStatusList);
            RepairUtil.queryRepairGuide(getActivity(), faultListString, new RepairUtil.RepairCallback() {
                @Override
                public void onSuccess(String htmlString, List<String> helpTitles) {
                    // The whole title list is replaced and the adapter notified, so visible rows
                    // rebind and can show guide buttons. On error nothing changes.
                    DiagnosticPlanFragment.this.helpTitles = helpTitles;
                    planAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String errorString) {

                }
            });
        }
    }

    /**
     * Also run on configuration change, so the adapter is rebuilt and every group expanded again;
     * the row count depends on orientation and window size. With a null status list the loop does
     * not run, because the adapter then reports no groups.
     */
    public final void setupPlanList() {
        // The print, home and exit buttons are disabled again on every call.
        setTitle(R.string.btn_dect_plan);
        resetRightEnable(PRINT_BUTTON, false);
        resetRightEnable(HOME_BUTTON, false);
        resetRightEnable(EXIT_BUTTON, false);
        // The list view is looked up again inside the existing content view, because this method
        // also runs after configuration changes.
        planList = mContentView.findViewById(R.id.diag_plan_list);
        planAdapter = new DiagnosisPlanAdapter();
        planList.setAdapter(planAdapter);
        // Expansion must follow setAdapter, because the group count comes from the new adapter.
        for (int i = 0; i < planAdapter.getGroupCount(); i++) {
            planList.expandGroup(i);
        }
        // The guide titles are requested again on each setup, so a configuration change triggers a
        // fresh query.
        fetchHelpTitles();
    }

    @Override
    public String getTitle() {
        return getString(R.string.btn_dect_plan);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the base fragment decides where the view
        // goes.
        return inflater.inflate(R.layout.fragment_diag_plan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle must be present, because containsKey is called on it directly. The
        // value under "DiagPlan" has to be a serialized ArrayList of system status beans.
        Bundle bundle = getArguments();
        if (bundle.containsKey("DiagPlan")) {
            systemStatusList = (ArrayList<BasicSystemStatusBean>) bundle
                    .getSerializable("DiagPlan");
        }
        setupPlanList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the adapter so the row count matches the new orientation and window size.
        setupPlanList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the activity's diagnose flag when this fragment is destroyed; showHelp clears
        // it before requesting online help.
        if (getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity) getActivity()).setDiagnoseFlag(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops every entry off the fragment back stack at once (a null name with the
        // inclusive flag) and consumes the key. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps each status bean to a group and its fault codes to children. It reads the fragment's
     * fields directly, so notifyDataSetChanged is enough after helpTitles changes.
     */
    public class DiagnosisPlanAdapter extends BaseExpandableListAdapter {


        /**
         * True only in landscape with getWindowPercent above 50. getChildrenCount and getChildView
         * both ask this on every call, so the row count and the row binding stay in step.
         */
        public final boolean isLandscapeLarge() {
            return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && getWindowPercent() > 50;
        }

        @Override
        public int getGroupCount() {
            return systemStatusList == null ? 0 : systemStatusList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A system with a null or empty fault list has no children. This method does not check
            // the status list for null; it is only called for groups that exist.
            if (systemStatusList.get(groupPosition)
                    .getSystemFaultCodeBean() == null
                    || systemStatusList.get(groupPosition)
                    .getSystemFaultCodeBean().size() <= 0) {
                return 0;
            }
            // two fault codes share one row in the wide landscape layout
            if (isLandscapeLarge()) {
                // Rounds half the code count up, so an odd last code gets a row of its own. For
                // example, 5 codes give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows.
                return systemStatusList.get(groupPosition).getSystemFaultCodeBean().size() / 2 + systemStatusList.get(groupPosition).getSystemFaultCodeBean().size() % 2;
            }
            return systemStatusList.get(groupPosition).getSystemFaultCodeBean()
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return systemStatusList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the fault code at the raw index; the row-to-pair mapping for wide rows is
            // applied only inside getChildView.
            return systemStatusList.get(groupPosition).getSystemFaultCodeBean()
                    .get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and child ids repeat in every group because they ignore
            // groupPosition.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row inflates its layout once and caches every view, both first-card and
            // second-card ones, in the tag. A recycled row takes its holder back from the tag.
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_list_diag_plan, null);
                childHolder.title = (TextView) convertView.findViewById(androidx.work.R.id.title);
                childHolder.status = (TextView) convertView
                        .findViewById(R.id.statue);
                childHolder.value = (TextView) convertView.findViewById(R.id.value);
                childHolder.stateLayout = convertView.findViewById(R.id.state_layout);
                childHolder.helpButton = convertView.findViewById(R.id.btn_help);
                childHolder.guideButton = convertView.findViewById(R.id.btn_guide);
                childHolder.helpText = convertView.findViewById(R.id.diag_plan_help);
                childHolder.secondTitle = (TextView) convertView.findViewById(R.id.title2);
                childHolder.secondStatus = (TextView) convertView
                        .findViewById(R.id.statue2);
                childHolder.secondValue = (TextView) convertView.findViewById(R.id.value2);
                childHolder.stateLayout2 = convertView.findViewById(R.id.state_layout2);
                childHolder.secondHelpButton = convertView.findViewById(R.id.btn_help2);
                childHolder.secondGuideButton = convertView.findViewById(R.id.btn_guide2);
                childHolder.secondHelpText = convertView.findViewById(R.id.diag_plan_help2);
                childHolder.secondCard = convertView.findViewById(R.id.cardview2);
                convertView.setTag(childHolder);
            } else {
                childHolder = (DiagnosticPlanFragment.ChildViewHolder) convertView.getTag();
            }


            // Outside OurAuto builds, the value and help texts of both cards are forced to black.
            if (!GDApplication.isOurAuto()) {
                childHolder.value.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                childHolder.helpText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                childHolder.secondValue.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                childHolder.secondHelpText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            }

            if (isLandscapeLarge()) {
                // In wide mode the row index becomes the index of the first code in its pair. For
                // example, row 2 binds codes 4 and 5.
                childPosition *= 2;
            }
            // Any exception while binding the first card is printed and swallowed, so the second
            // card is still bound. A null context, for example, would throw at the equals check
            // below.
            try {
                BasicFaultCodeBean item = systemStatusList.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
                childHolder.title.setText(item.getTitle());
                childHolder.status.setText(item.getStatus());
                childHolder.value.setText(item.getContext());
                // The literal value "CONSULT HANDBOOK" is shown as its localized string instead.
                if (item.getContext().equals("CONSULT HANDBOOK"))
                    childHolder.value.setText(mContext.getString(R.string.diagnose_consult_handbook));
                // HTML help leaves the text blank, because it is opened through the help button.
                // Empty help shows a placeholder, and any other help is shown as is.
                childHolder.helpText.setText(item.isHelpIsHtml() ? "" : TextUtils.isEmpty(item.getHelp()) ? getString(R.string.help_null_data) : item.getHelp());
                new TextTipHelper(childHolder.title, true, false);
                new TextTipHelper(childHolder.value, true, false);
                new TextTipHelper(childHolder.helpText, true, item.isHelpIsPath());
                // The help button appears for HTML help, or for online help arguments when not in
                // the NorleDor build.
                boolean helpShow = (!TextUtils.isEmpty(item.getOnlineArgs()) && !GDApplication.isNorleDor()) || item.isHelpIsHtml();
                childHolder.helpButton.setVisibility(helpShow ? View.VISIBLE : View.GONE);
                if (helpShow) {
                    // A new listener is set on each bind so that a recycled row opens help for the
                    // item it now shows.
                    childHolder.helpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHelp(item);
                        }
                    });
                }
                // Title colour and stripe cycle blue, green, red by fault index, not by row. In
                // wide mode, index 4 gives 4 % 3 = 1, green, and its partner at index 5 gives red.
                if (childPosition % 3 == 0) {
                    childHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_blue);
                    childHolder.title.setTextColor(mContext.getResources().getColor(R.color.center_blue));
                } else if (childPosition % 3 == 1) {
                    childHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_green);
                    childHolder.title.setTextColor(mContext.getResources().getColor(R.color.center_green));
                } else {
                    childHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_red);
                    childHolder.title.setTextColor(mContext.getResources().getColor(R.color.center_red));
                }

                // Guide buttons change only once titles have arrived. A code whose title is in the
                // list gets an enabled button that starts iRepair with that title; any other
                // code's button is shown but disabled.
                if (helpTitles != null && !helpTitles.isEmpty()) {
                    if (DiagnosticPlanFragment.this.helpTitles.contains(item.getTitle())) {
                        childHolder.guideButton.setVisibility(View.VISIBLE);
                        childHolder.guideButton.setEnabled(true);
                        childHolder.guideButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RepairUtil.startIRepair((BaseActivity) mContext, item.getTitle());
                            }
                        });
                    } else {
                        childHolder.guideButton.setVisibility(View.VISIBLE);
                        childHolder.guideButton.setEnabled(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The second card defaults to INVISIBLE in wide mode, so a lone last code keeps half
            // the width. In narrow mode it is GONE.
            childHolder.secondCard.setVisibility(isLandscapeLarge() ? View.INVISIBLE : View.GONE);
            // The second card is filled only when a partner code exists. For example, with 5 codes
            // row 2 maps to index 4, and 5 > 5 is false, so the card stays invisible.
            if (isLandscapeLarge() && systemStatusList.get(groupPosition).getSystemFaultCodeBean().size() > childPosition + 1) {
                childHolder.secondCard.setVisibility(View.VISIBLE);
                BasicFaultCodeBean yItem = systemStatusList.get(groupPosition).getSystemFaultCodeBean()
                        .get(childPosition + 1);
                childHolder.secondTitle.setText(yItem.getTitle());
                childHolder.secondStatus.setText(yItem.getStatus());
                childHolder.secondValue.setText(yItem.getContext());
                if (yItem.getContext().equals("CONSULT HANDBOOK"))
                    childHolder.secondValue.setText(mContext.getString(R.string.diagnose_consult_handbook));
                childHolder.secondHelpText.setText(yItem.isHelpIsHtml() ? "" : TextUtils.isEmpty(yItem.getHelp()) ? getString(R.string.help_null_data) : yItem.getHelp());
                new TextTipHelper(childHolder.secondTitle, true, false);
                new TextTipHelper(childHolder.secondValue, true, false);
                new TextTipHelper(childHolder.secondHelpText, true, yItem.isHelpIsPath());
                // Same visibility rule as the first card's help button, applied to the partner
                // code.
                boolean helpShow = (!TextUtils.isEmpty(yItem.getOnlineArgs()) && !GDApplication.isNorleDor()) || yItem.isHelpIsHtml();
                childHolder.secondHelpButton.setVisibility(helpShow ? View.VISIBLE : View.GONE);
                if (helpShow) {
                    childHolder.secondHelpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showHelp(yItem);
                        }
                    });
                }
                // The colour cycle uses the partner's own index, so colours keep following the
                // fault order across both columns.
                if ((childPosition + 1) % 3 == 0) {
                    childHolder.stateLayout2.setBackgroundResource(R.drawable.shape_faultcode_item_left_blue);
                    childHolder.secondTitle.setTextColor(mContext.getResources().getColor(R.color.center_blue));
                } else if ((childPosition + 1) % 3 == 1) {
                    childHolder.stateLayout2.setBackgroundResource(R.drawable.shape_faultcode_item_left_green);
                    childHolder.secondTitle.setTextColor(mContext.getResources().getColor(R.color.center_green));
                } else {
                    childHolder.stateLayout2.setBackgroundResource(R.drawable.shape_faultcode_item_left_red);
                    childHolder.secondTitle.setTextColor(mContext.getResources().getColor(R.color.center_red));
                }

                // Same guide-button rule as the first card, using the partner's title.
                if (helpTitles != null && !helpTitles.isEmpty()) {
                    if (DiagnosticPlanFragment.this.helpTitles.contains(yItem.getTitle())) {
                        childHolder.secondGuideButton.setVisibility(View.VISIBLE);
                        childHolder.secondGuideButton.setEnabled(true);
                        childHolder.secondGuideButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RepairUtil.startIRepair((BaseActivity) mContext, yItem.getTitle());
                            }
                        });
                    } else {
                        childHolder.secondGuideButton.setVisibility(View.VISIBLE);
                        childHolder.secondGuideButton.setEnabled(false);
                    }
                }
            }

            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // The header holds only the system name text view, cached in the tag the same way as
            // child rows.
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_diag_plan_system, null);
                groupHolder.systemText = (TextView) convertView.findViewById(R.id.tv_system);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }

            final BasicSystemStatusBean item = (BasicSystemStatusBean) getGroup(groupPosition);
            // The header count is the number of fault codes, not rows; a system with a null fault
            // list counts as zero, as in getChildrenCount.
            groupHolder.systemText.setText(item.getSystemName() + ": " + (item.getSystemFaultCodeBean() == null ? 0 : item.getSystemFaultCodeBean().size()) + " " + getString(R.string.dtcs));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    public final void showHelp(BasicFaultCodeBean item) {
        // HTML help is resolved into a URL and opened in a web activity. Any other help is
        // requested online through the diagnose activity.
        if (item.isHelpIsHtml()) {
            // Opens at once when the stored "login_state" equals "1" (ignoring case) and either
            // the Matco check passes or no login check is needed. Otherwise mContext must be a
            // DiagnoseActivity, whose checkLogin decides what happens.
            if (PreferenceStore.getInstance(mContext).getString("login_state").equalsIgnoreCase("1") &&
                    (MatcoHelper.checkLoginAndDownload(mContext) || !AppUtils.needsLoginCheck(mContext))) {
                ContentLoader contentLoader = new ContentLoader(mContext);
                try {
                    // If the URL cannot be resolved, the RequestException is printed and no page
                    // opens.
                    String url = contentLoader.loadHelpUrl(item.getHelp());
                    NormalWebActivity.start(getActivity(), url, mContext.getResources().getString(R.string.onlinehelp_title));
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            } else {
                ((DiagnoseActivity) mContext).checkLogin(mContext, new DiagnoseActivity.DiagnoseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // After a successful login the same URL lookup runs; a cancelled login
                        // only shows a toast.
                        ContentLoader contentLoader = new ContentLoader(mContext);
                        try {
                            String url = contentLoader.loadHelpUrl(item.getHelp());
                            NormalWebActivity.start(getActivity(), url, mContext.getResources().getString(R.string.onlinehelp_title));
                        } catch (RequestException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(Object o) {
                        ToastUtils.show(mContext, R.string.login_tip);
                    }
                });
            }
        } else {
            // Online help needs a network connection; without one only a toast is shown.
            boolean network = DeviceModelUtils.isNetworkConnected(mContext);
            if (network) {
                String url = item.getOnlineArgs();
                String help_id = "";
                String dtc_ver = "";
                String spid = "";
                String lang = "";
                // Each field is taken from between the quotes after its key, and missing keys stay
                // empty. For example, help_id:"77",lang:en gives index 0 + 9 = 9, and the text up
                // to the next quote at 11 is "77".
                if (url.contains("help_id:")) {
                    int index = url.indexOf("help_id:\"") + 9;
                    help_id = url.substring(index, url.indexOf("\"", index));
                }
                if (url.contains("dtc_ver:")) {
                    int index = url.indexOf("dtc_ver:\"") + 9;
                    dtc_ver = url.substring(index, url.indexOf("\"", index));
                }
                if (url.contains("spid:\"")) {
                    int index = url.indexOf("spid:\"") + 6;
                    spid = url.substring(index, url.indexOf("\"", index));
                }
                // The language is everything after "lang:" up to the end of the string, with no
                // quote handling; in the example above it is "en".
                if (url.contains("lang:")) {
                    int index = url.indexOf("lang:") + 5;
                    lang = url.substring(index);
                }
                // Only a hosting DiagnoseActivity gets the request. The diagnose flag is cleared
                // first and restored in onDestroy.
                if (getActivity() instanceof DiagnoseActivity) {
                    ((DiagnoseActivity) getActivity()).setDiagnoseFlag(false);
                    ((DiagnoseActivity) getActivity()).requestOnlineHelp("2500",
                            help_id, dtc_ver,
                            spid, lang);
                }
            } else {
                ToastUtils.show(mContext, R.string.common_network_unavailable);
            }
        }

    }

    /**
     * Caches the system name text view of a group header.
     */
    public class GroupViewHolder {
        public TextView systemText;
    }

    /**
     * The second-column fields mirror the first and are used only for the partner code in wide
     * landscape rows.
     */
    public class ChildViewHolder {
        public View stateLayout, stateLayout2;
        public TextView title, status, value;
        public TextView secondTitle, secondStatus, secondValue;
        public TextView helpButton, guideButton, helpText;
        public TextView secondHelpButton, secondGuideButton, secondHelpText;
        public CardView secondCard;
    }
}
