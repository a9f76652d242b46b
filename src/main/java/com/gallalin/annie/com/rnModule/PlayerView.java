/*
 * Wraps a PLVideoTextureView, inflated from the player_view layout, in a LinearLayout and forwards
 * the video path to it; the player field is public for callers that need direct control.
 */
package com.gallalin.annie.com.rnModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.gallalin.annie.com.R;

public class PlayerView extends LinearLayout {

  public PLVideoTextureView plVideoView;

  public PlayerView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.player_view,this);
    plVideoView = findViewById(R.id.PLVideoView);
    plVideoView.setDisplayAspectRatio(2);

  }

  public void setVideoPath(String videoPath) {
    plVideoView.setVideoPath(videoPath);
  }
}
