package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

/** Code and source type of the ad an {@link AdCore} loaded. */
public class AdInfo {
    public String adCode;
    public AdSourceType sourceType;
}
