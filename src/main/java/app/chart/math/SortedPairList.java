/*
 * Stores keys and values in two parallel lists that every mutator keeps index-aligned. Ordering by
 * key is left to callers, since add appends whatever it is given.
 */
package app.chart.math;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortedPairList<K, V>
{
 public final List<K> keys = new ArrayList<K>();
 public final List<V> values = new ArrayList<V>();

 public int indexOf(K key)
 {
  // Binary search by natural key ordering, valid only while keys are sorted. A miss returns
  // -(insertion point) - 1.
  return Collections.binarySearch(keys, key, null);
 }

 public K get(int index)
 {
  return keys.get(index);
 }

 public V insert(int index, K key, V value)
 {
  keys.add(index, key);
  values.add(index, value);
  return value;
 }

 public V add(K key, V value)
 {
  keys.add(key);
  values.add(value);
  return value;
 }

 public void clear()
 {
  keys.clear();
  values.clear();
 }

 public V getValue(int index)
 {
  return values.get(index);
 }

 public List<K> getKeys()
 {
  return keys;
 }

 public int size()
 {
  return keys.size();
 }

 public PairEntry<K, V> removeAt(int index)
 {
  final K key = keys.remove(index);
  final V value = values.remove(index);
  return new PairEntry<K, V>(key, value);
 }
}
