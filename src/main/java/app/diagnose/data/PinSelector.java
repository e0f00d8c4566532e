/*
 * Drives a 16-pin connector picker. It builds eight columns, each holding a top pin 1–8 and a
 * bottom pin 9–16, binds every pin TextView to a PinCell, and colours cells by the pair group they
 * belong to. attach must run before createView, because buildPins inflates through the activity
 * and reads resources from the context. createView then finds the pager and builds the pins. When
 * PinCell.setValue links two pins, both get a shared group code, which setBackgroundFor maps to a
 * drawable; pin 16 is kept out of that styling. sendSelectPinCommand packs the chosen pin numbers
 * into a byte frame for the controller.
 */
package app.diagnose.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.can.host.DiagnoseController;
import diag.report.adapter2.ViewPagerAdapter;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PinSelector {
    // ViewPager
    public ViewPager viewPager = null;
    public LinearLayout pinContainer;
    /**
     * buildPins shrinks the text for 33, 50 and 67. In multi mode it also picks other item layouts
     * for those values; 100 and any other value keep the defaults.
     */
    public int layoutType = 100;
    public boolean multiMode = false;
    public int fontSize = 18;
    public boolean enabled = false;
    public View pageView;
    public DiagnoseController sender;
    public ViewPagerAdapter pagerAdapter;
    public DialogHelper tipDialog;
    public Activity activity;
    public Context context;
    /**
     * Codes handed out in order, one per new pair. The first, 0x64, is 100 and matches the first
     * case in setBackgroundFor. With seven codes, at most seven pairs get colours.
     */
    public int[] pinGroupCodes = new int[]{0x64, 200, 300, 400, 500, 600, 700};
    /**
     * Number of pairs assigned so far and the index into pinGroupCodes. release does not reset it.
     */
    public int selectedCount = 0;
    public int textColor;
    /**
     * Filled once in the constructor for pins 1 to 16; bindCell only looks cells up here.
     */
    public Map<Integer, PinCell> cells = new HashMap<>();
    public int textSizePx;
    public int orientation;
    /**
     * Maps a pin index to its group code; both pins of a pair map to the same code.
     */
    public Map<Integer, Integer> pinGroups;
    public BasicSelectPINBean pinBean;
    public TextView infoView;
    public Button actionButton;

    public PinSelector() {
        for (int i = 1; i < 17; i++) {
            cells.put(i, new PinCell(i));
        }
        pinGroups = new HashMap<>();
    }

    /**
     * Static bridges that let the inner PinCell reach pairPins and setBackgroundFor.
     */
    public static void assignPair(PinSelector viewPager, int index, int matchIndex) {
        viewPager.pairPins(index, matchIndex);
    }

    public static void applyBackground(PinSelector selector, int index, TextView view, boolean pressed) {
        selector.setBackgroundFor(index, view, pressed);
    }

    public void attach(Activity activity) {
        this.activity = activity;
        // DiagnoseActivity also serves as the DiagnoseController. With any other activity, sender
        // stays null and sendSelectPinCommand only logs.
        if (activity instanceof DiagnoseActivity) {
            this.sender = (DiagnoseActivity) activity;
        }
        this.context = activity;
        this.textColor = activity.getResources().getColor(com.calleza.cybersdk.R.color.white);
    }

    public void onOrientationChanged(Configuration newConfig) {
        // Only the stored value changes; no views are rebuilt on rotation.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
        }
    }

    public void setPinBean(BasicSelectPINBean bean) {
        throw null;
    }

    public void showTip(String message) {
        // Created on first use and reused; release dismisses it and drops the reference.
        if (tipDialog == null) {
            tipDialog = new DialogHelper(this.context);
        }
        tipDialog.show(message, null);
    }

    public void sendSelectPinCommand(ArrayList<Integer> selectPin, boolean isSelectR) {
        Logger.d("zhangsan", "selectPin size:" + selectPin.size() + "  selectPin info:" + selectPin + " 电阻值isSelectR:" + isSelectR);
        // 包格式：0，长度(2字节)，命令ID，电阻值标志，引脚数量，引脚号
        byte[] outMsgBytes = new byte[selectPin.size() + 6];
        int j = 0;
        outMsgBytes[j++] = 0x00;
        // The big-endian length is the frame size minus the leading zero and the two length bytes,
        // so it counts the ID, flag, count and pin bytes: size + 3.
        outMsgBytes[j++] = (byte) (((selectPin.size() + 6 - 3) >> 8) & 0xff); //长度
        outMsgBytes[j++] = (byte) (((selectPin.size() + 6 - 3) >> 0) & 0xff); //长度
        outMsgBytes[j++] = 0x02; //ID
        outMsgBytes[j++] = (isSelectR) ? (byte) 0x01 : (byte) 0x00; //电阻值标志
        // The count and each pin number are cast to a single byte, so values above 255 wrap.
        outMsgBytes[j++] = (byte) selectPin.size(); //引脚数量
        // 请求的引脚数据
        for (int i : selectPin) {
            outMsgBytes[j++] = (byte) i;
        }

        Logger.d("zhangsan", "******反馈给诊断的数据 SELECT_PIN_SCAN_CMD**********:" + ByteHexHelper.bytesToHexString(outMsgBytes) + " len:" + (selectPin.size() + 6));
        // Sent under the "82" command only when attach found a controller.
        if (sender != null)
            sender.sendCommandBytes("82", outMsgBytes);
    }

    public final void pairPins(int index, int matchIndex) {
        // Only the first pin is checked. If matchIndex is already grouped, its code is
        // overwritten. Example: the first pair (4, 12) puts code 100 on both pins and raises
        // selectedCount to 1.
        if (pinGroups.containsKey(index)) {
            return;
        }
        // After seven pairs, further pairs are ignored and their pins keep the default look.
        if (selectedCount >= pinGroupCodes.length) {
            return;
        }
        pinGroups.put(index, pinGroupCodes[selectedCount]);
        pinGroups.put(matchIndex, pinGroupCodes[selectedCount]);
        selectedCount++;
    }

    public final void setBackgroundFor(int index, TextView view, boolean pressed) {
        int res = 99;
        // Pin 16 is never restyled here; setTextView gives it a fixed look.
        if (index == 16) {
            return;
        }
        // An ungrouped pin stays at 0 and falls to the default drawables below. The initial 99 is
        // always replaced.
        int result = 0;
        if (pinGroups.containsKey(index)) {
            result = pinGroups.get(index);
        }

        switch (result) {
            case 100:
                res = pressed ? R.drawable.rectangle_bk_10_press : R.drawable.rectangle_bk_10;
                break;
            case 200:
                res = pressed ? R.drawable.rectangle_bk_11_press : R.drawable.rectangle_bk_11;
                break;
            case 300:
                res = pressed ? R.drawable.rectangle_bk_12_press : R.drawable.rectangle_bk_12;
                break;
            case 400:
                res = pressed ? R.drawable.rectangle_bk_13_press : R.drawable.rectangle_bk_13;
                break;
            case 500:
                res = pressed ? R.drawable.rectangle_bk_14_press : R.drawable.rectangle_bk_14;
                break;
            case 600:
                res = pressed ? R.drawable.rectangle_bk_15_press : R.drawable.rectangle_bk_15;
                break;
            case 700:
                res = pressed ? R.drawable.rectangle_bk_16_press : R.drawable.rectangle_bk_16;
                break;
            default:
                res = pressed ? R.drawable.rectangle_bk_7 : R.drawable.rectangle_bk_8;
                break;
        }
        view.setBackgroundResource(res);
    }

    /**
     * The returned cell is stored as the TextView's tag, so click listeners can recover it from
     * the view.
     */
    public PinCell bindCell(int index, TextView view) {
        PinCell cell = cells.get(index);
        cell.setTextView(view);
        return cell;
    }

    public void onChanged() {
    }

    /**
     * Unlike updateLayout, this only stores the values and does not rebuild the pins.
     */
    public void configure(boolean multiChannel, int channelCount) {
        this.multiMode = multiChannel;
        this.layoutType = channelCount;
    }

    public boolean isFixedPin(int index) {
        return index == 16;
    }

    /**
     * pinGroups is cleared but selectedCount keeps its value, so later pairs continue from the
     * next group code.
     */
    public void release() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        cells.clear();
        pinGroups.clear();
    }

    public void updateLayout(boolean multiChannel, int layoutType) {
        this.multiMode = multiChannel;
        // Only a change of layout type triggers a rebuild; changing multiMode alone does not.
        if (this.layoutType != layoutType) {
            this.layoutType = layoutType;
            buildPins();
        }
    }

    public View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_viewpager, null);
        // The pager must be found before buildPins, because buildPins ends by setting the pager's
        // adapter.
        this.viewPager = (ViewPager) view.findViewById(R.id.pager);
        buildPins();
        return view;
    }

    /**
     * 构建引脚布局
     */
    public void buildPins() {
        // Default sizes are sp_14 and 18. Types 33 and 50 use sp_10 and 14, and 67 uses sp_12 and
        // 16. Only textSizePx is applied to the views; fontSize is just stored.
        textSizePx = context.getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
        fontSize = 18;
        switch (this.layoutType) {
            case 33:
            case 50:
                fontSize = 14;
                textSizePx = context.getResources().getDimensionPixelSize(R.dimen.sp_10);
                break;
            case 67:
                fontSize = 16;
                textSizePx = context.getResources().getDimensionPixelSize(R.dimen.sp_12);
                break;
        }
        orientation = CommonUtils.isLandscape(context) ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
        // Column i holds top pin i+1 and bottom pin i+9: column 0 gets 1 and 9, column 7 gets 8
        // and 16.
        int count = 8; // 8列，每列上下各一个引脚
        for (int i = 0; i < count; i++) {
            View view = activity.getLayoutInflater().inflate(
                    R.layout.layout_item_obd_pin, null);

            //多通道
            if (multiMode) {
                // Layout types without a case here keep the single-channel item inflated above.
                switch (this.layoutType) {
                    case 33:
                        view = activity.getLayoutInflater().inflate(
                                R.layout.layout_item_obd_pin_multi_33, null);
                        break;
                    case 50:
                    case 67:
                        view = activity.getLayoutInflater().inflate(
                                R.layout.layout_item_obd_pin_multi_50, null);
                        break;
                }
            }

            TextView tvTop = (TextView) view
                    .findViewById(R.id.tv_pin_top);
            tvTop.setTag(bindCell((i + 1), tvTop));
            tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

            TextView tvBottom = (TextView) view.findViewById(R.id.tv_pin_bottom);
            tvBottom.setTag(bindCell((i + 9), tvBottom));
            tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

            // pinContainer is never assigned in this class, so the caller must set it before
            // buildPins runs.
            pinContainer.addView(view);

            ((TextView) view.findViewById(R.id.tv_index_top)).setText((i + 1) + "");
            ((TextView) view.findViewById(R.id.tv_index_bottom)).setText((i + 9) + "");

            // The left connector of the first column and the right connector of the last are
            // hidden at the outer edges.
            if (i == 0) {
                view.findViewById(R.id.view_left).setVisibility(View.INVISIBLE);
            } else if (i == 7) {
                view.findViewById(R.id.view_right).setVisibility(View.INVISIBLE);
            }
        }

        // ViewPager
        ArrayList<View> resultList = new ArrayList<>();
        // The adapter holds a single page, pageView, which is set from outside this class.
        resultList.add(pageView);
        pagerAdapter = new ViewPagerAdapter(resultList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Holds the per-pin state: its partner pin, whether it can be selected, whether it is
     * selected, a mode and its bound view.
     */
    public class PinCell {
        /**
         * The partner pin number; 0 means unpaired. isValidPin accepts only 1 to 16.
         */
        public int value;
        public boolean selectable = false;
        public boolean selected = false;
        public int mode = 0;
        public int pinIndex;
        public TextView textView;

        public PinCell(int index) {
            this.pinIndex = index;
        }


        public int getPinIndex() {
            return pinIndex;
        }

        public void setValue(int value) {
            this.value = value;
            // A nonzero value pairs this pin with that pin through pairPins; setting 0 does not
            // remove an existing group.
            if (value != 0) {
                assignPair(PinSelector.this, pinIndex, value);
            }
        }

        public int getValue() {
            return value;
        }

        public void onReset(int pinIndex) {
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView tv) {
            this.textView = tv;
            // Pin 16 gets a fixed background and the white text colour as soon as it is bound,
            // whatever its selection state.
            if (pinIndex == 16) {
                this.textView.setBackgroundResource(R.drawable.rectangle_bk_3);
                this.textView.setTextColor(textColor);
            }
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Mode 1 means single and 2 means double; any other value, including the default 0, is
         * neither.
         */
        public boolean isSingleMode() {
            return this.mode == 1;
        }

        public boolean isDoubleMode() {
            return this.mode == 2;
        }

        public boolean isValidPin() {
            return (this.value < 17 && this.value > 0);
        }

        public void toggle() {
            // Ignored unless the cell is selectable. Otherwise it flips, repaints with the pressed
            // or plain drawable, then calls the empty onChanged hook.
            if (selectable) {
                selected = !this.selected;
                applyBackground(PinSelector.this, pinIndex, this.textView, selected);
                onChanged();
            }
        }

        public void setOnClick(View.OnClickListener l) {
            // Non-selectable cells get neither a listener nor a repaint.
            if (!selectable) {
                return;
            }
            applyBackground(PinSelector.this, pinIndex, this.textView, selected);
            this.textView.setOnClickListener(l);
        }

        public void disable() {
            // Pin 16 is left untouched. Other pins are unselected, greyed and lose their listener,
            // but the selectable flag is kept.
            if (isFixedPin(pinIndex)) return;
            selected = false;
            textView.setBackgroundResource(R.drawable.rectangle_bk_9);
            textView.setOnClickListener(null);
        }

        public void select() {
            // select checks selectable while deselect checks selected, so a selected,
            // non-selectable cell can still be deselected.
            if (!selectable) return;
            selected = true;
            applyBackground(PinSelector.this, pinIndex, textView, selected);
        }

        public void deselect() {
            if (!selected) return;
            selected = false;
            applyBackground(PinSelector.this, pinIndex, textView, selected);
        }
    }
}
