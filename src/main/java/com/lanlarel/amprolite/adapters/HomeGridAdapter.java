/*
 * Draws one home section's child items as grid cells, each with an icon loaded through
 * UtilsManager.loadImage and a page name run through UtilsManager.fromHtml. Only the ll_homeGrid
 * layout of each cell listens for clicks. A tap reports the adapter position and the clicked view
 * to the listener stored by setOnItemClickListner, which HomeAdapter sets right after it attaches
 * this adapter. The listener must be set before any tap, because onClick calls it without a null
 * check.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.HomeObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.MyViewHolder> {

    private static final String TAG = HomeGridAdapter.class.getSimpleName();
    List<HomeObjects> mDataset;
    Context context;
    MyClickListener myClickListner;

    public HomeGridAdapter(Context context, List<HomeObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_homegrid_raw, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the list that was passed to the constructor, so that list must not
        // shrink without the adapter being notified.
        holder.bindView(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_homeGrid;
        ImageView iv_homeGrid;
        TextView tv_homeGrid;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_homeGrid = itemView.findViewById(R.id.ll_homeGrid);
            iv_homeGrid = itemView.findViewById(R.id.iv_homeGrid);
            tv_homeGrid = itemView.findViewById(R.id.tv_homeGrid);

            // The holder itself is the click handler, so the listener sees the ll_homeGrid view
            // and can check its id.
            ll_homeGrid.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindView(final HomeObjects objects) {

           // The icon is reloaded on every bind, which replaces the image a recycled holder showed
           // before.
           UtilsManager.loadImage(context, iv_homeGrid,objects.getSmallIcon());
            tv_homeGrid.setText(UtilsManager.fromHtml(objects.getPageName()));


        }
    }

}
