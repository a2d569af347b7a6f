/*
 * Holds string constants that are each produced by one StringDecoder.decode call on two byte
 * arrays, run once while the class initializes. The JVM runs these static initializers in the
 * order they appear, so the first read of any field here decodes every top-level field before that
 * read returns. The fields fall into three groups: final constants, reassignable static variables,
 * and a nested interface whose fields are initialized on their own. Because a method call computes
 * each value, none is a compile-time constant, so callers read the field at run time and cannot
 * use it as a switch case label.
 */
package unnamed;

/**
 * Encoded string constants, decoded when the class is loaded.
 */
public class ConfigKeys {

    /**
     * Runs first in the static initializer; if decode throws here or in any later field, class
     * initialization fails with ExceptionInInitializerError and later uses of the class get
     * NoClassDefFoundError.
     */
    public static final String        stringConst01   = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }


    );

    public static final String        stringConst02  = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final     String        stringConst03    = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final     String        stringConst04    = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String        stringConst05           = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst06 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final     String        stringConst07        = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final   String        stringConst08  = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final   String        stringConst09 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final  String        stringConst10    = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String        stringConst11 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst12      = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst13      = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst14       = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String        stringConst15      = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final  String  stringConst16 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst17 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst18 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst19= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final  String stringConst20= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final  String       stringConst21= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final        String        stringConst22= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst23= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String        stringConst24= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }


    );

    public static final String       stringConst25= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst26= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final String       stringConst27= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final     String        stringConst28= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final     String        stringConst29= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst30= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }


    );

    public static final     String        stringConst31= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst32= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final   String        stringConst33= StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final      String        stringConst34 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {

        }

    );

    public static final  String       stringConst35 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {
        }

    );

    public static final String       stringConst36 = StringDecoder.decode(

        new byte[] {

        },

        new byte[] {
        }

    );

    /**
     * Same two-array decode pattern as the fields above, still final, so the value cannot change
     * after class initialization.
     */
    public static final String stringConst37 = StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String    stringConst38
            = StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String    stringConst39
            = StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String    stringConst40 =
             StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String    stringConst41
           =   StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });


    public static final String stringConst42
            = StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst43
             =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst44
             = StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst45
            =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });


    public static final String stringConst46
             =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst47
            =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst48
            =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst49
             =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });

    public static final String stringConst50
             =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{


        });

    public static final String stringConst51
            =  StringDecoder.decode(

                new byte[]{},
                        new byte[]{

        });


    /**
     * Unlike the constants above, this and the following stringVar fields are not final, so any
     * code can replace the value and readers see whatever was last assigned rather than the
     * decoded value.
     */
    public static String stringVar01= StringDecoder.decode(

            new byte[]{},
                    new byte[]{}

    );

    public static String stringVar02= StringDecoder.decode(

            new byte[]{},
                    new byte[]{}

    );

    public static String stringVar03= StringDecoder.decode(

            new byte[]{},
                    new byte[]{}


    );

    public static String stringVar04= StringDecoder.decode(

            new byte[]{},
                    new byte[]{

    });

    public static String stringVar05= StringDecoder.decode(

            new byte[]{},
                    new byte[]{


    });

    public static String stringVar06= StringDecoder.decode(

            new byte[]{},
                    new byte[]{


    });


    public static String stringVar07= StringDecoder.decode(

            new byte[]{},
                    new byte[]{

    });

    public static String stringVar08= StringDecoder.decode(

            new byte[]{},
                    new byte[]{

    });

    public static String stringVar09= StringDecoder.decode(

            new byte[]{},
                    new byte[]{

    });

    public static String stringVar10= StringDecoder.decode(

            new byte[]{},
                    new byte[]{

    });

    public static String stringVar11= StringDecoder.decode(
            new byte[]{},
                    new byte[]{

    });

    /**
     * Interface fields are implicitly public static final, and a nested interface is initialized
     * separately from the outer class, so these decodes run on first access to LookupKeys, not
     * when ConfigKeys loads.
     */
    public interface LookupKeys {
        /**
         * Decoded when LookupKeys initializes, before lookupKeyB, which comes after it in
         * declaration order.
         */
        String                      lookupKeyA    = StringDecoder.decode(

                                                            new byte[] {

                                                            },

                                                            new byte[] {
                                                            }


                                                        );

        String                      lookupKeyB   = StringDecoder.decode(
                                                            new byte[] {

                                                            },
                                                            new byte[] {

                                                            }

                                                        );

    }
}
