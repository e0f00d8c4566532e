/*
 * Builds an abstract dialog with a title line and a tappable detail line, and leaves the detail
 * action to each subclass. The constructor runs initView, which sets the theme, the layout, the
 * click wiring and the window size. Callers then use showWithTitle to fill in the title and
 * display the dialog.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util4.Logger;

public abstract class LatestMessageDialog extends Dialog {

    public TextView titleView;
    public TextView detailView;
    public Context context;

    public LatestMessageDialog(Context context) {
        super(context);
        this.context = context;
        // initView runs here, so titleView and detailView exist before any call to showWithTitle.
        initView();
    }


    /**
     * 初始化
     */
    public final void initView() {
        Logger.log("yhx", "LatestMessageDialog.init enter.");
        // The theme is set before setContentView, so the layout is inflated under it.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        super.setContentView(R.layout.layout_latest_message);
        titleView = findViewById(R.id.message_title);
        detailView = findViewById(R.id.message_detail);
        // Taps on the detail text go to the subclass's onDetailClick.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClick();
            }
        });

        // getDimension returns pixels as a float, and the int cast drops any fraction.
        getWindow().setLayout((int) context.getResources().getDimension(R.dimen.dp_480), (int) context.getResources().getDimension(R.dimen.dp_380));


    }

    /**
     * 显示
     * @param message
     */
    public void showWithTitle(String message) {
        Logger.log("yhx", "LatestMessageDialog.show enter.messageTitle=" + message);
        // The title is set before super.show(), so the dialog appears with the new text.
        titleView.setText(message);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 查看详情的方法，通过抽象给出接口
     */
    public abstract void onDetailClick();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("yhx", "LatestMessageDialog.onCreate enter.");
        super.onCreate(savedInstanceState);
    }

}
