/*
 * Adapter for a paged channel list that mixes normal channel rows with load-more placeholder rows,
 * an entry's itemType deciding which. Binding the last position fires onLoadMore once; isLoading
 * blocks repeat calls until the owner appends data and calls notifyDataChanged, and
 * setMoreDataAvailable(false) stops paging. Channel rows show name, contact, status, address,
 * remarks and photo, and forward taps on the row or its update icon to a MyClickListener.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.ChannelListObject;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ChannelListObject> mDataset;
    MyClickListener myClickListner;
    Context context;
    OnLoadMoreListener loadMoreListener;
    /**
     * Row kinds returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final int TYPE_ITEMS = 0;
    public final int TYPE_LOAD = 1;
    /**
     * True from the moment a load is requested until notifyDataChanged runs.
     */
    boolean isLoading = false;
    /**
     * Once false, reaching the end no longer asks for more data.
     */
    boolean isMoreDataAvailable = true;

    public ChannelListAdapter(Context context, ArrayList<ChannelListObject> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEMS gets the load-more layout.
        if (viewType == TYPE_ITEMS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_list_status, parent, false);
            return new MyViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
        return new LoadingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 10 entries, binding position 9 fires onLoadMore once; re-binding it does nothing
        // while isLoading stays true.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Load-more rows need no binding; their layout already shows the spinner.
        if (getItemViewType(position) == TYPE_ITEMS) {
            ((MyViewHolder) holder).bindData(mDataset.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null itemType means a normal row; any non-null value marks a loading placeholder.
        return mDataset.get(position).getItemType() == null ? TYPE_ITEMS : TYPE_LOAD;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rv_channelList;
        TextView tvChannelListStatusNo, tvChannelListNumber, tvChannelListAddress, tvChannelListStatus, tvChannelListTitle, tvChannelListCreatedOn, tvChannelListPanNumber
                , tvChannelListRemarks, tvChannelListRejectRemarks, tvChannelListCallIcon, tvChannelListUpdate;
        ImageView ivChannelList;

        public MyViewHolder(View itemView) {
            super(itemView);
            rv_channelList = itemView.findViewById(R.id.rv_channelList);
            tvChannelListStatusNo = itemView.findViewById(R.id.tvChannelListStatusNo);
            tvChannelListNumber = itemView.findViewById(R.id.tvChannelListNumber);
            tvChannelListAddress = itemView.findViewById(R.id.tvChannelListAddress);
            tvChannelListStatus = itemView.findViewById(R.id.tvChannelListStatus);
            tvChannelListTitle = itemView.findViewById(R.id.tvChannelListTitle);
            tvChannelListCreatedOn = itemView.findViewById(R.id.tvChannelListCreatedOn);
            tvChannelListPanNumber = itemView.findViewById(R.id.tvChannelListPanNumber);
            tvChannelListRemarks = itemView.findViewById(R.id.tvChannelListRemarks);
            tvChannelListRejectRemarks = itemView.findViewById(R.id.tvChannelListRejectRemarks);
            tvChannelListCallIcon = itemView.findViewById(R.id.tvChannelListCallIcon);
            tvChannelListUpdate = itemView.findViewById(R.id.tvChannelListUpdate);
            ivChannelList = itemView.findViewById(R.id.ivChannelList);
            tvChannelListUpdate.setOnClickListener(this);
            itemView.setOnClickListener(this);
            UtilsManager.setFontAwsomeIcon(context, tvChannelListCallIcon, tvChannelListUpdate);
        }

        @Override
        public void onClick(View v) {
            // The same listener serves the whole row and the update icon; the owner tells them
            // apart by v.getId().
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(ChannelListObject data) {
            tvChannelListTitle.setText(data.getChannelName());
            tvChannelListStatusNo.setText(String.valueOf(data.getSalesChannelId()));
            tvChannelListNumber.setText(data.getContactNo());
            tvChannelListAddress.setText(data.getCompleteAddress());
            // Only the status "Closed", in any letter case, gets color4; every other status,
            // including null, uses dark gray.
            if (data.getCurrentStatus() != null && data.getCurrentStatus().equalsIgnoreCase("Closed")) {
                tvChannelListStatus.setTextColor(ContextCompat.getColor(context, R.color.color4));
            } else {
                tvChannelListStatus.setTextColor(ContextCompat.getColor(context, R.color.color_darkgray));
            }
            tvChannelListStatus.setText(data.getCurrentStatus());
            tvChannelListCreatedOn.setText(data.getCreatedOn());
            tvChannelListPanNumber.setText(data.getUniqueKeyLabel() + " : " + data.getPanCardNo());

            // Hidden when the remark is null, empty or the literal text "null" in any case, as the
            // remark may arrive as that text.
            if (data.getRemarks() != null && !data.getRemarks().equalsIgnoreCase("") && !data.getRemarks().equalsIgnoreCase("null")) {
                UtilsManager.showVisibility(context, tvChannelListRemarks);
                tvChannelListRemarks.setText("Remarks : " + data.getRemarks());
            } else {
                UtilsManager.hideVisibility(context, tvChannelListRemarks);
            }

            if (data.getRejectionRemark() != null && !data.getRejectionRemark().equalsIgnoreCase("") && !data.getRejectionRemark().equalsIgnoreCase("null")) {
                UtilsManager.showVisibility(context, tvChannelListRejectRemarks);
                tvChannelListRejectRemarks.setText("Rejection Remarks : " + data.getRejectionRemark());
            } else {
                UtilsManager.hideVisibility(context, tvChannelListRejectRemarks);
            }
            UtilsManager.loadImageWithoutUrl(context, ivChannelList, data.getPhoto());
            // isShowUpdateIcon true hides the icon whatever updateEnable says; otherwise it shows
            // only when updateEnable is exactly 1.
            if(data.isShowUpdateIcon()) {
                UtilsManager.hideVisibility(context, tvChannelListUpdate);
            } else if (data.getUpdateEnable() == 1) {
                UtilsManager.showVisibility(context, tvChannelListUpdate);
            } else{
                UtilsManager.hideVisibility(context, tvChannelListUpdate);
            }
            // rv_channelList is only ever made visible in this method, never hidden.
            if(!data.isTodayPunch()) {
                UtilsManager.showVisibility(context, rv_channelList);
            }
        }
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    public void notifyDataChanged() {
        // Clears isLoading after the refresh, so the next time the last row is bound another load
        // can fire.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void againLoad(){
        // Blocks load requests until notifyDataChanged is called.
        isLoading = true;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pbLoadMore);
        }
    }

    public void removeItem(int position) {
        mDataset.remove(position);
        // Following rows are rebound so the positions they pass to the click listener match the
        // shrunk list.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    public void addItem(int position, ChannelListObject data) {
        mDataset.add(position, data);
        // Following rows are rebound so their reported positions account for the inserted entry.
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mDataset.size());
    }
}
