/*
 * Shows help files as a collapsible menu. setHelpList groups the HelpFileInfo records by module,
 * and each list row is a header for one group with that group's numbered items beneath it. A row
 * position maps to a group through the key-set order of the group map, so rows stay consistent
 * only while the map is unchanged. Tapping a header expands its group, collapses the one recorded
 * in expandedLayout and saves the open group's name through HelpInfo. Tapping an item sends
 * message 3, carrying the item's content, to the handler given by setHandler.
 */
package e.h.x.a.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.help.HelpFileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpMenuAdapter extends BaseAdapter
{
	public AssetManager assets;
	public Context context = null;
	public View menuView;
	public LayoutInflater inflater = null;
	public Handler handler;
	/**
	 * Body and title of the group currently open, shared by every row this adapter builds, so that
	 * opening another group can hide this one and reset its arrow.
	 */
	public LinearLayout expandedLayout = null;
	public TextView expandedTitle = null;
	/**
	 * Name of the group to show expanded; rows built for any other group start collapsed.
	 */
	public String selectedKey = "";
	public int count = 0;
	public Map<String, ArrayList<HelpFileInfo>> groups = new HashMap<String, ArrayList<HelpFileInfo>>();

	/**
	 * Opens the named asset and decodes it. On an IOException the stack trace is printed and null
	 * is returned.
	 */
	public final Bitmap loadBitmap(String imgName)
	{
		Bitmap image = null;
		try
		{
			InputStream is = assets.open(imgName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} 
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return image;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Appends each record to the list for its module, creating that list the first time a module
	 * appears, then sets count to the number of modules. For example, modules A, B, A give two
	 * groups, A holding two items, and count 2. Existing groups are not cleared, so a second call
	 * adds to them. Every element must be a HelpFileInfo or the cast fails.
	 */
	public void setHelpList(ArrayList<? extends Parcelable> list)
	{
		for (int i = 0 ; i < list.size() ; i++)
		{
			String key = ((HelpFileInfo) list.get(i)).getModule();
			if (!groups.containsKey(key))
			{
				ArrayList<HelpFileInfo> group = new ArrayList<HelpFileInfo>();
				group.add(((HelpFileInfo) list.get(i)));
				groups.put(key, group);
			}
			else
			{
				groups.get(key).add(((HelpFileInfo) list.get(i)));
			}
		}
		count = groups.size();
	}

	public void setSelectedKey(String key)
	{
		selectedKey = key;
	}

	public HelpMenuAdapter(Context context, AssetManager assets, LayoutInflater inflater)
	{
		this.assets = assets;
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	/**
	 * Always returns null; getView reads the groups map directly instead.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * get a view by position
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused only for the group it was built for; any other group gets a
		// row of its own.
		if (convertView == null || !groups.keySet().toArray()[position].equals(convertView.getTag()))
		{
			// Each new row is a vertical layout that stacks the group header above the group's
			// item list.
			LinearLayout multipleView = new LinearLayout(context);
			convertView = multipleView;
			multipleView.setOrientation(LinearLayout.VERTICAL);
			int themeSkinIdRes = GDApplication.isThrottle() ? R.layout.help_module_menu_item_throttle
					: R.layout.help_module_menu_item;
			menuView = inflater.inflate(themeSkinIdRes, null);
			// get the group by position
			final LinearLayout groupLayout = new LinearLayout(context);
			groupLayout.setOrientation(LinearLayout.VERTICAL);
			// The position indexes the key set in its array order. The name is also stored as the
			// row's tag, so the reuse check above can match a recycled row to its group.
			final String groupName = (String) groups.keySet().toArray()[position];
			multipleView.setTag(groupName);
			final ArrayList<HelpFileInfo> items = groups.get(groupName);
			// The header image comes from the group's first item. A group is never empty, because
			// setHelpList creates each one with an entry.
			final String imageFileName = items.get(0).getImagePath();
			// show group items
			for (int i = 0 ; i < items.size() ; i++)
			{
				// create a view
				themeSkinIdRes = GDApplication.isThrottle() ? R.layout.help_menu_item_throttle
						: R.layout.help_menu_item;
				View itemView = inflater.inflate(themeSkinIdRes, null);
				LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.module_item);
				if (!GDApplication.isThrottle())
					itemLayout.setPadding(100, 0, 0, 0);
				TextView headerTextView = (TextView) itemView.findViewById(R.id.module_item_header);
				// The click listener parses this 1-based number back to find the item, so the text
				// must stay a plain integer even when the header is hidden below.
				headerTextView.setText(String.valueOf(i + 1));
				if (groupName.equals("Matco Customer Service"))
					headerTextView.setVisibility(View.GONE);
				TextView titleTextView = (TextView) itemView.findViewById(R.id.module_item_title);
				titleTextView.setText(items.get(i).getTitle());
				// listener
				View.OnClickListener onClickListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						View parent = v;
						String header = (String) ((TextView) parent.findViewById(R.id.module_item_header)).getText();
						// A header reading 3 gives index 2, the third item of this group.
						int index = Integer.parseInt(header);
						index--;
						String htmlFile = items.get(index).getContent();
						/**
						 * 打开文件
						 */
						Bundle bundle = new Bundle();
						// Message code 3 carries the item's content path under openHtmlFileKey.
						// The handler field is read at tap time, so setHandler must have been
						// called before any item is tapped.
						final android.os.Message message = handler
								.obtainMessage(3);
						bundle.putString(HelpConstants.openHtmlFileKey, htmlFile);
						message.setData(bundle);
						message.sendToTarget();
					}
				};
				// add listener
				itemLayout.setOnClickListener(onClickListener);
				// add to main layout
				groupLayout.addView(itemView);
			}
			// add image
			ImageView imageView = (ImageView) menuView.findViewById(R.id.module_header);
			Drawable drawable = new BitmapDrawable(loadBitmap(imageFileName));
			imageView.setImageDrawable(drawable);
			// add title
			final TextView titleText = (TextView) menuView.findViewById(R.id.module_title);
			titleText.setText(groupName);
			// A group that is selected when its row is built becomes the tracked expanded group,
			// so a later tap on another header can collapse it.
			if (groupName.equals(selectedKey))
			{
				themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_down_white : R.drawable.arrow_bottom;
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
				expandedLayout = groupLayout;
				expandedTitle = titleText;
			}
			else
			{
				themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_up_white : R.drawable.arrow_top;
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
			}

			menuView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Toggles on visibility: a shown group collapses and clears the saved
					// selection, while a hidden group expands and saves its own name.
					if (groupLayout.isShown())
					{
						selectedKey = "";
						HelpInfo.saveHelpInfo(HelpConstants.funLastCheckedTitleKey, "");
						groupLayout.setVisibility(View.GONE);
						int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_up_white : R.drawable.arrow_top;
						titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
					}
					else
					{
						selectedKey = groupName;
						HelpInfo.saveHelpInfo(HelpConstants.funLastCheckedTitleKey, selectedKey);
						groupLayout.setVisibility(View.VISIBLE);
						int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_down_white
										: R.drawable.arrow_bottom;
						titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
					}
					// A tap on the already tracked group stops here, and that group stays tracked
					// even if it was just collapsed. Otherwise the previously open group is hidden
					// and given an up arrow, and this group takes its place.
					if (expandedLayout != null)
					{
						if (expandedLayout == groupLayout)
						{
							return;
						}
						else
						{
							expandedLayout.setVisibility(View.GONE);
							int themeSkinIdRes = GDApplication.isThemeSkinEnabled() ? R.drawable.arrow_up_white
											: R.drawable.arrow_top;
							expandedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, themeSkinIdRes, 0);
						}
					}
					expandedLayout = groupLayout;
					expandedTitle = titleText;
				}
			});
			// add a menu layout
			multipleView.addView(menuView);
			// add the group layout
			multipleView.addView(groupLayout);
			// show selected
			if (!groupName.equals(selectedKey))
			{
				groupLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
