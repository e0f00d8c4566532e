/*
 * A Runnable whose run method does nothing, so running it has no effect.
 */
package app.datastream.gauge;

public class RefreshTask implements Runnable
{
    @Override
    public void run() {
    }
}
