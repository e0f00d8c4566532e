/*
 * Shows a before/after comparison of fault codes grouped by vehicle system in an
 * ExpandableListView. Each BasicSystemStatusBean is a group whose name and expand arrow come from
 * getGroupView, and its fault-code list supplies the children. For each child, getChildView reads
 * the fault's compare status, and applyStatusStyle turns it into pre and post labels and
 * backgrounds through the shared childHolder and the preLabel and postLabel fields before the
 * texts are written. Label strings are looked up once in the constructor into statusLabels.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SystemStatusExpandableAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * These two fields point at the holder of the view being bound right now; applyStatusStyle
     * relies on getChildView having set childHolder before it is called.
     */
    GroupHolder groupHolder = null;
    ChildHolder childHolder = null;
    private LayoutInflater inflater;
    private ArrayList<BasicSystemStatusBean> systemStatuses;
    private ArrayList<BasicFaultCodeBean> currentFaults;
    /**
     * preLabel and postLabel carry applyStatusStyle's result back to getChildView and are
     * overwritten for each child.
     */
    private String preLabel;
    private String postLabel;
    /**
     * Keys are the compare statuses 0, 1 and 2, each mapped to its display text.
     */
    private Map<Integer, String> statusLabels = new LinkedHashMap<>();

    public SystemStatusExpandableAdapter(Context context, ArrayList<BasicSystemStatusBean> systemStatuses) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.systemStatuses = systemStatuses;
        initStatusLabels();
    }

    /**
     * Labels are resolved once at construction; in MM5 style statuses 1 and 2 use fixed English
     * text instead of resources, while status 0 always uses its resource.
     */
    private void initStatusLabels() {
        statusLabels.clear();
        statusLabels.put(0, context.getResources().getString(R.string.system_code_compare_null));
        statusLabels.put(1, AppUtils.isMm5Style() ? "Not Detected" : context.getResources().getString(R.string.system_code_compare_cleared));
        statusLabels.put(2, AppUtils.isMm5Style() ? "Detected" : context.getResources().getString(R.string.system_code_compare_found));
    }

    /**
     * Maps a status to the column texts: 0 gives pre from key 0 and post found, 1 gives pre found
     * and post cleared, 2 gives found in both. A value outside 0 to 2 matches no case and leaves
     * both fields and the backgrounds as they were.
     */
    private void applyStatusStyle(int status) {
        switch (status) {
            case 0:
                postLabel = statusLabels.get(2);
                preLabel = statusLabels.get(0);

                // Theme-style products take the background from a theme attribute, others use the
                // orange drawable, and MM5 style uses a transparent background with red text
                // instead.
                int bkg = R.drawable.item_background_compare_orange;
                if (!AppUtils.isMm5Style()) {
                    bkg = GDApplication.isThemeStyleProduct() || GDApplication.isAltThemeStyleProduct() ? AppUtils.getAttrResourceId(context, R.attr.sys_code_compare_found) : R.drawable.item_background_compare_orange;
                } else {
                    bkg = R.drawable.background_transparent;
                    childHolder.preView.setTextColor(Color.RED);
                    childHolder.postView.setTextColor(Color.RED);
                }
                childHolder.titleView.setBackgroundResource(bkg);
                childHolder.preView.setBackgroundResource(bkg);
                childHolder.postView.setBackgroundResource(bkg);
                break;
            case 1:
                // cleared
                postLabel = statusLabels.get(1);
                preLabel = statusLabels.get(2);
                int bkgCleared = R.drawable.background_transparent;
                if (!AppUtils.isMm5Style()) {
                    bkgCleared = GDApplication.isThemeStyleProduct() || GDApplication.isAltThemeStyleProduct() ? AppUtils.getAttrResourceId(context, R.attr.sys_code_compare_cleared) : R.drawable.item_background_compare_green;
                } else {
                    childHolder.preView.setTextColor(Color.RED);
                    childHolder.postView.setTextColor(Color.RED);
                    bkgCleared = R.drawable.background_transparent;
                }
                childHolder.titleView.setBackgroundResource(bkgCleared);
                childHolder.preView.setBackgroundResource(bkgCleared);
                childHolder.postView.setBackgroundResource(bkgCleared);
                break;
            case 2:
                // found
                postLabel = statusLabels.get(2);
                preLabel = statusLabels.get(2);
                // Status 2 picks backgrounds like status 0 but sets no text colour in MM5 style.
                int bkgFound = R.drawable.background_transparent;
                if (!AppUtils.isMm5Style()) {
                    bkgFound = GDApplication.isThemeStyleProduct() || GDApplication.isAltThemeStyleProduct() ? AppUtils.getAttrResourceId(context, R.attr.sys_code_compare_found) : R.drawable.item_background_compare_orange;
                } else {
                    bkgFound = R.drawable.background_transparent;
                }
                childHolder.titleView.setBackgroundResource(bkgFound);
                childHolder.preView.setBackgroundResource(bkgFound);
                childHolder.postView.setBackgroundResource(bkgFound);
                break;
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's fault list directly; getChildrenCount reports 0 children when that
        // list is null.
        return systemStatuses.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_system_sub_status, null);
            childHolder.titleView = (TextView) convertView.findViewById(R.id.tv_sys_code_compare_sub_item_title);
            childHolder.postView = convertView.findViewById(R.id.tv_sys_code_compare_sub_item_post);
            childHolder.preView = convertView.findViewById(R.id.tv_sys_code_compare_sub_item_pre);
            if (!AppUtils.isMm5Style()) {
                // Style 2 is Typeface.ITALIC; non-MM5 rows are italicised once at inflation, while
                // MM5 rows instead get the theme's main text colour.
                childHolder.titleView.setTypeface(childHolder.titleView.getTypeface(), 2);
                childHolder.postView.setTypeface(childHolder.postView.getTypeface(), 2);
                childHolder.preView.setTypeface(childHolder.preView.getTypeface(), 2);
            } else {
                childHolder.titleView.setTextColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
                childHolder.postView.setTextColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
                childHolder.preView.setTextColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
            }
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // The list is checked for null and emptiness before indexing, so an empty group leaves the
        // view's texts as they were when inflated or recycled.
        currentFaults = systemStatuses.get(groupPosition).getSystemFaultCodeBean();
        if (currentFaults != null && systemStatuses.get(groupPosition).getSystemFaultCodeBean().size() > 0) {
            String tmpTitle = currentFaults.get(childPosition).getTitle();
            String tmpContent = currentFaults.get(childPosition).getContext();
            String referLine = tmpTitle + " " + tmpContent;
            // Must run before the setText calls below, since it fills preLabel and postLabel for
            // this child.
            applyStatusStyle(currentFaults.get(childPosition).getstaus_forCompare());
            childHolder.titleView.setText(referLine);
            childHolder.postView.setText(postLabel);
            childHolder.preView.setText(preLabel);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null and empty fault lists both count as zero children.
        return systemStatuses.get(groupPosition).getSystemFaultCodeBean() != null && systemStatuses.get(groupPosition).getSystemFaultCodeBean().size() > 0 ? systemStatuses.get(groupPosition).getSystemFaultCodeBean().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return systemStatuses.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Reads the constructor's list directly, so it must not be null.
        return systemStatuses.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupHolder();
            // MM5 style uses its own group layout, with the post and pre column headers shown in
            // capitals.
            convertView = inflater.inflate(AppUtils.isMm5Style() ? R.layout.item_system_main_status_mm5 : R.layout.item_system_main_status, null);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_sys_code_compare_main_item_name);
            groupHolder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_sys_code_compare_main_group_indicator);
            if (AppUtils.isMm5Style()) {
                ((TextView) convertView.findViewById(R.id.tv_sys_code_post)).setAllCaps(true);
                ((TextView) convertView.findViewById(R.id.tv_sys_code_pre)).setAllCaps(true);
            }
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        String title = systemStatuses.get(groupPosition).getSystemName();
        groupHolder.nameView.setText(title);
        // A group without faults hides its arrow with INVISIBLE, keeping its space; otherwise the
        // arrow points up when expanded and down when collapsed, using the MM5, white or default
        // drawable.
        if (getChildrenCount(groupPosition) < 1) {
            groupHolder.indicatorView.setVisibility(View.INVISIBLE);
        } else {
            if (isExpanded) {
                if (AppUtils.isMm5Style()) {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_up_white_mm5);
                } else {
                    groupHolder.indicatorView.setImageResource(GDApplication.isWhiteArrowStyle() ? R.drawable.arrow_up_white : R.drawable.arrow_top);
                }
            } else {
                if (AppUtils.isMm5Style()) {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_down_white_mm5);
                } else {
                    groupHolder.indicatorView.setImageResource(GDApplication.isWhiteArrowStyle() ? R.drawable.arrow_down_white : R.drawable.arrow_bottom);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they match the same item only while the lists keep
        // their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView nameView;
        ImageView indicatorView;
    }

    class ChildHolder {
        TextView titleView;
        TextView postView;
        TextView preView;
    }
}
