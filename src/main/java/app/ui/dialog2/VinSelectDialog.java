/*
 * Dialog that shows the given car models in a grid through CarIconAdapter4. It has no bottom
 * buttons, and item taps go straight to the caller's listener. Nothing in this class dismisses the
 * dialog when an item is tapped.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.car.CarModel;
import app.util5.AppUtils;
import diag.report.adapter2.CarIconAdapter4;

import java.util.List;

public class VinSelectDialog extends BaseDialog {

    /**
     * The content view
     */
    public View contentView = null;

    /**
     * The grid view
     */
    public GridView gridView;

    public View rootView;

    public VinSelectDialog(Context context, List<CarModel> carModels, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        setTitle(R.string.vin_select);
        contentView = LayoutInflater.from(context).inflate(R.layout.vinscan_car_select, null);
        hideBottomButtons();
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        CarIconAdapter4 adapter = new CarIconAdapter4(context, carModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onItemClickListener);
        // When GDApplication.isThrottle() returns true, the root view gets the theme's background
        // drawable and the dialog width ratio is set to 0.6.
        if (GDApplication.isThrottle()) {
            rootView = contentView.findViewById(R.id.root_view);
            rootView.setBackgroundResource(AppUtils.getThemeDrawableRes(context, R.attr.backgroud));
            applyWidthRatio(0.6f);
        }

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
