/*
 * Shows a paged list of EmployeeAddressObjects in a RecyclerView, mixing employee rows with
 * loading rows that hold a progress bar. Binding the last row asks the click listener's onLoadMore
 * for more data once, guarded by isLoading, until the caller calls notifyDataChanged after adding
 * rows, or setMoreDataAvailable(false) when nothing remains. Each entry's type field decides which
 * row kind it gets, so the caller shows a spinner by adding an entry of another type. Employee
 * rows send every tap on their action views to the same listener with the adapter position and the
 * tapped view.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.EmployeeAddressObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeeAddressAdapter extends RecyclerView.Adapter {

    ArrayList<EmployeeAddressObjects> mDataset;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    MyClickListener myClickListner;
    /**
     * Set when onLoadMore is requested and cleared only by notifyDataChanged, so at most one load
     * request is pending at a time.
     */
    boolean isLoading = false;

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Once false, reaching the end of the list no longer triggers onLoadMore.
     */
    boolean isMoreDataAvailable = true;

    public void notifyDataChanged(){
        //Refresh
        notifyDataSetChanged();
        // Cleared after the refresh so the next bind of the last row may request another page.
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivEmployeeProfile;
        TextView tvEmployeeName, tvEmployeeEmail, tvEmployeeEmailIcon, tvEmployeeNumber, tvEmployeeAdd, tvEmployeeCallIcon;
        RelativeLayout rlEmployeeEmail;
        RelativeLayout rlEmployeeNumber;
        TextView tvEmployeeActivate, tvEmployeeReset,tvEmployeeViewers;
        LinearLayout ll_addressReset,llResetPassword,llDeActivate,llViewers;
        ImageButton imgButtonUpdate;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivEmployeeProfile         = itemView.findViewById(R.id.ivEmployeeProfile);
            tvEmployeeName            = itemView.findViewById(R.id.tvEmployeeName);
            tvEmployeeEmail           = itemView.findViewById(R.id.tvEmployeeEmail);
            tvEmployeeEmailIcon       = itemView.findViewById(R.id.tvEmployeeEmailIcon);
            tvEmployeeNumber          = itemView.findViewById(R.id.tvEmployeeNumber);
            tvEmployeeAdd             = itemView.findViewById(R.id.tvEmployeeAdd);
            tvEmployeeCallIcon        = itemView.findViewById(R.id.tvEmployeeCallIcon);
            rlEmployeeEmail           = itemView.findViewById(R.id.rlEmployeeEmail);
            tvEmployeeActivate        = itemView.findViewById(R.id.tvEmployeeActivate);
            rlEmployeeNumber          = itemView.findViewById(R.id.rlEmployeeNumber);
            tvEmployeeReset           = itemView.findViewById(R.id.tvEmployeeReset);
            ll_addressReset           = itemView.findViewById(R.id.ll_addressReset);
            llResetPassword           = itemView.findViewById(R.id.llResetPassword);
            llDeActivate           = itemView.findViewById(R.id.llDeActivate);
            llViewers           = itemView.findViewById(R.id.llViewers);
            // Reads the adapter's context, which the constructor sets before any holder is
            // created, to give the call and email icon views their icon font.
            UtilsManager.setFontAwsomeIcon(context, tvEmployeeCallIcon, tvEmployeeEmailIcon);
            imgButtonUpdate          = itemView.findViewById(R.id.imgButtonUpdate);
            tvEmployeeViewers= itemView.findViewById(R.id.tvEmployeeViewers);

            // Six views forward taps, all through onClick with the same position, so the listener
            // tells actions apart by the view it receives.
            rlEmployeeEmail.setOnClickListener(this);
            rlEmployeeNumber.setOnClickListener(this);
            tvEmployeeReset.setOnClickListener(this);
            tvEmployeeActivate.setOnClickListener(this);
            imgButtonUpdate.setOnClickListener(this);
            tvEmployeeViewers.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
        }

        public void bindData(EmployeeAddressObjects item) {
            // Example: name N, department D, code C gives "N (D) - C"; when
            // UtilsManager.validStringValue rejects the department it is "N - C".
            if(UtilsManager.validStringValue(item.getDepartment()))
                tvEmployeeName.setText(item.getEmployeeName() + " (" + item.getDepartment() + ") - " + item.getEmployeeCode());
            else
                tvEmployeeName.setText(item.getEmployeeName() + " - " + item.getEmployeeCode());
            tvEmployeeEmail.setText(item.getEmailId());

            // The number row hides for a null, empty or literal "null" mobile number, yet the
            // number text below is still set, prefixed with +91.
            if (item.getMobileNo() == null || item.getMobileNo().equalsIgnoreCase("") || item.getMobileNo().equalsIgnoreCase("null"))
                UtilsManager.hideVisibility(context, rlEmployeeNumber);
            else
                UtilsManager.showVisibility(context, rlEmployeeNumber);

            // The update button appears only for status "Active", compared ignoring case; a null
            // status hides it.
            if (item.getStatus() == null || !item.getStatus().equalsIgnoreCase("Active"))
                UtilsManager.hideVisibility(context, imgButtonUpdate);
            else
                UtilsManager.showVisibility(context, imgButtonUpdate);

            // Each of the three button flags hides its layout when 0 and shows it for any other
            // value.
            if (item.getShowActiveBtn() == 0)
                UtilsManager.hideVisibility(context, llDeActivate);

            else
                UtilsManager.showVisibility(context, llDeActivate);

            if (item.getShowResetBtn() == 0)
                UtilsManager.hideVisibility(context, llResetPassword);

            else
                UtilsManager.showVisibility(context, llResetPassword);

            if (item.getShowViewerBtn() == 0)
                UtilsManager.hideVisibility(context, llViewers);

            else
                UtilsManager.showVisibility(context, llViewers);


            tvEmployeeNumber.setText("+91 " + item.getMobileNo());
            tvEmployeeActivate.setText(item.getStatus());
            tvEmployeeAdd.setText(item.getDistrict() + ", " + item.getBranch());
            tvEmployeeViewers.setText(item.getViewerCount());

            UtilsManager.loadImage(context, ivEmployeeProfile, item.getProfilePic());
            item.getUserType();
        }
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }


    public EmployeeAddressAdapter(Context context, ArrayList<EmployeeAddressObjects> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_employee_address, parent, false);
            myViewHolder = new MyViewHolder(itemLayoutView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            myViewHolder = new LoadViewHolder(itemLayoutView);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires on the last position. Example: 20 entries; binding position 19 meets 19 >= 19, so
        // with more data available, no load pending and a listener set, isLoading goes true and
        // onLoadMore runs once; later binds of 19 do nothing until notifyDataChanged.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && myClickListner != null) {
            isLoading = true;
            myClickListner.onLoadMore();
        }

        // Loading rows need no data, so only employee rows are bound.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((MyViewHolder) holder).bindData(mDataset.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts loading entries too, since they live in the same list.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a null type or type "itemType", ignoring case, is an employee row; any
        // other type becomes a loading row.
        return (mDataset.get(position).type == null || mDataset.get(position).type.equalsIgnoreCase("itemType") ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING);
    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }
}
