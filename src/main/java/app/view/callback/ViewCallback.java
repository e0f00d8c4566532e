/*
 * Callback with a layout hook and paired bind and unbind hooks. Each bind hook receives a
 * ValueSeries, the root ViewGroup, a child View and its position.
 */
package app.view.callback;

import android.view.View;
import android.view.ViewGroup;

public interface ViewCallback
{
 void onLayout(final int left, final int top, final int right, final int bottom);

 void onBind(final ValueSeries value, final ViewGroup root, final View view, final int position);

 void onUnbind(final ValueSeries value, final ViewGroup root, final View view, final int position);
}
