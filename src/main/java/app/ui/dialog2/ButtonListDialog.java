/*
 * Shows a non-cancelable dialog with one text button for each BasicButtonBean in the bottom strip.
 * It reports the chosen button's list index to a DiagnoseController and then closes. Buttons are
 * identified only by their view id, which is set to their index, so a tap and clickByTitle follow
 * the same path. clickByTitle finds a matching title and calls onClick with a bare View that
 * carries that index as its id.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.x431.diag.R;

import app.can.host.DiagnoseController;

import java.util.ArrayList;

public class ButtonListDialog extends BaseDialog implements View.OnClickListener {
    public Context dialogContext;
    public LinearLayout bottomLayout;
    public ArrayList<BasicButtonBean> buttons;

    public DiagnoseController listener = null;

    public ButtonListDialog(Context context, String title, String content,
							ArrayList<BasicButtonBean> buttonList) {
        super(context);
        dialogContext=context;
        setTitleText(title);
        setMessage(content);
        setCancelable(false);
		buttons = buttonList;
		int buttons = buttonList.size();

		bottomLayout = findViewById(R.id.linearlayout_bottom_btn);
		// 给linearlayout添加按钮
		int btnNumber = buttons;

		for (int j = 0; j < btnNumber; j++) {
		    // Inflating into bottomLayout returns bottomLayout itself, so findViewById searches
		    // every row added so far. It still finds the new row, because each earlier row had its
		    // tv_title id replaced by its index on the next line.
		    TextView textview = (TextView)LayoutInflater.from(context).inflate(R.layout.item_button_dialog_custom_btn, bottomLayout).findViewById(R.id.tv_title);
		    textview.setId(j);
			textview.setSingleLine(true);
			textview.setText("" + buttonList.get(j).getTitle());
			textview.setOnClickListener(this);
		}
	}

    public void setListener(DiagnoseController diagController) {
        this.listener = diagController;
    }

    /**
     * 点击固定按钮(流字按钮)
     */
    public boolean clickByTitle(String btnTitle) {
        if (TextUtils.isEmpty(btnTitle)) {
            return false;
        }

        // Matching ignores case and the first matching title wins. For example, "ok" matches a
        // button titled "OK" at index 2 and sends "2".
        for (int i = 0; i < buttons.size(); i++) {
            if (btnTitle.equalsIgnoreCase(buttons.get(i).getTitle())) {
                View view = new View(dialogContext);
                view.setId(i);
                onClick(view);
                return true;
            }
        }
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The index travels as a string, so the third button sends "2". The dialog closes even
        // when no listener is set.
        String selectBtnId = "" + v.getId();
        if (listener != null) {
            listener.sendUserOperation("70", selectBtnId, 3);
        }
        dismiss();
    }

}
