/*
 * Asks the user to pick one option and reports it through onRegionSelected. One constructor builds
 * a row of region icons, where a tap reports that item's region and closes at once. The others
 * build two or three radio buttons whose checked text is tracked in selectedText and reported only
 * when the confirm button added by showWithConfirm is pressed. The constructors that take content
 * fill rootView, which createCustomView hands to the base dialog; the context-only one leaves it
 * null.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.android.flexbox.FlexboxLayout;

import app.util5.CarIconItem;

import java.util.ArrayList;

public abstract class SerialSelectDialog extends BaseDialog {

    public String text1;
    public String text2;
    public RadioGroup radioGroup;
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public TextView messageView2;
    /**
     * Text of the option to report, kept in step with the checked button by CheckedChangeListener.
     */
    public String selectedText;

    public View rootView = null;

    public ArrayList<CarIconItem> regionItems;

    public FlexboxLayout flexContainer;
    public LinearLayout linearContainer;

    public SerialSelectDialog(Context context) {
        super(context);
    }

    public abstract void onRegionSelected(String region);

    public SerialSelectDialog(Context context, ArrayList<CarIconItem> regionItems) {
        super(context);
        this.regionItems = regionItems;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_container_horizontal, null);
        flexContainer = rootView.findViewById(R.id.flexbox_layout_container);
        messageView2 = rootView.findViewById(R.id.tv_message);
        linearContainer = rootView.findViewById(R.id.linear_container);

        // A null or empty list leaves the row empty; the dialog still shows its title and close
        // button.
        if (regionItems != null && regionItems.size() > 0) {
            for (CarIconItem item : regionItems) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_icon_item, null);
                ImageView icon = itemView.findViewById(R.id.image_icon);
                TextView text = itemView.findViewById(R.id.tv_name);
                icon.setImageResource(item.getIconRes());
                text.setText(context.getString(item.getNameRes()));
                linearContainer.addView(itemView);

                // Each listener captures its own item, so a tap reports that item's region code
                // rather than its display name.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRegionSelected(item.getRegion());
                        dismiss();
                    }
                });
            }
        }
        // The message view gets the tip but stays hidden; the same tip is shown as the title,
        // which may wrap over several lines.
        messageView2.setText(R.string.hd_autosearch_region_tip);
        messageView2.setVisibility(View.GONE);

        setTitle(R.string.hd_autosearch_region_tip);
        setTitleSingleLine(false);

        applyWidthRatio(0.7f);
        // The help button is reused as a close icon that simply dismisses without reporting
        // anything.
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setImageResource(R.drawable.cancel_box);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView.setGravity(Gravity.LEFT);
    }

    public SerialSelectDialog(Context context, String text1, String text2, String text3, String msg) {
        // Shifts the arguments: the third option is always empty, this constructor's text3 becomes
        // the message and its msg becomes the title. For example, ("A", "B", "note", "Pick") gives
        // two buttons, the message "note" and the title "Pick".
        this(context, text1, text2, "", text3, msg);
    }

    public SerialSelectDialog(Context context, String text1, String text2, String text3, String msg, String title) {
        this(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_sn_select, null);
        this.text1 = text1;
        this.text2 = text2;

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        radioButton1 = (RadioButton) rootView.findViewById(R.id.btn_select_1);
        radioButton2 = (RadioButton) rootView.findViewById(R.id.btn_select_2);
        messageView2 = (TextView) rootView.findViewById(R.id.tv_message);
        // Checking the first button fires CheckedChangeListener before the button's text is set,
        // so selectedText is assigned again below once text1 is in place.
        radioButton1.setChecked(true);

        radioButton1.setText(this.text1);
        radioButton2.setText(this.text2);
        selectedText = this.text1;

        // A third button is looked up and shown only for non-empty text3; otherwise radioButton3
        // stays null.
        if (!TextUtils.isEmpty(text3)) {
            radioButton3 = (RadioButton) rootView.findViewById(R.id.btn_select_3);
            radioButton3.setText(text3);
            radioButton3.setVisibility(View.VISIBLE);
        }
        if (GDApplication.isOurAuto()) {
            radioButton1.setTextColor(context.getResources().getColor(R.color.white));
            radioButton2.setTextColor(context.getResources().getColor(R.color.white));
            // the third option only exists when text3 was given
            if (radioButton3 != null) {
                radioButton3.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        setTitleText(title);
        if (TextUtils.isEmpty(msg)) {
            messageView2.setVisibility(View.GONE);
        } else {
            messageView2.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public SerialSelectDialog(Context context, String text1, String text2, boolean needReverse) {
        this(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_sn_select, null);
        this.text1 = text1;
        this.text2 = text2;

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        radioButton1 = (RadioButton) rootView.findViewById(R.id.btn_select_1);
        radioButton2 = (RadioButton) rootView.findViewById(R.id.btn_select_2);
        messageView2 = (TextView) rootView.findViewById(R.id.tv_message);
        // No button is checked here. In both branches selectedText starts as the text shown on the
        // second button; for example, when reversed, button 2 shows text1 and text1 is
        // preselected.
        if (needReverse) {
            radioButton1.setText(this.text2);
            radioButton2.setText(this.text1);
            selectedText = this.text1;
        } else {
            radioButton1.setText(this.text1);
            radioButton2.setText(this.text2);
            selectedText = this.text2;
        }
        if (GDApplication.isOurAuto()) {
            radioButton1.setTextColor(context.getResources().getColor(R.color.white));
            radioButton2.setTextColor(context.getResources().getColor(R.color.white));
        }
        setTitle(R.string.custom_diaglog_title);
    }

    @Override
    public View createCustomView() {
        return rootView;
    }

    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.btn_select_1:
                    selectedText = radioButton1.getText().toString();
                    break;
                case R.id.btn_select_2:
                    selectedText = radioButton2.getText().toString();
                    break;
                // Reachable only when the third button was made visible, which is also the only
                // case where radioButton3 is set.
                case R.id.btn_select_3:
                    selectedText = radioButton3.getText().toString();
                    break;
            }
        }
    }

    public void showWithConfirm(boolean canCancel) {
        // The confirm button passes the current selectedText to the same callback the region icons
        // use, then closes; canCancel goes to the base dialog's showButton1 as given.
        showButton1(R.string.btn_confirm, canCancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegionSelected(selectedText);
                dismiss();
            }
        });
        this.setCanceledOnTouchOutside(false);//dialog 外部禁止点击
        show();
    }
}
