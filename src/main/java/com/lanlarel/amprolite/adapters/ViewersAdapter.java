/*
 * Lists employees as layout_viewers rows, one per ViewersObjects entry. Each row shows the name
 * with department and code, the email, an optional mobile number, the location, a profile image
 * and a selection icon. The selection state lives in selectedIds, a list of user ids that the
 * caller supplies through setSelectedIds, which also rebinds every row. bindData compares each
 * row's user id against that list. The email block, the number block and the select button each
 * report taps to the MyClickListener from setOnItemClickListner, with the adapter position and the
 * tapped view, so the caller decides what each one does.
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
import com.lanlarel.amprolite.models.ViewersObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewersAdapter extends RecyclerView.Adapter<ViewersAdapter.MyViewHolder> {

    MyClickListener myClickListner;
    private Context context;
    List<ViewersObjects> mDataset;
    /**
     * Starts empty so that bindData can call contains before the caller supplies any ids.
     */
    List<Integer> selectedIds = new ArrayList<>();

    public ViewersAdapter(Context context, List<ViewersObjects> data) {
        this.context = context;
        this.mDataset = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivEmployeeProfile;
        TextView tvEmployeeName, tvEmployeeEmail, tvEmployeeNumber, tvEmployeeAdd, tvEmployeeEmailIcon, tvEmployeeCallIcon;
        RelativeLayout rlEmployeeEmail, rlEmployeeNumber;
        ImageView imgButtonUpdate;

        public MyViewHolder(View v) {
            super(v);
            ivEmployeeProfile = v.findViewById(R.id.ivEmployeeProfile);
            tvEmployeeName = v.findViewById(R.id.tvEmployeeName);
            tvEmployeeEmail = v.findViewById(R.id.tvEmployeeEmail);
            tvEmployeeEmailIcon = v.findViewById(R.id.tvEmployeeEmailIcon);
            tvEmployeeNumber = v.findViewById(R.id.tvEmployeeNumber);
            tvEmployeeAdd = v.findViewById(R.id.tvEmployeeAdd);
            tvEmployeeCallIcon = v.findViewById(R.id.tvEmployeeCallIcon);

            rlEmployeeEmail = v.findViewById(R.id.rlEmployeeEmail);
            rlEmployeeNumber = v.findViewById(R.id.rlEmployeeNumber);
            imgButtonUpdate = v.findViewById(R.id.imgButtonUpdate);

            rlEmployeeEmail.setOnClickListener(this);
            rlEmployeeNumber.setOnClickListener(this);

            imgButtonUpdate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before a tap; the view argument tells the email, number and
            // select targets apart.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }

        public void bindData(ViewersObjects singleItem) {
            // Name "A", department "D" and code "7" give "A (D) - 7".
            tvEmployeeName.setText(singleItem.getEmployeeName() + " (" + singleItem.getDepartment() + ") - " +
                    singleItem.getEmployeeCode());
            tvEmployeeEmail.setText(singleItem.getEmailId());
            // A number counts as present only if it is non-null, non-empty and not the text "null"
            // in any letter case.
            if(singleItem.getMobileNo() != null && !singleItem.getMobileNo().equalsIgnoreCase("") && !singleItem.getMobileNo().equalsIgnoreCase("null")){
                UtilsManager.showVisibility(context, rlEmployeeNumber);
            } else {
                UtilsManager.hideVisibility(context, rlEmployeeNumber);
            }
            // The text is set even when the number block is hidden.
            tvEmployeeNumber.setText("+91 " + singleItem.getMobileNo());
            tvEmployeeAdd.setText(singleItem.getDistrict() + ", " + singleItem.getBranch());
            if (singleItem.getProfilePic() != null && !singleItem.getProfilePic().equals("")) {
                UtilsManager.loadImage(context, ivEmployeeProfile, singleItem.getProfilePic());
            }

            // A user id of 0 leaves the select icon as the holder last had it.
            int curId = singleItem.getUserId();
            if (curId != 0) {
                // contains boxes curId to an Integer and compares by equals, so with selectedIds
                // [5, 9] a row with user id 9 shows icon_circle_checked.
                if (selectedIds.contains(curId)) {
                    imgButtonUpdate.setImageResource(R.drawable.icon_circle_checked);
                } else {
                    imgButtonUpdate.setImageResource(R.drawable.icon_circle);
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_viewers, null, false);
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

    public void setOnItemClickListner(MyClickListener listner) {
        this.myClickListner = listner;
    }

    public ViewersObjects getItem(int position) {
        return mDataset.get(position);
    }

    public void setSelectedIds(List<Integer> list) {
        // The caller's list is stored by reference, not copied, so later changes to it affect
        // binding only after another notify call.
        selectedIds = list;
        notifyDataSetChanged();

    }
}
