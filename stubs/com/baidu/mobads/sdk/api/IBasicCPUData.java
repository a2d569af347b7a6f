// Stand-in for the Baidu mobads content item (com.baidu.mobads.sdk.api.IBasicCPUData): the getters the app reads.
package com.baidu.mobads.sdk.api;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();
}
