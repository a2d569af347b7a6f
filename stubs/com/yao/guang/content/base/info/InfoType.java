// Stand-in for the maker's content layer news kind (com.yao.guang.content.base.info.InfoType): only passed through.
package com.yao.guang.content.base.info;

public enum InfoType {
    NEWS,
    VIDEO
}
