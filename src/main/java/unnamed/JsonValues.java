/*
 * Converts loosely typed JSON values to Java types and builds JSONException messages. Each
 * converter returns the value unchanged when it already has the target type, coerces other inputs
 * where it can, and returns null for anything else, so callers read null as "not convertible". The
 * error helpers throw instead of returning, whatever their declared return type.
 */
package unnamed;

import org.json.JSONException;

public class JsonValues {

    /**
     * Strings go through Double.parseDouble and a cast, so "3.9" gives 3 and "1e3" gives 1000. An
     * out-of-range string clamps to Integer.MAX_VALUE or MIN_VALUE, and "NaN" gives 0. A Long
     * beyond int range wraps through intValue.
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same path as toInteger, with long. Numeric strings pass through double first, so large ones
     * lose precision: "9007199254740993" becomes 9007199254740992.
     */
    public static Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Double.valueOf accepts "NaN" and "Infinity", so the result may be non-finite; checkFinite is
     * the separate guard for that.
     */
    public static Double toDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only Boolean or String inputs convert. A String matching neither decoded word, compared
     * ignoring case, yields null, and a number such as 1 yields null too.
     */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return Boolean.valueOf(true);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return Boolean.valueOf(false);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any non-null object becomes its String.valueOf text, so null comes back only for a null
     * input.
     */
    public static String toStringOrNull(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return String.valueOf(value);
        } else {
            return null;
        }
    }

    /**
     * Always throws. The JSONException return type lets a caller write "throw typeError(...)" so
     * the compiler sees the path end. A null object gets its own message because the detailed one
     * calls getClass().
     */
    public static JSONException typeError(Object object, String expectedType) throws JSONException {
        if (object == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + object + StringDecoder.decode(new byte[]{}, new byte[]{}) + object.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedType);
    }

    /**
     * Passes finite values through unchanged and rejects NaN and both infinities, which JSON
     * numbers cannot represent.
     */
    public static double checkFinite(double value) throws JSONException {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        } else {
            return value;
        }
    }

    /**
     * Always throws, like typeError. The null check on actualValue comes first because the
     * detailed message needs its class name.
     */
    public static JSONException typeMismatchError(Object object, Object actualValue, String requiredType) throws JSONException {
        if (actualValue == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + object + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + actualValue + StringDecoder.decode(new byte[]{}, new byte[]{}) + object + StringDecoder.decode(new byte[]{}, new byte[]{}) + actualValue.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + requiredType);
    }
}
