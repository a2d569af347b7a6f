/*
 * Holds JSON array elements in one list. Two read families are built on it. The get-style methods
 * go through get and throw JSONException for a bad index, a null slot or a value JsonValues cannot
 * convert. The opt-style methods go through opt and return a fallback instead. put and add reject
 * non-finite numbers through JsonValues.checkFinite, and so does appendDouble. Output goes through
 * JSONStringer, and the constructors fill the same list from text, a collection or a Java array.
 */
package unnamed;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.orderjson.JSONStringer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class JsonArray {
   /**
    * Slots may hold Java null, which comes from padding in put, or JsonObject.NULL. isNull treats
    * both as null, but get rejects only Java null.
    */
   private final List<Object> values;

   public JsonArray() {
      this.values = new ArrayList();
   }

   public boolean optBooleanOrFalse(int index) {
      return this.optBoolean(index, false);
   }

   public JsonArray putDouble(int index, double value) throws JSONException {
      return this.put(index, value);
   }

   public boolean isNull(int index) {
      Object value = this.opt(index);
      return value == null || value == JsonObject.NULL;
   }

   public JsonArray appendInt(int value) {
      this.values.add(value);
      return this;
   }

   public JsonArray appendObject(Object value) {
      this.values.add(value);
      return this;
   }

   /**
    * Returns null instead of throwing when the index is out of range or the element is not a
    * JsonObject.
    */
   public JsonObject optJsonObject(int index) {
      Object object = this.opt(index);
      return object instanceof JsonObject ? (JsonObject)object : null;
   }

   public JsonArray setInt(int index, int value) throws JSONException {
      return this.put(index, value);
   }

   /**
    * JsonValues.toStringOrNull decides which elements convert. A missing index or a value it
    * cannot convert gives the fallback.
    */
   public String optString(int index, String fallback) {
      Object object = this.opt(index);
      String result = JsonValues.toStringOrNull(object);
      return result != null ? result : fallback;
   }

   public double optDouble(int index, double fallback) {
      Double result = JsonValues.toDouble(this.opt(index));
      return result != null ? result : fallback;
   }

   /**
    * The caller's stringer gets the array open and close around the elements. stringer.value
    * decides how each element, including a nested one, is written.
    */
   public void writeTo(JSONStringer stringer) throws JSONException {
      stringer.array();
      Iterator iterator = this.values.iterator();

      while(iterator.hasNext()) {
         Object value = iterator.next();
         stringer.value(value);
      }

      stringer.endArray();
   }

   /**
    * Pairs element i of keyArray, turned into a string, with element i of this array and stops at
    * the shorter of the two. Keys [a,b,c] with values [1,2] give {a:1,b:2}. If either array is
    * empty the result is null, not an empty object.
    */
   public JsonObject zipWithKeys(JsonArray keyArray) throws JSONException {
      JsonObject result = new JsonObject();
      int keyCount = keyArray.length();
      int valueCount = this.values.size();
      int length = Math.min(keyCount, valueCount);
      if (length == 0) {
         return null;
      } else {
         for(int i = 0; i < length; ++i) {
            String name = JsonValues.toStringOrNull(keyArray.opt(i));
            Object value = this.opt(i);
            result.put(name, value);
         }

         return result;
      }
   }

   /**
    * Equality and hashCode both defer to the values list, so arrays with the same elements in the
    * same order are equal and hash alike.
    */
   public boolean equals(Object o) {
      return o instanceof JsonArray && ((JsonArray)o).values.equals(this.values);
   }

   public int hashCode() {
      return this.values.hashCode();
   }

   /**
    * Opening with the NULL scope and an empty string writes no array brackets. The separator is
    * appended straight to the output between elements, so two elements give value, separator,
    * value.
    */
   public String join(String separator) throws JSONException {
      JSONStringer stringer = new JSONStringer();
      stringer.open(JSONStringer.Scope.NULL, "");
      int i = 0;

      for(int size = this.values.size(); i < size; ++i) {
         if (i > 0) {
            stringer.out.append(separator);
         }

         stringer.value(this.values.get(i));
      }

      stringer.close(JSONStringer.Scope.NULL, JSONStringer.Scope.NULL, "");
      return stringer.out.toString();
   }

   public int getInt(int index) throws JSONException {
      Object value = this.get(index);
      Integer result = JsonValues.toInteger(value);
      if (result == null) {
         // get has already rejected bad indices and null slots, so this branch is reached only
         // when the element exists but cannot become an Integer.
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      } else {
         return result;
      }
   }

   public Object remove(int index) {
      // An out-of-range index returns null instead of throwing. Otherwise later elements shift
      // down by one.
      return index >= 0 && index < this.values.size() ? this.values.remove(index) : null;
   }

   public JsonArray setLong(int index, long value) throws JSONException {
      return this.put(index, value);
   }

   public JsonArray appendDouble(double value) throws JSONException {
      this.values.add(JsonValues.checkFinite(value));
      return this;
   }

   public String getStringOrEmpty(int index) {
      return this.optString(index, "");
   }

   public long optLong(int index, long fallback) {
      Long result = JsonValues.toLong(this.opt(index));
      return result != null ? result : fallback;
   }

   public JsonArray appendLong(long value) {
      this.values.add(value);
      return this;
   }

   public boolean optBoolean(int index, boolean fallback) {
      Boolean result = JsonValues.toBoolean(this.opt(index));
      return result != null ? result : fallback;
   }

   /**
    * Tells two failures apart: a Java null slot, and an index outside the list. The
    * IndexOutOfBoundsException for a bad index is rethrown as a JSONException that includes the
    * current size. JsonObject.NULL is returned as is.
    */
   public Object get(int index) throws JSONException {
      try {
         Object result = this.values.get(index);
         if (result == null) {
            throw new JSONException(StringDecoder.decode(new byte[0], new byte[0]) + index + StringDecoder.decode(new byte[0], new byte[0]));
         } else {
            return result;
         }
      } catch (IndexOutOfBoundsException e) {
         throw new JSONException(StringDecoder.decode(new byte[0], new byte[0]) + index + StringDecoder.decode(new byte[0], new byte[0]) + this.values.size() + StringDecoder.decode(new byte[0], new byte[0]));
      }
   }

   public JsonArray getJsonArray(int index) throws JSONException {
      Object value = this.get(index);
      if (value instanceof JsonArray) {
         return (JsonArray)value;
      } else {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      }
   }

   public Object opt(int index) {
      // Never throws. A negative or too-large index gives null, the same as a null slot.
      return index >= 0 && index < this.values.size() ? this.values.get(index) : null;
   }

   public double getDouble(int index) throws JSONException {
      Object value = this.get(index);
      Double result = JsonValues.toDouble(value);
      if (result == null) {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      } else {
         return result;
      }
   }

   /**
    * Numbers are checked before padding, so a non-finite value fails without growing the list.
    * With length 1, put at index 3 adds null slots 1 to 3 and sets slot 3, leaving length 4. A
    * negative index skips the padding, and set then throws IndexOutOfBoundsException.
    */
   public JsonArray put(int index, Object value) throws JSONException {
      if (value instanceof Number) {
         double doubleValue = ((Number)value).doubleValue();
         JsonValues.checkFinite(doubleValue);
      }

      while(this.values.size() <= index) {
         this.values.add(null);
      }

      this.values.set(index, value);
      return this;
   }

   public JsonArray putBoolean(int index, boolean value) throws JSONException {
      return this.put(index, value);
   }

   public long optLongOrZero(int index) {
      return this.optLong(index, 0L);
   }

   public int length() {
      return this.values.size();
   }

   public JsonArray optJsonArray(int index) {
      Object object = this.opt(index);
      return object instanceof JsonArray ? (JsonArray)object : null;
   }

   public String getString(int index) throws JSONException {
      Object value = this.get(index);
      String result = JsonValues.toStringOrNull(value);
      if (result == null) {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      } else {
         return result;
      }
   }

   public double optDoubleOrNaN(int index) {
      return this.optDouble(index, Double.NaN);
   }

   public boolean getBoolean(int index) throws JSONException {
      Object value = this.get(index);
      Boolean result = JsonValues.toBoolean(value);
      if (result == null) {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      } else {
         return result;
      }
   }

   public String toStringWithIndent(int indentSpaces) throws JSONException {
      // indentSpaces goes to the JSONStringer constructor, which controls the layout of the
      // output.
      JSONStringer stringer = new JSONStringer(indentSpaces);
      this.writeTo(stringer);
      return stringer.toString();
   }

   public long getLong(int index) throws JSONException {
      Object value = this.get(index);
      Long result = JsonValues.toLong(value);
      if (result == null) {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      } else {
         return result;
      }
   }

   /**
    * Does the same finite check as put, then appends at the end.
    */
   public void add(Object value) throws JSONException {
      if (value instanceof Number) {
         double doubleValue = ((Number)value).doubleValue();
         JsonValues.checkFinite(doubleValue);
      }

      this.appendObject(value);
   }

   public int optIntOrZero(int index) {
      return this.optInt(index, 0);
   }

   public JsonArray appendBoolean(boolean value) {
      this.values.add(value);
      return this;
   }

   public JsonObject getJsonObject(int index) throws JSONException {
      Object value = this.get(index);
      if (value instanceof JsonObject) {
         return (JsonObject)value;
      } else {
         throw JsonValues.typeMismatchError(index, value, StringDecoder.decode(new byte[0], new byte[0]));
      }
   }

   public int optInt(int index, int fallback) {
      Integer result = JsonValues.toInteger(this.opt(index));
      return result != null ? result : fallback;
   }

   public String toString() {
      try {
         JSONStringer stringer = new JSONStringer();
         this.writeTo(stringer);
         return stringer.toString();
      } catch (JSONException e) {
         // Returns null instead of throwing when serialization fails.
         return null;
      }
   }

   public JsonArray(String json) throws JSONException {
      this(new JsonTokener(json));
   }

   /**
    * Each element is passed through JsonObject.wrap before it is stored. A null collection leaves
    * the array empty.
    */
   @RequiresApi(api = 19)
   public JsonArray(Collection copyFrom) {
      this();
      if (copyFrom != null) {
         Iterator iterator = copyFrom.iterator();

         while(iterator.hasNext()) {
            Object o = iterator.next();
            this.appendObject(JsonObject.wrap(o));
         }
      }

   }

   /**
    * Reads any Java array by reflection, primitive arrays included, and sizes the list to its
    * length. A non-array argument throws a JSONException naming its class. A null argument fails
    * at getClass with NullPointerException.
    */
   @RequiresApi(api = 19)
   public JsonArray(Object array) throws JSONException {
      if (array.getClass().isArray()) {
         int length = Array.getLength(array);
         this.values = new ArrayList(length);

         for(int i = 0; i < length; ++i) {
            this.appendObject(JsonObject.wrap(Array.get(array, i)));
         }

      } else {
         throw new JSONException(StringDecoder.decode(new byte[0], new byte[0]) + String.valueOf(array.getClass()));
      }
   }

   /**
    * Reads one value from the tokener. If it is a JsonArray, this array shares that array's values
    * list instead of copying the elements. Any other value gives a type error.
    */
   public JsonArray(JsonTokener readFrom) throws JSONException {
      Object object = readFrom.nextValue();
      if (object instanceof JsonArray) {
         this.values = ((JsonArray)object).values;
      } else {
         throw JsonValues.typeError(object, StringDecoder.decode(new byte[0], new byte[0]));
      }
   }
}
