/*
 * Bridges a PlayerView to React Native: props set the URL, looping and display orientation, and
 * named commands from JS start, stop, pause, resume and seek its plVideoView. While playing, one
 * Timer owned by the manager emits a "VideoProgress" event each second with position divided by
 * duration as a string. Reaching the end emits "1" and stops that timer. As the timer and
 * timerView are shared, only the view last started or resumed has its progress reported.
 */
package com.gallalin.annie.com.rnModule;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.pili.pldroid.player.PLOnCompletionListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerViewManager extends SimpleViewManager<PlayerView> {

    private static final String TAG = "PlayerViewManager";

    /**
     * JS sends these names; getCommandsMap turns them into the ids that receiveCommand switches
     * on, so each name and id pair must match in both places.
     */
    private static final String START = "start";
    private static final int START_ID = 1;
    private static final String STOP = "stop";
    private static final int STOP_ID = 2;
    private static final String PAUSE = "pause";
    private static final int PAUSE_ID = 3;
    private static final String RESUME = "resume";
    private static final int RESUME_ID = 4;
    private static final String SEEK = "seek";
    private static final int SEEK_ID = 5;
    /**
     * startTimer replaces this with a fresh Timer and stopTimer cancels it and sets it to null,
     * because a cancelled Timer cannot be scheduled again.
     */
    private Timer mTimer = new Timer();
    /** The view whose progress the timer reports. */
    private PlayerView timerView;
    /**
     * Kept from the latest createViewInstance call; the timer task emits its events through this
     * field.
     */
    private ThemedReactContext reactContext;
    private boolean flag=false;


    @Override
    public String getName() {
        return "RCTLivePlayView";
    }

    @Override
    protected PlayerView createViewInstance(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        PlayerView playerView = new PlayerView(reactContext);
        // The timer is stopped before "1" is sent, as a string in the timer's own format, so JS
        // sees full progress at the end.
        playerView.plVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                flag=true;
                stopTimer();
                WritableMap params = Arguments.createMap();
                params.putString("progress", "1");
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("VideoProgress", params);

            }
        });

        return playerView;
    }

    /** A view that leaves the screen takes its progress timer with it. */
    @Override
    public void onDropViewInstance(PlayerView playerView) {
        super.onDropViewInstance(playerView);
        // Dropping a view that the timer does not report on leaves the timer running.
        if (playerView == timerView) {
            stopTimer();
        }
    }

    @ReactProp(name = "url")
    public void setVideoPath(PlayerView playerView, String url) {
        playerView.plVideoView.setVideoPath(url);
    }

    @ReactProp(name = "loopPlay")
    public void setLoopPlay(PlayerView playerView, boolean loop) {
        playerView.plVideoView.setLooping(loop);
    }
@ReactProp(name = "fullScreen")
    public void setFullScreen(PlayerView playerView, boolean isFullScreen) {
        if(isFullScreen){
            playerView.plVideoView.setDisplayOrientation(270);
        }else{
            playerView.plVideoView.setDisplayOrientation(0);
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(START, START_ID);
        map.put(STOP, STOP_ID);
        map.put(PAUSE, PAUSE_ID);
        map.put(RESUME, RESUME_ID);
        map.put(SEEK, SEEK_ID);
        return map;
    }

    @Override
    public void receiveCommand(PlayerView playerView, int commandId, ReadableArray readableArray) {
        switch (commandId) {
            case START_ID:
                // Starting the timer here makes this view the one reported, ending any timer that
                // was reporting another view.
                startTimer(playerView);
                playerView.plVideoView.start();
                break;
            case STOP_ID:
                // Cancels the timer whatever view it reports on, not only this one.
                stopTimer();
                playerView.plVideoView.stopPlayback();
                break;
            case PAUSE_ID:
                stopTimer();
                playerView.plVideoView.pause();
                break;
            case RESUME_ID:
                startTimer(playerView);
                playerView.plVideoView.start();
                break;
            case SEEK_ID:
                // Argument 0 is a fraction of the duration: 0.25 with a duration of 200000 gives
                // seekTo(50000), and the cast drops any fractional part. A seek neither starts nor
                // stops the timer.
                double progress = readableArray.getDouble(0);
                long timeToSeek = (long) (progress * playerView.plVideoView.getDuration());
                playerView.plVideoView.seekTo(timeToSeek);
                flag=false;
                break;
        }
    }

    private void startTimer(final PlayerView playerView) {
        stopTimer();
        mTimer = new Timer();
        timerView = playerView;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so reading the player and emitting the
                // event are moved to the UI thread.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "timerTask" + playerView.plVideoView.getDuration() + "  " + playerView.plVideoView.getCurrentPosition());
                        WritableMap params = Arguments.createMap();
                        // Double division; before the video is prepared the duration is 0, and the
                        // progress is 0.
                        long duration = playerView.plVideoView.getDuration();
                        // A position of 30000 in a duration of 120000 gives 0.25, which is sent as
                        // "0.25".
                        double progress = duration > 0 ? playerView.plVideoView.getCurrentPosition() / (double) duration : 0;
                        params.putString("progress", Double.toString(progress));
                        Log.d(TAG, "progress: " + progress);
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("VideoProgress", params);
                    }
                });
            }
        };

        // The first tick runs at once, then one runs every 1000 ms until the timer is cancelled.
        mTimer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer() {
        // The null check lets stopTimer run again after a stop, as startTimer does on every call.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
