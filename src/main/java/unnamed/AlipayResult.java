package unnamed;

/** Result of a third-party sign-in (user fields of the authorising platform). */
public class AlipayResult {
    public String openId;
    public String unionId;
    public String accessToken;
    public String expiresIn;
    public String nickname;
    public String gender;
    public String province;
    public String city;
    public String country;
    public String headImgUrl;
    public String privilege;
}
