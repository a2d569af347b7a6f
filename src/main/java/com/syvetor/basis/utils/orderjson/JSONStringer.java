/*
 * Writes JSON array text into a public StringBuilder, using a stack of scopes. array() pushes a
 * scope and writes '[', value() writes a comma when needed and then the value, and endArray() pops
 * and writes ']'. With indent, a newline plus one indent per open level precedes each element and
 * the closing bracket of a non-empty array. Calls made out of order throw JSONException.
 */
package com.syvetor.basis.utils.orderjson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonArray;
import unnamed.JsonObject;

/** Writes JSON text for unnamed.JsonArray (the org.json JSONStringer shape): arrays, plain values, optional indent. */
public class JSONStringer {

    /** Where the writer stands: in an array without / with values, or in a bare run of values (NULL, for join). */
    public enum Scope {
        EMPTY_ARRAY,
        NONEMPTY_ARRAY,
        NULL
    }

    public final StringBuilder out = new StringBuilder();

    private final List<Scope> stack = new ArrayList<>();
    private final String indent;

    /**
     * No indent: output is compact, with no newlines.
     */
    public JSONStringer() {
        indent = null;
    }

    /**
     * For example 2 gives two spaces; 0 gives an empty indent, not null, so newlines are still
     * written.
     */
    public JSONStringer(int indentSpaces) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentSpaces; i++) {
            sb.append(' ');
        }
        indent = sb.toString();
    }

    public JSONStringer array() throws JSONException {
        return open(Scope.EMPTY_ARRAY, "[");
    }

    public JSONStringer endArray() throws JSONException {
        return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
    }

    public JSONStringer open(Scope empty, String openBracket) throws JSONException {
        // An empty stack with text already written means one root is finished, and a second root
        // is refused.
        if (stack.isEmpty() && out.length() > 0) {
            throw new JSONException("Nesting problem: multiple top-level roots");
        }
        // Counts the new array as an element of its parent, so the parent gets its comma and
        // newline.
        beforeValue();
        stack.add(empty);
        out.append(openBracket);
        return this;
    }

    public JSONStringer close(Scope empty, Scope nonempty, String closeBracket) throws JSONException {
        // With an empty stack the context is null, which matches neither scope and throws.
        Scope context = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (context != empty && context != nonempty) {
            throw new JSONException("Nesting problem");
        }
        stack.remove(stack.size() - 1);
        // An empty array closes as "[]". Because the pop comes first, the bracket sits one level
        // out: indent 2 with array().value(1).value("a").endArray() gives "[\n  1,\n  \"a\"\n]".
        if (context == nonempty) {
            newline();
        }
        out.append(closeBracket);
        return this;
    }

    public JSONStringer value(Object value) throws JSONException {
        // Values are written only inside an array; a bare top-level value throws.
        if (stack.isEmpty()) {
            throw new JSONException("Nesting problem");
        }
        // A JsonArray writes itself through its own writeTo with this writer, skipping the
        // separator step here.
        if (value instanceof JsonArray) {
            ((JsonArray) value).writeTo(this);
            return this;
        }
        beforeValue();
        // A Java null is appended as the text null.
        if (value == null || value instanceof Boolean || value == JsonObject.NULL) {
            out.append(value);
        } else if (value instanceof Number) {
            // org.json writes whole-valued doubles as integers, so 3.0 becomes 3, and it rejects
            // NaN and infinities with JSONException.
            out.append(JSONObject.numberToString((Number) value));
        } else {
            // Any other object is written as the quoted text of its toString.
            string(value.toString());
        }
        return this;
    }

    private void beforeValue() {
        if (stack.isEmpty()) {
            return;
        }
        Scope context = stack.get(stack.size() - 1);
        if (context == Scope.EMPTY_ARRAY) {
            stack.set(stack.size() - 1, Scope.NONEMPTY_ARRAY);
            newline();
        } else if (context == Scope.NONEMPTY_ARRAY) {
            out.append(',');
            newline();
        }
    }

    private void newline() {
        if (indent == null) {
            return;
        }
        out.append('\n');
        for (int i = 0; i < stack.size(); i++) {
            out.append(indent);
        }
    }

    private void string(String value) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                // Slashes are escaped too, so a/b becomes a\/b.
                case '/':
                    out.append('\\').append(c);
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c <= 0x1F) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                    break;
            }
        }
        out.append('"');
    }

    @Override
    public String toString() {
        // Returns null rather than an empty string when nothing has been written.
        return out.length() == 0 ? null : out.toString();
    }
}
