// Stand-in for the maker's content layer item kind (com.yao.guang.content.base.ContentType): only passed through.
package com.yao.guang.content.base;

public enum ContentType {
    INFO,
    AD
}
