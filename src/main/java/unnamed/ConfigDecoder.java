// Stand-in for the app's config-string decoder (a string-hiding helper like StringDecoder): it decodes nothing
// and hands back the text it is given.
package unnamed;

public class ConfigDecoder {

    public static String decode(String value) {
        return value;
    }
}
