/*
 * Maps each key to a list of distinct values and creates the list on the first put for that key.
 * The class is not synchronized itself; EventBus locks around it.
 */
package app.util4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiValueMap<K,V>{
	public HashMap<K,ArrayList<V>> map;
	public MultiValueMap(){
		this(8);
	}
	public MultiValueMap(int size){
		if(size<8){
			size = 8;
		}
		this.map = new HashMap<K, ArrayList<V>>(size);
	}
	public ArrayList<V> get(K key){
		return this.map.get(key);
	}
	public void put(K key,V value){		
		ArrayList<V> list = this.map.get(key);
		if(list==null){
			list = new ArrayList<V>();
			map.put(key, list);
		}
		if(!list.contains(value)){
			list.add(value);
		}
	}
	
	public void removeValue(V value) {
		for (Map.Entry<K, ArrayList<V>> pairs : map.entrySet()) {
			if (pairs.getValue() != null) {
				// Removes one occurrence per key. Emptied lists stay in the map, so get can return
				// an empty list rather than null.
				pairs.getValue().remove(value);
			}
		}
	}
}
