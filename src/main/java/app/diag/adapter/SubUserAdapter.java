/*
 * Lists sub-user accounts, one row each, and turns taps on a row's delete and update controls into
 * messages for a Handler set by setHandler. Each row shows a name and an end date, and the date's
 * colour depends on whether the account is valid. Delete goes through DeleteClickListener, which
 * asks for confirmation first, while update sends its message at once. Both carry the row position
 * in arg1, and neither does anything while no handler is set.
 */
package app.diag.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.user.model.UserInfo;
import app.util5.AppUtils;

import java.util.List;

public class SubUserAdapter extends BaseAdapter {

    public List<UserInfo> items;
    public LayoutInflater inflater;
    public Context context;
    public Handler messageHandler;

    public SubUserAdapter(Context mContext,
                          List<UserInfo> mDatas) {
        this.context = mContext;
        this.items = mDatas;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Static accessors that DeleteClickListener and DeleteConfirmTask use to reach this adapter's
     * handler and context.
     */
    public static Handler getHandler(SubUserAdapter adapter) {
        return adapter.messageHandler;
    }

    public static Context getContext(SubUserAdapter adapter) {
        return adapter.context;
    }

    /**
     * Can be set after rows are built, because the click code reads the handler when the tap
     * happens.
     */
    public void setHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public int getCount() {
        if (items == null) return 0;
        else return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sub_user, parent, false);
            holder = new ViewHolder();
            //初始化控件
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_user_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.updateButton = (TextView) convertView.findViewById(R.id.tv_update);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = items.get(position);
        //设置数据
        if (TextUtils.isEmpty(userInfo.getMainName())) {
            holder.nameText.setText(userInfo.getSubName());
        } else holder.nameText.setText(userInfo.getMainName() + " (" + userInfo.getSubName() + ")");
        // The date is written only for a positive end time.
        if (userInfo.getEndTime() > 0)
            holder.endTimeText.setText(AppUtils.formatDate(userInfo.getEndTime(), "yyyy-MM-dd"));

        // Invalid accounts get a fixed grey, and valid ones use the colour from the current theme
        // attribute.
        if (!userInfo.isValid()) {
            holder.endTimeText.setTextColor(context.getResources().getColor(R.color.grey_01));
        } else
            holder.endTimeText.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));//设置颜色

        final ViewHolder finalHolder = holder;
        // Each bind makes a new listener, so it holds this row's current position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // 修改子账号
        finalHolder.updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends code 2012091 with the position in arg1, with no confirm step.
                if (messageHandler != null) {
                    Message message = Message.obtain();
                    message.what = 2012091;
                    message.arg1 = position;
                    messageHandler.sendMessage(message);
                }
            }
        });
        return convertView;
    }

    /**
     * 创建组件
     */
    public class ViewHolder {
        public ImageView headImage; //头像
        public TextView nameText, endTimeText; //名称，到期时间
        public TextView deleteButton, updateButton; //删除、修改按钮
    }
}
