// Stand-in for the Pangle/CSJ content SDK native news data (com.bytedance.sdk.dp.IDPNativeData): only passed through.
package com.bytedance.sdk.dp;

public interface IDPNativeData {
}
