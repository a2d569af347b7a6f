/*
 * Maps one decoded tier value to a numeric level once, at construction, and answers threshold
 * checks against it. detectLevel compares the tier with six decoded candidates in order and stores
 * the first match as a level from 7 down to 2. If the tier is null or matches none of them, level
 * keeps its start value of 100. The support and limited flags are fixed at true and false.
 */
package unnamed;

public class DeviceTier {

    private final int defaultLevel = 100;
    private int level = 100;
    private final boolean limited = false;
    private final boolean enabled = true;

    public DeviceTier() {
        detectLevel();
    }

    // Picks the required level from the decoded tier value; unknown values keep the default.
    private synchronized void detectLevel() {

        String tier = StringDecoder.decode(new byte[] {}, new byte[] {});

        // A null tier skips every comparison, so level stays 100.
        if (tier != null) {
            if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 7;
            } else if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 6;
            } else if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 5;
            } else if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 4;
            } else if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 3;
            } else if (tier.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                level = 2;
            }
        }
    }

    public final boolean meetsLevel(int requiredLevel) {
        // The check passes when the argument is at least the detected level: with level 5,
        // meetsLevel(6) is true and meetsLevel(4) is false; with the default 100, only arguments
        // of 100 or more pass.
        return requiredLevel >= level;
    }

    public final boolean isSupported() {
        return enabled;
    }

    public final boolean isLimited() {
        return limited;
    }
}
