// Stand-in for Minecraft's CompoundTag (the game is not available here): called members only.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        // Stores the UUID as its text, so m_128461_ returns it; the game stores four ints there.
        values.put(key, value.toString());
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number number ? number.floatValue() : 0.0F;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public boolean m_128471_(String key) {
        // Only a stored true counts here; the game treats any nonzero number, such as an int 1, as
        // true.
        return Boolean.TRUE.equals(values.get(key));
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public UUID m_128342_(String key) {
        return UUID.fromString(m_128461_(key));
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value instanceof CompoundTag tag ? tag.m_6426_() : value);
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach(copy::putValue);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        values.forEach((key, value) -> text.append(text.length() > 1 ? ", " : "").append(key).append(": ").append(value));
        return text.append("}").toString();
    }
}
