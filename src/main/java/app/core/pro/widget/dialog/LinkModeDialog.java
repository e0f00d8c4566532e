package app.core.pro.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.BaseDialog;

/**
 * Lets the user choose how to reach a connector in wifi or serial-port link mode: mode 1 connects
 * directly, mode 2 opens the link manager. The buttons come from BaseDialog.
 */
public class LinkModeDialog extends BaseDialog {
    public static final int MODE_CONNECT = 1;
    public static final int MODE_LINK_MANAGER = 2;

    public RadioGroup modeGroup;

    public LinkModeDialog(Context context) {
        super(context);
        modeGroup = new RadioGroup(context);
        RadioButton connect = new RadioButton(context);
        connect.setId(View.generateViewId());
        connect.setText(R.string.bluetooth_click_connect);
        connect.setTag(MODE_CONNECT);
        RadioButton manager = new RadioButton(context);
        manager.setId(View.generateViewId());
        manager.setText(R.string.text_dpu_link_manager);
        manager.setTag(MODE_LINK_MANAGER);
        modeGroup.addView(connect);
        modeGroup.addView(manager);
        modeGroup.check(connect.getId());
    }

    @Override
    public View createCustomView() {
        return modeGroup;
    }

    /** The chosen mode: MODE_CONNECT or MODE_LINK_MANAGER. */
    public int getSelectedMode() {
        View checked = modeGroup.findViewById(modeGroup.getCheckedRadioButtonId());
        return checked == null ? MODE_CONNECT : (Integer) checked.getTag();
    }
}
