/*
 * Shows the plate entries of a JSON array in a grid inside a dialog that has a fixed title and no
 * bottom buttons, passing taps straight to the caller's listener. The content view is inflated
 * once in the constructor, and createCustomView returns that same instance.
 */
package app.diag.socket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ui.dialog2.BaseDialog;

import com.renvenix.x431.diag.R;

import org.json.JSONArray;

public class CarSelectDialog extends BaseDialog {
    private GridView gridView;
    private View contentView = null;

    public CarSelectDialog(Context context, JSONArray jsonArray, AdapterView.OnItemClickListener listener) {
        super(context);
        this.setTitleText("请选择车牌");
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.vinscan_car_select, null);
        hideBottomButtons();
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        CarSelectAdapter adapter = new CarSelectAdapter(context, jsonArray);
        gridView.setAdapter(adapter);
        // Positions given to the listener follow the adapter's list, which leaves out JSON
        // elements that failed to parse, so they can differ from array indexes.
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }


}
