// Stand-in for the Sensors analytics SDK marker annotation (com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented).
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SensorsDataInstrumented {
}
