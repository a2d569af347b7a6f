// Stand-in for SmartRefreshLayout v1's header interface (com.scwang.smartrefresh.layout.api.RefreshHeader).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
