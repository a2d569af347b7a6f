// Stand-in for the Pangle/CSJ content SDK personal-recommendation switch (com.bytedance.sdk.dp.DPUpdate): kept in memory.
package com.bytedance.sdk.dp;

public final class DPUpdate {

    private static boolean personalRec = true;

    private DPUpdate() {
    }

    public static boolean getPersonRec() {
        return personalRec;
    }

    public static void setPersonalRec(boolean enabled) {
        personalRec = enabled;
    }
}
