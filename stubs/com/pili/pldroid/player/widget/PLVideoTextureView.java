package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnCompletionListener;

/**
 * Stand-in for PLDroid's video view: a TextureView over android.media.MediaPlayer. Setting a path
 * prepares the player; start() plays once it is prepared. Aspect ratio 1 fits the video in the
 * view, 2 fills the view (cropping), 0 stretches.
 */
public class PLVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "PLVideoTextureView";
    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean startWanted;
    private boolean looping;
    private int aspectRatio;
    private PLOnCompletionListener completionListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyAspectRatio();
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        release();
        player = new MediaPlayer();
        player.setLooping(looping);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (startWanted) {
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> applyAspectRatio());
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        try {
            // Android's MediaPlayer reads the path here, not PLDroid's own player, so a stream
            // that MediaPlayer cannot play, such as RTMP, fails to open and is only logged.
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Turns the view by the rotation in degrees. */
    public void setDisplayOrientation(int degrees) {
        setRotation(degrees);
    }

    /** After stopPlayback, starts again from the path set last. */
    public void start() {
        startWanted = true;
        if (player == null && path != null) {
            open();
        } else if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        startWanted = false;
        if (prepared) {
            player.stop();
        }
        release();
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    private void applyAspectRatio() {
        int vw = prepared ? player.getVideoWidth() : 0;
        int vh = prepared ? player.getVideoHeight() : 0;
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        if (vw == 0 || vh == 0 || w == 0 || h == 0 || aspectRatio == 0) {
            return;
        }
        float scale = aspectRatio == 2 ? Math.max((float) w / vw, (float) h / vh) : Math.min((float) w / vw, (float) h / vh);
        Matrix matrix = new Matrix();
        matrix.setScale(vw * scale / w, vh * scale / h, w / 2f, h / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        applyAspectRatio();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyAspectRatio();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
