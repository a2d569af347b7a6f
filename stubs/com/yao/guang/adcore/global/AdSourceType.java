// Stand-in for the maker's ad layer source-type enum (com.yao.guang.adcore.global.AdSourceType).
package com.yao.guang.adcore.global;

public enum AdSourceType {
    ERROR,
    OTHER,
    REWARD_VIDEO,
    FULL_VIDEO,
    FEED,
    INTERACTION,
    SPLASH,
    BANNER,
    NOTIFICATION
}
