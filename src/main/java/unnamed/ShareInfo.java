/*
 * Builds a read-only share record from a string map. Three entries are picked out by key into
 * name, params and key. params is then split into pieces, and a piece starting with one of four
 * prefixes fills source, token, kind or link, after stripPrefix cuts the prefix and parseValue
 * optionally strips markers. Fields that are never matched stay null, and a null map leaves all of
 * them null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public class ShareInfo {

    private  String source;
    private  String token;
    private  String kind;
    private  String name;
    private  String params;
    private  String link;
    private  String key;



    public ShareInfo( Map<String, String> map, boolean isDecode) {

        if (map == null) {
            return;
        }

        Set<String> keys = map.keySet();

        for (String key : keys) {

            // Keys that match none of the three comparisons are ignored.
            if (TextUtils.equals(key,  StringDecoder.decode(new byte[]{}, new byte[]{})) )
                this.name =map.get(key);
            else if (TextUtils.equals(key,  StringDecoder.decode(new byte[]{}, new byte[]{})) )
                this.params =map.get(key);
            else if (TextUtils.equals(key,  StringDecoder.decode(new byte[]{}, new byte[]{})) )
                this.key =map.get(key);

        }


        // A missing params gives no pieces, so source, token, kind and link stay null. A piece
        // that matches more than one prefix goes to the first branch tested. If two pieces match
        // the same prefix, the later one overwrites the earlier.
        String[] str_array = params == null ? new String[0] : params.split(StringDecoder.decode(new byte[]{11}, new byte[]{}));
        for (String str : str_array) {

            if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                this.source =parseValue(stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), str),isDecode);

            else if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                this.token =parseValue(stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), str),isDecode);

            else if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                this.kind =parseValue(stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), str),isDecode);

            else if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                this.link =parseValue(stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), str),isDecode);
        }


    }

    private String  parseValue(String str,boolean isDecode) {
        // When isDecode is false or the value is null or empty, the value is returned unchanged.
        if (isDecode && !TextUtils.isEmpty(str) ){
            if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // replaceFirst reads its first argument as a regular expression, so the marker is
                // matched as a pattern, not as literal text.
                str = str.replaceFirst(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }
            if (str.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Exactly one character is dropped from the end, whatever the length of the marker
                // just tested.
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }



    private String stripPrefix(String prefix, String str) {
        // Relies on the caller's startsWith check and returns everything after the prefix's
        // length.
        return str.substring(prefix.length(), str.length());

    }

    public String getLink() {
        return link;
    }

    public String getKind() {
        return kind;
    }


    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        // Includes kind, name, key and params, but not source, token or link.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + kind + StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + params + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
