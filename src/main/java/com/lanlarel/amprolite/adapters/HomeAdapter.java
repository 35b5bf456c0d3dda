/*
 * Shows a list of home sections, each with a title and a nested four-column grid that
 * HomeGridAdapter fills from the section's data list. When a grid cell whose view id is
 * ll_homeGrid is tapped, the tapped child's page id and page name go to
 * UtilsManager.setIntentData. The listener stored by setOnItemClickListner is read only in the
 * holder's onClick.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.HomeObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private static final String TAG = HomeAdapter.class.getSimpleName();
    List<HomeObjects> mDataset;
    Context context;
    MyClickListener myClickListner;

    public HomeAdapter(Context context, List<HomeObjects> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_home_raw2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding goes through the holder, so the title and the nested grid are rebuilt each time
        // a position is shown.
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
        // Returning the position makes every row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView rvAll;
        TextView tv_home2_title;
        HomeGridAdapter adapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            rvAll = itemView.findViewById(R.id.rvAll);
            tv_home2_title = itemView.findViewById(R.id.tv_home2_title);
        }

        @Override
        public void onClick(View v) {
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindView(final HomeObjects objects) {

            // The page name passes through UtilsManager.fromHtml before it is shown.
            tv_home2_title.setText(UtilsManager.fromHtml(objects.getPageName()));

            // When the data list is null, the nested grid's layout manager and adapter are not
            // touched, and only the title is updated.
            if (objects.getDataList() != null) {
                // With four columns, a section with 10 children fills rows of 4, 4 and 2 cells.
                rvAll.setLayoutManager(new GridLayoutManager(context, 4));
                adapter = new HomeGridAdapter(context, objects.getDataList());
                rvAll.setAdapter(adapter);
                // The listener captures the final section object, so the position it receives
                // indexes that section's own data list, not the outer list.
                adapter.setOnItemClickListner(new MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // HomeGridAdapter registers clicks only on ll_homeGrid, and this check
                        // matches exactly those taps.
                        if (v.getId() == R.id.ll_homeGrid) {
                            UtilsManager.setIntentData(objects.getDataList().get(position).getPageId(),
                                    objects.getDataList().get(position).getPageName(), context);
                        }

                    }

                    @Override
                    public void onItemLongClick(int position, View v) {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
            }

        }
    }

}
