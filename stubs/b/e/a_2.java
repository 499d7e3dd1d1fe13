package b.e;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for AndroidX's ArrayMap (served only as an AAR): hands on to the platform's ArrayMap.
 */
public class a_2<K, V> extends AbstractMap<K, V> {

    private final ArrayMap<K, V> map = new ArrayMap<>();

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
