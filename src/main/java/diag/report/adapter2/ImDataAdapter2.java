/*
 * Lays out readiness (IM) items for a ListView: one column on pad devices and two columns
 * elsewhere. On a phone the items are dealt in turn into leftItems and rightItems, so each row
 * shows one pair and the row count is the size of the left list. On a pad, leftItems is the whole
 * list and only the left half of each row is filled. Titles come from each bean; the icon and
 * value text come from ImReadinessUtils. Each method repeats the pad check instead of storing it.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diag.readiness.ImReadinessUtils;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class ImDataAdapter2 extends BaseAdapter {
    public ArrayList<BasicAITHDIMData> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Items for the left column. On phones this is a separate list; on pads it is the same list
     * object as items.
     */
    public ArrayList<BasicAITHDIMData> leftItems = new ArrayList<BasicAITHDIMData>();
    /**
     * Items for the right column; it stays empty on pads.
     */
    public ArrayList<BasicAITHDIMData> rightItems = new ArrayList<BasicAITHDIMData>();
    public ImViewHolder viewHolder = null;


    public ImDataAdapter2(ArrayList<BasicAITHDIMData> items, Context context, String dateTime) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;

        leftItems.clear();
        rightItems.clear();
        if (AppUtils.isPadDevice(context)) {
            // On a pad leftItems becomes the caller's own list.
            leftItems = items;
        } else {
            // Even indexes go left and odd indexes go right. Five items 0..4 give left [0,2,4] and
            // right [1,3], so there are three rows and the third row has an empty right half.
            for (int i = 0; i < items.size(); i++) {
                if (i % 2 == 0) {
                    leftItems.add(items.get(i));
                } else {
                    rightItems.add(items.get(i));
                }
            }
        }

    }

    public void setItems(ArrayList<BasicAITHDIMData> items) {
        this.items = items;

        // A fresh list is created instead of calling clear. On a pad, leftItems may be the
        // caller's earlier list, and clearing it would empty that list.
        leftItems = new ArrayList<BasicAITHDIMData>();
        rightItems.clear();

        if (AppUtils.isPadDevice(context)) {
            leftItems = items;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i % 2 == 0) {
                    leftItems.add(items.get(i));
                } else {
                    rightItems.add(items.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ImViewHolder {
        public TextView leftTitleText;
        public ImageView leftValueIcon;
        public TextView leftValueText;

        public TextView rightTitleText;
        public ImageView rightValueIcon;
        public TextView rightValueText;
        public LinearLayout leftLayout;
        public LinearLayout rightLayout;
    }

    @Override
    public int getCount() {
        //pad只显示左边
        int count = 0;
        if (AppUtils.isPadDevice(context)) {
            count = leftItems.size();
        } else {
            // On a phone this equals the number of rows: the item count halved and rounded up.
            count = leftItems == null ? 0 : leftItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (AppUtils.isPadDevice(context)) {
            return items.get(position);
        } else {
            return items.get(position / 2);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ImViewHolder();
            convertView = inflater.inflate(R.layout.item_list_im_data_new, null);

            //左
            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_im_first);
            viewHolder.leftTitleText = (TextView) convertView.findViewById(R.id.tv_im_title_left);
            viewHolder.leftValueIcon = (ImageView) convertView.findViewById(R.id.iv_im_value_left);
            viewHolder.leftValueText = (TextView) convertView.findViewById(R.id.tv_im_value_left);

            //右
            if (!AppUtils.isPadDevice(context)) {
                //pad 右边不显示
                viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_im_second);
                viewHolder.rightTitleText = (TextView) convertView.findViewById(R.id.tv_im_title_right);
                viewHolder.rightValueIcon = (ImageView) convertView.findViewById(R.id.iv_im_value_right);
                viewHolder.rightValueText = (TextView) convertView.findViewById(R.id.tv_im_value_right);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImViewHolder) convertView.getTag();
        }

        //左
        String leftTitle = leftItems.get(position).getTitle();
        viewHolder.leftTitleText.setText(leftTitle);

        if (!AppUtils.isPadDevice(context)) {
            //pad 右边不显示
            if (viewHolder.rightLayout != null) {
                // INVISIBLE keeps the right half's space in the last row when the list has an odd
                // length and that row has no partner.
                viewHolder.rightLayout.setVisibility(position < rightItems.size() ? View.VISIBLE : View.INVISIBLE);
                //右
                if (position < rightItems.size()) {
                    String rightTitle = rightItems.get(position).getTitle();
                    viewHolder.rightTitleText.setText(rightTitle);
                }
            }
        }

        // The left value is bound on both device types. The icon is set as the view's background,
        // not as its image source.
        viewHolder.leftValueIcon.setBackgroundResource(ImReadinessUtils.getValueIcon(context, leftItems.get(position)));
        viewHolder.leftValueText.setText(ImReadinessUtils.getValueText(context, leftItems.get(position)));

        //右
        if (!AppUtils.isPadDevice(context)) {
            //pad 右边不显示
            if (viewHolder.rightLayout != null && position < rightItems.size()) {
                viewHolder.rightValueIcon.setBackgroundResource(ImReadinessUtils.getValueIcon(context, rightItems.get(position)));
                viewHolder.rightValueText.setText(ImReadinessUtils.getValueText(context, rightItems.get(position)));
            }
        }
        return convertView;
    }
}
