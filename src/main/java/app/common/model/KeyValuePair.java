package app.common.model;

public class KeyValuePair<K, V> {
}
