/*
 * Binds a list of system status beans into rows showing the system name, its fault code count and
 * a colored status text. A row with fault codes is drawn red as abnormal. A row with none starts
 * green as normal, and beans of the top-view info type then refine this by scan state, with
 * showType deciding how unscanned systems appear. showExtra hides the status area. Binding a
 * scanning row records its position in scanningPos as a side effect, so that value only changes
 * when rows are drawn.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.AdasSysListTopViewFragment;

import java.util.ArrayList;

public class SystemStatusAdapter4 extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public StatusViewHolder holder;
    public ArrayList<BasicSystemStatusBean> statusList;
    /**
     * Only written from getView or the setter, so it holds the position of the last scanning row
     * that was bound, or 0 until one is.
     */
    public int scanningPos = 0;
    public int getScanningPos() {
        return scanningPos;
    }

    public void setFragment(AdasSysListTopViewFragment fragment) {
    }

    public SystemStatusAdapter4(Context c, ArrayList<BasicSystemStatusBean> data) {
        context = c;
        statusList = data;
        inflater = LayoutInflater.from(c);
    }

    public void setStatusList(ArrayList<BasicSystemStatusBean> statusList) {
        this.statusList = statusList;
        notifyDataSetChanged();
    }

    public boolean showExtra = true;

    /**
     * Unlike setStatusList, this and the showType and scanningPos setters do not refresh the list,
     * so the change only shows on the next bind.
     */
    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * Compared with the UIShowType constants of SysListTopViewUtils when a system has not been
     * scanned.
     */
    public int showType;

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setScanningPos(int scanningPos) {
        this.scanningPos = scanningPos;
    }

    public int getCount() {
        if (statusList != null) {
            return statusList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return statusList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Treats a null fault code list the same as an empty one, giving 0.
     */
    public final int getFaultCodeCount(int position) {
        int ret = 0;
        if (statusList.get(position).getSystemFaultCodeBean() != null
            && statusList.get(position).getSystemFaultCodeBean().size() > 0) {
            ret = statusList.get(position).getSystemFaultCodeBean().size();
        } else {
            ret = 0;
        }

        return ret;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new StatusViewHolder();
            convertView = inflater.inflate(R.layout.item_health_report_topo, parent, false);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_systemname);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_systemstatus);
            holder.codeView = (TextView)convertView.findViewById(R.id.tv_codenumber);
            holder.rightEnd = (LinearLayout)convertView.findViewById(R.id.rightend);
            holder.rightArea = (LinearLayout)convertView.findViewById(R.id.rightArea);
            convertView.setTag(holder);
        } else {
            holder = (StatusViewHolder)convertView.getTag();
        }
        BasicSystemStatusBean detail = statusList.get(position);
        String sysName = detail.getSystemName();
        holder.nameView.setText(sysName);
        int count = getFaultCodeCount(position);
        // The count text is refreshed for every row, but colors and status text are set below only
        // when showExtra is on; with it off, the recycled view keeps whatever colors and status it
        // had.
        holder.codeView.setText("" + count);
        // Set first so the unscanned branch below can override it to VISIBLE or INVISIBLE for this
        // row.
        holder.rightArea.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        if (showExtra) {
            if (count == 0) {
                // Opaque green for a fault-free row, kept unless the scan state below chooses
                // another color.
                int colorId = Color.argb(255, 36, 166, 66);
                holder.codeView.setTextColor(colorId);
                holder.codeView.setVisibility(View.GONE);
                holder.statusView.setText(R.string.tv_status_normal);
                if (detail instanceof BasicSysListTopSystemInfoBean) {
                    holder.statusView.setText(R.string.tv_status_normal);

                    BasicSysListTopSystemInfoBean mDetail =
                            (BasicSysListTopSystemInfoBean) detail;
                    // A scanning row stays yellow even with the theme skin enabled, because the
                    // white override applies only to rows that are not scanning.
                    if (mDetail.isScanning()) {
                        setScanningPos(position);
                        holder.statusView.setText(R.string.tv_status_scanning);
                        colorId = context.getResources().getColor(R.color.yellow);
                    } else {
                        int scanStatus = mDetail.getScanStatus();
                        // An unscanned system reads "not scanned" only in the current-scanning and
                        // scan-end modes; in other modes its status text stays normal but the area
                        // is INVISIBLE, so it still takes up space.
                        if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN) {
                            if (showType == SysListTopViewUtils.UIShowType_CurrScanning
                                    || showType == SysListTopViewUtils.UIShowType_ScannDTCEND) {
                                holder.statusView.setText(R.string.tv_status_no_scanning);
                                holder.rightArea.setVisibility(View.VISIBLE);
                            } else {
                                holder.rightArea.setVisibility(View.INVISIBLE);
                            }
                            colorId = context.getResources().getColor(R.color.gray);
                        } else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP) {
                            holder.statusView.setText(com.zenmeno.core.R.string.tv_status_not_equipped);
                            colorId = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                        } else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC) {
                            holder.statusView.setText(R.string.tv_status_scanned);
                            colorId = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                        }

                        // Overrides every non-scanning color, including the default green left
                        // when the scan status matches none of the three cases.
                        if (GDApplication.isThemeSkinEnabled()) {
                            colorId = Color.WHITE;
                        }
                    }
                }
                // The chosen color goes to all three texts, and the count stays hidden because it
                // is zero.
                holder.nameView.setTextColor(colorId);
                holder.codeView.setTextColor(colorId);
                holder.codeView.setVisibility(View.GONE);
                holder.statusView.setTextColor(colorId);
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
            	// A nonzero count is shown in red with the abnormal status, whatever the bean's
            	// scan state.
            	holder.codeView.setVisibility(View.VISIBLE);
                holder.codeView.setTextColor(context.getResources().getColor(R.color.red));
                holder.nameView.setTextColor(context.getResources().getColor(
                        R.color.red));
                holder.codeView.setTextColor(context.getResources().getColor(
                        R.color.red));
                holder.statusView
                        .setTextColor(context.getResources().getColor(R.color.red));
                holder.statusView.setText(context.getResources().getString(R.string.tv_status_abnormal));
            }
        }
        return convertView;
    }

    public class StatusViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView codeView;
        public LinearLayout rightEnd;
        public LinearLayout rightArea;
    }
}
