/*
 * Read-only view of a scaled numeric series, passed to ViewCallback's bind hooks.
 */
package app.view.callback;

public interface ValueSeries
{
 int getCount();

 int getIndex();

 int getDivisions();

 double getStep();

 double toScaled(double value);

 double getMin();

 double valueAt(int index);

 int getLength();

}
