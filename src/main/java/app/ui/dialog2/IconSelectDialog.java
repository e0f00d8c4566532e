/*
 * Shows a dialog holding an inflated layout with two buttons, and maps a press on the first to
 * onIconSelected(1) and on the second to onIconSelected(2), leaving the meaning of each to the
 * subclass. The view is built once in the constructor and handed to BaseDialog through
 * createCustomView.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvenix.x431.diag.R;

/**
 * 可选择图标/图片对话框
 */
public abstract class IconSelectDialog extends BaseDialog {

    public View contentView = null;

    public abstract void onIconSelected(int which);

    public IconSelectDialog(Context context) {
        super(context);
        setTitle(R.string.remote_dialog_title);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_icon_remote, null);
        contentView.findViewById(R.id.btn_select_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconSelected(1);
            }
        });
        contentView.findViewById(R.id.btn_select_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconSelected(2);
            }
        });
    }

    @Override
    public View createCustomView() {
        return contentView;
    }
}
