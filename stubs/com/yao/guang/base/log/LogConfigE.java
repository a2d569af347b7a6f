// Stand-in for the maker's ad layer log switches (com.yao.guang.base.log.LogConfigE).
package com.yao.guang.base.log;

public enum LogConfigE {
    USER_TAG,
    AD_STAT_UPLOAD_TAG,
    AD_STATIST_LOG,
    RECORD_AD_SHOW_COUNT,
    AD_LOAD,
    HIGH_ECPM,
    NET_REQUEST,
    INNER_SENSORS_DATA,
    WIND_CONTROL,
    BEHAVIOR,
    AD_SOURCE,
    PUSH,
    AD_LOADER_INTERCEPT
}
