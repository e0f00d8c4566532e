package app.cy.order.presenter;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.MessageDialog;

/** Asks which repair database is meant: onSelected(1) the repair information, onSelected(2) the 8848 database. */
public abstract class DatabaseSelectDialog extends MessageDialog {

    public DatabaseSelectDialog(Context context) {
        super(context, context.getString(R.string.cy_query_and_renew), "", true);
        showButton1(R.string.launch_repair_infomation, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(1);
            }
        });
        showButton2(R.string.s_8848_database, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(2);
            }
        });
    }

    public abstract void onSelected(int choice);
}
