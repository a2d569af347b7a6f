// Stand-in for the Umeng crash reporter callback (com.umeng.umcrash.UMCrashCallback).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
