/*
 * Stores render properties in a hash map keyed by Prop. Setting null removes the key, so the
 * default in get applies whenever a value is absent.
 */
package app.markdown;

import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;

import java.util.HashMap;
import java.util.Map;

/**
 * RenderProps kept in a map, one per render.
 */
class RenderPropsImpl implements RenderProps {

    private final Map<Prop<?>, Object> values = new HashMap<>(3);

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(Prop<T> prop) {
        // Unchecked cast; set ties each value to its Prop's type. Returns null for an unset prop.
        return (T) values.get(prop);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(Prop<T> prop, T defValue) {
        Object value = values.get(prop);
        return value != null ? (T) value : defValue;
    }

    @Override
    public <T> void set(Prop<T> prop, T value) {
        if (value == null) {
            values.remove(prop);
        } else {
            values.put(prop, value);
        }
    }

    @Override
    public <T> void clear(Prop<T> prop) {
        values.remove(prop);
    }

    @Override
    public void clearAll() {
        values.clear();
    }
}
