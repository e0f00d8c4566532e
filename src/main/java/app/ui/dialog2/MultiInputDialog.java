/*
 * Abstract dialog that builds one input row per BasicInputBean and hands the entered values to a
 * subclass through onConfirm and onCancel. Input type "0" gives a free-text field. Any other type
 * gives a text view that, when editable, opens a choice popup through ChoiceClickListener, which
 * shares this dialog's viewInputMap and context. inputViews keeps the rows in bean order, and
 * collectValues turns them into a parallel list of strings.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 入口输入弹出框
 */
public abstract class MultiInputDialog extends BaseDialog {

    LinearLayout inputContainer;

    private View contentView = null;

    /**
     * Maps each choice text view to the popup last opened for it; ChoiceClickListener reads and
     * updates it.
     */
    Map<TextView, SpinnerPopup> viewInputMap = new HashMap<TextView, SpinnerPopup>();

    ArrayList<BasicInputBean> inputBeans;
    ArrayList<TextView> inputViews = new ArrayList<TextView>();
    /**
     * One list is reused for every collection and handed to the callbacks as the same instance, so
     * a subclass that keeps it sees it change on the next collection.
     */
    ArrayList<String> values = new ArrayList<String>();

    Context context;

    public MultiInputDialog(Context context, String tittle, ArrayList<BasicInputBean> inputBeans) {
        super(context);
        // Not cancelable, so the back key and outside touches do not close it.
        this.setCancelable(false);
        this.inputBeans = inputBeans;
        setTitleText(tittle);

        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_mulit_input_dialog,
                null);
        inputContainer = (LinearLayout) contentView.findViewById(R.id.group_input);

        buildInputViews();
    }


    private void buildInputViews() {
        // Clearing both lists first lets this run again without duplicating rows.
        inputViews.clear();
        inputContainer.removeAllViews();
        for (int i = 0; i < inputBeans.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_edit_text_mulit_input, null);
            TextView tvtitle = (TextView) view.findViewById(com.renvenix.bluetooth.R.id.tv_show);
            if (GDApplication.isBlackTitleStyle()) {
                tvtitle.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            }
            EditText etInput = (EditText) view.findViewById(R.id.edit_mulit);
            TextView tvSpinner = (TextView) view.findViewById(R.id.edit_mulit_spinner);
            tvtitle.setText(inputBeans.get(i).getTitle());
            if (inputBeans.get(i).getInputType().equals("0")) {
                etInput.setVisibility(View.VISIBLE);
                etInput.setHint(inputBeans.get(i).getPrefix());
                // A read-only text field keeps its text but takes no keyboard input, because its
                // key listener is removed.
                if (!inputBeans.get(i).getCanEdit())
                    etInput.setKeyListener(null);
                tvSpinner.setVisibility(View.GONE);
                inputViews.add(etInput);
            } else {
                etInput.setVisibility(View.GONE);
                tvSpinner.setVisibility(View.VISIBLE);
                // Choice rows show the prefix as their starting text. Without canEdit no click
                // listener is set, so the prefix stays fixed.
                tvSpinner.setText(inputBeans.get(i).getPrefix());
                if (inputBeans.get(i).getCanEdit()) {
                    final ArrayList<String> choice = inputBeans.get(i).getChoiceData();
                    tvSpinner.
                            setOnClickListener(new ChoiceClickListener(this, tvSpinner, choice));
                }
                inputViews.add(tvSpinner);
            }
            inputContainer.addView(view);
        }

    }

    private void collectValues() {
        values.clear();
        for (int i = 0; i < inputViews.size(); i++) {
            TextView tmp = inputViews.get(i);
            String value = tmp.getText().toString();
            // An empty field falls back to its hint, so an untouched text row yields its prefix. A
            // choice row yields its shown text, which is the prefix until a choice is picked.
            if (TextUtils.isEmpty(value)) {
                value = (String) tmp.getHint();
            }
            values.add(value);
        }
    }


    public void showDialog(Context context, String title, String message, boolean showCheck) {
        showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                collectValues();
                onCancel(values);
            }
        });
        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirm(values);

            }
        });
        this.show();
    }

    public abstract void onConfirm(ArrayList<String> values);

    public abstract void onCancel(ArrayList<String> values);

    @Override
    public View createCustomView() {
        return contentView;
    }
}
