/*
 * Lists system names while a scan runs, each row pairing a name with a state text. Only the first
 * row can show "scanning", and only until setScanComplete(true) is called; every other row shows
 * "scan completed". Rows use a holder cached in the view tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * 功能:  系统名称列表数据
 */
public class SystemNameAdapter2 extends BaseAdapter{
	
	
	private Context context;
    private ArrayList<String> dataList;	//系统名称集合
    
    private boolean haveScanComplete = false;
	
	public SystemNameAdapter2(ArrayList<String> resultList, Context context) {
		this.dataList = resultList;
		this.context = context;
	}
	
	/**
	 * No redraw is requested here, so rows show the new state only the next time the widget binds
	 * them.
	 */
	public void setScanComplete(boolean isComplete) {
		haveScanComplete = isComplete;
	}
	
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
        return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemNameHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_list_system_name, parent, false);
        	holder = new SystemNameHolder();
			//初始化ViewHolder中的数据
        	holder.nameView = convertView.findViewById(R.id.tv_system_name);
        	holder.stateView = convertView.findViewById(R.id.tv_system_state);
			//绑定holder数据
			convertView.setTag(holder);
		} else {
			holder = (SystemNameHolder) convertView.getTag();
		}
        holder.nameView.setText(dataList.get(position));
		
		//第一个系统名称未扫描完毕时显示Scanning,否则显示Scan Completed
		if (position == 0 && haveScanComplete == false) {
			holder.stateView.setText(R.string.scanning);
		}else {
			holder.stateView.setText(R.string.scan_completed);
		}
        
		return convertView;
	}
	
	class SystemNameHolder{
		protected TextView nameView;
		protected TextView stateView;// 状态
	}

}
