/*
 * Lists visits as item_visitcount rows, one per VisitCountObjects entry, showing the channel name,
 * punch date-time and address as the getters return them. onBindViewHolder passes the entry at
 * each position to MyViewHolder.bindData. A tap anywhere on a row goes to the listener from
 * setOnItemClickListner.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.VisitCountObjects;

import java.util.List;

public class VisitCountAdapter extends RecyclerView.Adapter<VisitCountAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference; getItemCount and binding read the caller's list directly, so changes to
     * it need a notify call on the adapter.
     */
    List<VisitCountObjects> mDataset;
    MyClickListener myClickListner;

    public VisitCountAdapter(Context context, List<VisitCountObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params for the
        // parent's type, while RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitcount, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvVisitChannelName, tvVisitPuchDate, tvVisitAddress;

        public MyViewHolder(View v) {
            super(v);
            tvVisitChannelName = v.findViewById(R.id.tvVisitChannelName);
            tvVisitPuchDate = v.findViewById(R.id.tvVisitPuchDate);
            tvVisitAddress = v.findViewById(R.id.tvVisitAddress);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are reported once a listener has been set.
            if (myClickListner != null) myClickListner.onItemClick(getAdapterPosition(), v);
        }

        /**
         * Values are shown without formatting; a null getter result leaves the text view empty,
         * since TextView.setText treats null as empty text.
         */
        public void bindData(VisitCountObjects item) {
            tvVisitChannelName.setText(item.getChannelName());
            tvVisitPuchDate.setText(item.getPunchDateTime());
            tvVisitAddress.setText(item.getAddress());
        }

    }

    /**
     * Row taps reach this listener; until it is set they do nothing.
     */
    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

}
