// Stand-in for BaseRecyclerViewAdapterHelper v2's multi-type item (com.chad.library.adapter.base.entity.MultiItemEntity).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
