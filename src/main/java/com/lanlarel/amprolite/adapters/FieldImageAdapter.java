/*
 * Lists field images in a RecyclerView, each row loading its picture with Picasso from
 * ServicesApi.string_imageLoad followed by the item's file name and showing an optional caption.
 * Taps on the whole row and on its delete layout both go to the listener set by
 * setOnItemClickListner, with the adapter position and the tapped view.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.FieldImageObject;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FieldImageAdapter extends RecyclerView.Adapter<FieldImageAdapter.MyViewHolder> {
    ArrayList<FieldImageObject> mDataset;
    Context context;
    MyClickListener myClickListner;
    Typeface tvFontIcon;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivFieldImage;
        TextView tvFieldImage;
        LinearLayout llFieldImageDel;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivFieldImage= itemView.findViewById(R.id.ivFieldImage);
            tvFieldImage= itemView.findViewById(R.id.tvFieldImage);
            llFieldImageDel= itemView.findViewById(R.id.llFieldImageDel);
            itemView.setOnClickListener(this);
            // Both the row and the delete layout report the same position, so the listener tells a
            // delete from a plain tap by the view it gets; with no listener set, a tap throws.
            llFieldImageDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
        }

        public void bindData(FieldImageObject item) {

            // A null caption hides the text; an empty but non-null one keeps the view visible with
            // no text.
            if (item.getFileText() != null) {
                tvFieldImage.setVisibility(View.VISIBLE);
                tvFieldImage.setText(item.getFileText());
            }
            else {
                tvFieldImage.setVisibility(View.GONE);
            }

            // The same not-available drawable serves as the placeholder while loading and as the
            // image when loading fails.
            Picasso.get().load(ServicesApi.string_imageLoad + item.getFileName())
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(ivFieldImage);
        }
    }

    public FieldImageAdapter(Context context, ArrayList<FieldImageObject> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
        tvFontIcon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_field_image, parent, false);
        return new MyViewHolder(itemLayoutView);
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
}
