// Stand-in for the Pangle/CSJ content SDK draw-video page (com.bytedance.sdk.dp.core.act.DPDrawPlayActivity): the app only tests instanceof.
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;

public class DPDrawPlayActivity extends Activity {
}
