/*
 * Insertion-ordered JSON object that stores values through put and converts plain Java values with
 * wrap; NULL stands for JSON null. Keys keep the order they were first put because the backing map
 * is a LinkedHashMap.
 */
package unnamed;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** JSON object that keeps its keys in insertion order (companion of JsonArray / JsonTokener). */
public class JsonObject {

    /** The JSON null value (as org.json's JSONObject.NULL). */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            // Equal to itself and to Java null, so wrap's o.equals(NULL) check passes it through.
            return o == this || o == null;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    private final Map<String, Object> nameValuePairs = new LinkedHashMap<>();

    public JsonObject() {
    }

    /** Sets name to value; a null value removes the name. */
    public JsonObject put(String name, Object value) throws JSONException {
        if (name == null) {
            throw new JSONException("Names must be non-null");
        }
        // To keep a key with a JSON null, put NULL itself, which is not a Number and is stored as
        // is.
        if (value == null) {
            nameValuePairs.remove(name);
            return this;
        }
        // Non-finite numbers are rejected because JSON has no literal for them; for example 1.0/0
        // as a Double throws, while 3 or 2.5 pass.
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new JSONException("Forbidden numeric value: " + value);
            }
        }
        nameValuePairs.put(name, value);
        return this;
    }

    /** Turns a Java value into a JSON value: collections and arrays become JsonArray, maps JsonObject. */
    public static Object wrap(Object o) {
        if (o == null) {
            return NULL;
        }
        // Values already in JSON form are returned unchanged, so wrapping twice gives the same
        // object.
        if (o instanceof JsonArray || o instanceof JsonObject || o.equals(NULL)) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return new JsonArray((Collection) o);
            } else if (o.getClass().isArray()) {
                return new JsonArray(o);
            }
            if (o instanceof Map) {
                JsonObject result = new JsonObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    // Keys become text with String.valueOf (a key 7 becomes "7") and each value is
                    // wrapped recursively.
                    result.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
                return result;
            }
            if (o instanceof Boolean || o instanceof Byte || o instanceof Character || o instanceof Double
                    || o instanceof Float || o instanceof Integer || o instanceof Long || o instanceof Short
                    || o instanceof String) {
                return o;
            }
            // Any other class from a java.* package, such as BigDecimal or Date, falls back to its
            // toString text.
            if (o.getClass().getPackage() != null && o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        // Objects of other packages, and anything whose conversion threw, give null.
        return null;
    }
}
