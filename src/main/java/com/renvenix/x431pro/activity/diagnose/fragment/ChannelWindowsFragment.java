/*
 * Shows a diagnostic channel-selection screen: a VIN field with its own on-screen keyboard and a
 * scan button, one labelled dropdown row for each choice in a BasicChannelSelectBean, and
 * bottom-right menu buttons. The bean comes from the fragment arguments in onAttach, or later from
 * updateData, and refreshChannelViews builds the rows from it. Each user action goes to the
 * diagnose service through sendFeedback as a code plus a byte payload. Scan sends the VIN, a
 * dropdown sends the chosen position, and a menu button or back sends nothing. updateData rebuilds
 * the body and then scrolls to the bottom through the handler.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicChannelSelectBean;
import com.renvenix.diagnosemodule.bean.DropDownBean;
import com.renvenix.x431pro.widget.InputDropdownEditText;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.can.host.DataStreamCallback;
import app.keyboard.KeyboardHelper;
import app.util5.CharLimitFilter;
import app.util5.AppUtils;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ChannelWindowsFragment extends BaseDiagnoseFragment {
    public Context context;
    public LinearLayout bodyLayout;
    public EditText vinEditText;
    public TextView scanButton;
    public String title;
    public BasicChannelSelectBean channelSelectBean;
    /**
     * refreshChannelViews appends every dropdown it builds here, so onConfigurationChanged can
     * resize them all.
     */
    public ArrayList<InputDropdownEditText> dropdownEditTexts = new ArrayList<InputDropdownEditText>();
    public KeyboardView keyboardView;
    public View vinInputLayout;
    public KeyboardHelper keyboardHelper;
    public ScrollView scrollView;
    /**
     * Built in the constructor; message 1 scrolls the body to the bottom.
     */
    public Handler handler;

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the screen width changes, so every input gets half the new width again.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        vinEditText.setMinWidth(screenW / 2);
        for (int i = 0; i < dropdownEditTexts.size(); i++) {
            dropdownEditTexts.get(i).setMinWidth(screenW / 2);
        }
        // When the keyboard was showing, a new helper is bound to the VIN field and shown again.
        if (keyboardHelper != null && keyboardHelper.isShowing()) {
            keyboardHelper = new KeyboardHelper(vinEditText, keyboardView, false);
            keyboardHelper.showKeyboard();
        }
    }

    @Override
    public void updateData(BasicBean basicBean) {
        if (basicBean != null) {
            channelSelectBean = (BasicChannelSelectBean) basicBean;
            // The body is cleared and the VIN layout and keyboard are put back first, so the
            // rebuilt rows come after them.
            bodyLayout.removeAllViews();
            bodyLayout.addView(vinInputLayout);
            bodyLayout.addView(keyboardView);
            refreshChannelViews();
            // The scroll is posted 10 ms later instead of run here, so it runs on a later pass of
            // the message loop, after the new rows were added.
            handler.sendEmptyMessageDelayed(1, 10);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_window_fragment, null);
        bodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);
        vinEditText = (EditText) view.findViewById(R.id.vin_editText);
        scanButton = (TextView) view.findViewById(R.id.scan_button);
        keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        vinInputLayout = view.findViewById(R.id.vin_input_layout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setTitle(title);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String vin = vinEditText.getText().toString();
                // An invalid VIN stops here and nothing is sent.
                if (!AppUtils.checkVin(context, vin)) {
                    return;
                }
                try {
                    byte[] vinByteArray = vin.getBytes("UTF-8");
                    // scan command carrying the entered VIN
                    getDiagnoseService().sendFeedback(41216, vinByteArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        keyboardHelper = new KeyboardHelper(vinEditText, keyboardView, false);
        vinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardView.setVisibility(View.VISIBLE);
                } else {
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });
        vinEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                keyboardView.setVisibility(View.VISIBLE);
            }
        });
        // Input is limited by a CharLimitFilter built with 17, the standard VIN length.
        InputFilter filter = new CharLimitFilter(context, 17, null);
        vinEditText.setFilters(new InputFilter[]{filter});
        refreshChannelViews();
        getDiagnoseService().setCurrentFragment(this);
        // Clears any data stream callback while this screen is current.
        getDiagnoseService().setDataStreamCallback((DataStreamCallback) null);
        View layerCommandView = getActivity().findViewById(R.id.layout_fragment_left_contanier);
        if (layerCommandView != null) {
            layerCommandView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            channelSelectBean = (BasicChannelSelectBean) bundle.getSerializable("data");
        }
        // Never leaves the bean null, so refreshChannelViews can call its getters even without
        // arguments.
        if (channelSelectBean == null) channelSelectBean = new BasicChannelSelectBean();
    }

    public final void refreshChannelViews() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp margin above and below each dropdown row.
        int parent_margin = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
        param.topMargin = parent_margin;
        param.bottomMargin = parent_margin;
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        vinEditText.setText(channelSelectBean.getVin());
        vinEditText.setMinWidth(screenW / 2);
        scanButton.setEnabled(channelSelectBean.getScanEnable());

        ArrayList<DropDownBean> strChoiceList = channelSelectBean.getStrChoice();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < strChoiceList.size(); i++) {
            DropDownBean dropDownBean = strChoiceList.get(i);
            View dropdownLayout = layoutInflater.inflate(R.layout.dropdown_edit_left_text, null);
            InputDropdownEditText dropdowView = (InputDropdownEditText) dropdownLayout.findViewById(R.id.dropdown_editText);
            dropdowView.setEnabled(false);
            dropdowView.setDropdownListItemBg(R.color.light_gray);
            TextView titleText = (TextView) dropdownLayout.findViewById(R.id.title_Text);
            titleText.setText(dropDownBean.getTitle());
            dropdowView.setMinWidth(screenW / 2);
            // The tag holds the row's index in the choice list.
            dropdowView.setTag(i);
            ArrayList<String> lists = dropDownBean.getLists();
            dropdowView.setList(lists);
            int selectedIndex = dropDownBean.getSelectIndex();
            // The text is set only when the list exists and the index is inside it. Otherwise the
            // row shows no selection.
            if (lists != null && lists.size() > selectedIndex) dropdowView.setText(lists.get(selectedIndex));
            dropdownEditTexts.add(dropdowView);

            dropdowView.setItemSelectOnListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The code is 41472 plus the tag. For tag 2 and position 300 it is 41474, with
                    // payload {1, 44}, because 300 >> 8 is 1 and the low byte of 300 is 44.
                    int tag = (Integer) view.getTag();
                    // selected position as two big-endian bytes
                    byte[] integerByteArray = {(byte) (position >> 8), (byte) position};
                    getDiagnoseService().sendFeedback(41472 + tag, integerByteArray);
                }
            });
            bodyLayout.addView(dropdownLayout, param);
        }
        View view = new View(context);
        // A 20 by 200 pixel blank view after the last row leaves room to scroll below it.
        bodyLayout.addView(view, 20, 200);

        // The bottom-right menu is rebuilt from the bean's button list.
        resetBottomRightMenu(0, channelSelectBean.getArrButton());

        View layerCommandView = getActivity().findViewById(R.id.sub_label_parent_layout);
        if (layerCommandView != null) {
            layerCommandView.setVisibility(View.GONE);
        }

    }

    @Override
    public void rightBottomClickEvent(int position, View menu) {
        super.rightBottomClickEvent(position, menu);
        // The code is 40960 plus the button position, with an empty payload. For position 3 it is
        // 40963. The fragment then removes itself, and commitAllowingStateLoss lets that commit
        // run even after state was saved.
        getDiagnoseService().sendFeedback(40960 + position, new byte[0]);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to the base class unless handlesBackKey returns true.
                if (!handlesBackKey())
                    return super.onKeyDown(keyCode, event);
                // The first back press only hides a visible keyboard. A press with the keyboard
                // hidden sends code -1 with an empty payload. Both cases consume the key.
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.setVisibility(View.GONE);
                    return true;
                } else {
                    getDiagnoseService().sendFeedback(-1, new byte[0]);
                }
                return true;
            default:
                break;
        }
        // Any other key is left unhandled.
        return false;
    }

    public ChannelWindowsFragment() {
        new DynamicButtonGroup.OnButtonClickListener() {

            @Override
            public void onButtonClick(int position) {
                getDiagnoseService().sendFeedback(40960 + position, new byte[0]);
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //滚动到底部
                    scrollView.scrollBy(0, scrollView.getMeasuredHeight());
                }
            }

            ;
        };
    }
}
