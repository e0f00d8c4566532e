/*
 * A ListView adapter that shows each test item's name and pass or fail result. For fault-code
 * items it also lists the codes below the name. getView writes each fault-code item's test state
 * from whether it has any codes before reading that state. So the shown result and its color
 * follow the code list, and the model is changed as a side effect of drawing.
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

import com.renvenix.x431.diag.R;

import report.model.TestItem;

import java.util.List;

public class TestItemAdapter extends BaseAdapter {
	public Context context;
	public List<TestItem> items;

	public TestItemAdapter(Context context,List<TestItem> items){
		this.context = context;
		this.items = items;
	}

	public void setItems(List<TestItem> items) {
		this.items = items;
		// Replacing the list triggers a full redraw of the visible rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null without checking position.
		return items == null ? null: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused. Its child views are still looked up again on every call.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_haomo_test_item,
					null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_test_item_name);
		TextView result = (TextView) convertView.findViewById(R.id.tv_test_item_result);
		name.setText(items.get(position).getItemName());
		View llTestStateContainer = convertView.findViewById(R.id.ll_test_state_container);
		TextView faultCode = (TextView) convertView.findViewById(R.id.tv_test_fault_code);
		// A fault-code item fails ("0") when it has at least one code and passes ("1") when its
		// list is null or empty. The stored state is overwritten each time the row is drawn.
		if(items.get(position).isFaultCode()){
			if(items.get(position).getFaultCodeList() != null && items.get(position).getFaultCodeList().size() >0){
				items.get(position).setTestState("0");
			}else{
				items.get(position).setTestState("1");
			}
			if(items.get(position).getFaultCodeList() != null && items.get(position).getFaultCodeList().size() >0){
				StringBuilder temp = new StringBuilder();
				// Each code and its description are joined by three spaces, one code per line,
				// with no newline after the last. Two codes give "A   a\nB   b".
				for(int i = 0;i<items.get(position).getFaultCodeList().size();i++){
					if(i == (items.get(position).getFaultCodeList().size()-1)){
						temp.append(items.get(position).getFaultCodeList().get(i).getCode()+"   "+items.get(position).getFaultCodeList().get(i).getDescription());
					}else{
						temp.append(items.get(position).getFaultCodeList().get(i).getCode()+"   "+items.get(position).getFaultCodeList().get(i).getDescription()+"\n");
					}
				}
				faultCode.setText(new String(temp));
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				faultCode.setLayoutParams(ps);
			}else{
				faultCode.setText("");
				// A height of 1 pixel collapses the empty fault-code field instead of hiding it.
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
				faultCode.setLayoutParams(ps);
			}
		}else{
			LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
			faultCode.setLayoutParams(ps);
			// Non-fault items also clear the click listener, so a recycled row does not keep one.
			llTestStateContainer.setOnClickListener(null);
			faultCode.setText("");
		}
		int color = 0;
		// Any state other than "1", including null, counts as a fail and is drawn in red. Both the
		// name and the result take the chosen color.
		if ("1".equals(items.get(position).getTestState())) {
			result.setText(context.getResources()
					.getString(R.string.haomo_report_test_pass));
			color = Color.BLACK;
		} else {
			result.setText(context.getResources().getString(
					R.string.haomo_report_test_no_pass));
			color = 0xffDA251D;
		}
		result.setTextColor(color);
		name.setTextColor(color);
		return convertView;
	}
}
