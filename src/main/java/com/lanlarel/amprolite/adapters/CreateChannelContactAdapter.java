/*
 * Adapter that lists a channel's contacts, showing each contact's name, number, type and Aadhaar
 * number. Only the delete icon in a row is clickable; a tap on it reaches the owner's
 * MyClickListener with the adapter position, and the owner decides what to remove. The adapter
 * keeps the caller's list itself, so the owner edits that list and notifies the adapter.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.CreateChannelContactObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class CreateChannelContactAdapter extends RecyclerView.Adapter<CreateChannelContactAdapter.MyViewHolder> {

    Context context;
    List<CreateChannelContactObjects> mDataset;
    MyClickListener myClickListner;

    public CreateChannelContactAdapter(Context context, List<CreateChannelContactObjects> myDataset) {
        this.context = context;
        // Holds the caller's list, not a copy, so adds and removes made by the owner appear after
        // a notify call.
        this.mDataset = myDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_contact, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind reads the entry at the current position, so a refreshed list is shown as soon
        // as the adapter is notified.
        holder.bindData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvItemContactName, tvItemContactnumber, tvItemContacttype, tvContactDelete, tvItemContactAadhaarNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemContactName = itemView.findViewById(R.id.tvItemContactName);
            tvItemContactnumber = itemView.findViewById(R.id.tvItemContactnumber);
            tvItemContacttype = itemView.findViewById(R.id.tvItemContacttype);
            tvContactDelete = itemView.findViewById(R.id.tvContactDelete);
            tvItemContactAadhaarNumber = itemView.findViewById(R.id.tvItemContactAadhaarNumber);
            // Turns the delete text view into a font icon.
            UtilsManager.setFontAwsomeIcon(context, tvContactDelete);
            // Only the delete icon listens for taps, so tapping elsewhere in a row does nothing.
            tvContactDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before a tap, or this throws a NullPointerException; during
            // layout changes getAdapterPosition can return RecyclerView.NO_POSITION, which is -1.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(CreateChannelContactObjects data) {
            tvItemContactName.setText(data.getContactName());
            tvItemContactnumber.setText(data.getContactNumber());
            tvItemContacttype.setText(data.getContactType());
            // A null Aadhaar number clears the text, so a reused row does not show the previous
            // contact's number.
            if (data.getAadharCardNo() != null) {
                tvItemContactAadhaarNumber.setText(data.getAadharCardNo());
            } else {
                tvItemContactAadhaarNumber.setText("");
            }
        }
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        // Replaces any earlier listener, so only the last one set gets delete taps.
        this.myClickListner = myClickListner;
    }
}
