// Stand-in for the support library's ArrayMap (android.support.v4.util.ArrayMap) under the obfuscated
// name a.b.u.l.a_2: a Map that hands on to the framework's android.util.ArrayMap (which is final).
package a.b.u.l;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class a_2<K, V> extends AbstractMap<K, V> {
    private final ArrayMap<K, V> mMap = new ArrayMap<>();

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
