/*
 * Lists the touch points of a beat route as item_market_beatroute rows, one per TouchPointsObjects
 * entry, drawn as a connected sequence. onBindViewHolder passes the entry and its position to
 * MyViewHolder.bindData. bindData fills the name and address, pads only the first row and hides
 * the connector line only on the last row. It also shows each point's distance from the first
 * entry in the list. Row taps reach the MyClickListener from setOnItemClickListner when one is
 * set.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.TouchPointsObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class TouchPointsAdapter extends RecyclerView.Adapter<TouchPointsAdapter.MyViewHolder> {
    Context context;
    /**
     * bindData reads the size and the first entry of this shared list on every bind, so changing
     * it without notifying the adapter leaves the line and distance of other rows stale.
     */
    List<TouchPointsObjects> mDataset;

    MyClickListener myClickListner;

    public TouchPointsAdapter(Context context, List<TouchPointsObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_beatroute, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TouchPointsObjects singleItem = mDataset.get(position);
        holder.bindData(singleItem, position);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_marketBeatVisitedIcon, tv_marketBeatVisited, tv_marketBeatChannelName,
                tv_marketBeatChannelAddress, tv_marketBeatChannelAddressIcon, tv_marketBeatChannelDistance;
        View view_marketBeatLine;
        LinearLayout ll_marketBeateMain, ll_marketbeatLine;

        public MyViewHolder(View v) {
            super(v);
            tv_marketBeatVisitedIcon = v.findViewById(R.id.tv_marketBeatVisitedIcon);
            tv_marketBeatVisited = v.findViewById(R.id.tv_marketBeatVisited);
            tv_marketBeatChannelName = v.findViewById(R.id.tv_marketBeatChannelName);
            tv_marketBeatChannelAddress = v.findViewById(R.id.tv_marketBeatChannelAddress);
            tv_marketBeatChannelAddressIcon = v.findViewById(R.id.tv_marketBeatChannelAddressIcon);
            view_marketBeatLine = v.findViewById(R.id.view_marketBeatLine);
            ll_marketBeateMain = v.findViewById(R.id.ll_marketBeateMain);
            ll_marketbeatLine = v.findViewById(R.id.ll_marketbeatLine);
            tv_marketBeatChannelDistance = v.findViewById(R.id.tv_marketBeatChannelDistance);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are reported once a listener has been set.
            if (myClickListner != null) myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(TouchPointsObjects data, int position) {
            // This runs on every bind, and both icon views go to setFontAwsomeIcon together.
            UtilsManager.setFontAwsomeIcon(context, tv_marketBeatVisitedIcon, tv_marketBeatChannelAddressIcon);
            tv_marketBeatChannelName.setText(data.getChannelName());
            tv_marketBeatChannelAddress.setText(UtilsManager.fromHtml(data.getAddress()));
            // setPadding takes pixels, so the first row gets a 10 px top inset; the else branch
            // resets it to 0 so that a recycled holder that once showed row 0 loses the inset.
            if (position == 0) {
                ll_marketbeatLine.setPadding(0, 10, 0, 0);
                ll_marketBeateMain.setPadding(0, 10, 0, 0);
            } else {
                ll_marketbeatLine.setPadding(0, 0, 0, 0);
                ll_marketBeateMain.setPadding(0, 0, 0, 0);
            }

            // With 5 entries, position 4 hides the connector line below it and positions 0 to 3
            // show it; setting both ways keeps recycled holders correct.
            if (position == (mDataset.size() - 1)) {
                UtilsManager.hideVisibility(context, view_marketBeatLine);
            } else {
                UtilsManager.showVisibility(context, view_marketBeatLine);
            }

            // Distance from the first touch point
            double currentKm;
            // Lat and Long are strings parsed with Double.parseDouble, so a null value throws
            // NullPointerException and a non-numeric one throws NumberFormatException during
            // binding. Row 0 compares the first point with itself.
            currentKm = UtilsManager.getDistanceFromLatLng(Double.parseDouble(mDataset.get(0).getLat()), Double.parseDouble(mDataset.get(0).getLong()), Double.parseDouble(data.getLat()), Double.parseDouble(data.getLong()));
            // String.format uses the default locale and rounds to one decimal, so 3.46 reads
            // "Distance from starting point : 3.5 KM"; some locales print a comma as the decimal
            // separator.
            tv_marketBeatChannelDistance.setText("Distance from starting point : " + String.format("%.1f", currentKm) + " KM");
        }


    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }


}
