/*
 * Renders a system-status report: a header naming the repair type, then titled groups of abnormal
 * and normal systems, each system listing its fault codes. The row list, the row types and the two
 * group sizes all come from StatusListItem helpers, computed once in the constructor. Types 0 to 4
 * select header, abnormal title, abnormal system, normal title and normal system rows. Header and
 * title text is fixed when those holders are created, while system rows are filled in bind, which
 * rebuilds their fault-code lines every time. GDApplication.isNewUsReport switches layouts, colors
 * and numbering between two report styles.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diag.model.ReportData2;
import app.diag.model.StatusListItem;
import app.util5.AppUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.List;

public class SystemStatusAdapter5 extends ReportBaseAdapter {

    public Context context;
    /**
     * Stays -1 unless the four-argument constructor is used. It is read only when a header holder
     * is created.
     */
    public int repairType = -1; // 用于Title显示，维修项目
    /**
     * Both counts are taken from the bean list once and are not recomputed. They drive the group
     * titles and the numbering of normal systems.
     */
    public int errorCount; // 异常系统个数
    public int normalCount; // 正常系统个数

    /**
     * When set, each fault line shows the code's translated content instead of its original
     * content.
     */
    public boolean showTranslated;  // 是否显示翻译的错误码

    public List<StatusListItem> wrapList;
    public LayoutInflater inflater;

    /**
     * The raw bean list is not kept: only the two counts and the wrapped row list made from it.
     */
    public SystemStatusAdapter5(Context context, ArrayList<BasicSystemStatusBean> systemStatusBeans) {
        this.context = context;
        this.errorCount = StatusListItem.getErrorSize(systemStatusBeans);
        this.normalCount = StatusListItem.getNormalSize(systemStatusBeans);

        this.wrapList = StatusListItem.getWrapList(systemStatusBeans);
        this.inflater = LayoutInflater.from(this.context);
    }

    public SystemStatusAdapter5(Context context, ArrayList<BasicSystemStatusBean> systemStatusBeans, int repairType, boolean showTranslated) {
        this(context, systemStatusBeans);
        this.repairType = repairType;
        this.showTranslated = showTranslated;
    }

    @Override
    public int getItemCount() {
        return wrapList == null ? 0 : wrapList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a non-null wrapList, but getItemCount reports 0 when it is null, so no position is
        // asked for then.
        return wrapList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // 2: 异常系统项, 4: 正常系统项
        if (getItemViewType(position) == 2 ||
                getItemViewType(position) == 4) {
            // Header and title rows need no binding, because their text is set in their
            // constructors.
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.bind(wrapList.get(position).getBean(), position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 4 share one layout and one holder class; only the stored viewType makes
        // their colors and numbering differ. Any other type returns null.
        switch (viewType) {
            case 0: {
                View headerView = inflater.inflate(R.layout.item_report_type_title_normal, parent, false);
                return new HeaderViewHolder(headerView);
            }
            case 2: {
                View itemView = inflater.inflate(!GDApplication.isNewUsReport() ? R.layout.item_report_system_code : R.layout.item_report_system_code_new, parent, false);
                return new ItemViewHolder(itemView, viewType);
            }
            case 1:
            case 3: {
                View titleView = inflater.inflate(GDApplication.isNewUsReport() ? R.layout.item_report_system_node_title_new_usa : R.layout.item_report_system_node_title, parent, false);
                return new TitleViewHolder(titleView, viewType);
            }
            case 4: {
                View itemView = inflater.inflate(!GDApplication.isNewUsReport() ? R.layout.item_report_system_code : R.layout.item_report_system_code_new, parent, false);
                return new ItemViewHolder(itemView, viewType);
            }
        }

        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            titleView = (TextView) headerView.findViewById(R.id.tv_title);
            // The text is built once per holder creation, so a repairType changed later is only
            // seen by headers created after the change.
            titleView.setText(
                    context.getString(R.string.system_status_diag_result) +
                            ReportData2.getRepairTypeString(context, repairType));
            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView errorCountView;
        public TextView descView;

        /**
         * The count and description views are looked up only in the new style, so they stay null
         * in the older style. The two-argument constructor uses them only in its new-style branch.
         */
        public TitleViewHolder(View titleView) {
            super(titleView);
            this.titleView = (TextView) titleView.findViewById(R.id.tv_title);
            if (GDApplication.isNewUsReport()) {
                this.errorCountView = (TextView) titleView.findViewById(R.id.tv_fault_err_code_num);
                this.descView = (TextView) titleView.findViewById(R.id.tv_des);
            }
        }

        public TitleViewHolder(View titleView, int titleType) {
            this(titleView);
            {
                // The new style always shows both group titles, with the abnormal count in
                // brackets, for example "(3)".
                if (GDApplication.isNewUsReport()) {
                    if (titleType == 1) {
                        this.titleView.setText(R.string.tv_fault_errcode);
                        errorCountView.setVisibility(View.VISIBLE);
                        errorCountView.setText("(" + errorCount + ")");
                        descView.setText(R.string.tv_status_abnormal);
                    } else {
                        this.titleView.setText(R.string.tv_fault_normalcode);
                        errorCountView.setVisibility(View.GONE);
                        descView.setText(R.string.tv_status_normal);
                    }
                } else {
                    // The older style hides a group's title when that group is empty and returns
                    // early, so the text is left unset. Plurals come from a plain text replace:
                    // with errorCount 3, every "system" in the abnormal tip becomes "systems";
                    // with normalCount 1, every "systems" in the normal tip becomes "system".
                    String tip = "";
                    if (titleType == 1) {
                        if (errorCount == 0) {
                            this.titleView.setVisibility(View.GONE);
                            return;
                        }
                        this.titleView.setVisibility(View.VISIBLE);
                        tip = context.getString(R.string.report_error_system_tip);
                        if (errorCount > 1) {
                            tip = tip.replace("system", "systems");
                        }
                    } else {
                        if (normalCount == 0) {
                            this.titleView.setVisibility(View.GONE);
                            return;
                        }
                        tip = context.getString(R.string.report_normal_system_tip);
                        if (normalCount == 1) {
                            tip = tip.replace("systems", "system");
                        }
                        this.titleView.setVisibility(View.VISIBLE);
                    }
                    this.titleView.setText(tip);
                }
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public LinearLayout errorInfoLayout;
        public ImageView adasIcon;
        public TextView statusValue;
        public TextView valueView;
        public int viewType;

        /**
         * viewType is 2 for abnormal systems and 4 for normal ones; bind uses it to choose colors
         * and numbering.
         */
        public ItemViewHolder(View itemView, int viewType) {
            this(itemView);
            this.viewType = viewType;
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_systemname);
            errorInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_error_info);
            adasIcon = (ImageView) itemView.findViewById(R.id.iv_adas);

            // These two views are looked up and hidden only in the new style; in the older style
            // they are never looked up.
            if (GDApplication.isNewUsReport()) {
                statusValue = (TextView) itemView.findViewById(R.id.tv_status_value);
                valueView = (TextView) itemView.findViewById(R.id.tv_systemvalue);
                // 隐藏两个控件
                statusValue.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
            }
        }

        /**
         * 为RecyclerView绑定数据
         *
         * @param bean 每一个系统所需要的数据bean
         */
        public void bind(BasicSystemStatusBean bean, int position) {
            // getSystemName must not be null here, since it is trimmed without a check.
            String systemName = bean.getSystemName().trim();

            // Clears the fault lines from the previous bind. Holders are recycled, so without this
            // a new system would show the old system's codes as well.
            errorInfoLayout.removeAllViews();

            // A null or empty fault list adds no lines and no count suffix to the name.
            if (bean.getSystemFaultCodeBean() != null && !bean.getSystemFaultCodeBean().isEmpty()) {
                // More than one code uses the plural count string and exactly one uses the
                // singular; both get the list size as their argument.
                if (bean.getSystemFaultCodeBean().size() > 1 ) {
                    systemName = systemName +
                            " " +
                            context.getString(R.string.reoort_error_number,
                                    bean.getSystemFaultCodeBean().size());
                } else {
                    systemName = systemName +
                            " " +
                            context.getString(R.string.reoort_error_one_number,
                                    bean.getSystemFaultCodeBean().size());
                }

                for (int i = 0; i < bean.getSystemFaultCodeBean().size(); i++) {

                    BasicFaultCodeBean faultCodeBean = bean.getSystemFaultCodeBean().get(i);
                    // Each line is inflated without a parent and added to errorInfoLayout at the
                    // end of the loop. GDApplication.isThrottle chooses which line layout is used.
                    View codeView = (GDApplication.isThrottle()) ? inflater.inflate(R.layout.item_report_system_code_textview_new, null) : inflater.inflate(R.layout.item_report_system_code_textview, null);

                    // Scaling is applied only when getScale returns a value other than 0 and 1.
                    if (getScale()!= 0.0f && getScale() != 1.0f) {
                        AppUtils.scaleView(codeView, getScale());
                    }
                    TextView codeTitle = (TextView) codeView.findViewById(R.id
                            .tv_item_report_content);

                    TextView codeState = (TextView) codeView.findViewById(R.id
                            .tv_item_report_state);

                    String context2;
                    if (showTranslated) {
                        context2 = faultCodeBean.getTranslateContent();
                    } else {
                        context2 = faultCodeBean.getContext();
                    }

                    {
                        // The handbook check reads the untranslated content even when translated
                        // text is shown, and if it matches, replaces either text with the
                        // localized handbook string. getContext must not be null.
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            context2 = context.getString(R.string.diagnose_consult_handbook);
                        }
                    }

                    // Lines are numbered from 1: the second code, with title T and content C,
                    // reads "2.T C".
                    codeTitle.setText((i + 1) + "." + faultCodeBean.getTitle() + " " + context2);

                    codeState.setText(faultCodeBean.getStatus());

                    // For abnormal systems the state is always red and the code title is red only
                    // in the older style. For normal systems the title is black, and the state is
                    // black in the older style and the normal text color in the new one.
                    if (viewType == 2) {
                        // 异常系统使用红色字体显示
                        {
                            codeTitle.setTextColor(GDApplication.isNewUsReport() ? context.getResources().getColor(com.calleza.cybersdk.R.color.black) : context.getResources().getColor(R.color.red));
                        }
                        codeState.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        // 正常系统使用黑色字体显示
                        {
                            codeTitle.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
							{
								codeState.setTextColor(GDApplication.isNewUsReport() ? context.getResources().getColor(R.color.report_normal_color_text_color) : context.getResources().getColor(com.calleza.cybersdk.R.color.black));
							}

                        }

                    }
                    errorInfoLayout.addView(codeView);
                }
            }

            // The system name colors run the other way from the code lines: an abnormal system's
            // name is red in the new style and black in the older one.
            if (viewType == 2) {
                // 异常系统使用红色字体显示
                this.titleView.setText(systemName);
				{
					this.titleView.setTextColor(GDApplication.isNewUsReport() ? context.getResources().getColor(R.color.red) : context.getResources().getColor(com.calleza.cybersdk.R.color.black));
				}
                // The icon's visibility is set on both paths, so a recycled holder never keeps an
                // icon from an earlier system.
                if (bean.isAdasSystem()) {
                    adasIcon.setVisibility(View.VISIBLE);
                } else {
                    adasIcon.setVisibility(View.GONE);
                }
            } else {
                {
                    // 旧版报告在正常系统名前加序号
                    if (!GDApplication.isNewUsReport()) {
                        // Numbering subtracts the rows above the first normal system. With
                        // errorCount 2, position 5 gives 5-4, so the name starts "1."; with
                        // errorCount 0, position 2 gives 2-1, which is "1." as well.
                        systemName = (position - (errorCount == 0 ? errorCount + 1 : 2 + errorCount)) + "." + systemName;
                    }
                    this.titleView.setText(systemName);
					{
						// Normal system names use the same color in both styles.
						this.titleView.setTextColor(context.getResources().getColor(R.color.report_normal_color_text_color));
					}
                }
                if (bean.isAdasSystem()) {
                    adasIcon.setVisibility(View.VISIBLE);
                } else {
                    adasIcon.setVisibility(View.GONE);
                }
            }
        }

    }
}
