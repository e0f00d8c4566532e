/*
 * Shows a coupon message in a plain dialog. The OK button asks the current home presenter to open
 * the mall and then closes the dialog, while the close icon only closes it. The constructor stores
 * the text, and onCreate puts it on screen once the layout exists.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.home.HomePresenter;

public class CouponDialog extends Dialog implements View.OnClickListener{

    public String content = "";
    public CouponDialog(Context context,String content) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        this.content = content;
    }

    /**
     * Must run after setContentView, since every lookup here returns null before the layout is
     * set.
     */
    public final void initViews() {
        TextView mContent = (TextView)findViewById(R.id.content);
        Button ok = (Button)findViewById(R.id.ok);
        mContent.setText(content);
        ok.setOnClickListener(this);
        ImageView close = (ImageView)findViewById(R.id.close);
        close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                HomePresenter.getCurrentInstance().openMall();
                // falls through: the dialog closes after opening the mall
            case R.id.close:
                dismiss();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupons);
        initViews();
        // Clearing the window background leaves only what the layout itself draws.
        getWindow().setBackgroundDrawable(null);
    }
}
