/*
 * Drives an expandable list of rewards. Each group is a RewardDateBean showing a shortened date
 * and a count, and its children are the RewardListBean entries from getRewardListBean. Group and
 * child views each reuse a holder kept in the view's tag. getChildView fills one detail card per
 * reward, and each optional field switches its row between shown and hidden on every bind, so
 * recycled cards never keep another reward's rows. Group and child ids are their positions, and
 * every child is selectable.
 */
package app.diag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.reward.model.RewardDateBean;
import app.reward.model.RewardListBean;
import app.util4.DateFormatUtils;

import app.log.LogUtils;

import java.util.ArrayList;

public class RewardExpandableAdapter extends BaseExpandableListAdapter {
    public ArrayList<RewardDateBean> groups;
    public GroupViewHolder groupHolder = null;
    public ChildViewHolder childHolder = null;
    public LayoutInflater inflater;
    public Context context;

    /**
     * The groups list must be non-null: its toString is logged here, and getGroupCount reads its
     * size.
     */
    public RewardExpandableAdapter(Context ctx, ArrayList<RewardDateBean> groups) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.groups = groups;
        LogUtils.log(groups.toString());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same lookup as getChildView; positions must lie within getChildrenCount for that group.
        return groups.get(groupPosition).getRewardListBean().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_bind_reward_child, null);
            childHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_reward_item_type);
            childHolder.titleView = (TextView) convertView.findViewById(R.id.tv_reward_item_title);
            childHolder.brandView = (TextView) convertView.findViewById(R.id.tv_reward_item_brand);
            childHolder.brandLabel = (LinearLayout) convertView.findViewById(R.id.ll_reward_item_brand_label);
            childHolder.vinView = (TextView) convertView.findViewById(R.id.tv_reward_item_vin);
            childHolder.vinLabel = (LinearLayout) convertView.findViewById(R.id.ll_reward_item_vin_label);
            childHolder.snView = (TextView) convertView.findViewById(R.id.tv_reward_item_sn);
            childHolder.snLabel = (LinearLayout) convertView.findViewById(R.id.ll_reward_item_sn_label);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.tv_reward_item_time);
            childHolder.timeLabel = (LinearLayout) convertView.findViewById(R.id.ll_reward_item_time_label);
            childHolder.accountView = (TextView) convertView.findViewById(R.id.tv_reward_item_account);
            childHolder.accountLabel = (LinearLayout) convertView.findViewById(R.id.ll_reward_item_account_label);
            childHolder.feeView = (TextView) convertView.findViewById(R.id.tv_reward_item_fee);
            convertView.setTag(childHolder);
        }
        else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        RewardListBean item = groups.get(groupPosition).getRewardListBean().get(childPosition);
        // File type "1" picks the ai_diag icon; any other value picks the home_page_diag icon.
        if(item.getFile_type().equals("1")) {
            childHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ai_diag));
        }else {
            childHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_page_diag));
        }
        // An empty file name hides just the title view, while the fields below hide their whole
        // label rows.
        if(TextUtils.isEmpty(item.getFile_name())) {
            childHolder.titleView.setVisibility(View.GONE);
        } else {
            childHolder.titleView.setVisibility(View.VISIBLE);
            childHolder.titleView.setText(item.getFile_name());
        }
        if (TextUtils.isEmpty(item.getCar_brand())) {
            childHolder.brandLabel.setVisibility(View.GONE);
        } else {
            childHolder.brandLabel.setVisibility(View.VISIBLE);
            childHolder.brandView.setText(item.getCar_brand());
        }
        if(TextUtils.isEmpty(item.getVin())) {
            childHolder.vinLabel.setVisibility(View.GONE);
        } else {
            childHolder.vinLabel.setVisibility(View.VISIBLE);
            childHolder.vinView.setText(item.getVin());
        }
        if(TextUtils.isEmpty(item.getSerial_number())) {
            childHolder.snLabel.setVisibility(View.GONE);
        } else {
            childHolder.snLabel.setVisibility(View.VISIBLE);
            childHolder.snView.setText(item.getSerial_number());
        }
        // A pay time of "0" is treated like an empty one and hides the row. Otherwise the string
        // goes through DateUtils.padTimestamp, is parsed as a long and is formatted as yyyy-MM-dd
        // HH:mm:ss.
        if(TextUtils.isEmpty(item.getPay_time()) || item.getPay_time().equals("0")) {
            childHolder.timeLabel.setVisibility(View.GONE);
        } else {
            childHolder.timeLabel.setVisibility(View.VISIBLE);
            String time = DateFormatUtils.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(DateUtils.padTimestamp(item.getPay_time())));
            childHolder.timeView.setText(time);
        }
        // One account row serves two fields. It is hidden only when both the nick name and the
        // Alipay account are empty, and the nick name is shown when both are present.
        if(TextUtils.isEmpty(item.getNick_name()) && TextUtils.isEmpty(item.getAlipay_account())) {
            childHolder.accountLabel.setVisibility(View.GONE);
        } else {
            childHolder.accountLabel.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(item.getNick_name())) {
                childHolder.accountView.setText(item.getNick_name());
            }
            else {
                childHolder.accountView.setText(item.getAlipay_account());
            }
        }

        // The fee row is shown only when the user name is non-empty, while its text is the pay fee
        // followed by the unit string.
        if(TextUtils.isEmpty(item.getUser_name())) {
            childHolder.feeView.setVisibility(View.GONE);
        } else {
            childHolder.feeView.setVisibility(View.VISIBLE);
            childHolder.feeView.setText(item.getPay_fee()+context.getResources().getString(R.string.bind_reward_item_unit));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null or empty reward list reports 0 children, so expanding it shows
        // nothing.
        if(groups.get(groupPosition).getRewardListBean() != null
                &&groups.get(groupPosition).getRewardListBean().size() > 0)
        return groups.get(groupPosition).getRewardListBean().size();
        else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_bind_reward_group, null);
            groupHolder.dateView = (TextView) convertView.findViewById(R.id.tv_reward_item_date);
            groupHolder.numView = (TextView) convertView.findViewById(R.id.tv_reward_item_num);
            convertView.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        RewardDateBean item = groups.get(groupPosition);
        // Shows only the first seven characters of the date, so a yyyy-MM-dd string becomes
        // yyyy-MM; the date must be at least seven characters long.
        groupHolder.dateView.setText(item.getDate().substring(0, 7));
        // The count comes from getNum on the group, not from the size of its child list.
        groupHolder.numView.setText("(" + item.getNum() + ")");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for a group row, filled once at inflation and kept in the row's tag.
     */
    public class GroupViewHolder {
        public TextView dateView;
        public TextView numView;
    }

    /**
     * The LinearLayout fields are whole label-and-value rows that are hidden as a unit, and the
     * TextView fields receive the values.
     */
    public class ChildViewHolder {
        public ImageView typeIcon;
        public TextView titleView;
        public TextView brandView;
        public LinearLayout brandLabel;
        public TextView vinView;
        public LinearLayout vinLabel;
        public TextView snView;
        public LinearLayout snLabel;
        public TextView timeView;
        public LinearLayout timeLabel;
        public TextView accountView;
        public LinearLayout accountLabel;
        public TextView feeView;
    }
}
