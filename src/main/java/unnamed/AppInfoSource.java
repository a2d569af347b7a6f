/*
 * Declares the values an app supplies about itself to the SDK layer, all as zero-argument getters
 * with no default bodies, so an implementing class must answer every one. Most return strings, a
 * few return primitives, one returns an Application and one a boxed Float. The interface sets no
 * rule on nulls, empty strings or value ranges.
 */
package unnamed;

import android.app.Application;

/** What the app tells the SDK layer about itself (keys, URLs, channel, limits); AppInfoProvider answers it. */
public interface AppInfoSource {
    String getChannelId();

    int getPlatformId();

    String getAppKey();

    String getAppSecret();

    String getAppSecretOrDefault();

    String getBuildType();

    String getServerHost();

    String getApiBaseUrl();

    /**
     * Typed as Application rather than Context, so callers can use application-wide APIs without a
     * cast.
     */
    Application getApplicationContext();

    String getUpdateUrl();

    String getReportUrl();

    String getAuthUrl();

    /**
     * Primitive int, like getRetryCount and getMaxItems: it cannot return null, so an
     * implementation with no value has to pick a number.
     */
    int getTimeoutSeconds();

    String getPrivacyUrl();

    String getAgreementUrl();

    String getLogUploadUrl();

    int getRetryCount();

    String getStatisticsUrl();

    String getMetaDataValue();

    String getOptionalValue01();

    String getOptionalValue02();

    String getOptionalValue03();

    String getOptionalValue04();

    String getOptionalValue05();

    String getOptionalValue06();

    /**
     * Boxed Float, unlike the primitive int and long getters here, so it can return null, and
     * unboxing that null into a float throws NullPointerException.
     */
    Float getSampleRate();

    long getIntervalMillis();

    String getOptionalValue07();

    String getOptionalValue08();

    String getOptionalValue09();

    String getOptionalValue10();

    String getNullableValue43();

    String getOptionalValue11();

    String getOptionalValue12();

    String getOptionalValue13();

    String getOptionalValue14();

    String getOptionalValue15();

    String getOptionalValue16();

    String getOptionalValue17();

    String getOptionalValue18();

    String getOptionalValue19();

    String getOptionalValue20();

    String getOptionalValue21();

    String getOptionalValue22();

    String getOptionalValue23();

    String getOptionalValue24();

    String getOptionalValue25();

    String getOptionalValue26();

    String getOptionalValue27();

    String getOptionalValue28();

    String getOptionalValue29();

    String getOptionalValue30();

    String getOptionalValue31();

    String getOptionalValue32();

    String getOptionalValue33();

    int getMaxItems();

    String getOptionalValue34();

    String getOptionalValue35();

    String getOptionalValue36();

    String getOptionalValue37();

    String getOptionalValue38();

    String getOptionalValue39();

    String getOptionalValue40();

    String getOptionalValue41();

    String getNullableValue44();

    String getOptionalValue42();
}
