// Stand-in for the Pangle/CSJ content SDK news detail page (com.bytedance.sdk.dp.core.act.DPNewsDetailActivity): the app only tests instanceof.
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;

public class DPNewsDetailActivity extends Activity {
}
