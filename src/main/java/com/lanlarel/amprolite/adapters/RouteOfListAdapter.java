/*
 * Shows a list of route plans in a RecyclerView, one item_routeoflist row per RouteOfListObjects
 * entry. The constructor keeps the caller's list, getItemCount reads its size, and
 * onBindViewHolder hands the entry at each position to TextViewHolder.bindData, which fills the
 * row's text views. Taps on the visitors text and on the add-touch-points layout go through the
 * holder's onClick to the MyClickListener set by setOnItemClickListner. The listener gets the
 * adapter position and the tapped view, so the caller can tell the two targets apart. The listener
 * must be set before the first tap.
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
import com.lanlarel.amprolite.models.RouteOfListObjects;

import java.util.List;

public class RouteOfListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The list is held by reference, so a caller that changes it must also notify the adapter
     * before the row count and the bound rows match it.
     */
    List<RouteOfListObjects> mDataset;
    MyClickListener myClickListner;

    public RouteOfListAdapter(Context context, List<RouteOfListObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routeoflist, parent, false);
        return new TextViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).bindData(mDataset.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Only tv_routeVisitors and ll_addTouchPoints get this holder as their click listener; other
     * views in the row do not report taps.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_routeName, tv_routeStartDate, tv_routeEndDate, tv_routeStartTime, tv_routeEndTime, tv_routeRepeatForWeak, tv_routeLocation, tv_routeVisitors, tv_routeTouchPoints;
        LinearLayout ll_addTouchPoints;

        public TextViewHolder(View v) {
            super(v);
            this.tv_routeName = itemView.findViewById(R.id.tv_routeName);
            this.tv_routeStartDate = itemView.findViewById(R.id.tv_routeStartDate);
            this.tv_routeEndDate = itemView.findViewById(R.id.tv_routeEndDate);
            this.tv_routeStartTime = itemView.findViewById(R.id.tv_routeStartTime);
            this.tv_routeEndTime = itemView.findViewById(R.id.tv_routeEndTime);
            this.tv_routeRepeatForWeak = itemView.findViewById(R.id.tv_routeRepeatForWeak);
            this.tv_routeLocation = itemView.findViewById(R.id.tv_routeLocation);
            this.tv_routeVisitors = itemView.findViewById(R.id.tv_routeVisitors);
            this.tv_routeTouchPoints = itemView.findViewById(R.id.tv_routeTouchPoints);
            this.ll_addTouchPoints = itemView.findViewById(R.id.ll_addTouchPoints);

            this.tv_routeVisitors.setOnClickListener(this);
            this.ll_addTouchPoints.setOnClickListener(this);
        }


        //itemLevel Click
        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the data is changing, so the listener may receive -1.
            myClickListner.onItemClick(getAdapterPosition(), view);
        }

        //itemLevel long Click
        @Override
        public boolean onLongClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
            return true;
        }

        public void bindData(RouteOfListObjects data) {
            this.tv_routeName.setText(data.getNameOfPlan());
            this.tv_routeStartDate.setText(data.getStartDate());
            this.tv_routeEndDate.setText(data.getEndDate());
            this.tv_routeStartTime.setText(data.getStartTime());
            this.tv_routeEndTime.setText(data.getEndTime());
            // District "X" and state "Y" give "X, Y"; a null from either getter appears as the
            // word null because of string concatenation.
            this.tv_routeLocation.setText(data.getDistrict() + ", " + data.getState());
            // A visitors count of 3 reads "3 >>".
            this.tv_routeVisitors.setText(data.getVisitorsCounts() + " >>");
            this.tv_routeTouchPoints.setText(data.getToutePoints());
        }
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for a row at the same position; onCreateViewHolder ignores the value.
        return position;
    }
}
