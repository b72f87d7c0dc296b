package oracle.bali.rts.tools;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/***********************************************************************
 * A Dictionary that gives its keys and values back in the order in
 * which the keys were first put. Putting a key again replaces its value
 * and keeps its place.
 ***********************************************************************
 */
final class OrderedDictionary extends Dictionary {

    private LinkedHashMap _map = new LinkedHashMap();

    public int size() {
        return _map.size();
    }

    public boolean isEmpty() {
        return _map.isEmpty();
    }

    /**
     * Both enumerations walk the live map, so changing the dictionary while enumerating throws
     * ConcurrentModificationException.
     */
    public Enumeration keys() {
        return Collections.enumeration(_map.keySet());
    }

    public Enumeration elements() {
        return Collections.enumeration(_map.values());
    }

    public Object get(Object key) {
        return _map.get(key);
    }

    /**
     * Unlike Hashtable, this accepts null keys and values, because LinkedHashMap allows them.
     */
    public Object put(Object key, Object value) {
        return _map.put(key, value);
    }

    public Object remove(Object key) {
        return _map.remove(key);
    }
}
