// Stand-in for the ARouter runtime (com.alibaba:arouter-api, not served here): a provider served by ARouter.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
