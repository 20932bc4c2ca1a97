// Stand-in for the WUP attribute map of the JCE runtime library (com.qq.jce.wup), which no
// registry serves. Written from its callers: put/get by name, encode/decode, getKeySet, size.
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named values, each stored JCE-encoded under its type name, so that a reader can rebuild it
 * without knowing its type: map&lt;name, map&lt;type name, bytes&gt;&gt;. Type names are bool,
 * char (byte), short, int32, int64, float, double, string, list&lt;T&gt;, map&lt;K,V&gt; and a
 * struct's class name. Values of other types are stored as their text.
 */
public class UniAttribute {

    protected HashMap<String, HashMap<String, byte[]>> data = new HashMap<String, HashMap<String, byte[]>>();
    protected String encodeName = "UTF-8";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("put value can not be null");
        }
        Object stored = isEncodable(value) ? value : String.valueOf(value);
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(stored, 0);
        HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put(typeName(stored), os.toByteArray());
        data.put(name, typed);
    }

    /**
     * The value stored under the name, rebuilt from its type name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        HashMap<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> e = typed.entrySet().iterator().next();
        return (T) decodeValue(e.getValue(), prototype(e.getKey()));
    }

    /**
     * The value stored under the name, read in the shape of the prototype.
     */
    public <T> T get(String name, T proto) {
        HashMap<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        return decodeValue(typed.values().iterator().next(), proto);
    }

    private <T> T decodeValue(byte[] bytes, T proto) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding(encodeName);
        return is.read(proto, 0, true);
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    public Set<String> getKeySet() {
        return data.keySet();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public int size() {
        return data.size();
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(data, 0);
        return os.toByteArray();
    }

    public void decode(byte[] buffer) {
        JceInputStream is = new JceInputStream(buffer);
        is.setServerEncoding(encodeName);
        HashMap<String, byte[]> typedProto = new HashMap<String, byte[]>();
        typedProto.put("", new byte[0]);
        HashMap<String, HashMap<String, byte[]>> proto = new HashMap<String, HashMap<String, byte[]>>();
        proto.put("", typedProto);
        HashMap<String, HashMap<String, byte[]>> read = is.read(proto, 0, false);
        data = read != null ? read : new HashMap<String, HashMap<String, byte[]>>();
    }

    // ---- type names ----

    private static boolean isEncodable(Object v) {
        if (v instanceof Collection) {
            for (Object item : (Collection<?>) v) {
                if (!isEncodable(item)) {
                    return false;
                }
            }
            return true;
        }
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!isEncodable(e.getKey()) || !isEncodable(e.getValue())) {
                    return false;
                }
            }
            return true;
        }
        return v instanceof Boolean || v instanceof Byte || v instanceof Short || v instanceof Integer
                || v instanceof Long || v instanceof Float || v instanceof Double || v instanceof String
                || v instanceof byte[] || v instanceof JceStruct;
    }

    static String typeName(Object v) {
        if (v instanceof Boolean) {
            return "bool";
        } else if (v instanceof Byte) {
            return "char";
        } else if (v instanceof Short) {
            return "short";
        } else if (v instanceof Integer) {
            return "int32";
        } else if (v instanceof Long) {
            return "int64";
        } else if (v instanceof Float) {
            return "float";
        } else if (v instanceof Double) {
            return "double";
        } else if (v instanceof String) {
            return "string";
        } else if (v instanceof byte[]) {
            return "list<char>";
        } else if (v instanceof Collection) {
            Collection<?> list = (Collection<?>) v;
            return "list<" + (list.isEmpty() ? "?" : typeName(list.iterator().next())) + ">";
        } else if (v instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) v;
            if (map.isEmpty()) {
                return "map<?,?>";
            }
            Map.Entry<?, ?> e = map.entrySet().iterator().next();
            return "map<" + typeName(e.getKey()) + "," + typeName(e.getValue()) + ">";
        }
        return v.getClass().getName();
    }

    /**
     * A prototype value for the type name: what {@link JceInputStream#read} needs to rebuild it.
     */
    static Object prototype(String type) {
        switch (type) {
            case "bool":
                return Boolean.FALSE;
            case "char":
                return (byte) 0;
            case "short":
                return (short) 0;
            case "int32":
                return 0;
            case "int64":
                return 0L;
            case "float":
                return 0f;
            case "double":
                return 0d;
            case "string":
                return "";
            case "list<char>":
                return new byte[0];
            default:
                break;
        }
        if (type.startsWith("list<") && type.endsWith(">")) {
            String element = type.substring(5, type.length() - 1);
            ArrayList<Object> list = new ArrayList<Object>();
            if (!element.equals("?")) {
                list.add(prototype(element));
            }
            return list;
        }
        if (type.startsWith("map<") && type.endsWith(">")) {
            String inner = type.substring(4, type.length() - 1);
            int comma = topLevelComma(inner);
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            if (!inner.equals("?,?")) {
                map.put(prototype(inner.substring(0, comma)), prototype(inner.substring(comma + 1)));
            }
            return map;
        }
        try {
            Class<?> cls = Class.forName(type);
            if (!JceStruct.class.isAssignableFrom(cls)) {
                throw new JceDecodeException("not a struct type: " + type);
            }
            return cls.getDeclaredConstructor().newInstance();
        } catch (JceDecodeException e) {
            throw e;
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + type, e);
        }
    }

    private static int topLevelComma(String s) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        throw new JceDecodeException("bad map type name: map<" + s + ">");
    }
}
