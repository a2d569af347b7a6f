// Stand-in for the ARouter runtime: the JSON service the Autowired classes ask for (the app registers none).
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}
