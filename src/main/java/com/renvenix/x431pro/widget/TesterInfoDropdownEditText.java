/*
 * Text field for tester names with a right-side arrow that opens a list of saved entries under an
 * anchor view. A tap in the arrow zone, chosen by flag, first hides a showing soft keyboard.
 * Otherwise, with items present and an anchor set through setView, it builds a popup whose rows
 * either fill the field or, for the ReportNameDialog.ADD_TESTER_ITEM row, open an
 * InputTesterDialog that reports back through the callback from setiCommonCallBack. Each row's
 * delete area removes its entry, stores the rest through historyStore and may replace the field's
 * text. The popup closes through message 1 on handler and on a configuration change.
 */
package com.renvenix.x431pro.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LcEditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.can.host.ProgressCallback;
import app.ui.dialog2.InputTesterDialog;
import app.ui.dialog2.ReportNameDialog;
import app.ui.menu.FactoryInfoPresenter;
import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util5.TextFilterUtils;
import lib.core.ui.utils.DensityUtils;

import java.util.ArrayList;

/**
 * @Description 带下拉菜单的EditText
 */
public class TesterInfoDropdownEditText extends LcEditText {
    /**
     * The popup rows and the delete handler work on this list. setList swaps the reference, while
     * an adapter already built keeps the list it was given until the next showDropdown.
     */
    public ArrayList<String> items = new ArrayList<String>();
    /**下拉箭头图片*/
    public Drawable arrowDrawable;

    public ListView listView;
    public PopupWindow popupWindow;
    public TesterDropdownAdapter adapter;
    public FactoryInfoPresenter historyStore;
    public Context context;
    public View anchorView;
    public boolean firstLetterCaps = false;
    public ProgressCallback callback;
    public TesterInfoDropdownEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public TesterInfoDropdownEditText(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initArrowDrawable, which passes it to the FactoryInfoPresenter
        // constructor.
        this.context = context;
        initArrowDrawable();
    }

    public TesterInfoDropdownEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;

    }

    /**
     * init arrow Drawable from Resource Drawable
     */
    public final void initArrowDrawable() {
        arrowDrawable = getCompoundDrawables()[2];
        if (arrowDrawable == null) {
            arrowDrawable = getResources().getDrawable(
                    R.drawable.spinner_down);
        }
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
                arrowDrawable.getIntrinsicHeight());
        setClearIconVisible(true);
        // historyStore is created once per view here; the delete handler later calls saveTesters
        // and saveLastTester on it.
        historyStore = new FactoryInfoPresenter(context);
    }

    /**
     * @Title: show dropdown menu
     * @param anchorView textview
     */
    public void showDropdown(View anchorView) {
        // Without an anchor nothing is shown, so setView must be called before the arrow can open
        // the list.
        if (anchorView != null) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.layout_lonin_dropdown_view, null, false);
            listView = (ListView) contentView.findViewById(R.id.listView1);
            adapter = new TesterDropdownAdapter(items);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    String item = items.get(arg2);
                    // The sentinel row opens the input dialog instead of becoming text, and
                    // callback is handed to the dialog as its dismiss listener.
                    if (ReportNameDialog.ADD_TESTER_ITEM.equalsIgnoreCase(item)) {
                        InputTesterDialog dialog = new InputTesterDialog(context, null, null, 0);
                        dialog.checkLocale(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialog.setDismissListener(callback);
                    } else {
                        setText(items.get(arg2));
                        setSelection(items.get(arg2).length());
                    }
                    handler.sendEmptyMessage(1);
                }
            });

            // Height is 55 dp per row, capped at three rows. Example: at density 2.0 a row is 110
            // px, so 2 items give 220 px and 5 items give 330 px, with the rest reached by
            // scrolling.
            int popHight = items.size() < 3 ? DensityUtils.dpToPx(55.0f, getResources()) * (items.size()) : DensityUtils
                    .dpToPx(55.0f, getResources()) * 3;
            popupWindow = new PopupWindow(contentView, getWidth(), popHight, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            popupWindow.showAsDropDown(anchorView);
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is only sent from rows of a list built by showDropdown, so popupWindow is
            // set by the time it arrives.
            if (msg.what == 1) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Hides the soft keyboard or shows the dropdown when the arrow area is tapped
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            boolean touchable = false;
            // flag 0 limits the zone to the arrow's width just left of the right padding; flag 1
            // uses the right fifth, e.g. x > 400 on a 500-pixel field; any other flag leaves
            // touchable false.
            if (this.flag == 0) {
                touchable = event.getX() > (getWidth()
                        - getPaddingRight() - arrowDrawable
                        .getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
            } else if (this.flag == 1) {
                touchable = event.getX() > (getWidth() * 4 / 5);
            }

            if (touchable && ((event.getAction() == MotionEvent.ACTION_UP))) {
                // An open keyboard is only closed on this tap and the event is consumed; the list
                // opens on the next tap.
                if ( context instanceof Activity && CommonUtils.isKeyboardShowing((Activity) context)){
                    CommonUtils.hideSoftInput(anchorView);
                    return true;
                } else {
                    if (items.size() > 0) {
                        showDropdown(anchorView);
                        // Returns false after opening the list instead of passing the event to the
                        // base class.
                        return false;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setList(ArrayList<String> list) {
        // The adapter notified here still holds the list it was built with; the new list is used
        // from the next showDropdown.
        this.items = list;
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }


    /** Shows or hides the dropdown arrow */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? arrowDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public boolean isFirstLetterCaps() {
        return firstLetterCaps;
    }

    public void setFirstLetterCaps(boolean firstLetterCaps) {
        // For the JP country code the call is ignored and the flag keeps its current value.
        if ("JP".equalsIgnoreCase(AppUtils.getCountryCode(getContext())))
            return;
        this.firstLetterCaps = firstLetterCaps;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String currentInputStr = getText().toString() + "";

        if (isFirstLetterCaps()) {
            try {
                String newStr = TextFilterUtils.toFirstLetterCaps(currentInputStr);
                // setText re-enters onTextChanged; this equality check ends the re-entry once the
                // text already equals its converted form. An exception from the conversion is
                // printed and the text is left as typed.
                if (!newStr.equals(getText().toString() + "")) {
                    setText(newStr + "");
                    setSelection(getText().length());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the dropdown when the configuration changes
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Its items field shadows the outer one, so code inside this class, the delete handler
     * included, uses the adapter's own list.
     */
    public class TesterDropdownAdapter extends BaseAdapter {
        public ArrayList<String> items;

        public TesterDropdownAdapter(ArrayList<String> items) {
            this.items = items;
        }

        public void updateItems(ArrayList<String> items) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TesterDropdownViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(context);
            String item = "";

            if (convertView == null) {
                viewHolder = new TesterDropdownViewHolder();
                convertView = inflater.inflate(R.layout.item_list_vin_dropdown,
                        null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.username);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
                viewHolder.deleteContainer = (LinearLayout) convertView.findViewById(R.id.view_delete);
                viewHolder.background = convertView.findViewById(R.id.view_bg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TesterDropdownViewHolder) convertView.getTag();
            }
            item = items.get(position);
            viewHolder.textView.setText(item);
            if (callback != null) {
                // Only when a callback is set: the sentinel row gets its delete area hidden but
                // still taking space, and a background different from the saved-tester rows.
                if (ReportNameDialog.ADD_TESTER_ITEM.equalsIgnoreCase(item)) {
                    viewHolder.deleteContainer.setVisibility(View.INVISIBLE);
                    viewHolder.background.setBackgroundResource(R.drawable.rectangle_bk_1);
                } else {
                    viewHolder.deleteContainer.setVisibility(View.VISIBLE);
                    viewHolder.background.setBackgroundResource(R.drawable.nav_head_bg);
                }
            }

            viewHolder.deleteContainer
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Skips a click that AppUtils.isFastDoubleClick reports as a rapid
                            // repeat.
                            if (AppUtils.isFastDoubleClick())
                                return;

                            // Reads the row's text at click time, so a recycled row deletes the
                            // entry it currently shows; remove(Object) drops only the first equal
                            // entry.
                            String text = viewHolder.textView.getText().toString();
                            items.remove(text);// Remove the record from the list
                            getOuter().adapter.updateItems(items);

                            // With a callback the list may hold the sentinel row, so it is
                            // filtered out before saving; without one the list is saved as is.
                            if (callback != null){
                                ArrayList<String> temp = new ArrayList<>();
                                for (String value : items){
                                    if (!ReportNameDialog.ADD_TESTER_ITEM.equalsIgnoreCase(value)){
                                        temp.add(value);
                                    }
                                }
                                historyStore
                                        .saveTesters(temp);
                            }else{
                                getOuter().historyStore
                                        .saveTesters(items);// Save the remaining records
                            }
                            String currentInputStr = getText().toString();
                            // Only when the deleted entry is the field's current text: the field
                            // takes the first remaining entry, or is emptied if that entry is the
                            // sentinel or none remain, and the popup closes.
                            if (currentInputStr.equals(text)) {
                                if (items.size() > 0) {// Display another History item for users to choose from
                                    String itemStr = items.get(0);
                                    if (ReportNameDialog.ADD_TESTER_ITEM.equalsIgnoreCase(itemStr)){
                                        setText("");
                                    }else{
                                        setText(itemStr);
                                        // Saved as last tester only for a real entry; the sentinel
                                        // case empties the field without saving.
                                        historyStore.saveLastTester(itemStr);
                                    }
                                    handler.sendEmptyMessage(1);
                                } else {
                                    setText("");
                                    handler.sendEmptyMessage(1);
                                    historyStore.saveLastTester("");
                                }
                            }
                        }
                    });

            return convertView;
        }

        public class TesterDropdownViewHolder {
            public TextView textView;
            public ImageView deleteIcon;
            public LinearLayout deleteContainer;
            public View background;
        }

        /**
         * Gives the inner class an explicit handle on the enclosing view, whose adapter and
         * historyStore fields the delete handler uses.
         */
        final TesterInfoDropdownEditText getOuter() {
            return TesterInfoDropdownEditText.this;
        }
    }

    public void setView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setiCommonCallBack(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Selects the arrow hit zone in onTouchEvent; 0 by default.
     */
    public int flag = 0;

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
