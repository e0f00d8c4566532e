package diagnose.datastream.graph;

public class ChartEvents {
    public static class ChartEventArgs {
    }

    public interface ChartListener {
    }

    /** The chart's touch events, as ChartTouchListener reports them. */
    public interface ChartTouchCallback extends ChartTouchListener.ChartTouchCallback {
    }

    public interface EventCallback {
        /** The chart was shown (true) or closed (false) by the user. */
        void onChartEvent(boolean shown);
    }

    public interface Listener {
        /** The chart was shown (true) or closed (false) by the user. */
        void onChartShown(boolean shown);
    }
}
