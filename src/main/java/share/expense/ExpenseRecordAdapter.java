/*
 * Backs a list of expense records whose checked state lives on each ExpenseRecordModel, so
 * selections survive view recycling and list refreshes. Selection helpers change those flags and
 * call notifyDataSetChanged so the list redraws. getView binds name, VIN, time, amount and
 * checkbox through a ViewHolder kept in each row's tag.
 */
package share.expense;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model2.ExpenseRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录列表适配器
 *
 */
public class ExpenseRecordAdapter extends BaseAdapter
{

	public LayoutInflater inflater;
	public List<ExpenseRecordModel> items;
	public Context context;

	public ExpenseRecordAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Does nothing, not even a refresh, when the list is null or empty; checkAll behaves the same
	 * way.
	 */
	public void uncheckAll()
	{
		if (items != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				items.get(i).setChecked(false);
			}
			notifyDataSetChanged();
		}
	}

	public void removeItems(List<ExpenseRecordModel> list)
	{
		if (items != null)
		{
			// Records are matched by equals through removeAll, and the list refreshes even when no
			// items are set.
			items.removeAll(list);
		}

		notifyDataSetChanged();
	}

	public boolean toggleItem(int position)
	{
		// Flips one record and returns its new state. For example, an unchecked record at position
		// 2 becomes checked and true is returned. A position past the end returns false with no
		// change.
		if (items != null && items.size() > position)
		{
			boolean nCheck = !items.get(position).isChecked();
			items.get(position).setChecked(nCheck);
			notifyDataSetChanged();
			return nCheck;
		}
		return false;
	}

	public int getCheckedCount()
	{
		int count = 0;

		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).isChecked())
			{
				count++;
			}
		}
		return count;
	}

	public void setItems(List<ExpenseRecordModel> items)
	{
		// The given list is kept, not copied, so the adapter and the caller share it.
		this.items = items;
		this.notifyDataSetChanged();
	}

	public List<ExpenseRecordModel> getCheckedItems()
	{
		// Returns a new list holding the checked records in display order. It is empty when
		// nothing is checked or no list is set.
		List<ExpenseRecordModel> checkdList = new ArrayList<>();

		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (items.get(i).isChecked())
				{
					checkdList.add(items.get(i));
				}
			}
		}

		return checkdList;
	}

	public void checkAll()
	{
		if (items != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				items.get(i).setChecked(true);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		if (items == null)
			return 0;

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0)
	{
		// The row position serves as the id.
		return arg0;
	}

	public ViewHolder currentHolder = null;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A row is inflated only when no recycled view is given. Recycled rows reuse the holder
		// stored in their tag, which avoids repeated findViewById calls.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.expense_record_list_item, null);
			currentHolder = new ViewHolder(convertView);
			convertView.setTag(currentHolder);
		}
		else
		{
			currentHolder = (ViewHolder) convertView.getTag();
		}
		ExpenseRecordModel model = (ExpenseRecordModel) getItem(position);

		if (model != null)
		{
			currentHolder.nameView.setText(model.getSoftName());

			String vinCode = context.getResources().getString(R.string.vin_show_info) + model.getVinCode();
			currentHolder.vinView.setText(vinCode);

			currentHolder.timeView.setText(model.getCreateTime());
			// Price text and currency are joined with no space, so 12.5 and USD give 12.5USD.
			currentHolder.amountView.setText(model.getPrice().toString() + model.getCurrency());

			currentHolder.selectBox.setChecked(model.isChecked());
		}
		return convertView;
	}

	public class ViewHolder
	{
		public TextView timeView;
		public TextView amountView;
		public TextView nameView;
		public TextView vinView;
		public CheckBox selectBox;

		public ViewHolder(View view)
		{
			timeView = (TextView) view.findViewById(R.id.tv_expense_time);
			amountView = (TextView) view.findViewById(R.id.tv_expense_ammount);
			nameView = (TextView) view.findViewById(R.id.tv_carname);
			vinView = (TextView) view.findViewById(R.id.tv_vin);
			selectBox = (CheckBox) view.findViewById(R.id.cb_list_select);
		}
	}

}
