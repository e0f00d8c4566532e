package diagnose.datastream.graph;

import android.content.Context;
import android.view.View;

import com.renvenix.android.widget.SlideGaugeLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The two reference lines over a chart: line 1 is the upper limit, line 2 the lower one. Keeps
 * their values and their heights on the chart (through the MeasureSubject), shows them on the
 * gauge layer while active, and tells the listener when a line is dragged to a new value.
 */
public class ReferenceLineController {
    public interface ReferenceLineCallback {
        /** A reference line was set; the event tells which and where. */
        void onResult(ChartEvents.ChartEventArgs chartEvent);
    }

    public interface ReferenceLineListener {
        /** Line id (1 upper, 2 lower) was moved to value. */
        void onValueChanged(int id, double value);
    }

    public interface ValueCallback {
    }

    /** The values are shown, and kept, with at most two decimals. */
    public final DecimalFormat valueFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    public final SlideGaugeLayout gauge;
    public final Context context;
    public ReferenceLineListener listener;
    public boolean active;
    public double upperValue;
    public double lowerValue;
    public float upperY;
    public float lowerY;

    public ReferenceLineController(SlideGaugeLayout gauge, Context context) {
        this.gauge = gauge;
        this.context = context;
    }

    public void setListener(ReferenceLineListener listener) {
        this.listener = listener;
    }

    /** Inactive lines are hidden and not dragged. */
    public void setActive(boolean active) {
        this.active = active;
        gauge.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public boolean isActive() {
        return active;
    }

    public void setLineValue(MeasureSubject measure, int id, double value) {
        if (id == 1) {
            upperValue = value;
        } else if (id == 2) {
            lowerValue = value;
        }
    }

    public double getLineValue(int id) {
        return id == 1 ? upperValue : lowerValue;
    }

    /** Puts line id at the height of value on the chart; redraw asks for a new layout pass. */
    public void moveLine(MeasureSubject measure, double value, int id, boolean redraw) {
        float y = measure.valueToY(value);
        if (id == 1) {
            upperY = y;
        } else if (id == 2) {
            lowerY = y;
        }
        if (redraw) {
            gauge.invalidate();
        }
    }

    public float getLineY(int id) {
        return id == 1 ? upperY : lowerY;
    }

    public void showLines(MeasureSubject measure, double upper, double lower) {
        setLineValue(measure, 1, upper);
        setLineValue(measure, 2, lower);
        moveLine(measure, upper, 1, false);
        moveLine(measure, lower, 2, true);
    }

    /** Line id was dragged to height y: its value is read off the chart and handed on. */
    public void dragLine(MeasureSubject measure, int id, float y) {
        if (!active) {
            return;
        }
        double value = Double.parseDouble(valueFormat.format(measure.yToValue(y)));
        if (listener != null) {
            listener.onValueChanged(id, value);
        } else {
            setLineValue(measure, id, value);
            moveLine(measure, value, id, true);
        }
    }
}
