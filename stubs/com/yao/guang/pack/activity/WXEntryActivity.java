// Stand-in for the maker's WeChat callback page (com.yao.guang.pack.activity.WXEntryActivity): no WeChat here, so it
// receives no result and closes at once; a payment stays unpaid.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
