/*
 * Shows a list of DropDownObjects in a RecyclerView, using one layout whose rows change meaning by
 * flags on each item. onBindViewHolder chooses among three displays: a meeting row with a phone
 * number and geo-tag marker, a leave row with an employee name, or a plain or tag row, where tag
 * rows show a check icon driven by the selectedIds list. setSelectedIds swaps that list and
 * rebinds every row. Clicks report the adapter position and the tapped view to the listener set by
 * setOnItemClickListner.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.DropDownObjects;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.MyViewHolder> {
    ArrayList<DropDownObjects> mDataset;
    Context context;
    MyClickListener myClickListner;
    private static final String TAG = DropDownAdapter.class.getSimpleName();
    /**
     * Ids of the selected tag rows, compared against each tag item's stateId parsed as an integer;
     * replaced wholesale by setSelectedIds.
     */
    List<Integer> selectedIds = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDropDownName, tvDropDownNumber, tvDropDownGeoTag;
        RelativeLayout rl_item;
        ImageView img_check;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item           = itemView.findViewById(R.id.rl_item);
            tvDropDownName    = itemView.findViewById(R.id.tvDropDownName);
            tvDropDownNumber  = itemView.findViewById(R.id.tvDropDownNumber);
            tvDropDownGeoTag  = itemView.findViewById(R.id.tvDropDownGeoTag);
            img_check  = itemView.findViewById(R.id.img_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Throws if no listener has been set, so setOnItemClickListner must be called before
            // the list can be tapped.
            myClickListner.onItemClick(getAdapterPosition(), view);
        }
    }

    public DropDownAdapter(Context context, ArrayList<DropDownObjects> myDataset) {

        this.context = context;
        this.mDataset = myDataset;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drop_down, parent, false);
        return new MyViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DropDownObjects item = mDataset.get(position);
        holder.tvDropDownName.setText(item.getStateName());

        // Meeting rows: the number line appears, prefixed with +91, only when the retailer number
        // is non-null, non-empty and not the text "null"; the geo-tag line shows only when
        // latitude or longitude is missing or empty.
        if (item.isMeetingWithDetails){
            if(item.getRetailerNo() != null && !item.getRetailerNo().equals("")
                    && !item.getRetailerNo().equals("null")){
                holder.tvDropDownNumber.setVisibility(View.VISIBLE);
                holder.tvDropDownNumber.setText("+91 "+item.getRetailerNo());
            }else{
                holder.tvDropDownNumber.setVisibility(View.GONE);
            }
            if(item.getLat() != null && !item.getLat().equals("") && item.getLng() != null && !item.getLng().equals("")){
                holder.tvDropDownGeoTag.setVisibility(View.GONE);
            }
            else{
                holder.tvDropDownGeoTag.setVisibility(View.VISIBLE);
            }

        }else if(item.isLeaveAvailiability){

            // Leave rows reuse the number line for the employee name, under the same null, empty
            // and "null" check.
            if(item.getEmployeeName() != null && !item.getEmployeeName().equals("")
                    && !item.getEmployeeName().equals("null")){
                holder.tvDropDownNumber.setVisibility(View.VISIBLE);
                holder.tvDropDownGeoTag.setVisibility(View.GONE);
                holder.tvDropDownNumber.setText(item.getEmployeeName());
            }else{
                holder.tvDropDownNumber.setVisibility(View.GONE);
            }

        }else{

            // Tag rows move the name into the number line and show the check icon. The stateId
            // must be empty or a decimal integer, or parseInt throws; an empty id leaves the
            // holder's background and icon as they were. Example: stateId "7" with selectedIds [3,
            // 7] gets the gray background and the checked circle.
            if (item.isTag()) {
                holder.tvDropDownName.setVisibility(View.GONE);
                holder.tvDropDownNumber.setText(item.getStateName());
                holder.tvDropDownNumber.setVisibility(View.VISIBLE);
                holder.img_check.setVisibility(View.VISIBLE);
                holder.tvDropDownGeoTag.setVisibility(View.GONE);
                String id = item.getStateId();
                if (!id.equalsIgnoreCase("")) {
                    Integer value = Integer.parseInt(id);
                    if (selectedIds.contains(value)) {
                        holder.rl_item.setBackgroundColor(this.context.getResources().getColor(R.color.color_backgray));
                        holder.img_check.setImageResource(R.drawable.icon_circle_checked);
                    } else {
                        holder.rl_item.setBackgroundColor(this.context.getResources().getColor(R.color.color_white));
                        holder.img_check.setImageResource(R.drawable.icon_circle);
                    }
                }
            }else{
                holder.tvDropDownNumber.setVisibility(View.GONE);
                holder.tvDropDownGeoTag.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled for the same position;
        // onCreateViewHolder ignores viewType and inflates the same row layout for every type.
        return position;
    }

    public DropDownObjects getItem(int position) {
        return mDataset.get(position);
    }

    public void setSelectedIds(List<Integer> ids) {

        this.selectedIds=ids;
        // The list is kept by reference, so later edits to it by the caller show up on the next
        // rebind.
        notifyDataSetChanged();
    }



}
