/*
 * Binds a list of fault-code beans to list rows, each showing a title, a description, a status and
 * a set of action buttons. Button visibility and enabled state come from global feature flags, the
 * diagnose mode and the attached fragment, and most buttons forward their click with the row
 * position to the fragment's onItemAction. Condition and ISO popups are kept in adapter fields so
 * dismissPopups can close them. A refresh broadcast and an asynchronous repair-guide query both
 * redraw through notifyDataSetChanged. Rows are recycled through ViewHolder, so a state set for
 * one bean persists into the next unless the bind overwrites it.
 */
package diag.report.adapter2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.x431.diag.R;
import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.google.android.flexbox.FlexboxLayout;

import app.weldaren.account.WeldarenHelper;
import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikSearchConfig;
import app.caldevik.CaldevikUtil;
import app.brandlist.AreaConstants;
import app.codeassist.directhit.CodeAssistController;
import app.config.DeviceCapability;
import app.core.util.PreferenceStore;
import app.diag.dms.model.UpdateUtils;
import app.diag.model.DataStreamMapHolder;
import app.diag.readiness.TextTipHelper;
import app.diag.stats.EventStats;
import app.diagnose.floating.RepairUtil;
import app.haynes.HaynesService;
import app.motor.activation.MotorActivation;
import app.techdata.TechDataUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.SpinnerPopup;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaultCodeListAdapter extends BaseAdapter {
    /**
     * Backing list; getCount treats null as empty.
     */
    public ArrayList<BasicFaultCodeBean> faultCodes;
    public Context context;
    public LayoutInflater inflater;
    public String productModel;
    public FaultCodeFragment fragment;
    /**
     * The most recent ISO picker popup; each tap on an ISO toggle replaces it, and only
     * dismissPopups closes it.
     */
    public SpinnerPopup conditionPopup;
    /**
     * Optional lookup from a description string to replacement text, consulted in getView when
     * resolving descriptions.
     */
    public DataStreamMapHolder translator;
    /**
     * Holds exactly two entries in index order: dtc_change_sea at 0 and dtc_change_iso at 1. The
     * ISO picker maps a pick of index 1 to setShowISO(true).
     */
    public List<String> isoLabels = new ArrayList();
    /**
     * -1 means no row is activated, because positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * hasHelpText calls equals on this value, so it should not be set to null.
     */
    public String seriesId = "";
    public boolean aboutSearchEnabled = false;
    /**
     * Titles that have a repair guide, filled by the constructor's async query. While it is null
     * or empty, getView skips the guide block and leaves the guide views as the layout declares
     * them.
     */
    public List<String> guideTitles;
    /**
     * Condition popups keyed by the spinner they drop from. ConditionClickListener clears the map
     * before each put, so it holds at most one entry after a tap.
     */
    public Map<TextView, SpinnerPopup> popupByAnchor = new HashMap();
    /**
     * Any "CaldevikDataRefresh" broadcast redraws every visible row. It is registered in the
     * constructor and never unregistered here, so whoever owns the adapter must unregister it
     * against the same context.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.e("devlog", "FaultCodeShowListAdapter---BroadcastReceiver");
            FaultCodeListAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Caches the row's views, found once at inflation. A view absent from the chosen layout stays
     * null, which is why several fields are null-checked before use.
     */
    public class ViewHolder {
        public TextView aboutSearchButton;
        public ViewGroup buttonLayout;
        public CheckBox checkBox;
        public RelativeLayout checkBoxLayout;
        public TextView codeAssistButton;
        public View motorLibraryButton;
        public TextView conditionSpinner;
        public LinearLayout conditionLayout;
        public TextView databaseButton;
        public TextView descriptionView;
        public TextView dsButton;
        public RelativeLayout expandLayout;
        public TextView freezeButton;
        public TextView helpButton;
        public String itemId;
        public TextView dtcHelpButton;
        public TextView vehicleDatabaseButton;
        public TextView searchButton;
        public TextView techDataButton;
        public TextView repairGuideButton;
        public View repairGuideLayout;
        public View isoChangeView;
        public TextView saveMoneyTip;
        public View stateLayout;
        public TextView statusView;
        public TextView titleView;
    }

    /**
     * Labels are built first, then the refresh receiver is registered. When the repair feature is
     * on, all fault titles go out in one query. A successful query stores the titles that have
     * guides and redraws, while an error leaves guideTitles unset.
     */
    public FaultCodeListAdapter(ArrayList<BasicFaultCodeBean> faultCodes, Context context, String productModel) {
        inflater = LayoutInflater.from(context);
        this.faultCodes = faultCodes;
        this.context = context;
        this.productModel = productModel;
        initIsoLabels();
        context.registerReceiver(this.refreshReceiver, new IntentFilter("CaldevikDataRefresh"));
        if (RepairUtil.isIRepairEnabled(context)) {
            String joinTitles = RepairUtil.joinFaultTitles(faultCodes);
            RepairUtil.queryRepairGuide(context, joinTitles, new RepairUtil.RepairCallback() {
                public void onSuccess(String solutionName, List<String> haveGuideTitles) {
                    guideTitles = haveGuideTitles;
                    notifyDataSetChanged();
                }

                public void onError(String errorSolutionName) {
                }
            });
        }
    }

    /**
     * These static accessors let the listener classes in this package reach the adapter's fields.
     */
    public static FaultCodeFragment getFragment(FaultCodeListAdapter adapter) {
        return adapter.fragment;
    }

    public static List<String> setGuideTitles(FaultCodeListAdapter adapter, List<String> guideTitles) {
        adapter.guideTitles = guideTitles;
        return guideTitles;
    }

    public static void openDescription(FaultCodeListAdapter adapter, String description) {
        adapter.showDescriptionDialog(description);
    }

    public static Context getContext(FaultCodeListAdapter adapter) {
        return adapter.context;
    }

    public static Map<TextView, SpinnerPopup> getPopupMap(FaultCodeListAdapter adapter) {
        return adapter.popupByAnchor;
    }

    /**
     * Closes the last ISO picker and every tracked condition popup, but clears neither the field
     * nor the map. The next condition tap clears the map itself.
     */
    public void dismissPopups() {
        if (this.conditionPopup != null) {
            this.conditionPopup.dismiss();
        }
        if (this.popupByAnchor.size() != 0) {
            for (TextView key : this.popupByAnchor.keySet()) {
                this.popupByAnchor.get(key).dismiss();
            }
        }
    }

    public void setFragment(FaultCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void setTranslator(DataStreamMapHolder translator) {
        this.translator = translator;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes) {
        this.faultCodes = faultCodes;
        notifyDataSetChanged();
    }

    public void setAboutSearchEnabled(boolean aboutSearchEnabled) {
        this.aboutSearchEnabled = aboutSearchEnabled;
    }

    /**
     * Clearing first keeps the list at exactly two entries when this runs more than once.
     */
    public final void initIsoLabels() {
        this.isoLabels.clear();
        this.isoLabels.add(this.context.getString(R.string.dtc_change_sea));
        this.isoLabels.add(this.context.getString(R.string.dtc_change_iso));
    }

    /**
     * The redraw lets the old row drop its activated state and the new one gain it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Description may contain HTML markup; it is rendered selectable in a title-less dialog.
     */
    public final void showDescriptionDialog(String description) {
        // The anonymous subclass only supplies createCustomView returning null. The message and
        // title views are then looked up from the dialog by id.
        final BaseDialog dialog = new BaseDialog(this.context) {
            @Override
            public View createCustomView() {
                return null;
            }
        };
        TextView textMessage = (TextView) dialog.findViewById(R.id.dialog_message);
        ((LinearLayout) dialog.findViewById(R.id.view_title)).setVisibility(View.GONE);
        // Html.fromHtml turns markup into styled spans; it also collapses whitespace, so plain
        // text loses its line breaks.
        textMessage.setText(Html.fromHtml(description));
        textMessage.setTextIsSelectable(true);
        textMessage.setMinWidth(240);
        textMessage.setMinHeight(180);
        textMessage.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; any other unit
        // would scale the value a second time.
        textMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.textsize_large_B));
        dialog.show();
    }

    /**
     * Decides whether a row's help button is enabled, checking in order. A blocked or study
     * diagnose mode returns false first, then the AI diagnosis case can return true, then three
     * fixed series ids return true, and last the bean's own help text decides.
     */
    public boolean hasHelpText(int index) {
        if (AppUtils.isDiagnoseBlocked(this.context) || DiagnoseConstants.isStudyDiag) {
            return false;
        }
        // In the AI case a title qualifies only when it is non-empty and has neither an ASCII nor
        // a full-width comma: "P0101" passes, "P0101,P0102" does not.
        if (UpdateUtils.isSpecialVehicle(this.context) && UpdateUtils.aiDiagEnabled && !TextUtils.isEmpty(this.faultCodes.get(index).getTitle()) && !this.faultCodes.get(index).getTitle().contains(",") && !this.faultCodes.get(index).getTitle().contains("，")) {
            return true;
        }
        if (this.seriesId.equals("730") || this.seriesId.equals("740") || this.seriesId.equals("760")) {
            return true;
        }
        if (this.faultCodes == null || index > this.faultCodes.size() - 1) {
            return false;
        }
        // Help made only of spaces counts as empty: "   " becomes "" after spaces are removed, so
        // the result is false.
        if (this.faultCodes.get(index).getHelp().replace(" ", "").equals("")) {
            return false;
        }
        return true;
    }

    public int getCount() {
        if (this.faultCodes != null) {
            return this.faultCodes.size();
        }
        return 0;
    }

    /**
     * Returns the boxed position, not the bean; callers read faultCodes themselves.
     */
    public Object getItem(int index) {
        return Integer.valueOf(index);
    }

    public long getItemId(int index) {
        return (long) index;
    }
    /**
     * Splits the measured width of a FlexboxLayout among up to four visible buttons per line and
     * leaves other layout types alone. It returns early when the layout is not measured yet (width
     * 0) or has no visible child.
     */
    public void sizeFlexChildren(int index, ViewGroup buttonLayout) {
        if(buttonLayout instanceof FlexboxLayout) {
            int fixWidth = buttonLayout.getMeasuredWidth();
            if(fixWidth<=0){
                return;
            }
            int lines = 4;
            int showCount=0;
            // Only VISIBLE children are counted; GONE or INVISIBLE buttons take no share and keep
            // their width.
            for(int i=0;i<buttonLayout.getChildCount();i++) {
                View childAt = buttonLayout.getChildAt(i);
                if(childAt.getVisibility()==View.VISIBLE){
                    showCount++;
                }
            }
            // lines = min(4, visible count). Example: width 1000, 3 visible, margin 2 gives (1000
            // - 3*2)/3 = 331 px each; with 6 visible, (1000 - 4*2)/4 = 248 px, so the flexbox
            // wraps to a second line.
            lines = lines<=showCount?lines:showCount;
            if(lines ==0){
                return;
            }
            int margin =context.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10);
            // Pad and fixed-layout editions use a 2 px margin instead of the dp_10 dimension.
            if(AppUtils.isPadLayout(context) || GDApplication.isFixedLayoutEdition()) {
                margin = 2;
            }
            fixWidth = (fixWidth - (lines * margin)) / lines;
            for(int i=0;i<buttonLayout.getChildCount();i++) {
                View childAt = buttonLayout.getChildAt(i);
                if(childAt.getVisibility()==View.VISIBLE){
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    layoutParams.width = fixWidth;
                    childAt.setLayoutParams(layoutParams);
                }
            }
            buttonLayout.requestLayout();
            buttonLayout.invalidate();
        }
    }
    /**
     * Binds one row. It inflates and caches the views on first use, then sets each button's state
     * from global flags and the fragment and attaches new click listeners that capture this
     * position and bean. It fills the title, description and status, and posts the expand check.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final BasicFaultCodeBean bean = faultCodes.get(position);

        // The layout is chosen with pad or fixed-layout edition first, then the alternate skin,
        // else the default.
        if (convertView == null) {
            if (AppUtils.isPadLayout(this.context) || GDApplication.isFixedLayoutEdition()) {
                convertView = this.inflater.inflate(R.layout.item_list_faultcode_matco, null);
            } else if (GDApplication.isAlternateSkinEdition()) {
                convertView = this.inflater.inflate(R.layout.item_list_faultcode_ourauto, null);
            } else {
                convertView = this.inflater.inflate(R.layout.item_list_faultcode, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.codeAssistButton = (TextView) convertView.findViewById(R.id.btn_code_assist);
            viewHolder.motorLibraryButton = convertView.findViewById(R.id.btn_motor_library);
            viewHolder.stateLayout = convertView.findViewById(R.id.state_layout);
            viewHolder.databaseButton = (TextView) convertView.findViewById(R.id.database);
            viewHolder.titleView = (TextView) convertView.findViewById(androidx.work.R.id.title);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.value);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.statue);
            viewHolder.searchButton = (TextView) convertView.findViewById(R.id.accessary_search);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
            viewHolder.checkBoxLayout = convertView.findViewById(R.id.rl_cbox_item);
            // The search label is overridden only at inflation, so a later change of these flags
            // reaches only newly inflated rows.
            if (WeldarenHelper.isWeldarenEnabled()) {
                viewHolder.searchButton.setText(R.string.homepage_fittings);
            } else if (CaldevikUtil.isCaldevikAvailable(this.context)) {
                viewHolder.searchButton.setText(R.string.homepage_smalleco_fittings_search);
            }
            viewHolder.freezeButton = (TextView) convertView.findViewById(R.id.btn_freeze);
            viewHolder.dsButton = (TextView) convertView.findViewById(R.id.btn_ds);
            viewHolder.helpButton = (TextView) convertView.findViewById(R.id.btn_help);
            // AI诊断修改帮助按钮文字
            if (UpdateUtils.isSpecialVehicle(this.context) && UpdateUtils.aiDiagEnabled) {
                viewHolder.helpButton.setText(com.zenmeno.core.R.string.ai_diag);
            }
            viewHolder.aboutSearchButton = (TextView) convertView.findViewById(R.id.about_search);
            viewHolder.dtcHelpButton = (TextView) convertView.findViewById(R.id.btn_dtc_help);
            viewHolder.repairGuideButton = (TextView) convertView.findViewById(R.id.btn_repair_guide);
            viewHolder.saveMoneyTip = (TextView) convertView.findViewById(R.id.tv_fittingsearch);
            viewHolder.vehicleDatabaseButton = (TextView) convertView.findViewById(R.id.tv_matco_database);
            viewHolder.repairGuideLayout = convertView.findViewById(R.id.repair_guide);
            viewHolder.isoChangeView = convertView.findViewById(R.id.im_chage);
            viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.im_open);
            viewHolder.buttonLayout = (ViewGroup) convertView.findViewById(R.id.button_layout);
            viewHolder.conditionLayout = (LinearLayout) convertView.findViewById(R.id.ll_contion);
            viewHolder.conditionSpinner = (TextView) convertView.findViewById(R.id.contion_spinner);
            viewHolder.techDataButton = (TextView) convertView.findViewById(R.id.tech_data);

            convertView.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // 多选按钮
        if (FaultCodeFragment.checkBoxEnabled && !DiagnoseConstants.IS_SET_NO_DTC) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBoxLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.checkBoxLayout.setVisibility(View.GONE);
        }

        // The checked state is restored from the bean on every bind, because a recycled checkbox
        // keeps the previous row's state.
        viewHolder.checkBox.setChecked(bean.isChoiced());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FaultCodeListAdapter.this.fragment != null) {
                    FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                }
            }
        });
        LocaleUtils.refresh();
        // The parts search shortcut is shown with Caldevik config or Weldaren on, or when Caldevik is
        // available with an active fragment and about-search enabled. It is never shown in the
        // no-DTC state, and the "is_provides_search" preference can turn it off. this.fragment is
        // dereferenced here, so it must be set before the first row is bound.
        Boolean showSortcut = !CaldevikUtil.isCaldevikEnabled() && !WeldarenHelper.isWeldarenEnabled() && (!CaldevikUtil.isCaldevikAvailable(this.context) || !this.fragment.isActive() || !this.aboutSearchEnabled) ? Boolean.valueOf(false) : Boolean.valueOf(!DiagnoseConstants.IS_SET_NO_DTC);
        // The preference defaults to true, so only an explicit false hides the shortcut.
        if (!PreferenceStore.getInstance(this.context).getBoolean("is_provides_search", true)) {
            showSortcut = Boolean.valueOf(false);
        }
        // The database and tech-data buttons appear only outside no-DTC mode and when their
        // service allows it; otherwise they are hidden where the layout has them.
        if (HaynesService.isHaynesEnabled(this.context) && !DiagnoseConstants.IS_SET_NO_DTC) {
            viewHolder.databaseButton.setVisibility(View.VISIBLE);
            if (HaynesService.isMallSupported()) {
                viewHolder.databaseButton.setText(R.string.x431_fix);
            }
            viewHolder.databaseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else if (viewHolder.databaseButton != null) {
            viewHolder.databaseButton.setVisibility(View.GONE);
        }
        if (TechDataUtils.canOpenTechData(this.context) && !DiagnoseConstants.IS_SET_NO_DTC) {
            viewHolder.techDataButton.setVisibility(View.VISIBLE);
            viewHolder.techDataButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else if (viewHolder.techDataButton != null) {
            viewHolder.techDataButton.setVisibility(View.GONE);
        }
        // The enabled state is reset along with visibility, so a hidden shortcut cannot be clicked
        // on a recycled row.
        if (showSortcut.booleanValue()) {
            viewHolder.searchButton.setVisibility(View.VISIBLE);
            viewHolder.searchButton.setEnabled(true);
            viewHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CaldevikUtil.logEvent(FaultCodeListAdapter.this.context, bean.getTitle());
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.searchButton.setEnabled(false);
            viewHolder.searchButton.setVisibility(View.GONE);
        }
        // This only enables or disables about-search; its visibility is decided further down from
        // device capability and the search-icon setting.
        if (this.aboutSearchEnabled && !DiagnoseConstants.IS_SET_NO_DTC) {
            viewHolder.aboutSearchButton.setEnabled(true);
            viewHolder.aboutSearchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String solutionName = PreferenceStore.getInstance(FaultCodeListAdapter.this.context).getString("serialNo");
                    // Each of these analytics events is tagged with the trimmed title, a dash and
                    // the stored serialNo, e.g. "P0101-12345".
                    StatService.onEvent(FaultCodeListAdapter.this.context, "about_search", bean.getTitle().trim() + "-" + solutionName);
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.aboutSearchButton.setEnabled(false);
        }
        // Freeze frame is enabled when an active fragment can read one for this position, or when
        // the bean already carries one, and never in study mode. Auto-code mode hides it further
        // down regardless.
        if (((this.fragment != null && this.fragment.isActive() && this.fragment.canFreeze(position)) || bean.hasFreeze()) && !DiagnoseConstants.isStudyDiag) {
            viewHolder.freezeButton.setEnabled(true);
            viewHolder.freezeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String solutionName = PreferenceStore.getInstance(FaultCodeListAdapter.this.context).getString("serialNo");
                    StatService.onEvent(FaultCodeListAdapter.this.context, "Freeze_frame", bean.getTitle().trim() + "-" + solutionName);
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.freezeButton.setEnabled(false);
        }
        // The data-stream button needs an active fragment that allows it for this position,
        // outside study mode.
        if (this.fragment == null || !this.fragment.isActive() || !this.fragment.canDs(position) || DiagnoseConstants.isStudyDiag) {
            viewHolder.dsButton.setVisibility(View.GONE);
        } else {
            viewHolder.dsButton.setVisibility(View.VISIBLE);
            viewHolder.dsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        }
        // Auto-code mode hides the freeze and data-stream buttons after their own checks,
        // overriding them.
        if (DiagnoseFlow.getInstance().isAutoCodeMode()) {
            viewHolder.freezeButton.setVisibility(View.GONE);
            viewHolder.dsButton.setVisibility(View.GONE);
        }
        // The repair-guide button follows the same fragment gate as data stream, using
        // canRepairGuide.
        if (this.fragment == null || !this.fragment.isActive() || !this.fragment.canRepairGuide(position) || DiagnoseConstants.isStudyDiag) {
            viewHolder.repairGuideButton.setVisibility(View.GONE);
        } else {
            viewHolder.repairGuideButton.setVisibility(View.VISIBLE);
            viewHolder.repairGuideButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        }
        if (DiagnoseFlow.getInstance().isAutoCodeMode()) {
            viewHolder.freezeButton.setVisibility(View.GONE);
            viewHolder.dsButton.setVisibility(View.GONE);
        }
        // The ISO toggle needs an active fragment and a bean that allows switching. Each tap
        // builds a new popup into conditionPopup, replacing the reference to any earlier one.
        if (this.fragment == null || !this.fragment.isActive() || !bean.isCanChangeISO() || DiagnoseConstants.isStudyDiag) {
            viewHolder.isoChangeView.setVisibility(View.GONE);
        } else {

            // The alternate skin assumes the toggle is a RelativeLayout whose first child is an
            // ImageView; any other shape throws ClassCastException.
            if(GDApplication.isAlternateSkinEdition()){
                RelativeLayout isochange=(RelativeLayout)viewHolder.isoChangeView;
                ImageView iverview=(ImageView)isochange.getChildAt(0);
                iverview.setImageResource(R.drawable.dtc_iso_change);
            }

            viewHolder.isoChangeView.setVisibility(View.VISIBLE);
            final View isoView = viewHolder.isoChangeView;
            isoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    conditionPopup = new SpinnerPopup(context);
                    conditionPopup.setScrollbarFadeEnabled(true);
                    conditionPopup.setPopupWidth(100);// 固定比较合理大小
                    conditionPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            // Index 1 selects ISO display and index 0 the default. The redraw
                            // re-reads isShowISO for every row.
                            bean.setShowISO(index == 1);
                            notifyDataSetChanged();
                        }
                    });
                    conditionPopup.showPopupAt(isoView, isoLabels, 0);
                }
            });
        }
        // Help is enabled per hasHelpText; on pad layouts the button is later hidden altogether.
        if (hasHelpText(position)) {
            viewHolder.helpButton.setEnabled(true);
            viewHolder.helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String solutionName = PreferenceStore.getInstance(FaultCodeListAdapter.this.context).getString("serialNo");
                    StatService.onEvent(FaultCodeListAdapter.this.context, "help", bean.getTitle().trim() + "-" + solutionName);
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.helpButton.setEnabled(false);
        }
        // Code assist and the motor library button are each decided by their singleton controller
        // from the trimmed title.
        if (CodeAssistController.getInstance(this.context).needsCodeAssist(bean.getTitle().trim())) {
            viewHolder.codeAssistButton.setVisibility(View.VISIBLE);
            viewHolder.codeAssistButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.codeAssistButton.setVisibility(View.GONE);
        }
        if (MotorActivation.getInstance(this.context).canUseMotor(bean.getTitle().trim())) {
            viewHolder.motorLibraryButton.setVisibility(View.VISIBLE);
            viewHolder.motorLibraryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        } else {
            viewHolder.motorLibraryButton.setVisibility(View.GONE);
        }
        BasicConditionFaultCodeBean conditionBean;
        // The condition spinner appears only for condition beans with at least two conditions,
        // since a single one leaves nothing to choose. It shows the label at the bean's current
        // index, which ConditionItemClickListener updates.
        if (bean instanceof BasicConditionFaultCodeBean
                && (conditionBean = (BasicConditionFaultCodeBean) bean).getArrCondition().size() > 1) {
            viewHolder.conditionLayout.setVisibility(View.VISIBLE);
            TextView spinner = viewHolder.conditionSpinner;
            spinner.setText((CharSequence) conditionBean.getArrCondition().get(conditionBean.getCurrConditionSn()));
            // A fresh listener is attached on each bind, capturing this row's spinner and bean.
            spinner.setOnClickListener(new ConditionClickListener(this, spinner, bean));
        } else {
            viewHolder.conditionLayout.setVisibility(View.GONE);
        }
        viewHolder.itemId = bean.getId();
        // ISO mode shows the ISO title as is, while the normal title is trimmed.
        viewHolder.titleView.setText(bean.isShowISO() ? bean.getTitleISO() : bean.getTitle().trim());
        String description = bean.getContext();
        // The ISO description replaces the normal one only when non-empty, so ISO mode can still
        // show the default text.
        if (bean.isShowISO() && !TextUtils.isEmpty(bean.getContextISO())) {
            description = bean.getContextISO();
        }
        String index = "";
        // The index prefix is 1-based: position 0 shows "[1]".
        if (AppUtils.isShowIndex(this.context)) {
            index = "[" + (position + 1) + "]";
        }
        // The description resolves in order. The literal "CONSULT HANDBOOK" and the localized
        // handbook string both become the localized string. Otherwise a non-empty translator entry
        // for the text is used, and if there is none, the text itself. The prefix is added in
        // every case, e.g. "[2]" plus the text.
        description = !description.equals("CONSULT HANDBOOK") ? !description.equals(this.context.getString(R.string.diagnose_consult_handbook)) ? (this.translator == null || this.translator.getMap() == null || TextUtils.isEmpty((CharSequence) this.translator.getMap().get(description))) ? index + description : index + this.translator.getMap().get(description) : index + this.context.getString(R.string.diagnose_consult_handbook) : index + this.context.getString(R.string.diagnose_consult_handbook);
        viewHolder.descriptionView.setText(description);
        // The expand runnable receives the prefixed description, so the dialog shows the same text
        // as the row.
        viewHolder.descriptionView.post(new DescriptionExpandRunnable(this, viewHolder, description, position, viewHolder));
        // While the bottom bar or nav is hidden and the fragment is inactive, the action buttons
        // are disabled. The other branch re-enables only data stream, vehicle database and DTC
        // help; search, freeze, about-search and help keep the states set above.
        if ((MainActivity.isBottomBarHidden() || MainActivity.isNavHidden()) && !this.fragment.isActive()) {
            viewHolder.searchButton.setEnabled(false);
            viewHolder.freezeButton.setEnabled(false);
            viewHolder.dsButton.setEnabled(false);
            viewHolder.aboutSearchButton.setEnabled(false);
            if (viewHolder.vehicleDatabaseButton != null) {
                viewHolder.vehicleDatabaseButton.setEnabled(false);
            }
            viewHolder.helpButton.setEnabled(false);
            viewHolder.dtcHelpButton.setEnabled(false);
        } else {
            viewHolder.dsButton.setEnabled(true);
            if (viewHolder.vehicleDatabaseButton != null) {
                viewHolder.vehicleDatabaseButton.setEnabled(true);
            }
            viewHolder.dtcHelpButton.setEnabled(true);
        }
        // Status is set again unconditionally further down, so a blank status still replaces the
        // previous row's text there.
        String status = bean.getStatus();
        if (!StringUtils2.isBlank(status)) {
            viewHolder.statusView.setText(status);  // 状态信息为空不显示
        }
        if (GDApplication.isFixedLayoutEdition()) {// 故障描述内容字体颜色显示为黑色
            viewHolder.descriptionView.setTextColor(this.context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        }

        // 左侧状态显示
        if (AppUtils.isPadLayout(this.context)) {
            viewHolder.helpButton.setVisibility(View.GONE);
        } else {
            if (!GDApplication.isFixedLayoutEdition()) {
                // Stripe colors cycle by position: 0 blue, 1 green, 2 red, then repeat; e.g.
                // position 7 gives 7 % 3 = 1, green.
                switch (position % 3) {
                    case 0:
                        viewHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_blue);
                        viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.center_blue));
                        break;
                    case 1:
                        viewHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_green);
                        viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.center_green));
                        break;
                    default:
                        viewHolder.stateLayout.setBackgroundResource(R.drawable.shape_faultcode_item_left_red);
                        viewHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.center_red));
                        break;
                }
            }
        }
        new TextTipHelper(viewHolder.titleView); // 设置气泡
        viewHolder.statusView.setText(bean.getStatus());
        new TextTipHelper(viewHolder.statusView); // 设置气泡

        // Activation is set in both branches so a recycled row drops the previous selection.
        if (this.selectedPosition == position) {
            convertView.setActivated(true);
        } else {
            convertView.setActivated(false);
        }
        // The savings tip is shown only on row 0, when the parts shortcut is shown,
        // isCaldevikEnabled is true and isWeldarenEnabled is false.
        boolean shouldShowCaldevikGuide = position == 0 && CaldevikUtil.isCaldevikEnabled() && showSortcut.booleanValue() && !WeldarenHelper.isWeldarenEnabled();
        if (shouldShowCaldevikGuide) {
            double saveAmount = CaldevikManager.getInstance(this.context).getSaveMoney(DiagnoseInfo.getInstance().getSysId());
            // A negative saving leaves only the base tip; zero or more appends the formatted
            // amount phrase.
            String text = this.context.getString(R.string.caldevik_save_money_tip) + (saveAmount < 0.0d ? "" : this.context.getString(R.string.caldevik_save_money_common, new Object[]{Double.valueOf(saveAmount)}));
            if (viewHolder.saveMoneyTip != null) {
                viewHolder.saveMoneyTip.setText(text);
            }
            final ViewHolder viewHolder3 = viewHolder;
            // Tapping the status hides the tip for this row.
            viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    viewHolder3.saveMoneyTip.setVisibility(View.GONE);
                }
            });
        }
        // Visibility is set on every bind, so recycled rows other than the first hide the tip.
        if (viewHolder.saveMoneyTip != null) {
            viewHolder.saveMoneyTip.setVisibility(shouldShowCaldevikGuide ? View.VISIBLE : View.GONE);
        }
        // Device capability sets about-search visibility first, then the search-icon setting
        // overrides it with aboutSearchEnabled.
        viewHolder.aboutSearchButton.setVisibility(DeviceCapability.isAboutSearchEnabled() ? View.VISIBLE : View.GONE);
        if (AppUtils.isShowSearchIcon(this.context)) {
            viewHolder.aboutSearchButton.setVisibility(this.aboutSearchEnabled ? View.VISIBLE : View.GONE);
        }
        // DTC help visibility comes from device capability; its listener reports the untrimmed
        // title.
        Boolean isHelpDisplay = DeviceCapability.isDtcHelpEnabled();
        viewHolder.dtcHelpButton.setVisibility(isHelpDisplay ? View.VISIBLE : View.GONE);
        if (isHelpDisplay) {
            viewHolder.dtcHelpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EventStats.reportEvent(FaultCodeListAdapter.this.context, bean.getTitle());
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        }
        if (DeviceCapability.useGoogleSearchLabel()) {
            viewHolder.aboutSearchButton.setText(R.string.matco_google_search);
        }
        if (viewHolder.vehicleDatabaseButton != null) {
            viewHolder.vehicleDatabaseButton.setVisibility(DeviceCapability.isVehicleDatabaseEnabled() ? View.VISIBLE : View.GONE);
            // A product model equal to the restricted area code hides the vehicle database button
            // even when the capability allows it; the listener is attached either way.
            if (AreaConstants.restrictedAreaCode.equals(this.productModel)) {
                viewHolder.vehicleDatabaseButton.setVisibility(View.GONE);
            }
            viewHolder.vehicleDatabaseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String solutionName = PreferenceStore.getInstance(FaultCodeListAdapter.this.context).getString("serialNo");
                    StatService.onEvent(FaultCodeListAdapter.this.context, "matco_database", bean.getTitle().trim() + "-" + solutionName);
                    if (FaultCodeListAdapter.this.fragment != null) {
                        FaultCodeListAdapter.this.fragment.onItemAction(v, position);
                    }
                }
            });
        }
        // This runs after every earlier search-button decision, so hiding fittings overrides them
        // all.
        if (AppUtils.isHideFittings(this.context)) {
            viewHolder.searchButton.setVisibility(View.GONE);
        }
        // 维修指导

        if (guideTitles != null && !guideTitles.isEmpty()) {
            // Reached only once the async query has returned a non-empty list. Rows whose exact,
            // untrimmed title is listed get an enabled guide that starts the repair flow; other
            // rows show the guide disabled.
            View guidBut = convertView.findViewById(R.id.btn_guide);
            if (guideTitles.contains(bean.getTitle())) {
                if (viewHolder.repairGuideLayout != null) {
                    viewHolder.repairGuideLayout.setVisibility(View.VISIBLE);
                    viewHolder.repairGuideLayout.setEnabled(true);
                }

                if (guidBut != null) {
                    guidBut.setEnabled(true);
                }
                if (viewHolder.repairGuideLayout != null) {
                    viewHolder.repairGuideLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context is cast to BaseActivity, so the adapter has to be built
                            // with such an activity for this click to work.
                            RepairUtil.startIRepair((BaseActivity) context, bean.getTitle());
                        }
                    });
                }
            } else {
                if (viewHolder.repairGuideLayout != null) {
                    viewHolder.repairGuideLayout.setVisibility(View.VISIBLE);
                    viewHolder.repairGuideLayout.setEnabled(false);
                }
                if (guidBut != null) {
                    guidBut.setEnabled(false);
                }
            }
        }
        return convertView;
    }

}
