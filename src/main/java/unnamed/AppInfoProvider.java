/*
 * Supplies the AppInfoSource configuration values from fixed sources: strings decoded by
 * StringDecoder, integers taken from BuildConstants and AdConstants, one application meta-data
 * entry, and literal defaults for the remaining getters. The only state is the Application passed
 * to the constructor, which getApplicationContext hands back unchanged. No value is cached, so
 * each decoding getter repeats its decode whenever it is called, and nothing here depends on call
 * order.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;

public class AppInfoProvider implements AppInfoSource {
    /**
     * Set once by the constructor and never reassigned in this class; it is returned as-is, so a
     * null passed in reaches callers as null.
     */
    private Application application;

    public AppInfoProvider(Application application) {
        this.application = application;
    }

    @Override
    public String getChannelId() {
        // Decoded afresh on each call; a caller that needs the value repeatedly can keep the
        // returned string instead of calling again.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getPlatformId() {
        // Comes from the nested RequestQueue2 class in BuildConstants, so changing the platform id
        // means editing that constant, not this class.
        return BuildConstants.RequestQueue2.PLATFORM_ID;
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppSecret() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppSecretOrDefault() {
        if (TextUtils.isEmpty("")) {
            return getAppSecret();
        } else {
            return "";
        }
    }

    @Override
    public String getBuildType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getServerHost() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getApiBaseUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @Override
    public String getUpdateUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getReportUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAuthUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getTimeoutSeconds() {
        // Read from AdConstants rather than defined here; getRetryCount reads the same class, so
        // both numeric limits are set in one place.
        return AdConstants.TIMEOUT_SECONDS;
    }

    @Override
    public String getPrivacyUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAgreementUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getLogUploadUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getRetryCount() {
        return AdConstants.RETRY_COUNT;
    }

    @Override
    public String getStatisticsUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    @Override
    public String getMetaDataValue() {
        // Unlike the other string getters, this one looks up a decoded key in the app's manifest
        // meta-data at run time, so its result follows the packaged manifest rather than the code.
        return MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The optional getters return an empty string rather than null, so callers can use the result
     * without a null check; the getters with Nullable in their names are the exception.
     */
    @Override
    public String getOptionalValue01() {
        return "";
    }

    @Override
    public String getOptionalValue02() {
        return "";
    }

    @Override
    public String getOptionalValue03() {
        return "";
    }

    @Override
    public String getOptionalValue04() {
        return "";
    }

    @Override
    public String getOptionalValue05() {
        return "";
    }

    @Override
    public String getOptionalValue06() {
        return "";
    }

    @Override
    public Float getSampleRate() {
        // Returns a null Float; a caller that unboxes it into a primitive float gets a
        // NullPointerException, so check for null first.
        return null;
    }

    @Override
    public long getIntervalMillis() {
        // 600000 ms is 600 seconds, that is ten minutes.
        return 600000;
    }

    @Override
    public String getOptionalValue07() {
        return "";
    }

    @Override
    public String getOptionalValue08() {
        return "";
    }

    @Override
    public String getOptionalValue09() {
        return "";
    }

    @Override
    public String getOptionalValue10() {
        return "";
    }

    @Override
    public String getNullableValue43() {
        // Like getNullableValue44, returns null rather than the empty string the optional getters
        // give, so callers must handle both kinds of absent value.
        return null;
    }

    @Override
    public String getOptionalValue11() {
        return "";
    }

    @Override
    public String getOptionalValue12() {
        return "";
    }

    @Override
    public String getOptionalValue13() {
        return "";
    }

    @Override
    public String getOptionalValue14() {
        return "";
    }

    @Override
    public String getOptionalValue15() {
        return "";
    }

    @Override
    public String getOptionalValue16() {
        return "";
    }

    @Override
    public String getOptionalValue17() {
        return "";
    }

    @Override
    public String getOptionalValue18() {
        return "";
    }

    @Override
    public String getOptionalValue19() {
        return "";
    }

    @Override
    public String getOptionalValue20() {
        return "";
    }

    @Override
    public String getOptionalValue21() {
        return "";
    }

    @Override
    public String getOptionalValue22() {
        return "";
    }

    @Override
    public String getOptionalValue23() {
        return "";
    }

    @Override
    public String getOptionalValue24() {
        return "";
    }

    @Override
    public String getOptionalValue25() {
        return "";
    }

    @Override
    public String getOptionalValue26() {
        return "";
    }

    @Override
    public String getOptionalValue27() {
        return "";
    }

    @Override
    public String getOptionalValue28() {
        return "";
    }

    @Override
    public String getOptionalValue29() {
        return "";
    }

    @Override
    public String getOptionalValue30() {
        return "";
    }

    @Override
    public String getOptionalValue31() {
        return "";
    }

    @Override
    public String getOptionalValue32() {
        return "";
    }

    @Override
    public String getOptionalValue33() {
        return "";
    }

    @Override
    public int getMaxItems() {
        // A fixed upper limit of 100, not read from any configuration.
        return 100;
    }

    @Override
    public String getOptionalValue34() {
        return "";
    }

    @Override
    public String getOptionalValue35() {
        return "";
    }

    @Override
    public String getOptionalValue36() {
        return "";
    }

    @Override
    public String getOptionalValue37() {
        return "";
    }

    @Override
    public String getOptionalValue38() {
        return "";
    }

    @Override
    public String getOptionalValue39() {
        return "";
    }

    @Override
    public String getOptionalValue40() {
        return "";
    }

    @Override
    public String getOptionalValue41() {
        return "";
    }

    @Override
    public String getNullableValue44() {
        // Returns null, like getNullableValue43, so calling a String method on the result directly
        // throws a NullPointerException.
        return null;
    }

    @Override
    public String getOptionalValue42() {
        return "";
    }
}
