/*
 * Single-method callback that an owner implements to supply more list data.
 */
package com.lanlarel.amprolite.adapters;

public interface OnLoadMoreListener {
    void onLoadMore();
}
