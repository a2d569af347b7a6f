/*
 * Stores a user's compliance degree as a profile property: the value goes under a decoded key in a
 * JSON object sent through SensorsTracker.sendProfile, and any failure is ignored.
 */
package unnamed;

import org.json.JSONObject;

public class UserComplianceUtils {
    private static final String complianceKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void saveUserComplianceDegree(String userComplianceDegree) {
        try {
            JSONObject compliance = new JSONObject();
            compliance.put(complianceKey, userComplianceDegree);
            SensorsTracker.sendProfile(compliance, false);
        } catch (Exception e) {
            // ignore
        }
    }
}
