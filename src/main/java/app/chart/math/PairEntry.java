/*
 * Mutable key-value pair implementing Map.Entry: the key is fixed, and setValue replaces the value
 * and returns the new one.
 */
package app.chart.math;

import java.util.Map;

public class PairEntry<K, V> implements Map.Entry<K, V>
{
 public final K key;
 public V value;

 public PairEntry(K key, V value)
 {
  this.key = key;
  this.value = value;
 }

 @Override
 public K getKey()
 {
  return key;
 }

 @Override
 public V getValue()
 {
  return value;
 }

 @Override
 public V setValue(V value)
 {
  this.value = value;
  return value;
 }
}
