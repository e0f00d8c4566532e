/*
 * An EditText with a dropdown arrow on its right edge. Releasing a touch inside the arrow's
 * horizontal band opens a popup list of saved user names under the field. Picking a name puts it
 * in this field, fills the linked password field with the value stored under that name, and closes
 * the popup through the handler. Each row's delete button removes the name from the list, the
 * saved name list and the saved password map. If that name is the one shown, the field switches to
 * the first remaining name or clears both fields. setPasswordText must be called before a name is
 * picked or deleted, because both paths write to passwordField.
 */
package com.renvenix.x431pro.activity.diagnose.onlineprogramming_cc;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.device.task.UserPasswordStore;
import app.util4.StringUtil2;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class ECUDropdownEditText extends EditText {
	public Drawable arrowDrawable;
	public Context context;
	public PopupWindow popupWindow;

	/**
	 * The adapter is built on this same list object, so deleting a row also removes the name from
	 * dropdownList, and an empty list stops the popup from opening.
	 */
	public ArrayList<String> dropdownList = new ArrayList<String>();
	public UsernameAdapter adapter;
	public ListView listView;
	public PreferenceStore settingsStore;
	public EditText passwordField;

	public ECUDropdownEditText(Context context) {
		this(context, null);
		this.context = context;
	}

	public ECUDropdownEditText(Context context, AttributeSet attrs) {
		// 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
	}

	public ECUDropdownEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public final void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		arrowDrawable = getCompoundDrawables()[2];
		if (arrowDrawable == null) {
			arrowDrawable = getResources().getDrawable(
					R.drawable.spinner_down);
		}
		// Bounds are set here because setCompoundDrawables uses the drawable's own bounds; without
		// them the arrow would be drawn with zero size.
		arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
				arrowDrawable.getIntrinsicHeight());
		// 默认显示下拉图标
		setClearIconVisible(true);
		// The store holds each password under its user name as key, plus the saved name list and
		// the current service login.
		settingsStore = PreferenceStore.getInstance(context);
	}

	public void showDropdown() {
		// 声明自定义的布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new layout, adapter and popup are built on every open, so each opening shows the
		// current contents of dropdownList.
		View layout = inflater.inflate(R.layout.layout_lonin_dropdown_view,
				null, false);
		listView = (ListView) layout.findViewById(R.id.listView1);

		adapter = new UsernameAdapter(dropdownList);
		listView.setAdapter(adapter);
		// ListView item选择
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将该选项的key设为用户名输入框文字，将该key对应的value设置密码框的文本
				setText(dropdownList.get(position));
				// The password is read with the chosen name itself as the key.
				passwordField.setText(settingsStore.getValue(dropdownList
						.get(position)));
				// 通过Handler关闭popupWindow
				handler.sendEmptyMessage(1);
			}

		});
		// The popup is as wide as this field so the list lines up under it, and it is focusable.
		popupWindow = new PopupWindow(layout, getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点其他地方消失popupWindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(this);
	}

	public class UsernameAdapter extends BaseAdapter {
		public ArrayList<String> items;

		public UsernameAdapter(ArrayList<String> items) {
			this.items = items;
		}

		// 更新ListView所有item
		public void updateItems(ArrayList<String> items) {
			this.items = items;
			this.notifyDataSetChanged();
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

			// 根据自定义布局复制出view
			LayoutInflater inflater = LayoutInflater.from(context);
			final ViewHolder viewHolder;
			// Recycled row views carry their ViewHolder as a tag, so the child views are looked up
			// only once per inflated row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_list_login_dropdown, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.username);
				viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置用户名
			viewHolder.nameView.setText(items.get(position));
			// The listener is set again on every bind, and it reads the name from the row's
			// TextView at click time, so it deletes whatever name the row shows now.
			viewHolder.deleteView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 先将列表项移除,再更新适配器,再更新本地存储的Map与List
					String s = viewHolder.nameView.getText().toString();
					// remove(Object) drops only the first equal entry, so a duplicated name would
					// still appear once.
					items.remove(s);
					adapter.updateItems(items);
					// The saved name list is stored as one serialized string under this key.
					String userName = settingsStore.getValue("gwmecu_username_list");
					ArrayList<String> UsernameList = new ArrayList<String>();
					HashMap<String, String> usernameAndPasswordMap = new HashMap<String, String>();
					UserPasswordStore userPasswordStore = new UserPasswordStore();
					// The password map is read on its own, so an unreadable name list does not
					// leave it empty and erase the other accounts' passwords when it is saved.
					usernameAndPasswordMap = userPasswordStore.loadPasswords();
					try {
						// If deserializing fails, the empty list created above is kept and later
						// saved; the dialog rebuilds the names from the password map.
						UsernameList = (ArrayList<String>) StringUtil2.deserialize(userName);
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Removing a name that is not in the list or map changes nothing.
					UsernameList.remove(s);
					usernameAndPasswordMap.remove(s);
					// The current login is replaced only when the deleted name is the one in this
					// field; deleting another name leaves both fields unchanged.
					if (getText().toString().equals(s)) {
						if (items.size() > 0) {
							String newUsername = items.get(0);
							// Example: items [a, b, c], field shows a; deleting a leaves [b, c],
							// so the field shows b, the password is read from key "b", and b
							// becomes the saved service login.
							String newPassword = settingsStore.getValue(items.get(0));
							setText(items.get(0));
							passwordField.setText(settingsStore.getValue(items.get(0)));
							settingsStore.setValue("GWMECU_SERVICE_USERNAME", newUsername);
							settingsStore.setValue("GWMECU_SERVICE_PASSWORD", newPassword);
							handler.sendEmptyMessage(1);
						} else {
							setText("");
							passwordField.setText("");
							handler.sendEmptyMessage(1);
							settingsStore.setValue("GWMECU_SERVICE_USERNAME", "");
							settingsStore.setValue("GWMECU_SERVICE_PASSWORD", "");
						}
					}
					// The password map is saved first, then the name list, then the deleted name's
					// own entry is blanked; if one step throws IOException, the steps after it are
					// skipped and the error is only printed.
					try {
						String password = userPasswordStore.encodePasswords(usernameAndPasswordMap);
						userPasswordStore.savePasswords(password);
						settingsStore.setValue("gwmecu_username_list", StringUtil2.serialize(UsernameList));
						settingsStore.setValue(viewHolder.nameView.getText().toString(), "");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		// 封装用户名和删除按钮
		public class ViewHolder {
			public TextView nameView;
			public ImageView deleteView;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The arrow is handled only while a right drawable is shown, so setClearIconVisible(false)
		// also turns off the dropdown.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 判断触摸点是否落在右侧图标区域内
				boolean isInnerWidth = (event.getX() > (getWidth()
						- getPaddingRight() - arrowDrawable
							.getIntrinsicWidth()))
						&& (event.getX() < (getWidth() - getPaddingRight()));
				// Only the x position is tested. Example: width 400, right padding 10 and icon
				// width 48 give a hit for x strictly between 342 and 390, at any height.
				if (isInnerWidth) {
					// 展开下拉列表
					if (dropdownList.size() > 0) {
						showDropdown();
					}
				}
			}
		}
		// The event is still passed on, so focus and cursor placement work as in a plain EditText.
		return super.onTouchEvent(event);
	}

	/**
	 * Message 1 closes the popup, both after a pick and after a delete, and the dismiss runs later
	 * on the handler's thread.
	 */
	@SuppressLint("HandlerLeak") 
	public Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	public void setClearIconVisible(boolean visible) {
		// Only the right slot is changed; the other three drawables are passed back as they are.
		Drawable right = visible ? arrowDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void setList(ArrayList<String> value) {
		// The list is kept by reference, so deletions made in the popup show up in the caller's
		// list too.
		dropdownList = value;
	}

	public void setPasswordText(EditText password) {
		passwordField = password;
	}

}
