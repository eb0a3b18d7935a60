/*
 * Builds a new HashMap either from alternating key/value arguments or by merging several maps.
 */
package foundation.codec.gzip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MapUtils {

	@SafeVarargs
	public static <T> Map<T, T> pairsToMap(T... items) {
		// Items are grouped in twos. A lone trailing item and any pair holding a null are dropped,
		// and a repeated key keeps its last value. Example: ("a","1","b",null,"a","2","c") gives
		// {a=2}. No items give an empty map, because reduce emits its seed.
		Map<T, T> union = Observable.from(items).buffer(2).filter(pair -> isPair(pair))
				.reduce(new HashMap<T, T>(), (map, pair) -> putPair(map, pair)).toBlocking().single();
		return union;
	}

	@SafeVarargs
	public static <K,V> Map<K,V> mergeMaps(Map<K,V>... maps) {
		// Later maps win on duplicate keys, so {a=1} followed by {a=2} gives a=2. Null entries in
		// the array are skipped, and the inputs are left unmodified.
		Map<K,V> union = new HashMap<K,V>();
		int max = maps.length;
		for (int i = 0; i < max; i++) {
			Map<K,V> item = maps[i];
			if (item == null) {
				continue;
			}
			union.putAll(item);
		}
		return union;
	}

	private static Boolean isPair(List pair) {
		return pair.size() == 2 && pair.get(0) != null && pair.get(1) != null;
	}

	private static <T> HashMap<T, T> putPair(HashMap<T, T> map, List<T> pair) {
		map.put(pair.get(0), pair.get(1));
		return map;
	}
}
