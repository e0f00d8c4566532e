/*
 * Scales and styles live data-stream charts, with one zoom level and scroll offset held in static
 * fields that every caller shares. zoomIn, zoomOut and scrollStep change that state and redraw the
 * view, and the update methods read it when they set the axis bounds for each new point. niceStep
 * picks a rounded y step from a series' minimum and maximum. The y-range updaters build a six-step
 * scale from that step, and the x window slides so the latest point stays in view.
 * addPointToSeries turns text states into small integers, and those series get integer y axes from
 * calcGroupCount instead.
 */
package app.util5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.norledor.autodiag.DataStreamColors;
import app.chart.model.DataSeries;
import app.chart.render.ChartRenderer;
import app.core.chart.renderer.BaseChartRenderer;
import app.chart.renderer.LineSeriesRenderer;
import app.core.chart.renderer.MultiSeriesRenderer;

import java.text.NumberFormat;
import java.util.Map;

/**
 * Only static members are declared here, so callers use the class without making instances.
 */
public abstract class GraphScale {
    /**
     * zoomIn and zoomOut test these bounds with == and change the level by doubling or halving, so
     * the level stays 1, 2 or 4 only while MIN_SCALE is 1 and MAX_SCALE is a power of two.
     */
    public static int MAX_SCALE = 4;
    public static int MIN_SCALE = 1;
    
    /**
     * The y-range updaters divide the step by this value, so a level of 2 shows half the unzoomed
     * span.
     */
    public static int zoomLevel = 1;
    /**
     * These are scroll limits measured in zoomed steps, and only recomputeScrollLimits sets them.
     */
    public static int maxOffset = 0;
    public static int minOffset = 0;
    /**
     * The current vertical scroll in zoomed steps, kept between minOffset and maxOffset.
     */
    public static int scrollOffset = 0;
    
    // Picks a rounded y-axis step size for the given value range
    public static double niceStep(double min, double max) {
        // This stays true while all values are non-negative; when it is false, max holds the span
        // |max|+|min| and origMax keeps the real maximum for the choice between 1000 and 1250
        // below.
        boolean isRange = true;
        final double origMax = max;
    	if (!(max > 0 && min >= 0)) {
    		// whole range is negative, or crosses zero
    		max = Math.abs(max) + Math.abs(min);
    		isRange = false;
    	}
    	// Bands go by decade, and each gives a quarter, half or whole step; e.g. a max of 2000 is
    	// above 600, not under 1500 and under 3000, so it gets 500.
    	if (max > 6*Math.pow(10,8)) {
            if (max < 15*Math.pow(10,8)) {
                return 25*Math.pow(10,7);
            } else if (max < 30*Math.pow(10,8)) {
                return 5*Math.pow(10,8);
            } else {
                return 1*Math.pow(10,9);
            }
        } else if (max > 6*Math.pow(10,7)) {
            if (max < 15*Math.pow(10,7)) {
                return 25*Math.pow(10,6);
            } else if (max < 30*Math.pow(10,7)) {
                return 5*Math.pow(10,7);
            } else {
                return 1*Math.pow(10,8);
            }
        } else if (max > 6000000) {
            if (max < 15000000) {
                return 2500000;
            } else if (max < 30000000) {
                return 5000000;
            } else {
                return 10000000;
            }
        } else if (max > 600000) {
            if (max < 1500000) {
                return 250000;
            } else if (max < 3000000) {
                return 500000;
            } else {
                return 1000000;
            }
        } else if (max > 60000) {
            if (max < 150000) {
                return 25000;
            } else if (max < 300000) {
                return 50000;
            } else {
                return 100000;
            }
        } else if (max > 6000) {
            if (max < 15000) {
                return 2500;
            } else if (max < 30000) {
                return 5000;
            } else {
                return 10000;
            }
        } else if (max > 600) {
            if (max < 1500) {
                return 250;
            } else if (max < 3000) {
                return 500;
            // for a combined range the original max is compared here
            } else if ((isRange ? max < 5000 : origMax <= 5000) || max >= 7500){
                return 1000;
            }else{
               return 1250;
            }
        } else if (max > 60) {
            if (max < 180) {
                return 30;
            } else if (max < 300) {
                return 50;
            } else {
                return 100;
            }
        } else if (max > 6) {
            if (max < 30) {
                return 5;
            } else if (max < 60) {
                return 10;
            } else {
                return 20;
            }
        } else if (max < 6) {
            if (max <= 1) {
                return 0.2;
            } else if (max <= 2) {
                return 0.4;
            } else if (max <= 4) {
                return 0.8;
            }
        } 
        return 1;
    }
    
    /**
     * Counts groups of six needed to cover groupTotal, rounded up and capped at 10; e.g. 13 is 2
     * groups with remainder 1, so 3; 0 gives 0.
     */
    public static int calcGroupCount(int groupTotal) {
        int result = groupTotal / 6;
        int left = groupTotal % 6;
        if (left > 0) result++;
        
        if (result > 10)
            result = 10;
        return result;
    }
    
    /**
     * The scroll limits keep their last values until the next zoomIn or zoomOut recomputes them.
     */
    public static void resetZoom() {
        zoomLevel = 1;
        scrollOffset = 0;
    }
    
    /**
     * Halves the level from 4 to 2 or from 2 to 1, then clamps scrollOffset again to the narrower
     * limits before redrawing.
     */
    public static void zoomOut(View view) {
        if (zoomLevel == MIN_SCALE)
            return;
        
        zoomLevel = zoomLevel / 2;
        recomputeScrollLimits();
        view.invalidate();
    }
    
    /**
     * Each zoom level above 1 allows three zoomed steps of scroll either way: zoom 2 gives -3..3
     * and zoom 4 gives -9..9, which keeps the window inside the unzoomed 0..6-step scale in the
     * y-range updaters.
     */
    public static void recomputeScrollLimits() {
        minOffset = 0 - (zoomLevel - 1) * 3;
        maxOffset = (zoomLevel - 1) * 3;
        
        if (scrollOffset < minOffset)
            scrollOffset = minOffset;
        if (scrollOffset > maxOffset)
            scrollOffset = maxOffset;
    }
    
    /**
     * Doubles the level from 1 to 2 or from 2 to 4, then widens the scroll limits to match.
     */
    public static void zoomIn(View view) {
        if (zoomLevel == MAX_SCALE)
            return;
        
        zoomLevel = zoomLevel * 2;
        recomputeScrollLimits();
        
        view.invalidate();
    }
    
    /**
     * Doubles the visible x span while it is below the screen width, so it can end above that
     * width (800 becomes 1600 when the width is 1080); the view is redrawn even when nothing
     * changed.
     */
    public static void expandXRange(View view, BaseChartRenderer renderer) {
        final int MAX_X_RANGE = DataStreamColors.getScreenWidth();
        final int curXRange = renderer.getXGridRange();
        if (curXRange < MAX_X_RANGE)
            renderer.setXGridRange(curXRange * 2);
        view.invalidate();
    }
    
    /**
     * Halves the visible x span while it is above the padding value, and redraws either way.
     */
    public static void shrinkXRange(View view, BaseChartRenderer renderer) {
        final int MIN_X_RANGE = DataStreamColors.getPadding();
        final int curXRange = renderer.getXGridRange();
        if (curXRange  > MIN_X_RANGE) {
            renderer.setXGridRange(curXRange / 2);

            // Adjust the number of x labels to the new range
            if (renderer instanceof MultiSeriesRenderer) {
                final MultiSeriesRenderer useRenderer = (MultiSeriesRenderer)renderer;
                // The label count depends on the span before halving: a span already below the
                // item height gets the sparser 12 or 9 labels, otherwise 24 or 18.
                if (curXRange < DataStreamColors.getItemHeight()) {
                    useRenderer.setXLabels(DataStreamColors.isLandscape ? 12 : 9);
                } else {
                    useRenderer.setXLabels(DataStreamColors.isLandscape ? 24 : 18);
                }
            }
        }
        view.invalidate();
    }

    /**
     * Moves the zoomed y window by one zoomed step; isMoveToRight raises scrollOffset, which
     * shifts the window toward higher values. It does nothing when unzoomed or at a limit.
     */
    public static void scrollStep(View view, boolean isMoveToRight) {
        if (zoomLevel == MIN_SCALE)
            return;
        
        if (isMoveToRight) {
            if (scrollOffset == maxOffset)
                return;
            scrollOffset += 1;
        } else {
            if (scrollOffset == minOffset)
                return;
            scrollOffset -= 1;
        }
        
        view.invalidate();
    }
    
    /**
     * Each new string gets the next id starting at 1, so "ON", "OFF", "ON" plots 1, 2, 1; because
     * a new id is size()+1, the map should be filled only here.
     */
    public static void addPointToSeries(DataSeries series, Map<String, Integer> stateList, double timePoint, String pointValue) {
        double dataPoint;
        if (!stateList.containsKey(pointValue)) {
            stateList.put(pointValue, stateList.size() + 1);
            // After the put, size() equals the id just assigned.
            dataPoint = stateList.size();
        } else
            dataPoint = stateList.get(pointValue).intValue();
        
        series.add(timePoint, dataPoint);
    }
    
    /**
     * Sets up the renderer before data arrives; each call adds another LineSeriesRenderer, so
     * calling it twice on one renderer gives two series styles.
     */
    public static void applyChartStyle(ChartRenderer renderer, int lineColor, Context context) {
        renderer.setInScroll(true);
        renderer.setAntialiasing(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setApplyBackgroundColor(true);
        renderer.setAxisTitleTextSize(context.getResources().getInteger(R.integer.grap_AxisTitleTextSize));
        renderer.setChartTitleTextSize(context.getResources().getInteger(R.integer.grap_ChartTitleTextSize));
        renderer.setLabelsTextSize(context.getResources().getInteger(R.integer.grap_LabelsTextSize));
        // setMargins receives top, left, bottom and right in that order, all read from integer
        // resources.
        int[] margins = new int[4];
        margins[0] = context.getResources().getInteger(R.integer.grap_Margins_top);
        margins[1] = context.getResources().getInteger(R.integer.grap_Margins_left);
        margins[2] = context.getResources().getInteger(R.integer.grap_Margins_bottom);
        margins[3] = context.getResources().getInteger(R.integer.grap_Margins_right);
        renderer.setMargins(margins);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.argb(
				context.getResources().getInteger(R.integer.graph_grid_alpha), 
				context.getResources().getInteger(R.integer.graph_grid_red), 
				context.getResources().getInteger(R.integer.graph_grid_green), 
				context.getResources().getInteger(R.integer.graph_grid_blue)));
        renderer.setAxesColor(Color.argb(
				context.getResources().getInteger(R.integer.graph_axes_alpha), 
				context.getResources().getInteger(R.integer.graph_axes_red), 
				context.getResources().getInteger(R.integer.graph_axes_green), 
				context.getResources().getInteger(R.integer.graph_axes_blue)));
        
        // The skinned theme uses white labels; otherwise the axis label colours come from ARGB
        // integer resources.
        if (GDApplication.isThemeSkinEnabled()){
        	renderer.setLabelsColor(Color.WHITE);
	        renderer.setXLabelsColor(Color.WHITE);
	        renderer.setYLabelsColor(Color.WHITE);
		}else{
			renderer.setLabelsColor(Color.BLACK);
			renderer.setXLabelsColor(	Color.argb(
					context.getResources().getInteger(R.integer.graph_XLables_alpha), 
					context.getResources().getInteger(R.integer.graph_XLables_red), 
					context.getResources().getInteger(R.integer.graph_XLables_green), 
					context.getResources().getInteger(R.integer.graph_XLables_blue)));
			renderer.setYLabelsColor(
					Color.argb(
					context.getResources().getInteger(R.integer.graph_YLables_alpha), 
					context.getResources().getInteger(R.integer.graph_YLables_red), 
					context.getResources().getInteger(R.integer.graph_YLables_green), 
					context.getResources().getInteger(R.integer.graph_YLables_blue)));
		}

//Y Axis
        renderer.setYLabelsPadding(3);
        renderer.setShowTickMarks(false);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabels(6);
        renderer.setYInnerLabels(5);
        renderer.setYLabelsAngle(0);

        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        renderer.setYLabelFormat(nf);

// X Axis
        NumberFormat xnf = NumberFormat.getInstance();
        xnf.setMaximumFractionDigits(0);
        renderer.setXLabelFormat(xnf);

        // Landscape gets 12 x labels with seconds shown, portrait gets 9.
        if (DataStreamColors.isLandscape) {
            renderer.setXLabels(12);
            renderer.setXLabelsShowSec(true);
        } else
            renderer.setXLabels(9);

        float xAngle = 30;
        renderer.setXLabelsAngle(MainActivity.isSmallScreen() ? 60 : xAngle);
        
        // The x window starts at 0..item height, and the update methods later slide it by the x
        // grid range set below.
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(DataStreamColors.getItemHeight());

        renderer.setXGridRange(DataStreamColors.getItemHeight());
        renderer.setPointSize(3);
        renderer.setShowLegend(false);
        LineSeriesRenderer seriesRenderer = new LineSeriesRenderer();
        seriesRenderer.setColor(lineColor);
        seriesRenderer.setLineWidth(3f);
        seriesRenderer.setDisplayChartValues(false);
        seriesRenderer.setFillPoints(false);
        
        renderer.addSeriesRenderer(seriesRenderer);
    }


    /**
     * Once timePoint passes the grid range, the x window ends at timePoint; e.g. range 1000 and
     * time 1500 give 500..1500. The y axis runs from 0 to six times the group count, so a max
     * state id of 13 gives 3 groups and 0..18.
     */
    public static void updateXRangeAndLabels(ChartRenderer renderer, DataSeries series, long timePoint) {
        final int xRange = renderer.getXGridRange();

        if (timePoint > xRange) {
            //Keep the x window the same size and slide it along with the latest point
            renderer.setXAxisMin(timePoint - xRange);
            renderer.setXAxisMax(timePoint);
        } else {
            renderer.setXAxisMin(0);
            renderer.setXAxisMax(xRange);
        }

        // The max y is truncated to int, and because calcGroupCount caps at 10, the axis never
        // goes above 60.
        final int scaleCount = calcGroupCount((int)series.getMaxY());
        renderer.setYInnerLabels(scaleCount);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(scaleCount * 6);
    }
    
    /**
     * Does the same as updateXRangeAndLabels for a multi-series renderer, reading the renderer's
     * single x grid range.
     */
    public static void updateMultiSeriesLabels(MultiSeriesRenderer renderer, DataSeries series, long timePoint, int seriesIndex) {
        final int xRange = renderer.getXGridRange();

        // Both the sliding case and the initial case set only the given series index.
        if (timePoint > xRange) {
            //Keep the x window the same size and slide it along with the latest point
            renderer.setXAxisMin(timePoint - xRange, seriesIndex);
            renderer.setXAxisMax(timePoint, seriesIndex);
        } else {
            renderer.setXAxisMin(0, seriesIndex);
            renderer.setXAxisMax(xRange, seriesIndex);
        }
        
        final int scaleCount = calcGroupCount((int)series.getMaxY());
        renderer.setYInnerLabels(scaleCount, seriesIndex);
        renderer.setYAxisMin(0, seriesIndex);
        renderer.setYAxisMax(scaleCount * 6, seriesIndex);
    }
    
    public static void updateYRange(ChartRenderer renderer, DataSeries series, long timePoint) {
        // The series monitor is held for the whole update, so writers that lock the same series
        // cannot change min or max in between.
        synchronized (series) {
            final int NUM_YLABELS_TO_DISPLAY = 6;
            final int SCALE_PAD_COUNT = 3;  //draw scale from middle +/- * 3
            final int xRange = renderer.getXGridRange();
    
            //When the latest data point will go off-screen,
            // start showing a "sliding pane" of data instead of just 0 to max
            if (timePoint > xRange) {
                renderer.setXAxisMin(timePoint - xRange);
                renderer.setXAxisMax(timePoint);
            } else {
                renderer.setXAxisMin(0);
                renderer.setXAxisMax(xRange);
            }
    
            //Calculate min/max y range value, to update the range
            final double maxVal = series.getMaxY();
            final double minVal = series.getMinY();
            
            // dif is the unzoomed step, newDif the zoomed step and halfScaleRange half the zoomed
            // window; the unzoomed scale is 0..6*dif.
            double dif = niceStep(minVal, maxVal);
            double newDif = dif/zoomLevel;
            double halfScaleRange = newDif * SCALE_PAD_COUNT;
            
            double scaleDif = dif * SCALE_PAD_COUNT;
            double yMin = 0;
            double yMax = 0;
            
            double centerRange = scaleDif + newDif*scrollOffset;
            // With all values non-negative, the window centres at 3*dif plus the scroll. E.g. max
            // 2000 gives dif 500: zoom 1 shows 0..3000, zoom 2 at offset 0 shows 750..2250, and at
            // offset -3 shows 0..1500.
            if (maxVal >= 0 && minVal >= 0) {
                double maxRange = centerRange + halfScaleRange;
                double minRange = centerRange - halfScaleRange;
                
                renderer.setYAxisMin(minRange);
                renderer.setYAxisMax(maxRange);
                renderer.setYInnerLabels(5);
                
                return;
            }
            
            // When some value is negative, the scale starts at the smallest whole number of steps
            // below zero that reaches minVal; e.g. min -700, max 800 gives dif 500, n of 2 and a
            // scale of -1000..2000.
            for (int n = 0; n <= NUM_YLABELS_TO_DISPLAY; ++n) {
                if (Math.abs(minVal) <= n * dif) {
                    yMin = -(n * dif);
                    yMax = dif * NUM_YLABELS_TO_DISPLAY + yMin;
                    if (yMax < maxVal) {
                        //Label scale wasn't going high enough. Add on 3 dif above & below
                        yMax += scaleDif;
                        yMin -= scaleDif;
                    }
                    break;
                }
            }
            
            //Center the zoomed window on the lower part of that scale, shifted by the scroll offset
            newDif = (yMax - yMin) / NUM_YLABELS_TO_DISPLAY;
            
            // After widening, newDif is twice dif; at zoom 1 and offset 0 the window is the whole
            // scale, e.g. centre 500 and half 1500 give -1000..2000.
            double localHalfScale = newDif / zoomLevel * SCALE_PAD_COUNT;
            centerRange = yMin + newDif * SCALE_PAD_COUNT + scrollOffset * (newDif / zoomLevel);
            renderer.setYAxisMin(centerRange - localHalfScale);
            renderer.setYAxisMax(centerRange + localHalfScale);
            
            renderer.setYInnerLabels(NUM_YLABELS_TO_DISPLAY - 1); 
        }
    }
    
    /**
     * Uses the same arithmetic as updateYRange, but for one seriesIndex; it locks the renderer
     * rather than the series and sets no inner-label count in either branch.
     */
    public static void updateMultiSeriesYRange(MultiSeriesRenderer renderer, DataSeries series, double timePoint, int seriesIndex) {
        synchronized (renderer) {
	        final int NUM_YLABELS_TO_DISPLAY = 6;
	        final int SCALE_PAD_COUNT = 3;  //draw scale from middle +/- * 3
	        final double xRange = renderer.getXGridRange();
	        
	        //Calculate min/max y range value, to update the range
	        final double maxVal = series.getMaxY();
	        final double minVal = series.getMinY();
	
	        //When the latest data point will go off-screen,
	        // start showing a "sliding pane" of data instead of just 0 to max
	        if (timePoint > xRange) {
	            renderer.setXAxisMin(timePoint - xRange, seriesIndex);
	            renderer.setXAxisMax(timePoint, seriesIndex);
	        } else {
	            renderer.setXAxisMin(0, seriesIndex);
	            renderer.setXAxisMax(xRange, seriesIndex);
	        }
	        
	        // Reads the offset and zoom shared by every chart, so zooming one chart rescales every
	        // series updated after it.
	        double dif = niceStep(minVal, maxVal);
	        double newDif = dif / zoomLevel;
	        double halfScaleRange = newDif * SCALE_PAD_COUNT;
	        	
	        double scaleDif = dif * SCALE_PAD_COUNT;
	        double yMin = 0;
	        double yMax = 0;
	        
	        double centerRange = scaleDif + newDif*scrollOffset;
	        if (maxVal >= 0 && minVal >= 0) {
	            double maxRange = centerRange + halfScaleRange;
	            double minRange = centerRange - halfScaleRange;
	            
	            renderer.setYAxisMin(minRange, seriesIndex);
	            renderer.setYAxisMax(maxRange, seriesIndex);
	            
	            return;
	        }
	        
	        // Finds the scale start in the same way as the loop in updateYRange.
	        for (int n = 0; n <= NUM_YLABELS_TO_DISPLAY; ++n) {
	            if (Math.abs(minVal) <= n * dif) {
	                yMin = -(n * dif);
	                yMax = dif * NUM_YLABELS_TO_DISPLAY + yMin;
	                if (yMax < maxVal) {
	                    //Label scale wasn't going high enough. Add on 3 dif above & below
	                    yMax += scaleDif;
	                    yMin -= scaleDif;
	                }
	                break;
	            }
	        }

	        //Center the zoomed window on the lower part of that scale, shifted by the scroll offset
            newDif = (yMax - yMin) / NUM_YLABELS_TO_DISPLAY;
            
            halfScaleRange = newDif / zoomLevel * SCALE_PAD_COUNT;
            centerRange = yMin + newDif * SCALE_PAD_COUNT + scrollOffset * (newDif / zoomLevel);
            renderer.setYAxisMin(centerRange - halfScaleRange, seriesIndex);
            renderer.setYAxisMax(centerRange + halfScaleRange, seriesIndex);
        }
    }

    // The names the chart screens call these by.

    public static void addSwitchPoint(DataSeries series, Map<String, Integer> stateList, double timePoint, String pointValue) {
        // Delegates to addPointToSeries.
        addPointToSeries(series, stateList, timePoint, pointValue);
    }

    public static void adjustSwitchRange(ChartRenderer renderer, DataSeries series, long timePoint) {
        // Delegates to updateXRangeAndLabels for the integer-state axes.
        updateXRangeAndLabels(renderer, series, timePoint);
    }

    public static void adjustRange(ChartRenderer renderer, DataSeries series, long timePoint) {
        updateYRange(renderer, series, timePoint);
    }

    public static void updateXYRange(ChartRenderer renderer, DataSeries series, long timePoint) {
        // Runs the same updateYRange as adjustRange.
        updateYRange(renderer, series, timePoint);
    }

    /** A switch series (long time): the label axis; a value series (double time): the y range. */
    public static void adjustSeriesRange(MultiSeriesRenderer renderer, DataSeries series, long timePoint, int seriesIndex) {
        // An int or long timePoint selects this overload, because long is the more specific type;
        // a double is needed to reach the y-range overload.
        updateMultiSeriesLabels(renderer, series, timePoint, seriesIndex);
    }

    public static void adjustSeriesRange(MultiSeriesRenderer renderer, DataSeries series, double timePoint, int seriesIndex) {
        updateMultiSeriesYRange(renderer, series, timePoint, seriesIndex);
    }
}
