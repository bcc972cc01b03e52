/*
 * Plays one video from the url extra set by ContentActivity, with a MediaController for playback
 * controls, and pauses it when the screen leaves the foreground.
 */
package com.torrolin.yenetaNet;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class DetailActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        this.videoView = (VideoView) findViewById(R.id.videoplayer);
        // Needs the url extra that playVideo() in ContentActivity always sets; toString() accepts
        // an extra of any type.
        Uri videoUrl = Uri.parse(getIntent().getExtras().get("url").toString());
        this.videoView.setVideoURI(videoUrl);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(this.videoView);
        this.videoView.setMediaController(mediaController);
        this.videoView.requestFocus();
        this.videoView.start();
    }

    @Override
    protected void onPause() {
        // Pausing here stops playback while another screen covers this one.
        this.videoView.pause();
        super.onPause();
    }
}
