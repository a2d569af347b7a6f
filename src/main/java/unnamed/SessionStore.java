/*
 * A contract for a store with an on/off flag, adding and testing single strings, counting against
 * a set, clearing, and reading a key or adding many. The four key constants are computed once,
 * when the interface is initialized.
 */
package unnamed;

import java.util.Set;

public interface SessionStore {

    String KEY_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_SECONDARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_TERTIARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    String KEY_QUATERNARY = StringDecoder.decode(new byte[]{}, new byte[]{});

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void store(String str);

    boolean contains(String str);

    int countItems(Set<String> coll);

    void clear();

    String getKey();

    void putKeys(Set<String> set);
}
