package unnamed;

import org.json.JSONException;

public class JsonTokener {
   private final String text;
   private int position;

   public JsonTokener(String in) {
      // drop a leading marker character
      if (in != null && in.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
         in = in.substring(1);
      }

      this.text = in;
   }

   private JsonArray readArray() throws JSONException {
      JsonArray result = new JsonArray();
      boolean hasTrailingSeparator = false;

      while(true) {
         switch(this.nextClean()) {
         case -1:
            throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
         case 44:
         case 59:
            result.appendObject(null);
            hasTrailingSeparator = true;
            break;
         case 93:
            if (hasTrailingSeparator) {
               result.appendObject(null);
            }

            return result;
         default:
            --this.position;
            result.appendObject(this.nextValue());
            switch(this.nextClean()) {
            case 44:
            case 59:
               hasTrailingSeparator = true;
               break;
            case 93:
               return result;
            default:
               throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
         }
      }
   }

   private JsonObject readObject() throws JSONException {
      JsonObject result = new JsonObject();
      int first = this.nextClean();
      if (first == 125) {
         return result;
      } else {
         if (first != -1) {
            --this.position;
         }

         while(true) {
            Object name = this.nextValue();
            if (!(name instanceof String)) {
               if (name == null) {
                  throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
               }

               throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + name.getClass().getName());
            }

            int separator = this.nextClean();
            if (separator != 58 && separator != 61) {
               throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
            }

            // accept "=>" as a name separator
            if (this.position < this.text.length() && this.text.charAt(this.position) == '>') {
               ++this.position;
            }

            result.put((String)name, this.nextValue());
            switch(this.nextClean()) {
            case 44:
            case 59:
               break;
            case 125:
               return result;
            default:
               throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
         }
      }
   }

   private char unescapeChar() throws JSONException {
      char c = this.text.charAt(this.position++);
      switch(c) {
      case 'b':
         c = '\b';
         break;
      case 'f':
         c = '\f';
         break;
      case 'n':
         c = '\n';
         break;
      case 'r':
         c = '\r';
         break;
      case 't':
         c = '\t';
         break;
      case 'u':
         int start = this.position;
         if (start + 4 > this.text.length()) {
            throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }

         String hex = this.text.substring(start, start + 4);
         this.position += 4;

         try {
            c = (char)Integer.parseInt(hex, 16);
         } catch (NumberFormatException e) {
            throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}) + hex);
         }
      }

      return c;
   }

   private String nextUntil(String delimiters) {
      int start = this.position;

      while(this.position < this.text.length()) {
         switch(this.text.charAt(this.position)) {
         case '\n':
         case '\r':
            return this.text.substring(start, this.position);
         default:
            if (delimiters.indexOf(this.text.charAt(this.position)) != -1) {
               return this.text.substring(start, this.position);
            }

            ++this.position;
         }
      }

      return this.text.substring(start);
   }

   private void skipToEndOfLine() {
      while(this.position < this.text.length()) {
         switch(this.text.charAt(this.position)) {
         case '\n':
         case '\r':
            ++this.position;
            return;
         default:
            ++this.position;
         }
      }
   }

   private Object readLiteral() throws JSONException {
      String literal = this.nextUntil(StringDecoder.decode(new byte[]{}, new byte[]{}));
      if (literal.length() == 0) {
         throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal)) {
         return JsonObject.NULL;
      } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal)) {
         return Boolean.TRUE;
      } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(literal)) {
         return Boolean.FALSE;
      } else {
         if (literal.indexOf(46) == -1) {
            int base;
            String number;
            if (!literal.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && !literal.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
               if (literal.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && literal.length() > 1) {
                  number = literal.substring(1);
                  base = 8;
               } else {
                  base = 10;
                  number = literal;
               }
            } else {
               number = literal.substring(2);
               base = 16;
            }

            try {
               long value = Long.parseLong(number, base);
               if (value <= 2147483647L && value >= -2147483648L) {
                  return (int)value;
               }

               return value;
            } catch (NumberFormatException e) {
            }
         }

         Double doubleValue;
         try {
            doubleValue = Double.valueOf(literal);
         } catch (NumberFormatException e) {
            return new String(literal);
         }

         return doubleValue;
      }
   }

   private int nextClean() throws JSONException {
      while(this.position < this.text.length()) {
         char c = this.text.charAt(this.position++);
         switch(c) {
         case '\t':
         case '\n':
         case '\r':
         case ' ':
            break;
         case '#':
            this.skipToEndOfLine();
            break;
         case '/':
            if (this.position != this.text.length()) {
               char peek = this.text.charAt(this.position);
               switch(peek) {
               case '*':
                  ++this.position;
                  int commentEnd = this.text.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}), this.position);
                  if (commentEnd == -1) {
                     throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                  }

                  this.position = commentEnd + 2;
                  break;
               case '/':
                  ++this.position;
                  this.skipToEndOfLine();
                  break;
               default:
                  return c;
               }
               continue;
            }

            return c;
         default:
            return c;
         }
      }

      return -1;
   }

   public String nextTo(char excluded) {
      return this.nextUntil(String.valueOf(excluded)).trim();
   }

   public JSONException syntaxError(String message) {
      return new JSONException(message + this);
   }

   public String nextTo(String excluded) {
      if (excluded == null) {
         throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
         return this.nextUntil(excluded).trim();
      }
   }

   public char expect(char expected) throws JSONException {
      char actual = this.next();
      if (actual != expected) {
         throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}) + expected + StringDecoder.decode(new byte[]{}, new byte[]{}) + actual);
      } else {
         return actual;
      }
   }

   public String next(int length) throws JSONException {
      int start = this.position;
      if (start + length > this.text.length()) {
         throw this.syntaxError(length + StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
         String result = this.text.substring(start, start + length);
         this.position += length;
         return result;
      }
   }

   public Object nextValue() throws JSONException {
      int c = this.nextClean();
      if (c == -1) {
         throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
      } else {
         switch(c) {
         case '\"':
         case '\'':
            return this.nextString((char)c);
         case '[':
            return this.readArray();
         case '{':
            return this.readObject();
         default:
            --this.position;
            return this.readLiteral();
         }
      }
   }

   public char next() {
      return this.position < this.text.length() ? this.text.charAt(this.position++) : 0;
   }

   public String nextString(char quote) throws JSONException {
      int start = this.position;
      StringBuilder builder = null;

      while(true) {
         char c;
         do {
            if (this.position >= this.text.length()) {
               throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            c = this.text.charAt(this.position++);
            if (c == quote) {
               if (builder == null) {
                  return new String(this.text.substring(start, this.position - 1));
               }

               builder.append(this.text, start, this.position - 1);
               return builder.toString();
            }
         } while(c != 92);

         if (this.position == this.text.length()) {
            throw this.syntaxError(StringDecoder.decode(new byte[]{}, new byte[]{}));
         }

         if (builder == null) {
            builder = new StringBuilder();
         }

         builder.append(this.text, start, this.position - 1);
         builder.append(this.unescapeChar());
         start = this.position;
      }
   }

   public boolean more() {
      return this.position < this.text.length();
   }

   public void back() {
      if (--this.position == -1) {
         this.position = 0;
      }

   }

   public void skipPast(String thru) {
      int index = this.text.indexOf(thru, this.position);
      if (index == -1) {
         this.position = this.text.length();
      } else {
         this.position = thru.length() + index;
      }

   }

   public char nextCleanChar() throws JSONException {
      int c = this.nextClean();
      return (char)(c == -1 ? 0 : c);
   }

   public char skipTo(char to) {
      int index = this.text.indexOf(to, this.position);
      if (index != -1) {
         this.position = index;
         return to;
      } else {
         return '\u0000';
      }
   }

   @Override
   public String toString() {
      return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.position + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.text;
   }

   public static int hexValue(char c) {
      if (c >= '0' && c <= '9') {
         return c - 48;
      } else if (c >= 'A' && c <= 'F') {
         return c - 65 + 10;
      } else {
         return c >= 'a' && c <= 'f' ? c - 97 + 10 : -1;
      }
   }
}
