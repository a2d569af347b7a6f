package unnamed;

import android.text.TextUtils;

/**
 * A/B user groups from the device id: a device's group ("check digit") is the value 0..15 of the last
 * character of its id read as a hex digit.
 */
public final class CheckDigitUtils {

    private CheckDigitUtils() {
    }

    /** Value of a hex digit (0..15); any other character falls into a group by its code modulo 16. */
    public static int charToCheckDigit(char c) {
        int digit = Character.digit(c, 16);
        return digit >= 0 ? digit : c % 16;
    }

    /** Sum of the check digits of the id's last three characters, modulo 16. */
    public static int computeTripleCheck(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        int sum = 0;
        for (int i = Math.max(0, id.length() - 3); i < id.length(); i++) {
            sum += charToCheckDigit(Character.toLowerCase(id.charAt(i)));
        }
        return sum % 16;
    }

    /** This device's group, from the last character of its device id. */
    public static int computeDeviceCheckDigit() {
        String deviceId = DeviceInfoUtils.getDeviceIdentity(AppUtils.getApplication());
        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }
        return charToCheckDigit(Character.toLowerCase(deviceId.charAt(deviceId.length() - 1)));
    }

    /** True when the group text names this device's group. */
    public static boolean containsDeviceCode(String group) {
        return !TextUtils.isEmpty(group) && String.valueOf(computeDeviceCheckDigit()).equals(group.trim());
    }
}
