/*
 * Shows apps as rows with the name, the package name and an icon loaded through
 * UtilsManager.loadImage. The whole row is clickable and reports its adapter position once a
 * listener has been set. removeItem and addItem change the list given to the constructor and send
 * matching notifications, so the caller's list and the displayed rows stay in step.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.AppList;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class MockAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = MockAppAdapter.class.getSimpleName();
    List<AppList> mDataset;
    Context context;

    MyClickListener myClickListner;

    public MockAppAdapter(Context context, List<AppList> mDataset) {
        this.context = context;
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {

        // Inflates with the adapter's own context rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.item_mock_location, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Every holder is a MyViewHolder, so the cast always succeeds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindData(mDataset.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    /**
     * For example, removeItem(2) on 5 apps leaves 4 and marks position 2 onward as changed, so the
     * shifted rows rebind.
     */
    public void removeItem(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    /**
     * For example, addItem(0, x) on 3 apps gives 4, with x first and all 4 rows marked as changed
     * from position 0.
     */
    public void addItem(int position, AppList item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are only reused for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_appName,tv_app_PackageName;
        ImageView img_appIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_appName = itemView.findViewById(R.id.tv_appName);
            tv_app_PackageName = itemView.findViewById(R.id.tv_app_PackageName);
            img_appIcon = itemView.findViewById(R.id.img_appIcon);
            // The click target is the whole row, not one child view.
            itemView.setOnClickListener(this);
        }

        private void bindData(final AppList appList) {

            tv_appName.setText(appList.getName());
            tv_app_PackageName.setText(appList.getPackageName());
            // The icon is reloaded on every bind, replacing the image a recycled holder showed
            // before.
            UtilsManager.loadImage(context,img_appIcon,appList.getIcon());
        }

        @Override
        public void onClick(View v) {
            // Taps are reported once a listener has been set.
            if (myClickListner != null) myClickListner.onItemClick(getAdapterPosition(), v);
        }
    }

}
