package app.callback;

/**
 * int array callback
 *
 */
public interface IntArrayCallback {
    /**
     * Receives the values reported for one address; the varargs array may be empty.
     */
    void onValues(int addr, int... values);
}
