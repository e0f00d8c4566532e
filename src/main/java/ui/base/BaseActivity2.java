/*
 * Base activity that draws its own title bar over the window's content frame and places a
 * subclass's content view below it. onCreate caches the inflater, resources and the content
 * FrameLayout. A subclass then calls setTitleAndContent or setupTitleBar, which inflate the bar
 * into that frame, look up its views, hide the middle tabs, build the right-hand menu and add the
 * content with a top margin. Clicks on right menu items and middle tabs go to the overridable
 * hooks onRightItemClick and onTabSelected. The activity pushes itself onto ActivityStack when
 * created, finishes through it on back, and clears drawables when destroyed.
 */
package ui.base;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.general.lib.R;

import app.event.DownloadEvent;
import app.util4.ActivityStack;
import app.util4.Singleton;
import app.common.ActivityUtils;

public class BaseActivity2 extends FragmentActivity implements OnClickListener {

	/* 根view*/
	public FrameLayout rootFrame;
	/* 标题栏*/
	public RelativeLayout titleLayout;
	/* 左侧layout*/
	public View titleLeftLayout;
	/* 标题字样*/
	public TextView titleText;
	/* 右侧菜单*/
	public LinearLayout rightLayout;
	/* 中部*/
	public LinearLayout middleLayout;
	/* 车型选择*/
	public LinearLayout carLayout;
	/* 车型按钮*/
	public TextView carButton;
	/* 中部左button*/
	public TextView leftCenterButton;
	/* 中部 右button*/
	public TextView rightCenterButton;
	/*中部选定背景颜色*/
	public int leftSelectedBgColor;
	/**
	 * These four fields hold color resource IDs, not color values, because updateTabColors passes
	 * them to resources.getColor; when the left tab is selected both buttons take the selected
	 * pair, otherwise both take the normal pair.
	 */
	public int rightSelectedBgColor;

	/* 中部未选定背景颜色*/
	public int leftNormalBgColor;
	public int rightNormalBgColor;
	/**
	 * Applied directly with setTextColor, and swapped between the two tab buttons; assign these
	 * and the four color IDs before calling setTabsVisible(true), since that call immediately runs
	 * updateTabColors(true), which reads them.
	 */
	public ColorStateList textColorSelected;
	public ColorStateList textColorNormal;

	/* 根布局下要填的view*/
	public View contentView;
	/* 加载view*/
	public LayoutInflater inflater;
	/* 资源*/
	public Resources resources;
	/**
	 * Always set to this in onCreate; onDestroy hands it to ActivityUtils.release.
	 */
	public Activity activity;

	/**
	 * 设置标题和内容布局<br>
	 * <br>
	 * 右侧菜单项通过{@link #setRightItems(int...)}完成初始化
	 * @param titleId
	 * @param layoutId 子类的layout
	 * @param rightItemIDs
	 */
	public void setTitleAndContent(final int titleId, final int layoutId,
			final int... rightItemIDs) {
		String titleStr = getString(titleId);
		// Inflated with no parent, so the layout root's own params are not applied; setupTitleBar
		// gives it match-parent params instead.
		View view = inflater.inflate(layoutId, null);
		setupTitleBar(titleStr, view, rightItemIDs);
	}

	/**
	 * 设置顶部标题栏<br>
	 * <br>
	 * 右侧菜单项通过{@link #setRightItems(int...)}完成初始化
	 *
	 * @param titleString
	 * @param content
	 * @param rightItemIDs
	 */
	public void setupTitleBar(final String titleString,
									final View content, final int... rightItemIDs) {

		// titleLayout
		inflater.inflate(R.layout.activity_base, rootFrame, true);
		// These lookups find the views just inflated into rootFrame, so this method only works
		// after super.onCreate has set inflater, resources and rootFrame.
		titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
		contentView = content;
		titleLeftLayout = findViewById(R.id.title_left_layout);
		carLayout = (LinearLayout)findViewById(R.id.layout_car);
		// 返回键
		titleLeftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});

		titleText = (TextView)findViewById(R.id.title_text);
		carButton = (TextView)findViewById(R.id.title_car);
		carButton.setOnClickListener(this);

		// 标题栏
		titleText.setText(TextUtils.isEmpty(titleString) ? "" : titleString);
		rightLayout = (LinearLayout)findViewById(R.id.title_right_layout);

		// 标题栏中部，用于添加诸如Tag类按钮等
		middleLayout = (LinearLayout)findViewById(R.id.title_middle_layout);
		leftCenterButton = (TextView)findViewById(R.id.left_center_title_btn);
		rightCenterButton = (TextView)findViewById(R.id.right_cnter_title_btn);

		// The middle tabs start hidden on every setup; a subclass calls setTabsVisible(true)
		// afterwards to show them.
		setTabsVisible(false);

		// 标题栏右侧菜单列表
		setRightItems(rightItemIDs);

		// content
		if (content != null) {
			// Content fills the frame but is pushed down by dp_48, so it sits below the bar; both
			// are children of the same FrameLayout and the bar was added first.
			FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			content.setBackgroundColor(resources
					.getColor(R.color.gray_bg_helper));

			contentLp.setMargins(0,
					(int)resources.getDimension(R.dimen.dp_48),
					0, 0);

			rootFrame.addView(content, contentLp);
		}
	}

	/**
	 * 设置标题-右侧菜单<br>
	 * 说明参见{@link #setRightTexts(String[])}</br>
	 * @param rightItemIDs
	 */
	public void setRightItems(final int... rightItemIDs) {
		// A null array is handled like an empty one.
		int rightCount = rightItemIDs == null ? 0 : rightItemIDs.length;
		boolean allTitle = true;
		boolean allImage = true;

		// 判断右边是文本还是图片
		for (int i = 0; i < rightCount; i++) {
			// Each ID is checked against this fixed range: IDs inside it make allTitle false, IDs
			// outside make allImage false, so the two flags pick the all-text, all-image or mixed
			// branch.
			if (rightItemIDs[i] >= 0x7f020000
					&& rightItemIDs[i] <= 0x7f02ffff) {
				allTitle &= false;
			} else {
				allImage &= false;
			}
		}

		// 右侧都是标题
		if (allTitle) {
			// 文字型

			String[] titles = new String[rightCount];
			// With zero IDs both flags stay true and this branch runs with an empty array, so
			// setRightTexts clears the menu and leaves its visibility as it was.
			for (int i = 0; i < rightCount; i++) {
				titles[i] = getString(rightItemIDs[i]);
			}
			setRightTexts(titles);
		}
		// 右侧都是图片
		else if (allImage) {
			// 图片型
			if (rightLayout != null)
				rightLayout.removeAllViews();

			// Unlike setRightTexts, the image branch shows the layout even when it holds no items.
			rightLayout.setVisibility(View.VISIBLE);
			int padding = (int)resources.getDimension(R.dimen.dp_10);
			for (int i = 0; i < rightCount; i++) {
				ImageView iv = new ImageView(this);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				iv.setPadding(padding, 0, padding, 0);
				iv.setImageResource(rightItemIDs[i]);

				iv.setBackgroundResource(R.drawable.title_color_select);

				rightLayout.addView(iv, params);

				// The tag holds the item's position, so clicking the third item calls
				// onRightItemClick(2).
				iv.setTag(i);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onRightItemClick((Integer)v.getTag());
					}
				});
			}
		}
		// 右侧混合的
		else {
			// 混合型
			if (rightLayout != null)
				rightLayout.removeAllViews();
			rightLayout.setVisibility(View.VISIBLE);

			int padding = (int)resources.getDimension(R.dimen.dp_10);
			for (int i = 0; i < rightCount; i++) {
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);

				// Each ID becomes an ImageView or a TextView by the same range test, so the menu
				// keeps the order the IDs were given in; for {image, text} the indices are 0 and
				// 1.
				View itemView = null;
				// 图片
				if (rightItemIDs[i] >= 0x7f020000
						&& rightItemIDs[i] <= 0x7f02ffff) {
					ImageView iv = new ImageView(this);
					iv.setPadding(padding, 0, padding, 0);
					iv.setImageResource(rightItemIDs[i]);

					itemView = iv;
					itemView.setBackgroundResource(R.drawable.title_color_select);
					itemView.setTag(i);
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onRightItemClick((Integer)v.getTag());
						}
					});
				}
				// 文本
				else {
					TextView tv = new TextView(this);
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(padding, 0, padding, 0);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							resources.getDimensionPixelSize(R.dimen.sp_14));
					// setText(int) resolves the ID as a string resource, the same lookup getString
					// does in the all-text branch.
					tv.setText(rightItemIDs[i]);
					tv.setTextColor(resources.getColor(R.color.green_text_color));

					itemView = tv;
					itemView.setBackgroundResource(R.drawable.title_color_select);
					itemView.setTag(i);
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onRightItemClick((Integer)v.getTag());
						}
					});
				}
				rightLayout.addView(itemView, params);
			}
		}
	}

	/**
	 * 设置标题栏-右侧菜单项<br>
	 * 1.右侧菜单区域的控件均以TextView形式添加</br>
	 * 2.右侧菜单项的点击都会调用到{@link #onRightItemClick(int)},自行实现</br>
	 *
	 * @param rightTexts
	 */
	public void setRightTexts(String[] rightTexts) {
		// Existing items are always removed first, so repeated calls replace the menu rather than
		// append to it.
		int rightCount = rightTexts == null ? 0 : rightTexts.length;
		if (null != rightLayout)
			rightLayout.removeAllViews();

		if (rightCount > 0) {
			// Visibility is changed only when there is at least one item; an empty array leaves
			// the layout visible or hidden as before.
			rightLayout.setVisibility(View.VISIBLE);
			int padding = (int)resources.getDimension(R.dimen.dp_10);
			for (int i = 0; i < rightCount; i++) {
				TextView tv = new TextView(this);
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						resources.getDimensionPixelSize(R.dimen.sp_14));
				tv.setText(rightTexts[i]);
				tv.setTextColor(resources.getColor(R.color.green_text_color));
				tv.setBackgroundResource(R.drawable.title_color_select);
				tv.setPadding(padding, 0, padding, 0);

				rightLayout.addView(tv, params);

				tv.setTag(i);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onRightItemClick((Integer)v.getTag());
					}
				});
			}
		}
	}

	/**
	 * 标题栏-右侧菜单项-点击事件的响应<br>
	 * 说明参见:{@link #setRightTexts(String[])}
	 *
	 * @param index
	 */
	public void onRightItemClick(int index) {
	}

	/**
	 * 更新中间的左右tab的状态
	 * @param isLeftSelected
	 */
	public void updateTabColors(boolean isLeftSelected)
	{
		// Background colors move together while text colors swap, so the selected button is marked
		// by textColorSelected.
		if (isLeftSelected)
		{
			leftCenterButton.setBackgroundColor(
					resources.getColor(leftSelectedBgColor));
			rightCenterButton.setBackgroundColor(
					resources.getColor(rightSelectedBgColor));
			leftCenterButton.setTextColor(textColorSelected);
			rightCenterButton.setTextColor(textColorNormal);
		}
		else
		{
			leftCenterButton.setBackgroundColor(
					resources.getColor(leftNormalBgColor));
			rightCenterButton.setBackgroundColor(
					resources.getColor(rightNormalBgColor));
			leftCenterButton.setTextColor(textColorNormal);
			rightCenterButton.setTextColor(textColorSelected);
		}
	}

	/**
	 * 是否设置标题栏-中间tab栏
	 * @param visible
	 */
	public void setTabsVisible(boolean visible)
	{
		if (visible)
		{
			middleLayout.setVisibility(View.VISIBLE);
			updateTabColors(true);
			leftCenterButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The hook runs before the colors change, so an override that reads the
					// buttons sees the previous colors.
					onTabSelected(0);
					updateTabColors(true);
				}
			});
			rightCenterButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTabSelected(1);
					updateTabColors(false);
				}
			});
		}
		else
		{
			// Hiding does not remove the tab click listeners set by an earlier visible call.
			middleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 当tab某一项被点击时调用
	 * @param index
	 */
	public void onTabSelected(int index) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every instance registers itself here; onKeyDown and onBackClick later finish it through
		// the same stack.
		ActivityStack.getInstance().push(this);

		inflater = getLayoutInflater();
		resources = getResources();
		activity = this;
		// 取消窗口边框背景
		getWindow().setBackgroundDrawable(null);

		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Looked up after the window setup above, and kept as the parent for the title bar and
		// content added in setupTitleBar.
		rootFrame = (FrameLayout)findViewById(android.R.id.content);
	}

	@Override
	public void onSaveInstanceState(Bundle outState){}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ActivityUtils.release(activity);
		// Walks the whole view tree under the content frame once the activity is torn down.
		clearDrawables(rootFrame);
	}

	/**
	 * Detaches every background drawable from its view, clears ImageView bitmaps and empties each
	 * ViewGroup depth-first. AdapterView is skipped for removal because its removeAllViews throws
	 * UnsupportedOperationException, though its children are still cleared.
	 */
	public final void clearDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView)view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			// Children are cleared before the group is emptied; removing them first would leave
			// the loop with nothing to visit.
			for (int i = 0; i < group.getChildCount(); i++) {
				clearDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView<?>)) {
				group.removeAllViews();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through ActivityStack, and the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			ActivityStack.getInstance().finish(this);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Fires the DownloadEvent singleton with code 2451 and no arguments on every restart.
		Singleton.getInstance(DownloadEvent.class).onEvent(2451, new Object[0]);
	}

	/**
	 * Called from the title bar's left area; subclasses can override it to change what leaving the
	 * screen does.
	 */
	public void onBackClick(){
		ActivityStack.getInstance().finish(this);
	}
}
