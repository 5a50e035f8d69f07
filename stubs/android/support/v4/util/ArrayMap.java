// Stand-in for android.support.v4.util.ArrayMap: a Map that hands on to the framework's
// android.util.ArrayMap (which is final).
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> mMap = new android.util.ArrayMap<>();

    @Override
    public V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public V put(K key, V value) {
        return mMap.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return mMap.entrySet();
    }
}
