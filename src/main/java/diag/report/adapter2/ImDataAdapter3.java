/*
 * Shows IM readiness entries as rows of one or two items, depending on whether the app is in
 * single-column mode. In two-column mode the constructor and setData deal the incoming list
 * alternately into a left and a right list, so row n shows items 2n and 2n+1. In single-column
 * mode the left list is the caller's list itself. getView checks the mode again on every call to
 * decide whether to fill the right half, and takes each status icon and text from
 * ImReadinessUtils.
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

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.diag.readiness.ImReadinessUtils;
import app.util5.AppUtils;

public class ImDataAdapter3 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImDataHolder holder = null;

    /**
     * Items shown in the left half of each row; its size is the row count in both modes.
     */
    private ArrayList<BasicAITHDIMData> dataLeftList = new ArrayList<BasicAITHDIMData>();
    private ArrayList<BasicAITHDIMData> dataRightList = new ArrayList<BasicAITHDIMData>();
    private String dataType = "133";

    public ImDataAdapter3(ArrayList<BasicAITHDIMData> datas, Context context, String imDataType) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        dataType = imDataType;
        dataLeftList.clear();
        dataRightList.clear();
        // Single-column mode keeps a reference to the caller's list, so later changes to that list
        // show up here.
        if (AppUtils.isSingleColumnMode(context)) {
            dataLeftList = datas;
        } else {
            // Even indexes go left and odd indexes go right. Example: five items 0 to 4 give left
            // [0, 2, 4] and right [1, 3], so there are three rows and the third has no right item.
            for (int i = 0; i < datas.size(); i++) {
                if (i % 2 == 0) {
                    dataLeftList.add(datas.get(i));
                } else {
                    dataRightList.add(datas.get(i));
                }
            }
        }
    }

    /**
     * Splits the data the same way as the constructor. The left list is replaced rather than
     * cleared, because in single-column mode it may be the caller's earlier list.
     */
    public void setData(ArrayList<BasicAITHDIMData> datas) {
        dataLeftList = new ArrayList<BasicAITHDIMData>();
        dataRightList.clear();
        if (AppUtils.isSingleColumnMode(context)) {
            dataLeftList = datas;
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (i % 2 == 0) {
                    dataLeftList.add(datas.get(i));
                } else {
                    dataRightList.add(datas.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per left item in either mode; with an odd number of items the left list holds
        // the extra one, so no right item is left without a row.
        if (AppUtils.isSingleColumnMode(context)) {
            return dataLeftList.size();
        } else {
            //双列时按左侧数据计算行数
            if (dataLeftList == null) {
                return 0;
            }
            return dataLeftList.size();
        }


    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ImDataHolder();
            convertView = inflater.inflate(R.layout.item_list_im_data_new, null);
            holder.txtSystemLeft = (TextView) convertView.findViewById(R.id.tv_im_title_left);
            holder.imgState1 = (ImageView) convertView.findViewById(R.id.iv_im_value_left);
            holder.txtState1 = (TextView) convertView.findViewById(R.id.tv_im_value_left);
            holder.llSpace1 = (LinearLayout) convertView.findViewById(R.id.ll_im_first);

            //单列模式下不需要右侧数据
            if (AppUtils.isSingleColumnMode(context) == false) {
                holder.txtSystemRight = (TextView) convertView.findViewById(R.id.tv_im_title_right);
                holder.imgState2 = (ImageView) convertView.findViewById(R.id.iv_im_value_right);
                holder.txtState2 = (TextView) convertView.findViewById(R.id.tv_im_value_right);
                holder.llSpace2 = (LinearLayout) convertView.findViewById(R.id.ll_im_second);
                // The right container is made visible explicitly whenever a row is built in
                // two-column mode.
                holder.llSpace2.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ImDataHolder) convertView.getTag();
        }

        //-----------处理左侧数据-----------
        String txtTitle = dataLeftList.get(position).getTitle();
        holder.txtSystemLeft.setText(txtTitle);
        //双列模式下才需要右侧数据
        if (AppUtils.isSingleColumnMode(context) == false) {
            // The right list can be one shorter than the left, so the last row may have no right
            // item. A recycled view then has its old right title and status cleared.
            if (position < dataRightList.size()) {
                String txtTitle2 = dataRightList.get(position).getTitle();
                holder.txtSystemRight.setText(txtTitle2);
            } else {
                holder.txtSystemRight.setText("");
            }
        }


        // Icon and text both come from ImReadinessUtils for the left item of this row.
        holder.imgState1.setBackgroundResource(ImReadinessUtils.getStatusIcon(context, dataLeftList.get(position)));
        holder.txtState1.setText(ImReadinessUtils.getStatusText(context, dataLeftList.get(position)));


        //双列模式下才需要右侧数据
        if (AppUtils.isSingleColumnMode(context) == false) {
            if (position < dataRightList.size()) {
                holder.imgState2.setBackgroundResource(ImReadinessUtils.getStatusIcon(context, dataRightList.get(position)));
                holder.txtState2.setText(ImReadinessUtils.getStatusText(context, dataRightList.get(position)));
            } else {
                // With no right item, the icon background is removed and the text emptied, so a
                // recycled view does not keep the status from the row it showed before.
                holder.imgState2.setBackground(null);
                holder.txtState2.setText("");
            }
        }
        return convertView;
    }

    class ImDataHolder {
        TextView txtSystemLeft;
        ImageView imgState1;
        TextView txtState1;
        LinearLayout llSpace1;
        TextView txtSystemRight;
        ImageView imgState2;
        TextView txtState2;
        LinearLayout llSpace2;
    }

}
