// Stand-in for the maker's content layer platform names (com.yao.guang.content.base.model.ContentConfigPlatform).
package com.yao.guang.content.base.model;

public enum ContentConfigPlatform {
    CSJ_INFO("CSJ_INFO");

    public final String platform;

    ContentConfigPlatform(String platform) {
        this.platform = platform;
    }
}
