/*
 * Groups app-wide string and int constants into nested interfaces, so callers refer to them as
 * Constants2.Texts.TEXT_01 and the like. The string values are produced at run time by
 * StringDecoder.decode, while the Modes values are plain int literals.
 */
package unnamed;

/**
 * 常量池:引用app中常用的字符串常量
 */
public interface Constants2 {
    /**
     * Interface fields are implicitly public static final. Because these decode calls are not
     * compile-time constants, they run when this nested interface is first initialized, not when
     * Constants2 itself is.
     */
    interface Labels {
        String LABEL_A = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LABEL_B = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LABEL_C = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface Texts {
        String TEXT_01 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_02 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_03 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_04 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_05 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_06 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_07 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_08 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_09 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_13 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_14 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TEXT_15 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    interface Keys {
        String KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_B = StringDecoder.decode(new byte[]{}, new byte[]{});
        String KEY_C = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These ints are compile-time constants that callers inline, so changing one needs every class
     * that uses it to be recompiled.
     */
    interface Modes {
        int ONE = 1;

        int TWO = 2;

        int THREE = 3;

        int FOUR = 4;
    }
}
