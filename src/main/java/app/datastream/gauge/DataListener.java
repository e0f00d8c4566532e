/*
 * Declares seven callbacks that a data source can invoke, passing list indices, text, key/value
 * string pairs and enabled flags; implementers decide what each one does.
 */
package app.datastream.gauge;

public interface DataListener
{
    void onRefresh();

    void onIndexChanged(int index);

    void onIndexTextChanged(int index, String text);

    void onKeyValue(String key, String value);

    void onEnabledChanged(boolean enabled);

    void onStateChanged(boolean enabled, String key, boolean flag);

    void onKeyValueUpdated(String key, String value);
}
