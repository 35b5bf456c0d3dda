/*
 * Lists past punch records, one card per entry, showing in and out times, a visit count, the date
 * with its weekday, and optional remarks. Every row uses the same layout and MyViewHolder. Only
 * the visit-count button forwards taps, passing the adapter position and the view to
 * MyClickListener.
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
import com.lanlarel.amprolite.models.OldPuncheObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class OldPuncheAdapter extends RecyclerView.Adapter<OldPuncheAdapter.MyViewHolder> {

    /**
     * Kept as the caller's list, so changes to it show only after a notify call on this adapter.
     */
    List<OldPuncheObjects> mDataset;
    Context context;
    MyClickListener myClickListner;

    public OldPuncheAdapter(Context context, List<OldPuncheObjects> Dataset) {
        this.context = context;
        mDataset = Dataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oldpunche_details, parent, false);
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

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView therefore cannot
        // hand one row's holder to another position and inflates a new view for each row;
        // onCreateViewHolder ignores the type.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvOldPuncheDate, tvOldPuncheInTime, tvOldPuncheCount, btnOldPuncheVisitCount, tvOldPuncheOutTime, tv_oldPunchLevelIn,
                tv_oldPunchLevelOut, tvOldPuncheRemarks;
        LinearLayout ll_oldPuncheRemarks;
        View view_line1;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_oldPuncheRemarks = itemView.findViewById(R.id.ll_oldPuncheRemarks);
            tvOldPuncheDate = itemView.findViewById(R.id.tvOldPuncheDate);
            tvOldPuncheInTime = itemView.findViewById(R.id.tvOldPuncheInTime);
            tvOldPuncheOutTime = itemView.findViewById(R.id.tvOldPuncheOutTime);
            tv_oldPunchLevelIn = itemView.findViewById(R.id.tv_oldPunchLevelIn);
            tv_oldPunchLevelOut = itemView.findViewById(R.id.tv_oldPunchLevelOut);
            tvOldPuncheRemarks = itemView.findViewById(R.id.tvOldPuncheRemarks);
            tvOldPuncheCount = itemView.findViewById(R.id.tvOldPuncheCount);
            btnOldPuncheVisitCount = itemView.findViewById(R.id.btnOldPuncheVisitCount);
            view_line1 = itemView.findViewById(R.id.view_line1);

            // Only the visit-count button reports taps; the rest of the card does not.
            btnOldPuncheVisitCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener must be set before a tap arrives, and it receives -1 if the row's
            // position is pending an update.
            myClickListner.onItemClick(getAdapterPosition(), view);

        }


        public void bindData(OldPuncheObjects oldPuncheData) {
            tvOldPuncheInTime.setText(oldPuncheData.getInTime());
            tvOldPuncheOutTime.setText(oldPuncheData.getOutTime());
            // Prefixing an empty string turns the count into a String, so setText shows it as text
            // instead of reading a number as a resource id.
            tvOldPuncheCount.setText("" + oldPuncheData.getVisitCount());
            String visitDate = oldPuncheData.getPunchDate();

            // Null, empty and the literal text "null" skip the split and are passed on unchanged.
            if (visitDate != null && !visitDate.equals("") && !visitDate.equals("null")) {
                // Keeps only what comes before the first space, which drops a time part. The
                // remaining text is then read as dd-MMM-yyyy to get the weekday shown in brackets.
                visitDate = visitDate.split(" ")[0];
            }

            tvOldPuncheDate.setText(visitDate + " " + "("
                    + UtilsManager.getDayFromdate(visitDate, "dd-MMM-yyyy") + ")");

            // Remarks that pass UtilsManager.validStringValue show the remarks block and its
            // divider line; otherwise both are hidden.
            if (UtilsManager.validStringValue(oldPuncheData.getRemarks())) {
                UtilsManager.showVisibility(context, ll_oldPuncheRemarks, view_line1);
                tvOldPuncheRemarks.setText(oldPuncheData.getRemarks());
            } else {
                UtilsManager.hideVisibility(context, ll_oldPuncheRemarks, view_line1);
            }
        }
    }
}
