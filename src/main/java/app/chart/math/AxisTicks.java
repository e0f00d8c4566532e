/*
 * Computes evenly spaced axis tick values between two endpoints. computeRangeAligned turns the
 * endpoints and a division count into a {start, end, step} triple, and can snap both ends onto
 * multiples of the step. niceTicks and linearTicks walk that triple and round each tick through
 * the shared formatter.
 */
package app.chart.math;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AxisTicks
{

 public static final NumberFormat formatter = NumberFormat.getNumberInstance();

 public static double[] computeRange(double from, double to, int divisions)
 {
  return computeRangeAligned(from, to, divisions, false);
 }

 public static double[] computeRangeAligned(double from, double to, int divisions, boolean align)
 {
  // Endpoints closer than about 1e-7 give {from, from, 0}. The tick loops then compute 0/0, which
  // casts to int 0, so they emit exactly one tick.
  if (Math.abs(from - to) < 1.0000000116860974e-07)
   return new double[]{from, from, 0};

  boolean reverse = false;
  if (from > to)
  {
   double tmp = from;
   from = to;
   to = tmp;
   reverse = true;
  }
  final double step = Math.abs(from - to) / (double) (divisions);
  // Aligning moves both ends inward to step multiples. For example, 1 to 11 in 4 divisions gives
  // step 2.5, start 2.5 and end 10, so there are four ticks.
  if (align)
   from = Math.ceil(from / step) * step;
  if (align)
   to = Math.floor(to / step) * step;

  double[] range = new double[3];
  if (reverse)
  {
   range[0] = to;
   range[1] = from;
   range[2] = step * -1;
  } else
  {
   range[0] = from;
   range[1] = to;
   range[2] = step;
  }
  return range;
 }


 public static List<Double> niceTicks(double from, double to, int divisions)
 {
  final List<Double> ticks = new ArrayList<Double>();
  if (divisions <= 0)
   return ticks;
  formatter.setMaximumFractionDigits(5);
  // Alignment applies only to spans of 6 or more, so small ranges keep their exact endpoints.
  double[] range = computeRangeAligned(from, to, divisions, !(Math.abs(from - to) < 6));
  int length = (int) (Math.abs(range[1] - range[0]) / Math.abs(range[2])) + 1;
  for (int i = 0; i < length; ++i)
  {
   double value = range[0] + i * range[2];
   try
   {
    // Formatting and reparsing trims floating-point noise to five fraction digits. If parsing
    // fails, the raw value is kept.
    value = formatter.parse(formatter.format(value)).doubleValue();
   } catch (ParseException ignored)
   {
   }
   ticks.add(value);
  }
  return ticks;
 }

 public static List<Double> linearTicks(double from, double to, int divisions)
 {
  final List<Double> ticks = new ArrayList<Double>();
  if (divisions <= 0)
   return ticks;
  formatter.setMaximumFractionDigits(5);
  double[] range = computeRange(from, to, divisions);
  int length = (int) ((range[1] - range[0]) / range[2]) + 1;
  for (int i = 0; i < length; ++i)
  {
   double value = range[0] + i * range[2];
   try
   {
    value = formatter.parse(formatter.format(value)).doubleValue();
   } catch (ParseException ignored)
   {
   }
   ticks.add(value);
  }
  return ticks;
 }
}
