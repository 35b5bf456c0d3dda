/*
 * Lists employee records, each showing the name, the district and branch, the attendance, the last
 * tracked time and the mobile number. Two views in each row, the tour marker and the call area,
 * forward taps with the adapter position and the tapped view, so the listener tells them apart by
 * v.getId(). removeAt removes an entry from the list given to the constructor, which the caller
 * also holds, and notifies the view.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.LeaveAvailListObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class LeaveAvailListAdapter extends RecyclerView.Adapter<LeaveAvailListAdapter.MyViewHolder> {

    List<LeaveAvailListObjects> mDataset;
    Context context;
    MyClickListener myClickListner;

    public LeaveAvailListAdapter(Context context, List<LeaveAvailListObjects> posts) {
        this.context = context;
        this.mDataset = posts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_leave_available, parent, false);

            return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.bindData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    /**
     * Removes the entry and then notifies. For example, removing index 1 from 5 entries leaves 4,
     * and every row from position 1 onward is marked as changed.
     */
    public void removeAt(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
        // Later rows shift up by one, so they are rebound to pick up their new positions.
        notifyItemRangeChanged(position, mDataset.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvLeaveAvailName, tvLeaveAvailBranch;
        TextView tvLeaveAvailStatus,tvLeaveAvailNumber;
        TextView tvTourMarker,tvLeaveLastTrackedAt;
        RelativeLayout rlLeaveAvailCall;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvLeaveAvailName = itemView.findViewById(R.id.tvLeaveAvailName);
            tvLeaveAvailBranch = itemView.findViewById(R.id.tvLeaveAvailBranch);
            tvLeaveAvailStatus = itemView.findViewById(R.id.tvLeaveAvailStatus);
            tvLeaveAvailNumber = itemView.findViewById(R.id.tvLeaveAvailNumber);
            rlLeaveAvailCall = itemView.findViewById(R.id.rlLeaveAvailCall);
            tvLeaveLastTrackedAt = itemView.findViewById(R.id.tvLeaveLastTrackedAt);
            tvTourMarker = itemView.findViewById(R.id.tvTourMarker);

            // Both clickable views share this holder's onClick.
            tvTourMarker.setOnClickListener(this);
            rlLeaveAvailCall.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // setOnItemClickListner must have been called before any tap, because the listener is
            // called without a null check.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(LeaveAvailListObjects item) {

            tvLeaveAvailName.setText(item.getEmployeeName());
            // If either value is null, Java string concatenation shows the word null in its place.
            tvLeaveAvailBranch.setText(item.getDistrictName() + " , " + item.getBranch());
            tvLeaveAvailStatus.setText(item.getAttendance());
            tvLeaveLastTrackedAt.setText(item.getLastTrackedAt());
            // An invalid number is cleared explicitly, so a recycled holder never keeps the
            // previous row's number.
            if (UtilsManager.validStringValue(item.getMobile())){
                tvLeaveAvailNumber.setText(item.getMobile());
            } else {
                tvLeaveAvailNumber.setText("");
            }

            // The marker is shown only when both latitude and longitude pass validStringValue.
            // GONE also removes the space the marker takes up.
            if (UtilsManager.validStringValue(item.getLat()) &&
                    UtilsManager.validStringValue(item.getLong())){
                tvTourMarker.setVisibility(View.VISIBLE);
            } else {
                tvTourMarker.setVisibility(View.GONE);
            }
        }
    }
}
