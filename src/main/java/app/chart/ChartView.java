package app.chart;

import android.content.Context;
import android.view.View;

public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }
}
