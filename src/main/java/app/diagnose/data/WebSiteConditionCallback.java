/*
 * On success, turns the held site list into a brace-wrapped condition string. It sends that string
 * with the database and table names to the activity as request 60003, then sets the online
 * handler's request code and the business activity flag to 60003. On cancel, sends command "93"
 * with the byte 0xFF.
 */
package app.diagnose.data;

import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

public class WebSiteConditionCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final ArrayList sites;
    public final String dbName;
    public final String tabName;

    public WebSiteConditionCallback(DiagnoseMenuListener menuListener, ArrayList sites, String dbName, String tabName) {
        this.menuListener = menuListener;
        this.sites = sites;
        this.dbName = dbName;
        this.tabName = tabName;
    }

    @Override
    public void onSuccess(Object extra) {
        StringBuilder conditionBuilder = new StringBuilder("{");
        // Pairs are title:value joined by commas, with every "=" removed from values. Titles A and
        // B with values "x=" and "y" give {A:x,B:y}, and an empty list gives {}.
        for (int i = 0; i < sites.size(); i++) {
            if (i != 0) {
                conditionBuilder.append(",");
            }
            // Each element is cast to BasicQueryWebSiteBean, so any other type in the list throws
            // ClassCastException here.
            conditionBuilder.append(((BasicQueryWebSiteBean) sites.get(i)).getTitle());
            conditionBuilder.append(":");
            conditionBuilder.append(((BasicQueryWebSiteBean) sites.get(i)).getValue().replace("=", ""));
        }
        conditionBuilder.append("}");
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 60003);
        bundle.putString("db_name", dbName);
        bundle.putString("tab_name", tabName);
        bundle.putString("condition", conditionBuilder.toString());
        menuListener.business.activity.handleRequest(bundle);
        // The handler's request code and the activity flag are both set to 60003 to match the
        // request.
        menuListener.business.activity.onlineDiagHandler.requestCode = 60003;
        menuListener.business.enableActivityFlag(60003);
    }

    @Override
    public void onCancel(Object extra) {
        menuListener.business.sendBytes("93", new byte[]{(byte) 0xFF});
    }
}
