/*
 * Lists scanned systems in a ListView, one row per system with its name and a scan status. A
 * system that has fault codes gets its code count added to the status, and both texts turn red.
 * Other systems show the plain completed status in black. Rows are reused through a holder stored
 * in the view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class SystemNameAdapter extends BaseAdapter {

    public class SystemNameViewHolder {
        public TextView nameText;
        public TextView stateText;
    }

    public ArrayList<BasicSystemStatusBean> systemList;
    public Context context;

    public SystemNameAdapter(Context context, ArrayList<BasicSystemStatusBean> datas) {

        this.systemList = datas;

        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list shows no rows, so getView is never called for it. getItem, however, reads
        // the list directly.
        return systemList == null ? 0 : systemList.size();
    }

    @Override
    public Object getItem(int position) {
        return systemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SystemNameViewHolder viewHolder;
        if (convertView == null) {

            // Inflating with the parent and false applies the layout's params without attaching
            // the view, because the list attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_system_name, parent, false);

            viewHolder = new SystemNameViewHolder();

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_system_name);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_system_state);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (SystemNameViewHolder) convertView.getTag();
        }

        BasicSystemStatusBean bean = systemList.get(position);

        viewHolder.nameText.setText(bean.getSystemName());

        String status = context.getString(R.string.scan_completed);//默认是"已完成"
        //获取该系统下历史故障码
        ArrayList<BasicFaultCodeBean> historyCodeList = bean.getSystemFaultCodeBean();
        if (historyCodeList != null && historyCodeList.size() > 0) {//有故障码
            // With two codes, the status is the completed text followed by "( ", the record-count
            // label, and " 2 )".
            status += ("( " + context.getString(R.string.Historical_records_DTC_Num_txt) + " " + historyCodeList.size() + " )");
            // Both colors are set in both branches, so a reused row never keeps the red of a
            // system it showed before.
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.red_500));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.red_500));
        } else {
            viewHolder.nameText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            viewHolder.stateText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        }

        viewHolder.stateText.setText(status);

        return convertView;
    }

}
