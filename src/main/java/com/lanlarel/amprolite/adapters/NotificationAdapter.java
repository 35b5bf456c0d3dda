/*
 * Shows a paged list of notifications in a RecyclerView, with separate row layouts for text,
 * image, audio and video entries and a progress row for every other entry. getItemViewType picks a
 * layout number, onCreateViewHolder inflates the holder for that number, and onBindViewHolder
 * casts the holder by the same number before filling it. Binding the last row asks the load-more
 * listener for the next page once; the caller appends the data and calls notifyDataChanged so that
 * a later request can be made. Taps on checkboxes, share icons and, for image and video rows, the
 * row container go to one MyClickListener with the adapter position and the tapped view.
 */
package com.lanlarel.amprolite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.models.NotificationObjects;
import com.lanlarel.amprolite.utils.UtilsManager;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Both constants are 0. getItemViewType returns VIEW_TYPE_LOADING (0) for any entry that
     * carries a type, and 0 matches no case in onCreateViewHolder, so such entries get the loading
     * layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 0;
    /**
     * isLoading blocks repeat load-more calls while a page is pending. isMoreDataAvailable, set
     * through setMoreDataAvailable, stops the calls once the last page is in.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    Context context;
    List<NotificationObjects> mDataset;
    /**
     * Typed as the interface nested in this class, not the top-level OnLoadMoreListener, so
     * callers must pass a NotificationAdapter.OnLoadMoreListener.
     */
    OnLoadMoreListener loadMoreListener;
    /**
     * Shared by every holder, and the holders call it without a null check, so it must be set
     * before the first tap reaches onClick.
     */
    MyClickListener myClickListner;

    public NotificationAdapter(Context context, List<NotificationObjects> Dataset) {
        this.context = context;
        mDataset = Dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The numbers match getItemViewType: 1 text, 2 image, 3 audio, 4 video. Any other value,
        // including 0 and -1, falls to the loading row with its progress bar.
        switch (viewType) {
            case 1:
                View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_text, parent, false);
                return new TextViewHolder(contactView);

            case 2:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_image, parent, false);
                return new ImageViewHolder(imageView);

            case 3:
                View audioView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_audio, parent, false);
                return new AudioViewHolder(audioView);

            case 4:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_video, parent, false);
                return new VideoViewHolder(videoView);

            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires when the last position is bound; with 20 entries that is position 19. isLoading is
        // set before the call, so binding that row again does not send a second request until
        // notifyDataChanged clears the flag.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Entries whose view type is 0 or -1 match no branch below, so their loading holder keeps
        // its inflated layout.
        NotificationObjects data = mDataset.get(position);
        if (data != null) {
            // Each cast relies on getItemViewType returning the same number that
            // onCreateViewHolder used to build this holder.
            if (getItemViewType(position) == 1) {
                ((TextViewHolder) holder).bindData(data);
            } else if (getItemViewType(position) == 2) {
                ((ImageViewHolder) holder).bindData(data);
            } else if (getItemViewType(position) == 3) {
                // audio rows have nothing to bind
            } else if (getItemViewType(position) == 4) {
                ((VideoViewHolder) holder).bindData(data);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Rows without a type use their row type (1 text, 2 image, 3 audio, 4 video)
    @Override
    public int getItemViewType(int position) {
        if (mDataset.get(position).type == null) {
            switch (mDataset.get(position).getRowType()) {
                case 1:
                    return 1;

                case 2:
                    return 2;

                case 3:
                    return 3;

                case 4:
                    return 4;

                default:
                    // -1 is not a case in onCreateViewHolder, so an unknown row type also shows
                    // the loading layout.
                    return -1;
            }
        } else {
            // Any non-null type, whatever its text, yields 0 here and therefore the loading
            // layout.
            return VIEW_TYPE_LOADING;
        }

    }

    public void setOnItemClickListner(MyClickListener myClickListner) {
        this.myClickListner = myClickListner;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    // This method needs to be called when you get more data to load.
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // The flag is cleared only here. Without this call no further page is requested, even
        // after new rows are bound.
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNotiTextDate, tvNotiTextTitle, tvNotiTextDes, tvNotiShareIcon;
        RelativeLayout rlNotiText;
        CheckBox cbNotiText;

        public TextViewHolder(View itemView) {
            super(itemView);

            rlNotiText = itemView.findViewById(R.id.rlNotiText);
            tvNotiTextDate = itemView.findViewById(R.id.tvNotiTextDate);
            tvNotiTextTitle = itemView.findViewById(R.id.tvNotiTextTitle);
            tvNotiTextDes = itemView.findViewById(R.id.tvNotiTextDes);
            cbNotiText = itemView.findViewById(R.id.cbNotiText);
            tvNotiShareIcon = itemView.findViewById(R.id.tvNotiShareIcon);

            UtilsManager.setFontAwsomeIcon(context, tvNotiShareIcon);


            cbNotiText.setOnClickListener(this);
            tvNotiShareIcon.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter, or
            // RecyclerView.NO_POSITION (-1) while a change is pending, so the listener must allow
            // for -1. The listener tells the checkbox from the share icon by the view it receives.
            myClickListner.onItemClick(getAdapterPosition(), view);
        }


        /**
         * The status text "Not Read" leaves the checkbox unchecked and tappable. Any other status
         * shows it ticked and disabled, so a read notification cannot be unticked from this row.
         */
        public void bindData(NotificationObjects data) {
            tvNotiTextTitle.setText(data.getTitle());
            tvNotiTextDes.setText(UtilsManager.fromHtml(data.getDescription()));
            // createdOn is read as dd/MM/yyyy and shown as dd-MMM-yyyy. Day and year keep their
            // digits, and only the month changes from a number to a short name.
            tvNotiTextDate.setText("Date : " + convertDateFormatNew(data.getCreatedOn(), "dd/MM/yyyy"));
            if (data.getStatus().equals("Not Read")) {
                cbNotiText.setChecked(false);
                cbNotiText.setEnabled(true);
            } else {
                cbNotiText.setChecked(true);
                cbNotiText.setEnabled(false);
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNotiImageTitle, tvNotiImageDes, tvNotiImageDate, tvNotiShareIcon;
        ImageView ivNotiImage;
        RelativeLayout rlNotiImage;
        CheckBox cbNotiImage;

        public ImageViewHolder(View itemView) {
            super(itemView);

            rlNotiImage = itemView.findViewById(R.id.rlNotiImage);
            tvNotiImageTitle = itemView.findViewById(R.id.tvNotiImageTitle);
            tvNotiImageDes = itemView.findViewById(R.id.tvNotiImageDes);
            tvNotiImageDate = itemView.findViewById(R.id.tvNotiImageDate);
            ivNotiImage = itemView.findViewById(R.id.ivNotiImage);
            cbNotiImage = itemView.findViewById(R.id.cbNotiImage);
            tvNotiShareIcon = itemView.findViewById(R.id.tvNotiShareIcon);

            UtilsManager.setFontAwsomeIcon(context, tvNotiShareIcon);


            rlNotiImage.setOnClickListener(this);
            cbNotiImage.setOnClickListener(this);
            tvNotiShareIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
        }


        public void bindData(NotificationObjects data) {
            tvNotiImageTitle.setText(data.getTitle());
            tvNotiImageDes.setText(UtilsManager.fromHtml(data.getDescription()));
            tvNotiImageDate.setText("Date : " + convertDateFormatNew(data.getCreatedOn(), "dd/MM/yyyy"));
            // The image is requested only for a non-empty media string. A null media value would
            // throw here, so the model must supply at least an empty string.
            if (!data.getMedia().equals(""))
                UtilsManager.loadImage(context, ivNotiImage, data.getMedia());
            if (data.getStatus().equals("Not Read")) {
                cbNotiImage.setChecked(false);
                cbNotiImage.setEnabled(true);
            } else {
                cbNotiImage.setChecked(true);
                cbNotiImage.setEnabled(false);
            }
        }
    }

    /**
     * Holds no views of its own, so an audio row shows its inflated layout without any per-entry
     * data.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AudioViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNotiVideoDate, tvNotiVideoTitle, tvNotiVideoDes, tvNotiShareIcon;
        RelativeLayout rlNotiVideo;
        ImageView ivNotiVideo;
        CheckBox cbNotiVideo;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rlNotiVideo = itemView.findViewById(R.id.rlNotiVideo);
            tvNotiVideoDate = itemView.findViewById(R.id.tvNotiVideoDate);
            tvNotiVideoTitle = itemView.findViewById(R.id.tvNotiVideoTitle);
            tvNotiVideoDes = itemView.findViewById(R.id.tvNotiVideoDes);
            ivNotiVideo = itemView.findViewById(R.id.ivNotiVideo);
            cbNotiVideo = itemView.findViewById(R.id.cbNotiVideo);
            tvNotiShareIcon = itemView.findViewById(R.id.tvNotiShareIcon);

            UtilsManager.setFontAwsomeIcon(context, tvNotiShareIcon);


            rlNotiVideo.setOnClickListener(this);
            cbNotiVideo.setOnClickListener(this);
            tvNotiShareIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myClickListner.onItemClick(getAdapterPosition(), view);
        }


        public void bindData(NotificationObjects data) {
            tvNotiVideoTitle.setText(data.getTitle());
            tvNotiVideoDes.setText(UtilsManager.fromHtml(data.getDescription()));
            tvNotiVideoDate.setText("Date : " + convertDateFormatNew(data.getCreatedOn(), "dd/MM/yyyy"));

            // Every video row shows the same thumbnail, built from the base URL in ServicesApi
            // plus a fixed path. The entry's own media value is not read.
            UtilsManager.loadImage(context, ivNotiVideo,
                    ServicesApi.string_localUrlImageLoad + "/Content/img/video.png");

            if (data.getStatus().equals("Not Read")) {
                cbNotiVideo.setChecked(false);
                cbNotiVideo.setEnabled(true);
            } else {
                cbNotiVideo.setChecked(true);
                cbNotiVideo.setEnabled(false);
            }
        }
    }

    /**
     * The format argument is the pattern of the input. The output is dd-MMM-yyyy, with the month
     * as a short name in the default locale; an input that cannot be read comes back unchanged.
     */
    public String convertDateFormatNew(String createdDate, String format) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing; a month of 13, for example, moves into the next year. parse also reads only the
        // leading text, so a time written after the date is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date result = null;
        try {
            result = sdf.parse(createdDate);
        } catch (Exception e) {
            e.printStackTrace();
            // A date that cannot be read is shown as received, a missing one as empty.
            return createdDate != null ? createdDate : "";
        }

        Calendar c = Calendar.getInstance();
        c.setTime(result);

        // Month names come from the default locale, so the text varies with the device language. A
        // new formatter is built on each call because SimpleDateFormat keeps mutable state.
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

        return formatter.format(c.getTime());
    }
}
