/*
 * An editable text field with a dropdown arrow on its right edge that, when tapped, shows a popup
 * list of saved usernames below the field or its parent. Picking a row copies the name into the
 * field and, if a password field is linked, fills that field with the value stored under the name
 * in PreferencesStore. Each row's delete button removes the name from the shared list and moves
 * the field to the next remaining name. Depending on type, it then either rewrites the saved
 * username list and user map or notifies a listener. Closing the popup always goes through message
 * 1 on the handler.
 */
package com.renvenix.x431pro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LcEditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferencesStore;
import app.core.diag.account.UserMapStore;
import app.core.diag.util.DeviceUtil;
import app.core.diag.util.SerializeUtil;
import app.core.ui.tools.KeyboardUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class DropdownEditText extends LcEditText {
    public Drawable dropdownIcon;
    public PopupWindow popupWindow;
    public Context context;
    public ListView listView;
    /**
     * Passed by reference to each popup adapter, so row deletions change this same list and any
     * list handed in through setList.
     */
    public ArrayList<String> list = new ArrayList<>();
    public HistoryAdapter adapter;
    public EditText passwordEditText;
    public PreferencesStore storage;
    /**
     * When true, the popup is anchored to the parent view and sized to the parent's width instead
     * of this field's width.
     */
    public boolean matchParentWidth;
    /**
     * 0: a deleted entry is also removed from the saved user list
     * 1: a deleted entry is reported to the deletion listener
     */
    public int type;
    /**
     * Only consulted when type is 1.
     */
    public OnItemDeletedListener deleteListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 closes the popup and puts the cursor after the last character; queuing it
            // lets the popup close after the current click callback has returned.
            if(msg.what==1){
                popupWindow.dismiss();
                DropdownEditText.this.setSelection(DropdownEditText.this.length());
            }
        }
    };

    public DropdownEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public DropdownEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    public DropdownEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // context must already be assigned here because initIcon passes it to PreferencesStore.
        initIcon();

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DropdownEditText);
        // Index 0 is the first attribute declared in the DropdownEditText styleable; if the
        // attribute is absent, the value defaults to false.
        matchParentWidth = a.getBoolean(0, false);
    }

    // Loads the right-hand dropdown icon and the preference store
    public final void initIcon() {
        // Index 2 is the right drawable, so a right icon set in XML is kept; otherwise the spinner
        // arrow is used.
        dropdownIcon = getCompoundDrawables()[2];
        if (dropdownIcon == null) {
            dropdownIcon = getResources().getDrawable(R.drawable.spinner_down);
        }
        // setCompoundDrawables draws nothing sensible without explicit bounds, so the intrinsic
        // size is applied here.
        dropdownIcon.setBounds(0, 0, dropdownIcon.getIntrinsicWidth(),
                dropdownIcon.getIntrinsicHeight());
        setClearIconVisible(true);
        storage = PreferencesStore.getInstance(context);
    }

    public void showPopup() {
        // A fresh layout, adapter and PopupWindow are built on every call, so the rows reflect the
        // contents of list at the moment the popup opens.
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.layout_lonin_dropdown_view, null, false);
        listView =  popupLayout.findViewById(R.id.listView1);
        adapter = new HistoryAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(list.get(position));
                if (passwordEditText != null) {
                    // Passwords are kept in PreferencesStore with the username itself as the key.
                    String password = storage.getString( list.get(position));
                    passwordEditText.setText(password);
                }
                handler.sendEmptyMessage(1);
            }
        });
        int width = getWidth();
        View anchor = this;
        if (matchParentWidth) {
            anchor = (View) getParent();
            width = anchor.getWidth();
        }
        // The popup is focusable, so it takes key and touch input while it is open.
        popupWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the popup close when the user touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }

        // Only a finger lift counts, and only while a right drawable is shown, so
        // setClearIconVisible(false) also disables the dropdown.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {

            // The hit area is the icon's width just inside the right padding; for example, width
            // 400, padding 10 and icon 40 accept x strictly between 350 and 390.
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - dropdownIcon
                    .getIntrinsicWidth()))
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            // Returning true stops the base class from placing the cursor or raising the keyboard;
            // with an empty list the touch falls through to normal editing.
            if (isInnerWidth && list.size() > 0) {
                showPopup();
                KeyboardUtil.hideSoftInput(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? dropdownIcon : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    public void setList(ArrayList<String> list) {
        // Stored by reference, not copied; the new list takes effect at the next showPopup.
        this.list = list;
    }

    public class HistoryAdapter extends BaseAdapter {

        public ArrayList<String> items;

        public HistoryAdapter(ArrayList<String> items) {
            this.items = items;
        }

        public void updateList(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Rows are recycled: a new row inflates and caches its views in the tag, and a reused
            // row reads them back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_list_login_dropdown, null);
                holder.usernameView  = convertView.findViewById(R.id.username);
                holder.deleteButton = convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.usernameView.setText(items.get(position));
            if (DeviceUtil.isHistoryDeleteHidden(context)){
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The listener is set on every bind, so a recycled row deletes the name it currently
            // shows, read from its text at click time.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("null")
                @Override
                public void onClick(View v) {
                    String userName = holder.usernameView.getText().toString();
                    // Removes the first matching entry; because items is the same object as the
                    // outer list, the outer list shrinks too.
                    items.remove(userName);
                    getOuter().adapter.updateList(items);
                    // If the deleted name is the one in the field, the field falls back to the
                    // first remaining name and its stored password, and these become the saved
                    // login. With no names left, the field, the password field and the saved login
                    // are all cleared.
                    if(getText().toString().equals(userName)){
                        if(items.size()>0){
                            String name = items.get(0);
                            String pass = getOuter().storage.getString(items.get(0));
                            getOuter().setText(items.get(0));
                            if (passwordEditText != null) {
                                String password = getOuter().storage.getString(items.get(0));
                                passwordEditText.setText(password);
                            }
                            storage.putString("login_username",name);
                            storage.putString("login_password",pass);
                            handler.sendEmptyMessage(1);
                        }else{
                            setText("");
                            if (passwordEditText != null) {
                                passwordEditText.setText("");
                            }
                            handler.sendEmptyMessage(1);
                            storage.putString("login_username","");
                            storage.putString("login_password","");
                        }
                    }
                    // With type 0, the name is also removed from the persisted username list and
                    // user map, and its stored password is blanked.
                    if (type == 0) {
                        String name =storage.getString("username_list");

                        ArrayList<String> list = new ArrayList<>();
                        HashMap<String, String> map = new HashMap<>();
                        UserMapStore userMapStore = new UserMapStore();
                        try {
                            list = (ArrayList<String>) SerializeUtil.deserialize(name);
                            map = userMapStore.loadMap();
                        } catch (StreamCorruptedException e) {
                            e.printStackTrace();
                            return;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        list.remove(userName);
                        map.remove(userName);
                        String map_key;
                        try {
                            map_key = userMapStore.encodeMap(map);
                            userMapStore.saveEncodedMap(map_key);
                            String list_key = SerializeUtil.serialize(list);
                            storage.putString("username_list", list_key);
                            // Blanks the password saved under this username's key.
                            storage.putString(holder.usernameView.getText().toString(), "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (type == 1 && deleteListener != null) {
                        deleteListener.onItemDeleted(userName);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView usernameView;
            public android.widget.ImageView deleteButton;
        }
        /**
         * Lets the anonymous click listener reach the outer view's fields explicitly.
         */
        final DropdownEditText getOuter(){
            return DropdownEditText.this;
        }
    }

    public void setPasswordText(EditText passwordText) {
        this.passwordEditText = passwordText;
    }

    public void setType(int type){
        this.type=type;
    }

    public void setOnListItemDeletedListener(OnItemDeletedListener listener) {
        this.deleteListener = listener;
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(String username);
    }
}
