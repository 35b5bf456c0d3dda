/*
 * Adapter that lists BoardDeboardModels by name and marks as checked every row whose numeric id is
 * in selectedIds. Row taps are passed to a MyClickListener with the adapter position; the owner
 * updates its selection and hands the list back through setSelectedIds, which redraws all rows.
 * setFilter swaps in a copy of a new list.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.BoardDeboardModels;

import java.util.ArrayList;
import java.util.List;

public class BoardDeboardAdapter extends RecyclerView.Adapter<BoardDeboardAdapter.MyViewHolder> {

    Context context;
    List<BoardDeboardModels> mDataset;
    MyClickListener myClickListner;
    /**
     * Empty at first, so no row is checked until setSelectedIds is called.
     */
    List<Integer> selectedIds = new ArrayList<>();

    public BoardDeboardAdapter(Context context, List<BoardDeboardModels> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_board_and_deboard, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BoardDeboardModels data = mDataset.get(position);
        holder.bindData(data);
        String Id = data.getId();
        // Ids are strings parsed to int before lookup, so "12" matches a selected 12; a null or
        // non-numeric id throws NumberFormatException.
        if (selectedIds.contains(Integer.parseInt(Id))) {
            // Both branches set background and icon, so a reused row never keeps another row's
            // checked look.
            holder.rl_item.setBackgroundColor(context.getResources().getColor(R.color.color_backgray));
            holder.img_check.setImageResource(R.drawable.icon_circle_checked);
        } else {
            holder.rl_item.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder.img_check.setImageResource(R.drawable.icon_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setFilter(List<BoardDeboardModels> data) {
        // Copies into a fresh list, so the caller's list is not changed by later operations here.
        mDataset = new ArrayList<>();
        mDataset.addAll(data);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvDropDownName;
        RelativeLayout rl_item;
        ImageView img_check;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDropDownName = itemView.findViewById(R.id.tvDropDownName);
            rl_item = itemView.findViewById(R.id.rl_item);
            img_check = itemView.findViewById(R.id.img_check);
            itemView.setOnClickListener(this);
        }

        public void bindData(BoardDeboardModels data) {
            tvDropDownName.setText(data.getName());
        }

        @Override
        public void onClick(View v) {
            // A listener must be set before the first tap, or this throws a NullPointerException.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    public BoardDeboardModels getItem(int rowid) {
        return mDataset.get(rowid);
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        // Stores the caller's list itself, so changes made to it show up on the next redraw.
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are never reused
        // across positions.
        return position;
    }
}
