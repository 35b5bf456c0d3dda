/*
 * Shows reportee users in a paged RecyclerView: a normal row for each user, and a progress row for
 * any entry whose type is set to something other than "itemType". Binding the last position asks
 * MyClickListener for the next page once, and notifyDataChanged clears the pending flag to allow
 * another request; setMoreDataAvailable(false) stops further requests. A list of selected user
 * ids, replaced through setSelectedIds, decides which rows show the selected icon. Row taps go to
 * the same listener.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.RepoteesUserObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;
import java.util.List;

public class ReporteesUserAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_ITEM = 0;
    /**
     * The two values differ, so onCreateViewHolder can tell item rows from the loading row.
     */
    private final int VIEW_TYPE_LOADING = 1;
    boolean isLoading = false, isMoreDataAvailable = true;
    Context context;
    List<RepoteesUserObjects> mDataset;
    MyClickListener myClickListner;
    /**
     * Starts empty, so no row shows the selected icon until setSelectedIds is called.
     */
    List<Integer> selectedIds = new ArrayList<>();

    public ReporteesUserAdapter(Context context, List<RepoteesUserObjects> Dataset) {
        this.context = context;
        mDataset = Dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reportees_user, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Follows the same load-more rule as the notification list, but the request goes through
        // the click listener, so paging runs only after setOnItemClickListner has been called.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && myClickListner != null) {
            isLoading = true;
            myClickListner.onLoadMore();
        }
        // The loading row needs no data, so only item rows are bound.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            RepoteesUserObjects user = mDataset.get(position);
            ((MyViewHolder) holder).bindData(user);
        }


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as an item, and the match with "itemType" ignores case, so "ITEMTYPE"
        // is also an item.
        if (mDataset.get(position).type == null || mDataset.get(position).type.equalsIgnoreCase("itemType")) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_LOADING;
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    // This method needs to be called when you get more data to load.
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvReporteesAddress;
        TextView tvReporteesName;
        TextView tvReporteesSelectedIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvReporteesName = itemView.findViewById(R.id.tvReporteesName);
            tvReporteesSelectedIcon = itemView.findViewById(R.id.tvReporteesSelectedIcon);
            tvReporteesAddress = itemView.findViewById(R.id.tvReporteesAddress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The whole row is the tap target. The listener can look up the entry through getItem
            // with this position, which is -1 while an update is pending.
            myClickListner.onItemClick(getAdapterPosition(), view);

        }

        public void bindData(RepoteesUserObjects user) {
            tvReporteesName.setText(user.getUserName());
            tvReporteesAddress.setText(user.getDistrict() + " , " + user.getState());
            int employeeId = user.getUserId();
            // An id of 0 skips the check, so the icon keeps the visibility it had from the
            // holder's previous bind.
            if (employeeId != 0) {
                // contains boxes the int id to an Integer, so ids are matched by value.
                if (selectedIds.contains(employeeId))
                    UtilsManager.showVisibility(context, tvReporteesSelectedIcon);
                else
                    UtilsManager.hideVisibility(context, tvReporteesSelectedIcon);
            }
        }
    }

    public RepoteesUserObjects getItem(int position) {
        return mDataset.get(position);
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        // The list is kept by reference rather than copied, and every row is rebound so the icons
        // follow the new selection.
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
