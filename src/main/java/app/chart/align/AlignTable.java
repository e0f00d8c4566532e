/*
 * Forwards chart view clicks and touch-state changes to a replaceable callback and drops them
 * while none is set. It also holds three fixed eight-entry text-alignment patterns built from LEFT
 * and RIGHT.
 */
package app.chart.align;

import android.graphics.Paint;
import android.view.View;

import com.renvenix.x431pro.maxflight.model.DsBean;

import app.diag.model.DataStreamMapHolder;
import diagnose.datastream.graph.ChartEvents;
import diagnose.datastream.graph.ChartTouchListener;
import diagnose.datastream.graph.ReferenceLineController;

import java.util.List;

/**
 * Serves as both the touch callback and the reference-line callback for a chart.
 */
public class AlignTable implements ChartTouchListener.ChartTouchCallback,
    ReferenceLineController.ReferenceLineCallback {
  // left, left, right, right, repeated
  public static Paint.Align[] pairedAligns = {
      Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.RIGHT,
      Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.RIGHT};
  // first half left, second half right
  public static Paint.Align[] splitAligns = {
      Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.LEFT,
      Paint.Align.RIGHT, Paint.Align.RIGHT, Paint.Align.RIGHT, Paint.Align.RIGHT};
  // right and left, alternating
  public static Paint.Align[] alternateAligns = {
      Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.LEFT,
      Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.LEFT};

  /**
   * Stays null until setTouchCallback is called. Both forwarding methods check it before each
   * call, so events that arrive earlier are lost.
   */
  private ChartEvents.ChartTouchCallback touchCallback;

  /** The callback that touches on the chart are reported to; null stops the reports. */
  public void setTouchCallback(ChartEvents.ChartTouchCallback touchCallback) {
    this.touchCallback = touchCallback;
  }

  @Override
  public void onViewClicked(View view) {
    // Passes the same View on unchanged.
    if (touchCallback != null) {
      touchCallback.onViewClicked(view);
    }
  }

  @Override
  public void onViewStateChanged(View view, boolean touched) {
    // touched is passed through as given, so the receiver sees both press and release.
    if (touchCallback != null) {
      touchCallback.onViewStateChanged(view, touched);
    }
  }

  @Override
  public void onResult(ChartEvents.ChartEventArgs chartEvent) {
    throw null;
  }

  public void drawRows(List<List<DsBean>> selected,
                       long selectTime,
                       DataStreamMapHolder dsMap) {
    throw null;
  }
}
