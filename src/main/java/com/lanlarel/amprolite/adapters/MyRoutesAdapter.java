/*
 * Shows a paged list of route channels. An entry whose type is null or equals "itemType" (ignoring
 * case) is drawn as a channel row, and any other type is drawn as a loading row with a progress
 * bar. Binding the last position calls the listener's onLoadMore once and sets isLoading, and
 * notifyDataChanged clears it after the caller has added the next page. The caller calls
 * setMoreDataAvailable(false) to stop further requests.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.MyRoutesObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class MyRoutesAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    List<MyRoutesObjects> mDataset;
    Context context;
    MyClickListener myClickListner;
    /**
     * isLoading blocks repeated onLoadMore calls while the last row is bound again, and
     * isMoreDataAvailable turns paging off.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public MyRoutesAdapter(Context context, List<MyRoutesObjects> posts) {
        this.context = context;
        this.mDataset = posts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_market_beatroute, parent, false);

            return new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_loading, parent, false);
            return new LoadViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With 20 entries, binding position 19 requests a page once. Binding it again before
        // notifyDataChanged does nothing, because isLoading is now true. Without a listener, no
        // request is made and isLoading stays false.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && myClickListner != null) {
            isLoading = true;
            myClickListner.onLoadMore();
        }

        // Loading rows are not bound; their progress bar shows as the layout defines it.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((MyViewHolder) holder).bindData(mDataset.get(position), position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as an item. Any other string except "itemType", in any case, gives a
        // loading row.
        if (mDataset.get(position).type == null || mDataset.get(position).type.equalsIgnoreCase("itemType"))
            return VIEW_TYPE_ITEM;
        else
            return VIEW_TYPE_LOADING;
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    /**
     * Passing false stops onLoadMore from being called again, even at the end of the list.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_marketBeatVisitedIcon, tv_marketBeatVisited;
        TextView tv_marketBeatChannelName, tv_marketBeatChannelAddress,
                tv_marketBeatChannelAddressIcon;
        TextView tv_marketBeatChannelDistance;
        View view_marketBeatLine;
        LinearLayout ll_marketBeateMain, ll_marketbeatLine;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_marketBeatVisitedIcon = itemView.findViewById(R.id.tv_marketBeatVisitedIcon);
            tv_marketBeatVisited = itemView.findViewById(R.id.tv_marketBeatVisited);
            tv_marketBeatChannelName = itemView.findViewById(R.id.tv_marketBeatChannelName);
            tv_marketBeatChannelAddress = itemView.findViewById(R.id.tv_marketBeatChannelAddress);
            tv_marketBeatChannelAddressIcon = itemView.findViewById(R.id.tv_marketBeatChannelAddressIcon);
            view_marketBeatLine = itemView.findViewById(R.id.view_marketBeatLine);
            ll_marketBeateMain = itemView.findViewById(R.id.ll_marketBeateMain);
            ll_marketbeatLine = itemView.findViewById(R.id.ll_marketbeatLine);
            tv_marketBeatChannelDistance = itemView.findViewById(R.id.tv_marketBeatChannelDistance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // A listener must be set before a row is tapped, because it is called without a null
            // check.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(MyRoutesObjects item, int position) {

            // The icons are set up again on every bind, so recycled holders show them as well.
            UtilsManager.setFontAwsomeIcon(context, tv_marketBeatVisitedIcon, tv_marketBeatChannelAddressIcon
            );
            tv_marketBeatChannelName.setText(item.getChannelName());
            tv_marketBeatChannelAddress.setText(UtilsManager.fromHtml(item.getAddress()));

            // Only the first row gets 10 pixels of top padding, and the other rows reset it to 0
            // because holders are recycled.
            if (position == 0) {
                ll_marketbeatLine.setPadding(0, 10, 0, 0);
                ll_marketBeateMain.setPadding(0, 10, 0, 0);
            } else {
                ll_marketbeatLine.setPadding(0, 0, 0, 0);
                ll_marketBeateMain.setPadding(0, 0, 0, 0);
            }

            // The line is compared with the full list size, so when a loading row comes last, the
            // final channel row still shows its line.
            if (position == mDataset.size() - 1) {
                UtilsManager.hideVisibility(context, view_marketBeatLine);
            } else {
                UtilsManager.showVisibility(context, view_marketBeatLine);
            }

            // The coordinates are parsed only after both strings pass validStringValue.
            if (UtilsManager.validStringValue(item.getLat()) && UtilsManager.validStringValue(item.getLong())){
                UtilsManager.getAddressFromLatitudeLongitude(context,
                        Double.parseDouble(item.getLat()),
                        Double.parseDouble(item.getLong()));
            }

        }
    }

    /**
     * Clearing isLoading after the refresh lets the next bind of the last position ask for another
     * page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Holds the progress bar for loading rows; this adapter never binds these rows to data.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }
}
