package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * An input field with a list of choices dropped down under it on a tap. Picking a choice writes
 * it into the field and reports the pick to the item listener with this field as the view, so
 * the listener can read the field's tag.
 */
public class InputDropdownEditText extends EditText {
    public ArrayList<String> items = new ArrayList<String>();
    public int itemBgResId;
    public AdapterView.OnItemClickListener itemSelectListener;
    public ListPopupWindow popupWindow;

    public InputDropdownEditText(Context context) {
        super(context);
    }

    public InputDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(ArrayList<String> list) {
        if (list != null) {
            items = list;
        }
    }

    /** Background (a colour or drawable resource) of the drop-down list. */
    public void setDropdownListItemBg(int resId) {
        itemBgResId = resId;
    }

    public void setItemSelectOnListener(AdapterView.OnItemClickListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && items.size() > 0) {
            showDropDown();
        }
        return super.onTouchEvent(event);
    }

    public void showDropDown() {
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setAnchorView(this);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setText(items.get(position));
                    popupWindow.dismiss();
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemClick(parent, InputDropdownEditText.this, position, id);
                    }
                }
            });
        }
        if (itemBgResId != 0) {
            popupWindow.setBackgroundDrawable(getResources().getDrawable(itemBgResId));
        }
        popupWindow.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        popupWindow.setWidth(getWidth());
        popupWindow.show();
    }
}
