// Stand-in for the maker's content layer configuration bean (com.yao.guang.content.base.model.ContentConfig).
package com.yao.guang.content.base.model;

import java.util.List;

public class ContentConfig {
    public String contentPosId;
    public String contentPosName;
    public String prdId;
    public List<String> channelIds;
    public String sessionId;
    public String platform;
    public String type;
    public String style;
    public String sourceId;
}
