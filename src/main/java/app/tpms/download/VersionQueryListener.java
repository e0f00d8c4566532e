package app.tpms.download;

/**
 * Base of the TPMS downloaders: holds the listener that receives the query results.
 */
public class VersionQueryListener<T> {
    public T listener;

    public void setListener(T listener) {
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }
}
