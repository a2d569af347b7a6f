// Stand-in for the ARouter runtime: the X$$ARouter$$Autowired classes of the tree fill a target's fields.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
