/*
 * An abstract edit text with an arrow at its right edge that, on a touch-up over the arrow or
 * anywhere while editing is off, hides the keyboard and pops up a list below the view given to
 * setView. Subclasses supply the list adapter through getBaseAdapter, while items, set by setList,
 * supplies the text for the clicked row. Picking a row sets the text, records selectedPosition,
 * notifies the SelectItemCallback and posts message 1 to the handler, which dismisses the popup.
 * setView should be called before the field is touched, since the touch handler reads the anchor
 * view's window token.
 */
package app.home.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LcEditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * Render select button,show dropdown view inflate from your layout view resource.
 *
 */
public abstract class DropDownEditText extends LcEditText {

	/**
	 * Row text is looked up here by click position; setList replaces the reference without
	 * copying, so later changes to the caller's list show up here.
	 */
	public ArrayList<String> items = new ArrayList<String>();//show data list;
	public ListView dropDownList;
	public PopupWindow popupWindow;
	public View dropDownView;
	/**
	 * -1 means no row has been picked yet.
	 */
	public int selectedPosition = -1;
	public abstract BaseAdapter getBaseAdapter();

	public SelectItemCallback selectCallback;
	public View anchorView;
	public Drawable arrowDrawable;

	public interface SelectItemCallback{
		public void onItemSelected(int positionInList,String item);
	}

	public DropDownEditText(Context context) {
		this(context, null);
		this.context = context;
	}
	
	public DropDownEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
	}
	public DropDownEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initArrow();
	}
	
	public Context context;	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	public final void initArrow(){
		// Index 2 is the right-hand compound drawable; the spinner arrow is used when the layout
		// gives none.
		arrowDrawable = getCompoundDrawables()[2];
		if(arrowDrawable == null){
			arrowDrawable = getResources().getDrawable(R.drawable.spinner_down);
		}
		// Bounds are set by hand because setClearIconVisible uses setCompoundDrawables, which
		// draws with the bounds the drawable already has.
		arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
				arrowDrawable.getIntrinsicHeight());
		setClearIconVisible(true);
		// Starts disabled to match editEnabled being false.
		setEnabled(false);
	}

	
	public final void showDropDown(View view){
		if(view == null){
			return;
		}
		// The view, list, adapter and click listener are built once and reused, so getBaseAdapter
		// is only called on the first showing.
		if(dropDownView == null){
			dropDownView = LayoutInflater.from(context).inflate(R.layout.layout_lonin_dropdown_view, null,false);
		}
		if(dropDownList == null){
			dropDownList = (ListView)(dropDownView.findViewById(R.id.listView1));
			dropDownList.setAdapter(getBaseAdapter());	
			dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The click position indexes items directly, so the adapter's rows must be in
					// the same order as items.
					String item = items.get(position);
					selectedPosition = position;
					setText(item);
					// Puts the cursor after the chosen text.
					setSelection(item.length());
					if(selectCallback != null){
						selectCallback.onItemSelected(position, item);
					}
					handler.sendEmptyMessage(1);
					
				}
			});
		}
		if(popupWindow == null){
			// Width follows this field's current width and height is a fixed 350 pixels; the popup
			// is focusable.
			popupWindow = new PopupWindow(dropDownView, getWidth(), 350,true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// On first use the popup is shown under this field before the showing under the given
			// view below; later calls reuse it and only show it under that view.
			popupWindow.showAsDropDown(DropDownEditText.this);
		}
		
		popupWindow.showAsDropDown(view);
		
	}
	
	/**
	 * 选中条目后关闭下拉窗口
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled; the row click listener sends it once a row has been
			// picked.
			if(msg.what == 1){
				if(popupWindow != null){
					popupWindow.dismiss();
				}
			}
		}
		
	};

	/** 显示或隐藏右侧箭头图标  */
	public void setClearIconVisible(boolean visible) {
		// Hiding passes null for the right slot; the other three compound drawables are kept as
		// they are.
		Drawable right = visible ? arrowDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	public boolean editEnabled = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Only a finger lift counts, and only while the right-hand arrow is shown.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP ) {
			// The arrow's hit zone spans its width inside the right padding; with width 400,
			// padding 10 and a 30-pixel arrow, x must lie between 360 and 390.
			boolean touchable = event.getX() > getWidth()
					- getPaddingRight() - arrowDrawable.getIntrinsicWidth()
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			// While editing is off, a lift anywhere on the field opens the list, not just over the
			// arrow.
			if (touchable||(!editEnabled)) {
				if (context != null) {
					InputMethodManager  imm = (InputMethodManager)context.
							  getSystemService(Context.INPUT_METHOD_SERVICE);
							   if (imm.isActive()) {
							      imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
							   }
				}
				// With no items the touch falls through to normal edit text handling and no popup
				// is shown.
				if(items.size() > 0){
					showDropDown(anchorView); 
					return false;
				}
			}
		}		
		return super.onTouchEvent(event);
	}
	/**
	 * set ed enable edit 
	 */
	public void setEnableEdit(boolean enable){
		// Besides enabling the view, this decides whether touches away from the arrow open the
		// list.
		editEnabled = enable;
		setEnabled(enable);
	}
	public void setView(View view){
      this.anchorView = view;
	}


	public void setList(ArrayList<String> list){
		if(list != null){
			items = list;
		}
	}
	
	public void setSelectItemCallBack(SelectItemCallback callback){
		selectCallback = callback;
	}
	
	/**
	 * Set default select the item position.
	 */
	public void setSelectItemPostion(int pos){
		selectedPosition = pos;
		// pos must be a valid index into items; this neither calls the callback nor touches the
		// popup.
		setText(items.get(pos));
		setSelection(items.get(pos).length());
	}
	
	/**
	 * 
	 * @return -1 default meaning not select ,otherwise index>=0
	 */
	public int getSelectItemPostion(){
		return selectedPosition;
	}

}
