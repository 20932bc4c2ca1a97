// Stand-in for the JCE runtime library's pretty printer (com.qq.taf.jce), which no registry
// serves. Written from its callers: display(value, name) and displaySimple(value, hasNext).
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

/**
 * Prints struct fields into a StringBuilder for logs. display writes one "name: value" line per
 * field, indented by the level; nested structs, lists and maps go one level deeper. displaySimple
 * writes the bare values on one line, each followed by '|' when another comes after it.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(boolean b, String fieldName) {
        prefix(fieldName);
        sb.append(b ? 'T' : 'F').append('\n');
        return this;
    }

    public JceDisplayer display(byte n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(short n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(int n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(long n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(float n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(double n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        prefix(fieldName);
        sb.append(s == null ? "null" : s).append('\n');
        return this;
    }

    public JceDisplayer display(byte[] bytes, String fieldName) {
        prefix(fieldName);
        if (bytes == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(bytes.length).append(", ").append(hex(bytes)).append('\n');
        return this;
    }

    public JceDisplayer display(JceStruct struct, String fieldName) {
        prefix(fieldName);
        if (struct == null) {
            sb.append("null\n");
            return this;
        }
        sb.append("{\n");
        struct.display(sb, level + 1);
        closing('}');
        return this;
    }

    public <T> JceDisplayer display(Collection<T> list, String fieldName) {
        prefix(fieldName);
        if (list == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(list.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T item : list) {
            inner.display(item, null);
        }
        closing(']');
        return this;
    }

    public <T> JceDisplayer display(T[] array, String fieldName) {
        prefix(fieldName);
        if (array == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(array.length).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T item : array) {
            inner.display(item, null);
        }
        closing(']');
        return this;
    }

    public <K, V> JceDisplayer display(Map<K, V> map, String fieldName) {
        prefix(fieldName);
        if (map == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(map.size()).append(", {\n");
        JceDisplayer keys = new JceDisplayer(sb, level + 1);
        JceDisplayer values = new JceDisplayer(sb, level + 2);
        for (Map.Entry<K, V> e : map.entrySet()) {
            keys.display(e.getKey(), null);
            values.display(e.getValue(), null);
        }
        closing('}');
        return this;
    }

    public JceDisplayer display(Object o, String fieldName) {
        if (o instanceof JceStruct) {
            return display((JceStruct) o, fieldName);
        } else if (o instanceof byte[]) {
            return display((byte[]) o, fieldName);
        } else if (o instanceof Collection) {
            return display((Collection<?>) o, fieldName);
        } else if (o instanceof Map) {
            return display((Map<?, ?>) o, fieldName);
        } else if (o instanceof Object[]) {
            return display((Object[]) o, fieldName);
        }
        prefix(fieldName);
        sb.append(o).append('\n');
        return this;
    }

    private void closing(char c) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(c).append('\n');
    }

    // ---- one-line form ----

    private JceDisplayer simple(Object text, boolean hasNext) {
        sb.append(text);
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer displaySimple(boolean b, boolean hasNext) {
        return simple(b ? 'T' : 'F', hasNext);
    }

    public JceDisplayer displaySimple(long n, boolean hasNext) {
        return simple(n, hasNext);
    }

    public JceDisplayer displaySimple(double n, boolean hasNext) {
        return simple(n, hasNext);
    }

    public JceDisplayer displaySimple(String s, boolean hasNext) {
        return simple(s == null ? "null" : s, hasNext);
    }

    public JceDisplayer displaySimple(byte[] bytes, boolean hasNext) {
        return simple(bytes == null ? "null" : hex(bytes), hasNext);
    }

    public JceDisplayer displaySimple(JceStruct struct, boolean hasNext) {
        sb.append('{');
        if (struct != null) {
            struct.displaySimple(sb, level + 1);
        }
        return simple('}', hasNext);
    }

    public JceDisplayer displaySimple(Object o, boolean hasNext) {
        if (o instanceof JceStruct) {
            return displaySimple((JceStruct) o, hasNext);
        } else if (o instanceof byte[]) {
            return displaySimple((byte[]) o, hasNext);
        } else if (o instanceof Collection) {
            sb.append('[');
            int i = 0;
            Collection<?> list = (Collection<?>) o;
            for (Object item : list) {
                displaySimple(item, ++i < list.size());
            }
            return simple(']', hasNext);
        } else if (o instanceof Map) {
            sb.append('{');
            int i = 0;
            Map<?, ?> map = (Map<?, ?>) o;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                displaySimple(e.getKey(), true);
                displaySimple(e.getValue(), ++i < map.size());
            }
            return simple('}', hasNext);
        }
        return simple(o, hasNext);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString();
    }
}
