/*
 * Text field with a right-side arrow icon that opens a list of preset strings under the field. The
 * constructors end in the three-argument one, which sets context and installs the arrow. An
 * ACTION_UP inside the arrow's strip builds the popup over the current items list; picking a row
 * copies its text into the field and sends message 1 to handler, which dismisses the popup and
 * moves the cursor to the end. setList and setCanPopupWindow decide what the arrow opens and
 * whether it opens at all, and detaching from the window dismisses a popup still showing.
 */
package com.renvenix.x431pro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LcEditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.CommonUtils;

import java.util.ArrayList;

/**
 * @Description Embedded drop down menu EditText
 */
public class SimpleDropdownEditText extends LcEditText {
    /**
     * Shared by reference with each adapter built in showPopup; setList swaps the reference, and
     * the next popup picks it up.
     */
    public ArrayList<String> items = new ArrayList<String>();
    /** Dropdown arrow image */
    public Drawable arrowDrawable;

    public ListView listView;
    public PopupWindow popupWindow;
    public ListAdapter adapter;
    public Context context;
    public boolean canPopup = true;

    public SimpleDropdownEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public SimpleDropdownEditText(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set here so showPopup and the adapter can inflate layouts; the one- and two-argument
        // constructors reach this one and set it again.
        this.context = context;
        initArrowDrawable();
    }

    public SimpleDropdownEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    /**
     * Uses the right compound drawable as the dropdown arrow, falling back to the spinner_down resource
     */
    public final void initArrowDrawable() {
        // Keeps an arrow given as the right compound drawable in XML. Bounds are set from its
        // intrinsic size because setCompoundDrawables uses the bounds as given.
        arrowDrawable = getCompoundDrawables()[2];
        if (arrowDrawable == null) {
            arrowDrawable = getResources().getDrawable(
                    R.drawable.spinner_down);
        }
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
                arrowDrawable.getIntrinsicHeight());
        setClearIconVisible(true);
    }

    public void showPopup() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_diag_input_dropdown_view, null, false);
        listView = (ListView) contentView.findViewById(R.id.listView1);
        adapter = new SimpleDropdownAdapter(items);
        listView.setAdapter(adapter);
        // Fade duration 0 with fading disabled keeps the scrollbar visible at all times.
        listView.setScrollBarFadeDuration(0);
        listView.setScrollbarFadingEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                setText(items.get(arg2));
                // Dismissal goes through handler, so it runs in a later message-loop pass after
                // this click callback returns.
                handler.sendEmptyMessage(1);
            }
        });
        // The popup matches the field's current width and is focusable (last argument true).
        popupWindow = new PopupWindow(contentView, getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                popupWindow.dismiss();
                setSelection(length());
            }
        }
    };

    /**
     * Shows the dropdown when the arrow icon is tapped
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            // The hit zone is the arrow's width just left of the right padding. Example: width
            // 300, right padding 10 and a 24-pixel arrow give 266 < x < 290.
            // setClearIconVisible(false) removes the right drawable and so turns this branch off.
            boolean touchable = event.getX() > (getWidth()
                    - getPaddingRight() - arrowDrawable
                    .getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            if (touchable && ((event.getAction() == MotionEvent.ACTION_UP))) {
                // Returning true consumes the ACTION_UP so the base class never sees it; with
                // popups off or no items, the touch falls through.
                if (canPopup && items.size() > 0) {
                    showPopup();
                    CommonUtils.hideSoftInput(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setList(ArrayList<String> list) {
        this.items = list;
    }

    public void setCanPopupWindow(boolean boolState) {
        this.canPopup = boolState;
    }

    /** Shows or hides the dropdown arrow */
    public void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one.
        Drawable right = visible ? arrowDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public class SimpleDropdownAdapter extends BaseAdapter {
        public ArrayList<String> items;

        public SimpleDropdownAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SimpleDropdownViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (convertView == null) {
                viewHolder = new SimpleDropdownViewHolder();
                convertView = inflater.inflate(R.layout.item_list_login_dropdown, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.username);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SimpleDropdownViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(items.get(position));

            // The row layout has a delete icon; this list always hides it.
            viewHolder.deleteIcon.setVisibility(View.GONE);
            return convertView;
        }
    }

    public class SimpleDropdownViewHolder {
        public TextView textView;
        public ImageView deleteIcon;
    }
}
