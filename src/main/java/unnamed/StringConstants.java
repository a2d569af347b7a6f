/*
 * Holds 92 public string constants, each produced by passing two byte arrays to
 * StringDecoder.decode while the class is being initialized. The first read of any field, from
 * anywhere, triggers initialization. Initialization runs every decode call in source order, so the
 * cost of all 92 calls is paid up front and only once per class loader. After that, reads are
 * plain static field loads with no further decoding.
 */
package unnamed;

/**
 * String constants, decoded once when the class is initialized.
 */
public class StringConstants {

    /**
     * The initializer is a method call rather than a literal, so these fields are not compile-time
     * constants in the Java sense. The compiler cannot inline them into other classes or use them
     * as case labels or annotation values, and every reader goes through this class at run time.
     * Each call gets two freshly allocated array literals, so whatever the decoder does to its
     * arguments cannot affect another constant.
     */
    public static final String CONSTANT_1 = StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * Static initializers run top to bottom, so this call happens only after CONSTANT_1 has been
	 * assigned. An initializer here that read a later constant through the class name would see
	 * null rather than its decoded value.
	 */
	public static final String CONSTANT_2 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_3 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_4 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_5 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_6 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_7 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_8 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_9 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_10 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_11 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_12 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_13 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_14 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_15 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_16 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_17 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_18 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_19 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_20 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_21 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_22 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_23 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_24 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_25 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_26 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_27 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_28 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_29 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_30 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_31 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_32 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_33 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_34 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_35 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_36 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_37 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_38 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_39 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_40 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_41 = StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * If any decode call throws, initialization of the whole class fails. The first accessing code
	 * gets ExceptionInInitializerError and later accesses get NoClassDefFoundError. None of the 92
	 * fields becomes usable, including those already assigned.
	 */
	public static final String CONSTANT_42 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_43 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_44 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_45 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_46 = StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * The JVM runs this initializer once, under the class initialization lock. A second thread
	 * reading any constant during that time blocks until all assignments finish. It then sees
	 * every field set, because values written during class initialization are visible to all
	 * threads that observe the class as initialized.
	 */
	public static final String CONSTANT_47 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_48 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_49 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_50 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_51 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_52 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_53 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_54 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_55 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_56 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_57 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_58 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_59 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_60 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_61 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_62 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_63 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_64 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_65 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_66 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_67 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_68 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_69 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_70 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_71 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_72 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_73 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_74 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_75 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_76 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_77 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_78 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_79 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_80 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_81 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_82 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_83 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_84 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_85 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_86 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_87 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_88 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_89 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_90 = StringDecoder.decode(new byte[] {}, new byte[] {});

	public static final String CONSTANT_91 = StringDecoder.decode(new byte[] {}, new byte[] {});

	/**
	 * This is the last assignment, so a new field added below it is initialized after all earlier
	 * ones and may read them. The fields are not inlined, so callers compiled against this class
	 * pick up a changed value without being recompiled. Removing or renaming a field makes those
	 * callers fail with NoSuchFieldError when they run.
	 */
	public static final String CONSTANT_92 = StringDecoder.decode(new byte[] {}, new byte[] {});

}
