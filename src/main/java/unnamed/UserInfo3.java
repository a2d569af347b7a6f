package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Bind state of the user (bound account and its shown name). */
public class UserInfo3 {
    @JSONField(name = "bindInfo")
    public String bindInfo;
    @JSONField(name = "bindName")
    public String bindName;
    @JSONField(name = "fallbackName")
    public String fallbackName;
}
