/*
 * Lists the visitors of a route, one item_routevisitors row per RouteVisitorsObjects entry.
 * TextViewHolder.bindData fills each row from the entry at the position passed to
 * onBindViewHolder. Each new holder also passes its call-icon text view to
 * UtilsManager.setFontAwsomeIcon with the adapter's context. Only the touch-point count is
 * clickable. It forwards the adapter position and the view to the MyClickListener from
 * setOnItemClickListner, which must be set before a tap.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.RouteVisitorsObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class RouteVisitorsAdapter extends RecyclerView.Adapter {
    Context context;
    List<RouteVisitorsObjects> mDataset;
    MyClickListener myClickListner;

    public RouteVisitorsAdapter(Context context, List<RouteVisitorsObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routevisitors, parent, false);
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

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_userName, tv_mobileNumber, tv_vehicleNumber, tv_vehicleTouchPoint, tv_mobileNumberCall;

        public TextViewHolder(View v) {
            super(v);
            this.tv_userName = itemView.findViewById(R.id.tv_userName);
            this.tv_mobileNumber = itemView.findViewById(R.id.tv_mobileNumber);
            this.tv_vehicleNumber = itemView.findViewById(R.id.tv_vehicleNumber);
            this.tv_vehicleTouchPoint = itemView.findViewById(R.id.tv_vehicleTouchPoint);
            this.tv_mobileNumberCall = itemView.findViewById(R.id.tv_mobileNumberCall);

            // This runs once per holder rather than on each bind, and it reads the outer adapter's
            // context, which the constructor has already set.
            UtilsManager.setFontAwsomeIcon(context, tv_mobileNumberCall);

            this.tv_vehicleTouchPoint.setOnClickListener(this);
        }

        //itemLevel Click
        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) during a removal or a data change.
            myClickListner.onItemClick(getAdapterPosition(), view);
        }

        //itemLevel long Click
        @Override
        public boolean onLongClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
            return true;
        }

        public void bindData(RouteVisitorsObjects data) {
            this.tv_userName.setText(data.getUserName());
            this.tv_mobileNumber.setText(data.getMobileNo());
            this.tv_vehicleNumber.setText(data.getVehicleNo());
            // A touch-point count of 4 reads "4 >>".
            this.tv_vehicleTouchPoint.setText(data.getTouchPointCount() + " >>");

        }
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are reused only for the same
        // position.
        return position;
    }
}
