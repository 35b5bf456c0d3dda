/*
 * Lists routes in a RecyclerView, one card per entry, showing the plan name and its points text.
 * All rows share one layout and one holder type, since getItemViewType is not overridden. Taps on
 * the card go to MyClickListener with the adapter position and the tapped view.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.RouteOfListObjects;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter {

    List<RouteOfListObjects> mDataset;
    Context context;
    MyClickListener myClickListner;

    public RouteAdapter(Context context, List<RouteOfListObjects> Dataset) {
        this.context = context;
        mDataset = Dataset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_item, parent, false);
        // The viewType argument is always 0 here and is ignored.
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).bindData(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_routeName, tv_routeTouchPoints;
        CardView cvRouteItem;

        public TextViewHolder(View itemView) {
            super(itemView);

            tv_routeName = itemView.findViewById(R.id.tv_routeName);
            tv_routeTouchPoints = itemView.findViewById(R.id.tv_routeTouchPoints);
            cvRouteItem = itemView.findViewById(R.id.cvRouteItem);

            cvRouteItem.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // myClickListner must be set before the first tap, because it is called without a null
            // check.
            myClickListner.onItemClick(getAdapterPosition(), view);
        }


        @Override
        public boolean onLongClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
            return true;
        }

        public void bindData(RouteOfListObjects route) {
            tv_routeName.setText(route.getNameOfPlan());
            tv_routeTouchPoints.setText(route.getToutePoints());
        }
    }
}
