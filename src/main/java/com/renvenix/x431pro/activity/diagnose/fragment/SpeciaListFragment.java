/*
 * Shows a diagnostic list frame as a grid and reports the user's choices back through the diagnose
 * controller as "82" feedback byte arrays. The frame comes from the "data" argument in onAttach,
 * which also picks the orientation and border style before inflateView chooses a layout.
 * onActivityCreated then builds the grid (initGrid calls buildItemRows), moves the first-key
 * button to the front of the list and fills the button group. Listeners record clicks into the
 * shared rowChecked, itemValues and pendingButton state. sendAllSelections turns that state into
 * one packet, either when updateData brings new data or through the controller.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicListFrmData.BasicListDataBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData.BasicListItemBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.widget.InputDropdownEditText;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.util4.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class SpeciaListFragment extends BaseDiagnoseFragment {
    /**
     * Set in onAttach and replaced in updateData; never null after onAttach.
     */
    public BasicListFrmData listData;
    public LinearLayout bodyLayout, titleBarLayout;
	public Activity activity;
	public boolean horizontal = true;
	public boolean hasBorderline = true;
	public boolean weighted = false;
	public boolean checkable = false;
	public DynamicButtonGroup buttonGroup;
	public int columnCount = 0;
	public int rowCount = 0;
	public int firstButtonIndex = 0;
	public boolean[] rowChecked;
	/**
	 * Indexed [row][column]; -1 means unchanged, 0 or 1 is a toggle state, and any other value is
	 * a dropdown position.
	 */
	public int[][] itemValues;
	/**
	 * Same [row][column] indexing as itemValues; a cell stays null where a row has fewer items or
	 * was merged into a later row.
	 */
	public View[][] itemViews;
	/**
	 * -1 means no button click is waiting to be reported.
	 */
	public byte pendingButton = -1;
	/**
	 * Set by the back key and consumed by the next sendAllSelections, which then sends only an
	 * empty packet.
	 */
	public boolean backPressed;

	/**
	 * Titles carry their row index as a plain tag (set in initGrid), so the click flips that row's
	 * checked state and swaps the checkbox drawable to match.
	 */
	public View.OnClickListener titleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (checkable && (v instanceof TextView)) {
				TextView title = (TextView) v;
				int index = (Integer) title.getTag();
				
				int drawable = R.drawable.checkbox_gray_normal;
				if (rowChecked[index]) {
					rowChecked[index] = false;
				}
				else {
					drawable = R.drawable.checkbox_gray_checked;
					rowChecked[index] = true;
				}
				title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
			}
		}
	};

	public AdapterView.OnItemClickListener itemSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dropdowns are tagged with Point(row, column) in buildItemRows, so x selects the row
			// and y the column of itemValues.
			Point point = (Point) view.getTag(R.id.tag_key);
			if (point != null) {
				itemValues[point.x][point.y] = position;
			}
		}
	};

	/**
	 * Toggles a clickable text cell; activation is read before it is flipped, so a cell that was
	 * active records 0 and an inactive one records 1.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView item = (TextView) v;
			
			boolean selected = item.isActivated();
			item.setActivated(!selected);
			
			Point point = (Point) item.getTag(R.id.tag_key);
	
			if (selected) {
				itemValues[point.x][point.y] = 0;
			}
			else {
				itemValues[point.x][point.y] = 1;
			}
		}
	};

	/**
	 * Only remembers the position; the byte cast keeps -1 free as the "none" marker for positions
	 * up to 127.
	 */
	public DynamicButtonGroup.OnItemClickListener buttonSelectListener = new DynamicButtonGroup.OnItemClickListener() {

		@Override
		public void onItemClick(int pos) {
			pendingButton = (byte) pos;
		}
	};

	/**
	 * Exactly one packet is sent per call, chosen in priority order: back key, button click, the
	 * first changed cell of an unchecked row, then the checked-row list. The early returns mean
	 * later changes wait for another call.
	 */
	public final void sendAllSelections() {
		// A pending back press wins over everything and is cleared here, so it is reported once.
		if (backPressed) {
			backPressed = false;
			getDiagnoseController().sendFeedback("82", new byte[]{});
			return;
		}
		else if (pendingButton != -1) {
			getDiagnoseController().sendFeedback("82", new byte[]{});
			pendingButton = -1;
			return;
		}
		
		List<Byte> checkRows = new ArrayList<>();
		
		// Checked rows are collected without scanning their cells, so edits in a checked row are
		// never reported.
		for (int i = 0; i < rowCount; i++) {
			if (rowChecked[i]) {
				checkRows.add((byte) i);
			}
			else {
				for (int j = 0; j < columnCount; j++) {
					if (itemValues[i][j] == -1) {
						// item not changed by the user
						continue;
					}
					
					// A dropdown change sends its selected position in the last byte and resets
					// the cell to -1, so the same choice is not sent twice.
					if (itemViews[i][j] instanceof InputDropdownEditText) {
						byte[] scriptIds = new byte[8];
						 scriptIds[0] = 0;
						 scriptIds[1] = (byte) 0;
						 scriptIds[2] = 5;
						 scriptIds[3] = 4;
						 scriptIds[4] = (byte) i;
						 scriptIds[5] = (byte) j;
						 scriptIds[6] = (byte) 0;
						 scriptIds[7] = (byte) itemValues[i][j];
						getDiagnoseController().sendFeedback("82", scriptIds);
						itemValues[i][j] = -1;
						return;
					}
					else if (itemValues[i][j] == 1){
						byte[] scriptIds = {0, 0, 5, 1, (byte) i, (byte) j, 0, (byte) 0};
						getDiagnoseController().sendFeedback("82", scriptIds);
						return;
					}
				}
			}
		}
		
		if (checkRows.size() > 0) {
			// A single checked row sends the same empty packet as no checked rows.
			if (checkRows.size() == 1) {
				getDiagnoseController().sendFeedback("82", new byte[]{});
			}
			else {
				// Eight header bytes, one count byte, then one byte per checked row. For example,
				// rows 0 and 2 checked gives {0,0,5,3,0xFF,0,0,0,2,0,2}, 11 bytes long.
				byte[] scriptIds = new byte[8 + 1 + checkRows.size()];
				scriptIds[0] = 0;
				scriptIds[1] = 0;
				scriptIds[2] = 5;
				scriptIds[3] = 3;
				scriptIds[4] = (byte) 0xFF;
				scriptIds[5] = (byte) 0;
				scriptIds[6] = (byte) 0;
				scriptIds[7] = (byte) 0;
				scriptIds[8] = (byte) checkRows.size();
				for (int i = 0, newLen = 9; i < checkRows.size(); i++, newLen++) {
					scriptIds[newLen] = checkRows.get(i);
				}		
				getDiagnoseController().sendFeedback("82", scriptIds);
 			}
		}
		else {
			getDiagnoseController().sendFeedback("82", new byte[]{});
		}
	}
	
	/**
	 * Builds one LinearLayout per column index and adds the item of that index from each row to
	 * it. Horizontal mode lays each column out as a horizontal line under the title bar. Relies on
	 * initGrid having set columnCount, weighted and itemViews first.
	 */
	public final void buildItemRows() {
		ArrayList<BasicListDataBean> listData = this.listData.getListListData();
		int dropdownMinWidth = (int) activity.getResources().getDimension(R.dimen.dp_150);
		int textMinHeight = (int) activity.getResources().getDimension(R.dimen.dp_60);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		for (int i = 0; i < columnCount; i++) {

			LinearLayout linearlayout = new LinearLayout(activity);
			LinearLayout.LayoutParams lp;
			
			if (horizontal) {
				linearlayout.setOrientation(LinearLayout.HORIZONTAL);
				lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			else {
				linearlayout.setOrientation(LinearLayout.VERTICAL);
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			linearlayout.setLayoutParams(lp);
			
			for (int j = 0; j < listData.size(); j++) {
				BasicListDataBean listDataBean = listData.get(j);
				
				List<BasicListItemBean> listItemBean = listDataBean.getListItemData();
				
				// A row lacking this column stops the inner loop, so no later rows contribute to
				// this column either.
				if (listItemBean != null && i < listItemBean.size()) {
					BasicListItemBean itemBean = listItemBean.get(i);
					
					// Without the weighted flag every row counts as 1; with it the row's scale
					// sets its share, the same weight its title got in initGrid.
					int rowWeight = weighted ? listDataBean.getScale() : 1;
					int itemAtt = itemBean.getItemAtt();
					int weight = 1;
					
					// merge the following cells that also carry the merge flag into this one
					if ((itemAtt & 8) == 8) {
						for (int k = j + 1; k < listData.size(); j++, k++) {
							BasicListDataBean listDataBean1 = listData.get(k);
							List<BasicListItemBean> listItemBean1 = listDataBean1.getListItemData();
							
							if (listItemBean1 == null || i >= listItemBean1.size()) {
								break;
							}
							
							if ((listItemBean1.get(i).getItemAtt() & 8) != 8) {
								break;
							}
							
							rowWeight += weighted ? listDataBean1.getScale() : 1;
						}
						// A weight of 0 marks a merged cell, which keeps it from being made
						// clickable below.
						weight = 0;
					}
					
					LinearLayout.LayoutParams lp1;
					if (horizontal) {
						// A zero size along the line's axis with rowWeight makes the cell's width
						// (or height in vertical mode) follow the weight.
						lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWeight);
					}
					else {
						lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, rowWeight);
					}

					// Bit 4 makes the cell a dropdown; otherwise it is a plain text cell.
					if ((itemAtt & 4) == 4) {
						View inflatedView = inflater.inflate(R.layout.specia_list_dropdown, linearlayout, false);
						InputDropdownEditText editText = (InputDropdownEditText) inflatedView
								.findViewById(R.id.dropdown_editText);
						TextView leftTitle = (TextView) inflatedView.findViewById(R.id.dropdown_left_title);
						leftTitle.setText(itemBean.getTitleItem());
						
						editText.setList(itemBean.getListItemData());

						itemViews[j][i] = editText;
						
						RelativeLayout dropdownLayout =(RelativeLayout) inflatedView.findViewById(R.id.dropdown_layout) ;
						
						if (!hasBorderline) {
							inflatedView.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));						
						}
						
						LinearLayout dropdownLinearLayout = (LinearLayout) (inflatedView
								.findViewById(R.id.dropdown_linear_layout));
						RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) dropdownLinearLayout
								.getLayoutParams();
						// Centres the dropdown's inner content inside its container.
						rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
						
						if (horizontal) {
							dropdownLayout.setMinimumHeight(textMinHeight);
						}
						else {
							dropdownLayout.setMinimumWidth(dropdownMinWidth);
						}
						
						dropdownLayout.setLayoutParams(lp1);
						linearlayout.addView(inflatedView);

						// Bit 1 colours the text red.
						if ((itemAtt & 1) == 1) {
							editText.setTextColor(Color.RED);
						}
						
						List<String> childListData = itemBean.getListItemData();
						// The default item is shown only if its index is inside the list;
						// getDescription also rejects negative indexes, this check does not.
						if (childListData != null && childListData.size() > itemBean.getDefaultItem()) {
							editText.setText(childListData.get(itemBean.getDefaultItem()));
						}
						
						// The Point tag lets itemSelectListener write back into itemValues for
						// this row and column.
						editText.setTag(R.id.tag_key, new Point(j, i));
						editText.setItemSelectOnListener(itemSelectListener);
					}
					else {
						View inflatedView = inflater.inflate(R.layout.specia_list_textview, linearlayout, false);
						TextView textView = (TextView) inflatedView.findViewById(R.id.item_text_view);		
						textView.setText(itemBean.getTitleItem());
						
						if (!hasBorderline) {
							textView.setBackground(activity.getResources().getDrawable(R.drawable.item_bg_selector_no_borderline));
						}
						
						if (horizontal) {
							textView.setMinimumHeight(textMinHeight);
						}
						else {
							textView.setMinimumWidth(dropdownMinWidth);
						}
						
						textView.setLayoutParams(lp1);
						
						// Bit 2 makes an unmerged text cell a toggle; all other text cells are
						// greyed and disabled.
						if (((itemAtt & 2) == 2)
								&& weight != 0) {
							textView.setOnClickListener(itemClickListener);
							textView.setTag(R.id.tag_key, new Point(j, i));
						}
						else {
							textView.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
							textView.setEnabled(false);
						}
						
						// Runs after the grey colour is set, so red overrides it even on disabled
						// cells.
						if ((itemAtt & 1) == 1) {
							textView.setTextColor(Color.RED);						
						}

						itemViews[j][i] = textView;
						linearlayout.addView(inflatedView);
					}
				}
				else {
					break;
				}
			}
			bodyLayout.addView(linearlayout);
		}
	}
	
	/**
	 * Passes firstButtonIndex as the start index, so after setupFirstButton has moved a first-key
	 * button to index 0 that button is handed over at index 0 with start index 1. It returns early
	 * when there are no buttons past that index, e.g. when the only button is the first-key one.
	 */
	public final void setupButtonGroup() {
		if (buttonGroup == null) {
			return;
		}
		
		ArrayList<BasicButtonBean> buttons = this.listData.getListBtnData();
		
		if (buttons == null || buttons.size() <= firstButtonIndex) {
			return;
		}
		
		int width = ((BaseActivity) activity).getScreenWidth();
		
		buttonGroup.setWidthLimit(width);
		buttonGroup.setButtonData(firstButtonIndex, buttons);
	}
	
	public final void initGrid() {
		ArrayList<BasicListDataBean> listData = this.listData.getListListData();
		
		// columnCount becomes the largest item count over all non-null rows; shorter rows leave
		// empty cells.
		rowCount = listData.size();
		
		for (int i = 0; i < rowCount; i++) {
			BasicListDataBean data = listData.get(i);
			if (data == null) {
				continue;
			}
			
			List<BasicListItemBean> itemData = data.getListItemData();

			if (itemData != null && itemData.size() > columnCount) {
				columnCount = itemData.size();
			}
		}
		
		itemValues = new int[rowCount][columnCount];
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		BasicListFrmData ld = this.listData;
		
		// Bit 8 of the frame attribute enables row checkboxes and bit 1 enables scale weights;
		// horizontal and hasBorderline were already set from bits 2 and 4 in onAttach.
		if ((ld.getListDataAtt() & 8) == 8) {
			checkable = true;
		}
		
		if ((ld.getListDataAtt() & 1) == 1) {
			weighted = true;
		}
		
		rowChecked = new boolean[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowChecked[i] = false;
			
			for (int j = 0; j < columnCount; j++) {
				// -1 marks every cell as unchanged until a listener writes to it.
				itemValues[i][j] = -1;
			}
			
			BasicListDataBean titleItem = listData.get(i);
			
			int weight = 1;
			
			if (weighted) {
				weight = titleItem.getScale();
			}
			
			View inflatedView = inflater.inflate(R.layout.specia_list_title, null);
			TextView title = (TextView) inflatedView.findViewById(R.id.tv_head_title);
			title.setText(titleItem.getTitle());
			// The row index tag is what titleClickListener uses to find rowChecked.
			title.setTag(i);
			title.setOnClickListener(titleClickListener);
	
			if (checkable) {
				title.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.checkbox_gray_normal), null, null, null);
			}
			
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			RelativeLayout rlTitle = new RelativeLayout(activity);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlTitle.addView(inflatedView, rl);
			
			LinearLayout.LayoutParams lp;
			if (horizontal) {
				lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
			}
			else {
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, weight);
				// In vertical mode titles are stacked, so side margins separate them from the
				// edges instead of weight sharing the width.
				lp.leftMargin = 10;
				lp.rightMargin = 10;
			}
			
			titleBarLayout.addView(rlTitle, lp);
		}
		
		// Must be allocated before buildItemRows, which stores every created cell view here.
		itemViews = new View[rowCount][columnCount];
		
		buildItemRows();
	}
	
	public final void releaseButtonGroup() {
		if (buttonGroup != null) {
			buttonGroup.release();
			buttonGroup = null;
		}
	}
	
	/**
	 * Disables buttons with bit 1 and picks a button with bit 2 as the first-key button shown on
	 * the activity's first_button view; if several carry bit 2, the last one wins. With no buttons
	 * the whole button area is hidden.
	 */
	public final void setupFirstButton() {
		int firstButton = -1;
		BasicButtonBean firstButtonBean = null;
		
		ArrayList<BasicButtonBean> buttons = this.listData.getListBtnData();
		
		if (buttons != null && buttons.size() > 0) {
			buttonGroup.setOnItemClickListener(buttonSelectListener);
			
			for (int i = 0; i < buttons.size(); i++) {
				BasicButtonBean button = buttons.get(i);
				int attr = button.getBtnAtt();
				
				if ((attr & 1) == 1) {
					button.setEnable(false);
				}
				
				if ((attr & 2) == 2) {
					Button b = (Button) activity.findViewById(R.id.first_button);
					b.setText(button.getTitle());
					b.setVisibility(View.VISIBLE);
					firstButtonBean = button;
					firstButton = i;
				}
			}
		}
		else {
			getActivity().findViewById(R.id.at_btn_wrap).setVisibility(View.GONE);
		}
		
		// move the first-key button to the front of the list
		if (firstButton != -1) {
			firstButtonIndex = 1;
			if (firstButton != 0) {
				buttons.remove(firstButtonBean);
				buttons.add(0, firstButtonBean);
			}
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater);
	}

	/**
	 * The horizontal flag must already be set, which onAttach does before the view is created.
	 */
	public final View inflateView(LayoutInflater inflater) {
		View view = inflater.inflate(horizontal ? R.layout.specia_list_fragment
				: R.layout.specia_list_left_fragment, null);
		
		bodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);
		titleBarLayout = (LinearLayout) view.findViewById(R.id.title_bar_layout);
		
		buttonGroup = (DynamicButtonGroup) view.findViewById(R.id.btn_group);
		
		return view;
	}

	@Override
	public String getDescription() {
		// Builds a text summary: each row title followed by its item titles and the default choice
		// of each item, one line per row; " " is returned when there are no rows.
		ArrayList<BasicListFrmData.BasicListDataBean> listData = this.listData.getListListData();

		if (listData == null || listData.size() == 0) {
			return " ";
		}

		StringBuffer text = new StringBuffer();
		
		for (int i = 0; i < listData.size(); i++) {
			BasicListFrmData.BasicListDataBean listDataBean = listData.get(i);

			text.append(listDataBean.getTitle());
			text.append(" ");

			List<BasicListFrmData.BasicListItemBean> listItemBeanList = listDataBean.getListItemData();

			if (listItemBeanList == null || listItemBeanList.size() == 0) {
				continue;
			}

			for (int j = 0; j < listItemBeanList.size(); j++) {
				BasicListFrmData.BasicListItemBean listItemBean = listItemBeanList.get(j);

				text.append(listItemBean.getTitleItem());
				text.append(" ");

				List<String> childListData = listItemBean.getListItemData();
				int defaultItemIndex = listItemBean.getDefaultItem();

				if (childListData != null
						&& defaultItemIndex < childListData.size()
						&& defaultItemIndex >= 0) {
					text.append(childListData.get(listItemBean.getDefaultItem()));
					text.append(" ");
				}
			}

			text.append("\n");
		}

		return text.toString();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (buttonGroup != null) {
			// The group is refilled only when the new screen width differs from the limit it was
			// given, so a rotation that keeps the width does not rebuild it.
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			buttonGroup.onConfigChanged();
			if (buttonGroup.getWidthLimit() != screenWidth) {
				setupButtonGroup();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseButtonGroup();
	}

	/**
	 * Reads the frame and the layout flags here because inflateView needs horizontal before the
	 * view is created. A missing argument falls back to an empty frame so later calls can still
	 * use listData.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			listData = (BasicListFrmData) bundle.getSerializable("data");
		}
		if (listData == null) {
			listData = new BasicListFrmData();
		}
		
		int listDataAtt = listData.getListDataAtt();
		if ((listDataAtt & 2) == 2) {
			horizontal = false;
		}
		if ((listDataAtt & 4) == 4) {
			hasBorderline = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and only recorded; the feedback for it goes out with the next
		// sendAllSelections.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void updateData(BasicListFrmData info) {
        if (info == null) {
            Logger.d("SpeciaListFragment", new Object[]{"updateSpeciaListsFragmentData info==NULL"});
            return;
        }
        ArrayList<BasicListDataBean> listData = info.getListListData();
        // Data with fewer rows than the grid is ignored, since the loop below indexes up to
        // rowCount.
        if (listData == null || listData.size() < rowCount) {
            Logger.d("SpeciaListFragment", new Object[]{"updateSpeciaListsFragmentData data invalid"});
            return;
        }

        // Current selections are reported before the new frame replaces listData.
        sendAllSelections();

        this.listData = info;

        // Only existing views are refreshed: dropdowns get new lists and text cells new titles.
        // The grid is not rebuilt, so extra rows or columns in the new data are not shown.
        for (int j = 0; j < rowCount; j++) {
            BasicListDataBean title = listData.get(j);
            List<BasicListItemBean> items = title.getListItemData();
            for (int i = 0; i < columnCount && i < items.size(); i++) {
                BasicListItemBean itemBean = items.get(i);
                if ((itemBean.getItemAtt() & 4) == 4) {
                    if (itemViews[j][i] instanceof InputDropdownEditText) {
                        InputDropdownEditText editText = (InputDropdownEditText) itemViews[j][i];
                        editText.setList(itemBean.getListItemData());
                    }
                } else {
                    if (itemViews[j][i] instanceof TextView) {
                        TextView itemText = (TextView) itemViews[j][i];
                        itemText.setText(itemBean.getTitleItem());
                    }
                }
            }
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached first because initGrid, buildItemRows and setupFirstButton all
        // use it.
        activity = getActivity();
        initGrid();
        setupFirstButton();
        setupButtonGroup();
        getDiagnoseController().setCurrentFragment(this);
        // After the fragment registers itself, an empty feedback packet is sent as soon as the
        // screen is ready.
        getDiagnoseController().sendFeedback("82", new byte[]{});
	}
	
}
