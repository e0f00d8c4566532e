/*
 * Backs a grid of menu tiles. Each BasicMenuBean becomes a tile showing its upper-cased title, an
 * optional help button, and an icon area sized by updateLayoutParams. getView applies that size
 * only when layoutParams is non-null, so updateLayoutParams must run before the tiles are drawn.
 * filterItems narrows the list on a worker thread and posts the result to handler, which swaps it
 * in through setItems. A help click either passes the item to CompressorTestUtl or builds a hex
 * command sent through the DiagnoseController from setSender, chosen by menuCode.
 */
package diag.report.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.can.host.DiagnoseController;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.diag.model.DataStreamMapHolder;
import app.util3.locale.LocaleUtils;
import app.util4.DensityUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PinyinUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MenuAdapter extends BaseAdapter {
	// 序列号前缀，用于区分款型
	public static String serialNoPrefix = PreferenceStore.getInstance(GDApplication.getAppContext()).getString(
			"serialNo_Prefix");
	public Context context;
	/* 存储菜单名称的数组 */
	public ArrayList<BasicMenuBean> items;

	public DataStreamMapHolder callback;
	public LayoutInflater inflater;

	/**
	 * Each getView call overwrites this shared holder; it only refers to the tile being bound.
	 */
	public MenuViewHolder holder = null;
	/**
	 * Tile size set by updateLayoutParams. It stays null, and tiles keep their XML size, until
	 * that method runs with a column count from 3 to 8.
	 */
	public RelativeLayout.LayoutParams layoutParams;
	public Typeface typeface;
	/**
	 * Encoded into help commands for codes 330, 340 and 350.
	 */
	public int pageIndex;
	public String menuCode;
	public int extraCode = 0;
	public DiagnoseController sender;

	public MenuAdapter(ArrayList<BasicMenuBean> items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Starts from the screen width and subtracts room for the gauges view when one is given. The
	 * rest is split among columnCount tiles after removing padding on both outer sides plus one
	 * gap between each pair. For 4 columns with width 1200 and padding 20: (1200 - 40 - 60) / 4 =
	 * 275, giving a 275x275 tile, or 275x245 on compact screens. context must be an Activity
	 * because of the cast in the screen-size call.
	 */
	public void updateLayoutParams(int columnCount, View gaugesView) {
		int space = (int) context.getResources().getDimension(R.dimen.dp_5);
		int padding = DensityUtil.dpToPx(10);
		if (GDApplication.isMaxlite()) {
			padding = (int) context.getResources().getDimension(R.dimen.dp_5);
		}
		int width = DensityUtil.getScreenSize((Activity) context)[0];
		if (GDApplication.isPadxPro()) {
			// 给PadX Pro左右间距预留padding
			width = width - 2 * context.getResources().getInteger(R.integer.padxpro_main_padding_left_right)
					+ padding;
		}
		if (gaugesView != null) {
			int gaugesWidth = DensityUtil.dpToPx(NetworkUtils.getDimensionPx(context, R.dimen.dp_100));
			width = width - gaugesWidth;
		}
		// A columnCount outside 3 to 8 leaves layoutParams at its previous value.
		switch (columnCount) {
			case 8:
				int itemWidth8 = (width - padding * 2 - padding * 7) / 8;
				int itemHeight8 = itemWidth8;
				if (AppUtils.isCompactScreen()) {
					itemHeight8 = itemHeight8 - 30;
				}
				layoutParams = new RelativeLayout.LayoutParams(
						itemWidth8, itemHeight8);
				break;
			case 7:
				int itemWidth7 = (width - padding * 2 - padding * 6) / 7;
				int itemHeight7 = itemWidth7;
				if (AppUtils.isCompactScreen()) {
					itemHeight7 = itemHeight7 - 30;
				}
				layoutParams = new RelativeLayout.LayoutParams(
						itemWidth7, itemHeight7);
				break;
			case 6:
				// On narrow screens, six columns use the smaller dp_5 gap between tiles. Tiles are
				// square before the compact trim of 60 px.
				if (AppUtils.isNarrowScreen(context)) {
					width = width - padding * 2 - space * 5;
				} else {
					width = width - padding * 2 - padding * 5;
				}
				int itemHeight = width / 6;
				if (!AppUtils.isCompactScreen()) {
					layoutParams = new RelativeLayout.LayoutParams(
							itemHeight, itemHeight);
				} else {
					layoutParams = new RelativeLayout.LayoutParams(
							itemHeight, itemHeight - 60);
				}
				break;
			case 5:
				int itemWidth5 = (width - padding * 2 - padding * 4) / 5;
				int itemHeight5 = itemWidth5;
				if (AppUtils.isCompactScreen()) {
					// On compact screens, five-column tiles lose 60 px of height when isPadxPro
					// holds and 120 px otherwise.
					itemHeight5 = GDApplication.isPadxPro() ? itemHeight5 - 60 : itemHeight5 - 120;
				}
				layoutParams = new RelativeLayout.LayoutParams(
						itemWidth5, itemHeight5);
				break;
			case 4:
				int itemWidth4 = (width - padding * 2 - padding * 3) / 4;
				int itemHeight4 = itemWidth4;
				if (AppUtils.isCompactScreen()) {
					itemHeight4 = itemHeight4 - 30;
				}
				layoutParams = new RelativeLayout.LayoutParams(
						itemWidth4, itemHeight4);
				break;
			case 3:
				int itemWidth3 = (width - padding * 2 - padding * 2) / 3;
				int itemHeight3 = itemWidth3;
				if (AppUtils.isCompactScreen()) {
					itemHeight3 = itemHeight3 - 30;
				}
				layoutParams = new RelativeLayout.LayoutParams(
						itemWidth3, itemHeight3);
				break;
		}
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setSender(DiagnoseController sender) {
		this.sender = sender;
	}

	public void setCallback(DataStreamMapHolder callback) {
		this.callback = callback;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public void setItems(ArrayList<BasicMenuBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setItemsAndTypeface(ArrayList<BasicMenuBean> items, Typeface tf) {
		this.typeface = tf;
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * A null or empty source clears the list, and an empty query shows the source unchanged; both
	 * happen immediately. Only a non-empty query starts the background thread, and its result
	 * arrives later through handler, not when this method returns.
	 */
	public void filterItems(final ArrayList<BasicMenuBean> items, final String query) {
		if (items == null || items.isEmpty()) {
			setItems(new ArrayList<BasicMenuBean>());
			return;
		}
		if (TextUtils.isEmpty(query)) {
			setItems(items);
			return;
		}
		final ArrayList filteredMenuItems = new ArrayList<>();
		// 在后台线程中过滤，结果通过handler回传
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (Object object : items) {
					BasicMenuBean basicMenu = (BasicMenuBean) object;
					// The pinyin path runs when the language is zh or isPinyinSearchDisabled
					// returns true. Every other case uses a plain case-insensitive substring test
					// on the title.
					if (LocaleUtils.getLanguage().equalsIgnoreCase("zh") || AppUtils.isPinyinSearchDisabled(context)) {
						String title = basicMenu.getTitle();
						if (!TextUtils.isEmpty(title)) {
							String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
							// Strips ASCII and full-width punctuation, newlines and spaces before
							// pinyin conversion; for example, "A/C (test)" becomes "ACtest".
							Pattern p = Pattern.compile(regEx);
							Matcher m = p.matcher(title);
							// 清理掉特殊字符
							String resultString = m.replaceAll("").trim();
							// 取得拼音全拼和首字母
							String pinyin = PinyinUtils.getPinyinCombinations(resultString);
							String pinyinInitial = PinyinUtils.getPinyinInitialCombinations(resultString);
							// A title matches in this order: its full pinyin or pinyin initials
							// contain the query ignoring case; else the cleaned title contains the
							// query as typed; else, when isTaiwanHkMacau holds, the raw title
							// contains it ignoring case. Titles that produce neither pinyin form
							// are dropped.
							if (!TextUtils.isEmpty(pinyin) || !TextUtils.isEmpty(pinyinInitial)) {
								boolean isContainQueryLetters = pinyin.toLowerCase().contains(query.toLowerCase()) ||
										pinyinInitial.toLowerCase().contains(query.toLowerCase());
								if (isContainQueryLetters) {
									// 包含拼音或拼音的首字母的情况
									filteredMenuItems.add(basicMenu);
								} else if (resultString.contains(query)) {// 包含文字的情况
									filteredMenuItems.add(basicMenu);
								} else if (DeviceModelUtils.isTaiwanHkMacau() && title.toLowerCase().contains(query.toLowerCase())) {
									filteredMenuItems.add(basicMenu);
								}
							}
						}
					} else {
						String title = basicMenu.getTitle();
						if (title.toLowerCase().contains(query.toLowerCase())) {
							filteredMenuItems.add(basicMenu);
						}
					}
				}
				// Message what=1 carries a list built fresh for this call to the handler.
				handler.obtainMessage(1, filteredMenuItems).sendToTarget();
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. Build the
	 * adapter on the main thread so that setItems and notifyDataSetChanged run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				setItems((ArrayList) msg.obj);
			}
		}
	};

	/**
	 * Throws if items is null. filterItems sets an empty list for empty input.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new MenuViewHolder();

			convertView = inflater.inflate(R.layout.item_sytevex_menu, parent, false);

			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.helpView = (ImageView) convertView.findViewById(R.id.helpbt);
			holder.iconView = (RelativeLayout) convertView.findViewById(R.id.caricon);
			if (GDApplication.isOurAuto() || AppUtils.isMatcoTheme(context) || AppUtils.isSpecialTheme(context)) {
				convertView.findViewById(R.id.diagnostic_for).setVisibility(View.GONE);
				convertView.findViewById(R.id.by_launch).setVisibility(View.GONE);
			}
			if (GDApplication.isOurAuto() || AppUtils.isWhiteTextTheme(context) || AppUtils.isCompactLayout(context)) {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
			}

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// The custom typeface is skipped when isCustomFontDisabled holds; fake bold is added only
		// for one serial prefix value.
		if (typeface != null && !AppUtils.isCustomFontDisabled(context)) {
			holder.titleView.setTypeface(typeface);
			// 字体加粗
			if ("98569".equals(serialNoPrefix)) {
				holder.titleView.getPaint().setFakeBoldText(true);
			}
		}

		// Show the help button only when HasHelp is 1
		if ("1".equals(items.get(position).getHasHelp())) {
			holder.helpView.setVisibility(View.VISIBLE);
			holder.helpView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (menuCode.equals("149")) {
						ArrayList<BasicMenuWithLabelBean> lstBasicMenuBean = new ArrayList<BasicMenuWithLabelBean>();
						lstBasicMenuBean.add((BasicMenuWithLabelBean) items.get(position));
						CompressorTestUtl.getInstance().retForMenuWithLabelClick(lstBasicMenuBean, true);
						return;
					}
					// 拼接帮助请求命令字符串
					String cmd = "1" + ByteHexHelper.intToTwoHexString(items.get(position).getPos()) + ByteHexHelper.intToTwoHexString(pageIndex);
					switch (menuCode) {
						case "330":
							sender.sendCommand("78", cmd, 3);
							break;
						case "340":
							sender.sendCommand("77", cmd, 3);
							break;
						case "350":
							// Code 350 builds a different command: "01", then the adapter position
							// instead of the item's pos, then pageIndex and extraCode.
							cmd = "01" + ByteHexHelper.intToTwoHexString(position) + ByteHexHelper.intToTwoHexString(pageIndex) + ByteHexHelper.intToTwoHexString(extraCode);
							sender.sendCommand("85", cmd, 3);
							break;
						default:
							break;
					}

				}
			});
		} else {
			// In the layout without a help button there is nothing to hide, so the null check
			// avoids a crash.
			if (holder.helpView != null) {
				holder.helpView.setVisibility(View.GONE);
			}
		}

		// The computed size is applied only on API 18 and later; older devices keep the XML size.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (layoutParams != null) {
				holder.iconView.setLayoutParams(layoutParams);
			}
		}
		String item = items.get(position).getTitle();
		holder.titleView.setText(item.toUpperCase(Locale.getDefault()));
		// On this model, a title longer than 14 characters gets size 18, a title of 10 to 14 gets
		// 20, and shorter ones get 22; for example, 12 characters give 20.
		if (DeviceModelUtils.is8505FModel()) {
			if (item.length() > 14) {
				holder.titleView.setTextSize(18);
			} else if (item.length() > 9) {
				holder.titleView.setTextSize(20);
			} else {
				holder.titleView.setTextSize(22);
			}
		}

		// Runs after the model check, so on compact layouts it wins: more than 15 characters give
		// 20, otherwise 24.
		if (AppUtils.isCompactLayout(context)) {
			if (item.length() > 15) {
				holder.titleView.setTextSize(20);
			} else {
				holder.titleView.setTextSize(24);
			}
		}

		return convertView;

	}

	public class MenuViewHolder {
		public TextView titleView;
		public ImageView helpView;
		public RelativeLayout iconView;
	}
}
