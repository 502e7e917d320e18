/*
 * Full-screen HLS player. onCreate hides the toolbar and the base loading indicator, builds an HLS
 * source for the "url" extra, and starts playback on the layout's surface. The same bandwidth
 * meter goes to the data source factory and to the player. onDestroy releases the player.
 */
package com.galrara.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.galrara.app.exohelper.ExoPlayerApplication;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Plays the HLS link given as the "url" extra with ExoPlayer, through the application's data sources.
 */
public class PlayerActivity extends BaseActivity {

    SimpleExoPlayer player;

    @Override
    public int getLayout() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class showed the toolbar and loading indicator; the player screen hides both.
        toolbar.setVisibility(View.GONE);
        helper.hideLoading();
        // One meter is shared, so the player's bandwidth estimate and the data sources' transfer
        // measurements agree.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(ExoPlayerApplication.getInstance().buildDataSourceFactory(bandwidthMeter))
                .createMediaSource(MediaItem.fromUri(Uri.parse(getIntent().getStringExtra("url"))));
        player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
        player.setMediaSource(mediaSource);
        // prepare starts loading the source; with setPlayWhenReady(true), playback begins as soon
        // as enough data is buffered.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down, so the decoders and network
        // loading stop along with the screen.
        player.release();
        super.onDestroy();
    }
}
