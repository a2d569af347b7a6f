// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): no-op, nothing is sent.
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
