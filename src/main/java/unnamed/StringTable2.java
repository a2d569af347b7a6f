/*
 * Holds 28 public string constants, each produced by StringDecoder.decode from a pair of byte
 * arrays. The values are not compile-time constants, so callers read them at run time and none is
 * inlined into other classes. All of them are computed together when the class is first
 * initialized, in declaration order.
 */
package unnamed;

public class StringTable2 {
    /**
     * The first read of any field here runs every decode call in this class, not just the one for
     * that field.
     */
    public static final String encodedText01 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText02 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText03 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText04 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText05 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText06 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText07 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText08 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText09 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText10 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText11 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText12 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText13 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText14 = StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * If any decode call throws, class initialization fails with ExceptionInInitializerError, and
     * later uses of the class fail with NoClassDefFoundError.
     */
    public static final String encodedText15 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText16 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText17 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText18 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText19 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText20 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText21 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText22 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText23 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText24 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText25 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText26 = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String encodedText27 = StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Each field is assigned once and never changes, so callers may read it from any thread after
     * initialization.
     */
    public static final String encodedText28 = StringDecoder.decode(new byte[] {}, new byte[] {});
}
