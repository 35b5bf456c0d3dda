/*
 * Takes a server-relative video path from the launch intent, attaches a MediaController for play
 * and seek controls, and streams the video from the base string in ServicesApi.
 */
package com.lanlarel.amprolite.activitys;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;

/**
 * Plays a notification video; "urlVideo" is its server path.
 */
public class VideoPlayerActivity extends BaseActivity {

    String urlVideo = "";
    VideoView videoView;

    @Override
    protected int getResourceId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initClass() {
        urlVideo = getIntent().getStringExtra("urlVideo");
    }

    @Override
    protected void initViews() {
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }

    @Override
    protected void initAPI() {
        videoView.setVideoURI(Uri.parse(ServicesApi.string_localUrlImageLoad + urlVideo));
        // Calling start before the stream is prepared only marks the video to play; playback
        // begins once preparation finishes.
        videoView.start();
    }
}
