/*
 * Callback for taps, long presses and requests for more data from the adapters.
 */
package com.lanlarel.amprolite.adapters;

import android.view.View;

public interface MyClickListener {
    void onItemClick(int position, View v);

    void onItemLongClick(int position, View v);

    void onLoadMore();
}
