/*
 * Feeds a RecyclerView navigation drawer built from a list of DrawerMenuObjects, framed by one
 * caller-supplied header view at adapter position 0 and one footer view at position size+1.
 * getItemViewType picks header, footer or item from the position, onCreateViewHolder wraps the
 * matching view, and onBindViewHolder shifts item positions down by one to index the data. The
 * static selected_item, shared by every instance, marks which data index gets the highlighted
 * background. Clicks go to the listener set through setOnItemClickListner.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.DrawerMenuObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.MyViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private static final String TAG = DrawerMenuAdapter.class.getSimpleName();
    ArrayList<DrawerMenuObjects> mDataset;
    Context context;
    /**
     * Data index, not adapter position, of the highlighted row; being static, it is shared by all
     * instances of this adapter.
     */
    public static int selected_item = 0;
    View header;
    View footer;
    Typeface tvFontIcon;
    MyClickListener myClickListner;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNavDrawerTitle,tvNavDrawerIcon,tvNavHeader;
        ImageView ivNavDrawerIcon;
        RelativeLayout rlNavDrawer;
        LinearLayout llNavHeader;
        View viewNavDrawer;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNavDrawerTitle    = itemView.findViewById(R.id.tvNavDrawerTitle);
            tvNavDrawerIcon     = itemView.findViewById(R.id.tvNavDrawerIcon);
            rlNavDrawer         = itemView.findViewById(R.id.rlNavDrawer);
            tvNavHeader         = itemView.findViewById(R.id.tvNavHeader);
            llNavHeader         = itemView.findViewById(R.id.llNavHeader);
            ivNavDrawerIcon     = itemView.findViewById(R.id.ivNavDrawerIcon);
            viewNavDrawer       = itemView.findViewById(R.id.viewNavDrawer);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Passes the adapter position, which counts the header, so a click on the first data
            // item arrives as 1, not 0; with no listener set this call throws, so
            // setOnItemClickListner must run before the list can be clicked.
            myClickListner.onItemClick(getAdapterPosition(),v);
        }
    }

    public DrawerMenuAdapter(Context context, ArrayList<DrawerMenuObjects> myDataset, View header, View footer) {
        this.context = context;
        this.mDataset = myDataset;
        if (header != null) {
            this.header = header;
        }
        if (footer != null) {
            this.footer = footer;
        }
        // Loaded once from the app's assets and applied to each item's icon text view in
        // onBindViewHolder.
        tvFontIcon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;

        // The header and footer holders wrap the same caller-supplied views every time, so each
        // appears once in the list.
        if (viewType == TYPE_HEADER) {
            myViewHolder = new MyViewHolder(header);
        } else if(viewType==TYPE_FOOTER){

            myViewHolder = new MyViewHolder(footer);


        }else if (viewType == TYPE_ITEM) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nav_drawer_raw, parent, false);
             myViewHolder = new MyViewHolder(itemLayoutView);

        }


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //########### bind the data for list items
        if(position !=0 && position != mDataset.size()+1) {
            position = position - 1;
            Log.d(TAG, "Position : " + position + "Array size : " + mDataset.size());
            final DrawerMenuObjects menuItem = mDataset.get(position);
            holder.tvNavDrawerTitle.setText(menuItem.getPageName());
            // The page icon string is rendered as HTML into the icon text view with the icon
            // typeface, and, when non-empty, is also handed to UtilsManager.loadImage for the
            // image view.
            holder.tvNavDrawerIcon.setText(Html.fromHtml(menuItem.getPageIcon()));

            holder.tvNavDrawerIcon.setTypeface(tvFontIcon);

            // Compared against the shifted data index, so selected_item 0 highlights the first
            // menu entry, which sits at adapter position 1.
            if (position == selected_item) {
                holder.rlNavDrawer.setBackgroundColor(context.getResources().getColor(R.color.color_darkgray));
            } else {
                holder.rlNavDrawer.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }

            if(!menuItem.getPageIcon().equals("")) {

                UtilsManager.loadImage(context, holder.ivNavDrawerIcon, menuItem.getPageIcon());
            }

        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer, so an empty dataset still yields 2.
        return mDataset.size()+2;
    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;

       else if (isPositionFooter(position))
            return TYPE_FOOTER;


        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    private boolean isPositionFooter(int position) {
        return position == mDataset.size()+1 ;
    }

    /**
     * Expects an adapter position, header included, since notifyItemChanged counts rows as the
     * RecyclerView sees them.
     */
    public void itemReArrange(int fromPosition) {
        notifyItemChanged(fromPosition);
    }


    public void setOnItemClickListner(MyClickListener myClickListner){
        this.myClickListner=myClickListner;
    }

}
