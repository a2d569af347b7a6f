/*
 * A signed-in user record filled by fastjson, with each field read from the JSON key named in its
 * JSONField annotation.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/** Signed-in user (authorisation result of the account server). */
public class UserInfo {
    /**
     * The JSON names match the field names, so a field can be renamed in Java only while its
     * annotation keeps the old key.
     */
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "openId")
    public String openId;
    @JSONField(name = "unionId")
    public String unionId;
    @JSONField(name = "accessToken")
    public String accessToken;
    @JSONField(name = "refreshToken")
    public String refreshToken;
    @JSONField(name = "nickName")
    public String nickName;
    @JSONField(name = "avatarUrl")
    public String avatarUrl;
    @JSONField(name = "gender")
    public String gender;
}
