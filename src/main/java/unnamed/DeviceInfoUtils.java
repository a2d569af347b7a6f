/*
 * Builds JSON descriptions of the app and device for requests, and composes key strings from a
 * region code, caller segments, flags and the current time. getDeviceInfo keeps one shared
 * JSONObject in a static field: it puts the fixed fields on its first call, refreshes identifiers,
 * time and hash on every call, and returns a copy. buildDeviceJson builds a fresh object on each
 * call unless setUseCachedInfo(true) sends it to getDeviceInfo. Region, channel and identity
 * helpers read DebugConfig: in debug mode they prefer stored overrides, otherwise they return
 * AppConstants6 values. Identity getters return "" unless the AppPreferences option is set.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {
    private static StringBuilder cachedStringBuilder;
    /**
     * When true, buildDeviceJson delegates to the shared-cache path in getDeviceInfo. It is false
     * by default and changed only through setUseCachedInfo.
     */
    private static boolean useCachedInfo;
    /**
     * Encrypted device identity, computed once while it is empty and reused by getDeviceInfo until
     * resetCachedId sets it back to "".
     */
    private static String cachedEncryptedId;
    /**
     * Shared object, created lazily and mutated only inside the synchronized getDeviceInfo.
     * Callers receive a reparsed copy rather than this instance.
     */
    private static JSONObject cachedDeviceInfo = null;

    /**
     * Synchronized on the class, so concurrent callers never interleave edits to cachedDeviceInfo
     * or cachedEncryptedId. isE enables the identity fields and the identity part of the hash. The
     * clear identity is added only when isF and isE are both true.
     */
    public static synchronized JSONObject getDeviceInfo(Context context,boolean isF,boolean isE) {
        long startTime = SystemClock.elapsedRealtime();
        if (context != null) {
            try {
                // Values that do not change while the process runs are put only when the object is
                // first created. Later calls reuse them.
                if (cachedDeviceInfo == null){
                    cachedDeviceInfo=new JSONObject();
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getNetworkType());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils3.getVersionCode(context, context.getPackageName()));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils3.getVersionName(context, context.getPackageName()));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelReader.getChannel(context));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                    // Four numeric fields are fixed at -1 in both builders.
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConstants6.CONFIG_VALUE_44);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneName());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneId());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getScreenResolution(context));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                }
                // This remove runs on every call, so whatever an earlier call stored under that
                // key is gone before the flags are checked again.
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isF && isE) {
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentity(context));
                }
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isE) {
                    String deviceIdentity = getDeviceIdentity(context);
                    // Encryption runs only while no cached result exists and the identity is
                    // non-empty. A later change of identity is not re-encrypted until
                    // resetCachedId clears the cache.
                    if (TextUtils.isEmpty(cachedEncryptedId) && !TextUtils.isEmpty(deviceIdentity)) {
                        cachedEncryptedId = ComponentManager.Companion.getInstance().getMdidProvider().encrypt(deviceIdentity);
                    }
                    try {
                        // If cachedEncryptedId is still null or empty, this put stores that value.
                        // On Android's JSONObject, putting null removes the mapping.
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedEncryptedId);
                    } catch (Exception e) {
                        // Fallback: if the put throws, the unencrypted identity is stored under
                        // another decoded key.
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceIdentity);
                    }
                }
                // optString with a "" default makes a missing key and an empty value look the
                // same. The provider's device id is therefore fetched only until a non-empty value
                // has been stored.
                if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))){
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getDeviceProvider().getDeviceId());
                }
                // Same fill-once rule for the provider identifier.
                if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))){
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier());
                }
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getNetworkType(context));
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getChannel(context));
                // The OAID and CDID fields are added only when the MDID info and that particular
                // value are non-null. The OAID field takes getOaidValue, which can return a debug
                // override or "" instead of the provider's value.
                MdidInfoBean mdidInfo = ComponentManager.Companion.getInstance().getMdidProvider().getMdidInfo();
                if (mdidInfo != null) {
                    if (mdidInfo.getOaid() != null) {
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaidValue(context));
                    }
                    if (mdidInfo.getCdid() != null) {
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidInfo.getCdid());
                    }
                }
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayInfoHelper.getInstance().getDisplayInfo(AppUtils.getApplication().getResources()));
                // One millisecond value is used for both the time field and the hashed string, so
                // the two always agree within a single result.
                long currentTimeMillis = System.currentTimeMillis();
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimeMillis);
                // The hash input is a decoded prefix, the CONFIG_VALUE_44 constant and a decoded
                // separator, then the identity when isE is true, then a decoded piece, the time
                // and a decoded suffix. For example, with isE false and a time of 1000, "1000"
                // sits between the decoded piece and the suffix. The hashHex output is lowercased
                // before it is stored.
                StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConstants6.CONFIG_VALUE_44 + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isE){
                    sb.append(getDeviceIdentity(context));
                }
                String lowerCase = HashUtils.hashHex(sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(currentTimeMillis).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString()).toLowerCase();
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lowerCase);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        JSONObject copy;
        try {
            // Serialising to text and parsing it back gives the caller a separate object, so later
            // edits do not reach the cache. If parsing fails, the shared instance itself is
            // returned.
            copy = new JSONObject(cachedDeviceInfo.toString());
        }catch (JSONException e){
            return cachedDeviceInfo;
        }
        // elapsed-time text, built but not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);
        return copy;
    }

    /**
     * Compares the region code for the current DebugConfig state with a decoded constant. In
     * release mode getRegionCode returns CONFIG_VALUE_48, so the result depends only on that
     * constant.
     */
    public static boolean isSameRegionA() {
        boolean debug = DebugConfig.isEnabled();
        boolean isSameRegion = getRegionCode(debug).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return isSameRegion;
    }

    /**
     * Wraps the given params under a payload key, next to two int fields.
     */
    public static JSONObject wrapRequestParams(JSONObject inputParams, boolean enabled) {
        JSONObject requestParams = new JSONObject();

        try {
            String firstKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            int firstValue = 0;
            requestParams.put(firstKey, firstValue);
            String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The flag is inverted: enabled gives 0 and disabled gives 1.
            int flagValue = enabled ? 0 : 1;
            requestParams.put(flagKey, flagValue);
            String payloadKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            requestParams.put(payloadKey, inputParams);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the input is returned unwrapped, so callers may receive either shape.
            return inputParams;
        }

        return requestParams;
    }

    /**
     * Same check as isSameRegionA, made against its own decoded string.
     */
    public static boolean isSameRegionB() {
        boolean debug = DebugConfig.isEnabled();
        boolean sameRegion = getRegionCode(debug).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sameRegion;
    }

    /**
     * Concatenates, in this order: segment2, segment1, two decoded pieces, count, a decoded piece,
     * the test flag ("0" when debug, "1" otherwise), a decoded piece, a literal "0", a decoded
     * piece and the current millis. For example, count 3 with debug true puts "3", then "0", then
     * "0" before the time. The trailing time makes each call's result differ.
     */
    public static String buildKeyWithTimestamp(int count, String segment1, String segment2, boolean debug) {
        String testFlag = debug ? "0" : "1";
        String formatted = segment2 + segment1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + count + StringDecoder.decode(new byte[]{}, new byte[]{}) + testFlag + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0" + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        return formatted;

    }

    /**
     * Same check as isSameRegionA, made against its own decoded string.
     */
    public static boolean isSameRegionC() {
        boolean debug = DebugConfig.isEnabled();
        boolean sameRegion = getRegionCode(debug).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sameRegion;
    }

    public static String buildKeyWithRegion(int count, String segment1, boolean debug) {
        // getDomainType receives debug as its isE argument, so a release call always leads with
        // CONFIG_VALUE_49.
        return buildKeyWithTimestamp(count, segment1, getDomainType(debug), debug);
    }

    /**
     * Nests buildDeviceJson(context, false, isE) under one decoded key. Because false is passed,
     * the clear-identity field is never included here. If the put throws, an empty object is
     * returned.
     */
    public static JSONObject getDeviceInfoJson(Context context,boolean isE) {
        JSONObject jSONObject = new JSONObject();
        try {
            String filed = StringDecoder.decode(new byte[]{}, new byte[]{});

            JSONObject buildDeviceJson = buildDeviceJson(context, false, isE);

            jSONObject.put(filed,buildDeviceJson);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jSONObject;
    }


    public static JSONObject getDeviceInfoBasic(Context context) {
        // Resolves to buildDeviceJson(context, false, true) through getDeviceInfoFull.
        return getDeviceInfoFull(context, false);
    }

    /**
     * With hasStoredChannel true, a stored value equal to a decoded marker is swapped for another
     * decoded string. Any non-empty result is returned. An empty value, or hasStoredChannel false,
     * yields CONFIG_VALUE_48.
     */
    public static String getChannelName(boolean hasStoredChannel) {
        if (hasStoredChannel) {
            String storedValue = StoredValue.getInstance().getStoredValue();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(storedValue)) {
                storedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (!storedValue.isEmpty()) {
                return storedValue;
            }
        }
        return AppConstants6.CONFIG_VALUE_48;
    }

    /**
     * Affects every later buildDeviceJson call in the process, not just the next one.
     */
    public static void setUseCachedInfo(boolean usCachedInfo) {
        useCachedInfo = usCachedInfo;
    }

    public static String appendTimestamp(String key) {
        String inputKey = key;
        // A null key is returned as null. A key that already contains the decoded marker is left
        // unchanged, so applying this twice does not append a second timestamp.
        if (key != null && !inputKey.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return inputKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        }
        return inputKey;
    }

    public static String buildKeyWithSuffix(String suffix, String segment, boolean debug) {
        // Uses the region code for the given flag as the leading part.
        return buildKeyFormatted(getRegionCode(debug), suffix, segment, debug);
    }

    public static String buildKeyFormatted(String regionCode, String suffix, String segment, boolean debug) {
        String testFlag2 = debug ? "0" : "1";
        // segment comes before suffix in the output, the reverse of their parameter order. The
        // test flag is "0" in debug mode and "1" otherwise, followed by a literal "0" and the
        // current millis.
        String formatted = regionCode + segment + suffix + StringDecoder.decode(new byte[]{}, new byte[]{}) + testFlag2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0" + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        return formatted;

    }

    /** The app's signing certificate, as characters ("" when it can't be read). */
    public static String getSignature(Context context) {
        // Any exception, including one from a null context, yields "". Only the first signature is
        // converted with toCharsString.
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * In debug mode a non-empty stored override wins. Otherwise the component id is returned only
     * when the AppPreferences option is set, and "" otherwise. The builders call this several
     * times per result, and each call reads these sources again.
     */
    public static String getDeviceIdentity(Context context) {
        String deviceId = "";
        if (DebugConfig.isEnabled()) {
            String debugDeviceId = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(debugDeviceId)) {
                return debugDeviceId;
            }
        }
        if (AppPreferences.getInstance().isOptionSet()) {
            deviceId = DeviceInfo.getComponentId(context);
        }
        return deviceId;
    }

    /**
     * Plain concatenation: region code followed by s.
     */
    public static String prefixWithRegion(String s, boolean debug) {
        return getRegionCode(debug) + s;
    }

    /**
     * Returns CONFIG_VALUE_49 when isE is false or the stored value is empty. Otherwise it tests
     * the stored value against three decoded substrings in order and returns the mapping of the
     * first match. If none matches, it returns CONFIG_VALUE_49.
     */
    public static String getDomainType(boolean isE) {
        if (isE) {
            String storedValue = StoredValue.getInstance().getStoredValue();
            if (storedValue.isEmpty()) {
                return AppConstants6.CONFIG_VALUE_49;
            } else if (storedValue.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                return storedValue.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : storedValue.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : AppConstants6.CONFIG_VALUE_49;
            }
        } else {
            return AppConstants6.CONFIG_VALUE_49;
        }
    }

    /**
     * Builds a new object on every call, unlike getDeviceInfo. It also encrypts the identity on
     * each call, and puts the provider device id and identifier unconditionally instead of only
     * when they are missing. Setting useCachedInfo routes the call to getDeviceInfo, with z2
     * passed as isF.
     */
    public static JSONObject buildDeviceJson(Context context, boolean z2, boolean isE) {
        if (useCachedInfo) {
            return getDeviceInfo(context, z2, isE);
        }
        long startTime = SystemClock.elapsedRealtime();
        JSONObject deviceJson = new JSONObject();
        if (context != null) {
            try {
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getNetworkType());
                if (z2 && isE) {
                    deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentity(context));
                }
                if (isE) {
                    // If encrypt or the put throws, the unencrypted identity goes under another
                    // decoded key instead.
                    try {
                        deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getMdidProvider().encrypt(getDeviceIdentity(context)));
                    } catch (Exception e) {
                        deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentity(context));
                    }
                }
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils3.getVersionCode(context, context.getPackageName()));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUtils3.getVersionName(context, context.getPackageName()));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ChannelReader.getChannel(context));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getDeviceProvider().getDeviceId());
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConstants6.CONFIG_VALUE_44);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneName());
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getTimeZoneId());
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getScreenResolution(context));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceIdentifier());
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getNetworkType(context));
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getChannel(context));
                // The OAID and CDID fields follow the same null checks as in getDeviceInfo.
                MdidInfoBean mdidInfo = ComponentManager.Companion.getInstance().getMdidProvider().getMdidInfo();
                if (mdidInfo != null) {
                    if (mdidInfo.getOaid() != null) {
                        deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getOaidValue(context));
                    }
                    if (mdidInfo.getCdid() != null) {
                        deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mdidInfo.getCdid());
                    }
                }
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DisplayInfoHelper.getInstance().getDisplayInfo(AppUtils.getApplication().getResources()));
                long currentTimeMillis = System.currentTimeMillis();
                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTimeMillis);
                // Same hash scheme as getDeviceInfo, built in steps. The only difference is that
                // two decoded pieces follow the time instead of one.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String nameAppId = AppConstants6.CONFIG_VALUE_44;
                sb.append(nameAppId);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (isE) {
                    sb.append(getDeviceIdentity(context));
                }
                String key = StringDecoder.decode(new byte[]{}, new byte[]{});
                String lowerCase = HashUtils.hashHex(sb.append(key).append(currentTimeMillis).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString()).toLowerCase();

                deviceJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lowerCase);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // elapsed-time text, built but not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + (SystemClock.elapsedRealtime() - startTime);
        return deviceJson;
    }

    public static String resolveRegionUrl(boolean isTestVersion) {
        // Returns the region code for the given flag unchanged.
        return getRegionCode(isTestVersion);
    }

    /**
     * The context is not read. The flag comes from DebugConfig.
     */
    public static String getRegionCode(Context context) {
        return getRegionCode(DebugConfig.isEnabled());
    }

    /**
     * Debug mode returns the stored value when it is non-empty and a decoded default otherwise.
     * Release mode always returns CONFIG_VALUE_48.
     */
    public static String getRegionCode(boolean debug) {
        if (debug) {
            String str = StoredValue.getInstance().getStoredValue();
            return !str.isEmpty() ? str : StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return AppConstants6.CONFIG_VALUE_48;
        }
    }

    public static String buildSignedKey(int count, String s, boolean debug) {
        // Uses the region code as segment2, so it leads the key built by buildKeyWithTimestamp.
        return buildKeyWithTimestamp(count, s, getRegionCode(debug), debug);
    }

    public static JSONObject getDeviceInfoFull(Context context, boolean hasSdk) {
        // Always passes isE as true, so the encrypted-identity field and the identity part of the
        // hash are included.
        return buildDeviceJson(context, hasSdk, true);
    }

    public static int getNetworkType() {
        // Release mode returns the AppConstants6.CONFIG_VALUE_10 constant. Debug mode returns the
        // integer configured in AppPreferences.
        return !DebugConfig.isEnabled() ? AppConstants6.CONFIG_VALUE_10 : AppPreferences.getInstance().getConfiguredInt();
    }

    /**
     * Same envelope as wrapRequestParams: 0 in the first field, the inverted flag, and the input
     * under the payload key.
     */
    public static JSONObject wrapJson(JSONObject inputJson, boolean enabled) {
        JSONObject requestJson = new JSONObject();

        try {
            String firstKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            requestJson.put(firstKey, 0);
            String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            int flagValue = enabled ? 0 : 1;
            requestJson.put(flagKey, flagValue);
            String payloadKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            requestJson.put(payloadKey, inputJson);
        } catch (Exception e) {
            // 异常时返回原始JSON
            e.printStackTrace();
            return inputJson;
        }
        return requestJson;
    }

    public static JSONObject getDeviceInfoWithDefaults(Context context) {
        // Same as getDeviceInfoJson with isE true.
        return getDeviceInfoJson(context, true);
    }

    public static String getDeviceIdentifier() {
        // Reads the provider on every call with no caching here. getDeviceInfo caches its result,
        // while buildDeviceJson does not.
        return ComponentManager.Companion.getInstance().getDeviceProvider().getIdentifier();
    }

    /**
     * Follows the same gating as getDeviceIdentity. A non-empty debug override wins, then the
     * provider's OAID is returned when the option is set, and "" otherwise.
     */
    public static String getOaidValue(Context context) {
        if (DebugConfig.isEnabled()) {
            String str = StorageKeyValue.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        if (AppPreferences.getInstance().isOptionSet()) {
            return ComponentManager.Companion.getInstance().getMdidProvider().getMdidInfo().getOaid();
        }
        return "";
    }

    public static void resetCachedId() {
        // Resetting to "" makes the next getDeviceInfo call with isE true encrypt the identity
        // again.
        cachedEncryptedId = "";
    }


    public static String getFixedPrefix(boolean z) {
        // The flag is ignored, so every call returns the same decoded string.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The region comes from DebugConfig rather than a parameter. Unlike buildKeyWithTimestamp,
     * this key has no test-flag or literal "0" segments: count is followed by two decoded pieces
     * and the time.
     */
    public static String buildSecretKey(int count, String segment1) {
        String regionCode2 = getRegionCode(DebugConfig.isEnabled());
        String formatted = regionCode2 + segment1 + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + count + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        return formatted;

    }

    public static String buildSignedKeyWithSuffix(int i, String s, boolean z) {
        // Puts the fixed prefix as segment2, so it leads the key, and passes z through as the
        // debug flag.
        return buildKeyWithTimestamp(i, s, getFixedPrefix(z), z);
    }
}
