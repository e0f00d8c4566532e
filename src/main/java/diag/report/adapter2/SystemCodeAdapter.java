/*
 * Builds the list rows of a report's fault-code section from a list of MenuNode systems, and for
 * each fault shows whether it appears in a before and an after SelectMenu snapshot. getView reuses
 * rows through ItemHolder and resets the name view to the size and typeface captured at first
 * inflation. Then, in display mode 1 for a node with children, it adds a title row and one
 * numbered line per fault, each matched by label against both snapshots. A matched snapshot entry
 * has its text set to the found string, so the two snapshots are shared state that getView
 * changes.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.SelectMenu;
import app.diag.model.SelectMenu.MenuNode;
import app.diag.model.SelectMenu.MenuNode.MenuOption;
import app.util4.Logger;

import java.util.List;

/**
 * @Description 系统状态信息的适配器
 */
public class SystemCodeAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuNode> items;
	private LayoutInflater inflater;
	/**
	 * Only mode 1 adds fault lines and sets the name text and colour; any other value skips both.
	 */
	private int displayMode = 1;
	/**
	 * A single field reassigned on every getView call; it refers only to the row currently being
	 * bound.
	 */
	private ItemHolder holder;
	private SelectMenu beforeSystem, afterSystem;
	private String defaultTag = "133";

	public SystemCodeAdapter(Context context, List<MenuNode> items,
			int displayMode, SelectMenu beforeSystem2,
			SelectMenu afterSystem2) {
		mContext = context;
		this.items = items;
		this.displayMode = displayMode;
		inflater = LayoutInflater.from(context);
		beforeSystem = beforeSystem2;
		afterSystem = afterSystem2;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		Logger.log("jsmith", "position:" + position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (GDApplication.isNewUsReport()) {
				convertView = inflater.inflate(
						R.layout.item_report_system_code_new, null);
			} else {
				convertView = inflater.inflate(R.layout.item_report_system_code,
						null);
			}

			holder = new ItemHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_systemname);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.tv_systemvalue);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_status_value);
			holder.errorContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_error_info);
			holder.adasIcon = convertView.findViewById(R.id.iv_adas);
			// Captured once at inflation so a recycled row can be reset below after an earlier
			// bind enlarged and bolded the name.
			holder.defaultNameSize = holder.nameView.getTextSize();
			holder.defaultNameTypeface = holder.nameView.getTypeface();
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Value and status views are hidden on every bind; nothing in this adapter shows them
		// again.
		holder.valueView.setVisibility(View.GONE);
		holder.statusView.setVisibility(View.GONE);
		MenuNode node = items.get(position);
		String nameString = node.getCode().trim();
		// Clearing the container first keeps a recycled row from stacking fault lines left from
		// another system.
		holder.errorContainer.removeAllViews();
		// Restored in pixels because getTextSize returns pixels; the one-argument setTextSize
		// would read the number as sp and scale it.
		holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultNameSize);
		holder.nameView.setTypeface(holder.defaultNameTypeface);
		holder.nameView.setCompoundDrawables(null, null, null, null);




		if (node.getChildren() != null) {
			if (!node.getChildren().isEmpty() && displayMode == 1)
			{
				View customView = inflater.inflate(
						R.layout.item_report_merge_title, null);
				holder.errorContainer.addView(customView);
				// For a node with 3 children the name gets the error-count string formatted with 3
				// appended after a space; the size below is 16 sp.
				nameString += " " + mContext.getString(R.string.reoort_error_number, node.getChildren().size());
				holder.nameView.setTextSize(16f);
				// Style value 0x01 is Typeface.BOLD.
				holder.nameView.setTypeface(Typeface.defaultFromStyle(0x01));
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.shape_dot_error);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(
						0,
						0,
						drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.nameView.setCompoundDrawables(drawable, null, null, null);
				// 设置图片和text之间的间距
				holder.nameView.setCompoundDrawablePadding(8);

				for (int j = 0; j < node.getChildren().size(); j++) {
					MenuOption menu = node.getChildren().get(j);
					View itemTitle = null;
					if (GDApplication.isThrottle()) {
						itemTitle = inflater.inflate(
								R.layout.item_report_system_code_textview_new,
								null);
					} else {
						itemTitle = inflater.inflate(
								R.layout.item_report_merge_textview, null);
					}
					LinearLayout ll_report = itemTitle
							.findViewById(R.id.ll_report);
					TextView tv_report_content = (TextView) itemTitle
							.findViewById(R.id.tv_item_report_content);
					TextView tv_before_state = (TextView) itemTitle
							.findViewById(R.id.tv_item_report_state_before);
					TextView tv_after_state = (TextView) itemTitle
							.findViewById(R.id.tv_item_report_state_later);

					// Both columns start as cleared; only a label match in the matching snapshot
					// below replaces that text.
					tv_after_state
							.setText(mContext
									.getString(R.string.system_code_compare_cleared));
					tv_before_state
							.setText(mContext
									.getString(R.string.system_code_compare_cleared));

					// Lines are numbered from 1: the second child with label ABC and value X reads
					// "2.ABC X". A value equal to CONSULT HANDBOOK, ignoring case, is swapped for
					// its localized string.
					tv_report_content.setText(String.valueOf(j + 1) + "."
							+ menu.getLabel() + " "
							+ (menu.getValue().equalsIgnoreCase("CONSULT HANDBOOK") ? mContext.getString(R.string.diagnose_consult_handbook) : menu.getValue()));

					// Scans every system of the before snapshot for a child with the same label;
					// the first match gets its text set to found, that text goes into the before
					// column, and both loops stop. Without a match the column stays cleared.
					for (int i = 0; i < beforeSystem.getItems().size(); i++) {
						boolean isFind = false;
						for (int j2 = 0; j2 < beforeSystem.getItems().get(i)
								.getChildren().size(); j2++) {
							if (menu.getLabel().equals(
									beforeSystem.getItems()
											.get(i).getChildren().get(j2)
											.getLabel())) {
								beforeSystem.getItems().get(i)
										.getChildren().get(j2)
										.setText(mContext
												.getString(R.string.system_code_compare_found));
								tv_before_state
										.setText(beforeSystem
												.getItems().get(i).getChildren()
												.get(j2).getText());
								isFind = true;
								break;
							} else {
								tv_before_state
										.setText(mContext
												.getString(R.string.system_code_compare_cleared));
							}
						}
						if (isFind) {
							break;
						}
					}

					// Same lookup against the after snapshot, filling the after column.
					for (int i = 0; i < afterSystem.getItems().size(); i++) {
						boolean isFind2 = false;
						for (int j2 = 0; j2 < afterSystem.getItems().get(i)
								.getChildren().size(); j2++) {
							if (menu.getLabel().equals(
									afterSystem.getItems().get(i)
											.getChildren().get(j2).getLabel())) {
								afterSystem.getItems().get(i)
										.getChildren().get(j2)
										.setText(mContext
												.getString(R.string.system_code_compare_found));
								tv_after_state
										.setText(afterSystem
												.getItems().get(i).getChildren()
												.get(j2).getText());
								isFind2 = true;
								break;
							} else {
								tv_after_state
										.setText(mContext
												.getString(R.string.system_code_compare_cleared));
							}
						}
						if (isFind2) {
							break;
						}
					}

					// Only the last fault line, e.g. the 3rd of 3 children, gets the second
					// background style.
					if ((j + 1) == node.getChildren().size()) {
						ll_report
								.setBackgroundResource(R.drawable.background_report_style2);
					}

					holder.errorContainer.addView(itemTitle);

				}
			}
		}

		// The new US report style draws the system name in red, the others in black.
		if (displayMode == 1) {
			holder.nameView.setText(nameString);

			if (GDApplication.isNewUsReport()) {
				holder.nameView.setTextColor(mContext.getResources().getColor(
						R.color.red));
			} else {
				holder.nameView.setTextColor(mContext.getResources().getColor(
						com.calleza.cybersdk.R.color.black));
			}
		}
		return convertView;
	}

	private class ItemHolder {
		TextView nameView;
		TextView valueView;
		TextView statusView;
		LinearLayout errorContainer;
		ImageView adasIcon;
		float defaultNameSize;
		Typeface defaultNameTypeface;
	}
}
