/*
 * Lists question-and-answer help entries, each row showing a numbered question title with its
 * answer hidden below it. selectedKey holds the label ("1.", "2.", ...) of the single row whose
 * answer is open, and getView shows or hides each answer by comparing that row's label with it.
 * onItemClick changes the key, saves it through HelpInfo and calls notifyDataSetChanged, so every
 * row is bound again. setItems must supply HelpFileInfo records before the list asks for views.
 */
package e.h.x.a.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.help.HelpFileInfo;

import java.util.ArrayList;

public class HelpQuestionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	public Context context = null;
	public LayoutInflater inflater = null;

	/**
	 * Kept in the same "N." form as the row labels, so "3." means position 2; an empty string
	 * means every answer is closed.
	 */
	public String selectedKey = "";
	public ArrayList<? extends Parcelable> items = null;

	public void setHandler(Handler handler) 
	{
	}

	public void setSelectedKey(String key) 
	{
		selectedKey = key;
	}

	public HelpQuestionAdapter(Context context, AssetManager assets, LayoutInflater inflater) {
		this.inflater = inflater;
		this.context = context;
	}

	public void setItems(ArrayList<? extends Parcelable> items) {
		this.items = items;
	}

	@Override
	public int getCount() 
	{
		return (items == null) ? 0 : items.size();
	}

	/**
	 * Reads items directly, so setItems must have been called first.
	 */
	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Inner rather than static because it inflates through the adapter's inflater. It adds the
	 * question row and the initially hidden answer to the given vertical layout and keeps
	 * references to them for rebinding.
	 */
	public class ViewHolder 
	{
		public TextView answerText;
		public View itemLayout;
		public TextView headerText;

		public ViewHolder(LinearLayout convertView) 
		{
			convertView.setOrientation(LinearLayout.VERTICAL);
			// answer view
			int themeSkinIdRes = GDApplication.isThrottle() ? R.layout.help_q2a_answer_item_throttle
					: R.layout.help_q2a_answer_item;
			answerText = (TextView) inflater.inflate(themeSkinIdRes, null);
			answerText.setVisibility(View.GONE);
			// menu view
			themeSkinIdRes = R.layout.help_q2a_menu_item;
			itemLayout = inflater.inflate(themeSkinIdRes, null);
			headerText = (TextView) itemLayout.findViewById(R.id.module_q2_a_item_header);
			convertView.addView(itemLayout);
			convertView.addView(answerText);
		}
	}

	/**
	 * get a view by position
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LinearLayout rowLayout;
		ViewHolder viewHolder;
		if (convertView == null) 
		{
			rowLayout = new LinearLayout(context);
			convertView = rowLayout;
			viewHolder = new ViewHolder(rowLayout);
			rowLayout.setTag(viewHolder);
		} 
		else 
		{
			// A recycled row already carries its ViewHolder as its tag, so only the text,
			// visibility and arrow are rebound below.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HelpFileInfo hfi = (HelpFileInfo) items.get(position);
		viewHolder.answerText.setText(hfi.getContent());
		// The additions run left to right, so position 0 first gives 1 and then "1.", the label
		// compared with selectedKey.
		String key = position + 1 + ".";
		viewHolder.headerText.setText(key);
		TextView titleText = (TextView) viewHolder.itemLayout.findViewById(R.id.module_q2_a_item_title);
		titleText.setText(hfi.getTitle());
		// Every branch sets both the answer's visibility and the arrow, so a recycled row never
		// keeps the open state of the row it showed before.
		if (!TextUtils.isEmpty(selectedKey))
		{
			if (key.equals(selectedKey)) 
			{
				viewHolder.answerText.setVisibility(View.VISIBLE);
				int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_down_white : R.drawable.arrow_bottom;
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,themeSkinIdRes, 0);
			} 
			else 
			{
				viewHolder.answerText.setVisibility(View.GONE);
				int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_up_white : R.drawable.arrow_top;
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,themeSkinIdRes, 0);
			}
		} 
		else 
		{
			viewHolder.answerText.setVisibility(View.GONE);
			int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_up_white : R.drawable.arrow_top;
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
	{
		String key = position + 1 + ".";
		// The clicked view is a row from getView, so its tag is the ViewHolder. An answer that is
		// showing closes; otherwise this row's label becomes the key, and the rebind closes
		// whichever row was open before.
		ViewHolder vh = (ViewHolder) view.getTag();
		if (vh.answerText.isShown()) 
		{
			selectedKey = "";
		}
		else
		{
			selectedKey = key;
		}
		HelpInfo.saveHelpInfo(HelpConstants.faqLastCheckedTitleKey, selectedKey);
		notifyDataSetChanged();
	}
}
