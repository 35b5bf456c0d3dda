/*
 * Shows the settings menu as item_settings_raw rows, one per SettingObject. onBindViewHolder sets
 * a text icon, the page name and an optional image for each row. The whole row is clickable and
 * reports its adapter position and view to the MyClickListener from setOnItemClickListner, which
 * must be set before the first tap.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.SettingObject;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {

    MyClickListener myClickListner;
    Context context;

    /**
     * Held by reference from the constructor; changes the caller makes show only after the adapter
     * is notified.
     */
    ArrayList<SettingObject> mDataset;

    public SettingAdapter(Context context, ArrayList<SettingObject> data) {
        this.context = context;
        this.mDataset = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSettingsIcon, tvSettingsTitle;
        ImageView ivSettingsIcon;

        public MyViewHolder(View v) {
            super(v);
            tvSettingsIcon = v.findViewById(R.id.tvSettingsIcon);
            tvSettingsTitle = v.findViewById(R.id.tvSettingsTitle);
            ivSettingsIcon = v.findViewById(R.id.ivSettingsIcon);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed may be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            myClickListner.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_raw, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SettingObject singleItem = mDataset.get(position);
        // The icon string is parsed as HTML, so a character entity in it becomes the character it
        // encodes before the font is applied.
        holder.tvSettingsIcon.setText(Html.fromHtml(singleItem.getPageIcon()));
        UtilsManager.setFontAwsomeIcon(context, holder.tvSettingsIcon);
        holder.tvSettingsTitle.setText(singleItem.getPageName());
        // getPageId must not be null. Only ids "101" and "102" pick a drawable here; other rows
        // show none.
        if (singleItem.getPageId().equals("101")) {
            holder.ivSettingsIcon.setImageResource(R.drawable.profile);
        } else if (singleItem.getPageId().equals("102")) {
            holder.ivSettingsIcon.setImageResource(R.drawable.change_password);
        } else {
            // Clearing the drawable stops a recycled holder from keeping the image of a 101 or 102
            // row it showed before.
            holder.ivSettingsIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListner(MyClickListener listner) {
        this.myClickListner = listner;
    }

}
