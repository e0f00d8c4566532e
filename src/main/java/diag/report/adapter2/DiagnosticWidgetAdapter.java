/*
 * Displays OtherItem entries as icon-plus-label tiles, where each item supplies resource ids
 * rather than text: getId() is resolved as a string resource and getCode() as a drawable. setItems
 * swaps the list and redraws, and rows are reused through a holder kept in the view's tag.
 */
package diag.report.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.net.OtherItem;

import java.util.List;

public class DiagnosticWidgetAdapter extends BaseAdapter {
	public Context context;
	public DiagnosticWidgetHolder holder; 
	public List<OtherItem> items;
	public List<OtherItem> getItems() {
		return items;
	}
	public void setItems(List<OtherItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	public int getCount() {
		// A null list counts as empty.
		if(items!=null){
			return items.size();
		}
		return 0;
	}
	public OtherItem getItem(int position) {
		return items.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	public DiagnosticWidgetAdapter(Context context) {
		this.context=context;
	} 
	

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) { 
	     if (convertView == null) {
	    	 holder = new DiagnosticWidgetHolder();
	          // Inflated without a parent, using the context stored at construction.
	          convertView = LayoutInflater.from(context).inflate(R.layout.diagnostic_widget_item, null);
	        		  holder.title= (TextView) convertView.findViewById(androidx.work.R.id.text);
	        		  holder.icon = (ImageView) convertView.findViewById(androidx.work.R.id.icon);
	        		  
	          convertView.setTag(holder);
	     }else{
	    	holder = (DiagnosticWidgetHolder) convertView.getTag();
	     }
	    OtherItem info=getItem(position);
	    // info.getId() must be a valid string resource id, since getString throws for an unknown
	    // one.
	    holder.title.setText(context.getString(info.getId()));
	    // getCode() is used as a drawable resource id.
	    holder.icon.setImageResource(info.getCode());
	    return convertView;
	}

	public class DiagnosticWidgetHolder {
		public ImageView icon;
		public TextView title;
	}
}
