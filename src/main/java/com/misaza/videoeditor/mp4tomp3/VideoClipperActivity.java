/*
 * Lets the user pick a start and end point on a video by dragging a range bar in whole seconds,
 * previews around either pin, and passes the chosen timing to TagsEditorActivity. onCreate reads
 * the video path, and initUI loads the video, reads its duration and sets the bar to run from 0 to
 * that many seconds. The range listener records the pin indices and which pin moved last.
 * playVideo uses that marker to pick a two-second preview, launchNextActivityWithTiming turns the
 * indices into HH:MM:SS strings, and the skip handler sends only the path.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.VideoView;

import com.appyvet.rangebar.IRangeBarFormatter;
import com.appyvet.rangebar.RangeBar;
import com.misaza.videoeditor.mp4tomp3.helper.PermissionsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoClipperActivity extends AppCompatActivity {

    /**
     * Extra keys shared with TagsEditorActivity; the end key carries the clip length, not the end
     * time.
     */
    public static final String EXTRA_VIDEO_START_POINT = "video_start";
    public static final String EXTRA_VIDEO_END_POINT = "video_end";

    Button nextButton, skipButton;

    // VideoView
    VideoView videoView;

    /**
     * Markers for which pin moved last. MOST_RECENTLY_CHANGED is static, so it is shared across
     * instances, and its starting empty value makes playVideo simply play from the current
     * position.
     */
    private static String RANGE_START = "start";
    private static String RANGE_END = "end";
    private static String RANGE_BOTH = "both";
    private static String MOST_RECENTLY_CHANGED = "";

    // This is for keeping track of range bar.
    RangeBar rangeBar;
    /**
     * Pin indices equal seconds because the bar runs from tick 0 with interval 1. The Integer
     * copies hold the previous indices so the listener can tell which pin moved.
     */
    private int rangeBarLeftPinIndex;
    private int rangeBarRightPinIndex;
    private Integer currentLeftPinIndex;
    private Integer currentRightPinIndex;
    ImageButton playButton;
    String selectedVideoPath;
    /**
     * Runs the preview's pause check; one check at a time, removed when the screen is destroyed.
     */
    private final Handler handler = new Handler();



    PermissionsManager permissionsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clipper);

        // Storage permission request with code 2; the result is forwarded in
        // onRequestPermissionsResult.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsManager = new PermissionsManager(this, permissions);
        if (!permissionsManager.checkPermission()) {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    2);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Initialize UI
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                selectedVideoPath = null;
            } else {
                selectedVideoPath = extras.getString("video_path");
            }
        } else {
            selectedVideoPath = (String) savedInstanceState.getSerializable("video_path");
        }

        videoView = (VideoView) findViewById(R.id.selectedVideoThumbNail);
        playButton = (ImageButton) findViewById(R.id.video_preview_button);
        nextButton = (Button) findViewById(R.id.next_button);
        skipButton = (Button) findViewById(R.id.skip_button);
        rangeBar = (RangeBar) findViewById(R.id.rangebar);

        // An IOException from the stream fallback in initUI closes the screen with a toast.
        try {
            initUI();
        } catch (IOException e) {
            e.printStackTrace();
            finishAndToastSorry();
        }

        loadandshowAd();
        loadNativeAd();

    }

    private void loadandshowAd() {
        ShowLoadedAd();
    }

    private void ShowLoadedAd() {
        StartAppAd.showAd(this);

    }

    private void loadNativeAd() {
    }

    /**
     * Example: a duration of 95500 ms becomes 95 seconds, so the bar runs from 0 to 95 and both
     * pins start at the ends. A missing duration leaves the bar at 0 to 0.
     */
    private void initUI() throws IOException {
        videoView.setVideoPath(selectedVideoPath);

        // set video thumbnail
        Bitmap thumbNail = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        @SuppressWarnings("deprecation") BitmapDrawable drawable = new BitmapDrawable(getResources(), thumbNail);
        videoView.setBackground(drawable);

        //get duration of video as long type
        MediaMetadataRetriever ret = new MediaMetadataRetriever();

        // The first attempt uses a file URI. An IllegalArgumentException is only logged, while
        // other failures retry through a file descriptor; if that retry fails, the activity
        // finishes with a toast and returns before the range bar is set up.
        try {
            ret.setDataSource(this, Uri.fromFile(new File(selectedVideoPath)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            FileInputStream inputStream = new FileInputStream(new File(selectedVideoPath).getAbsolutePath());
            try {
                ret.setDataSource(inputStream.getFD());
            } catch (Exception e1) {
                e1.printStackTrace();
                inputStream.close();
                finishAndToastSorry();
                return;
            }
            inputStream.close();
            e.printStackTrace();
        }

        String time = ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        ret.release();

        long timeInMillisec = 0;
        if (time != null && !time.equals("")) {
            timeInMillisec = Long.parseLong(time);
        }

        // The long is divided before conversion to float, so fractions of a second are dropped.
        float rightPin = timeInMillisec / 1000;

        currentLeftPinIndex = 0;
        currentRightPinIndex = (int) rightPin;

        rangeBarRightPinIndex = (int) rightPin;
        rangeBarLeftPinIndex = 0;

        rangeBar.setTickStart(0);
        rangeBar.setTickEnd(rightPin);
        rangeBar.setTickInterval(1);

        formatRangeBarString();
        listenForRangeBarChange();
    }

    private void finishAndToastSorry() {

        Toast.makeText(getApplicationContext(), "Error to Load Video", Toast.LENGTH_LONG).show();
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionsManager.handlePermissionResult(requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the screen is recreated.
        outState.putSerializable("video_path", selectedVideoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void formatRangeBarString() {

        // Pin labels turn the tick value in seconds into minutes and remaining seconds, e.g. "95"
        // becomes 95000 ms and then "1 min, 35 sec".
        rangeBar.setFormatter(new IRangeBarFormatter() {
            @Override
            public String format(String value) {
                Long val = Long.parseLong(value) * 1000;

                String formatted = String.format(Locale.UK, "%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(val),
                        TimeUnit.MILLISECONDS.toSeconds(val)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(val)));

                return formatted;
            }
        });
    }

    private void listenForRangeBarChange() {
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {

                // Compares the new indices with the previous ones. Only the left changing means
                // start, only the right changing means end, and both or neither changing is
                // treated as both.
                if (currentLeftPinIndex.equals(leftPinIndex) && currentRightPinIndex.equals(rightPinIndex)) {
                    MOST_RECENTLY_CHANGED = RANGE_BOTH;
                } else if (!currentLeftPinIndex.equals(leftPinIndex) && currentRightPinIndex.equals(rightPinIndex)) {
                    MOST_RECENTLY_CHANGED = RANGE_START;
                } else if (currentLeftPinIndex.equals(leftPinIndex) && !currentRightPinIndex.equals(rightPinIndex)) {
                    MOST_RECENTLY_CHANGED = RANGE_END;
                } else {
                    MOST_RECENTLY_CHANGED = RANGE_BOTH;
                }

                // Storing the values also marks that the bar has been moved at least once, which
                // launchNextActivityWithTiming checks.
                rangeBarLeftPinValue = leftPinValue;
                rangeBarRightPinValue = rightPinValue;

                rangeBarLeftPinIndex = leftPinIndex;
                rangeBarRightPinIndex = rightPinIndex;

                currentLeftPinIndex = rangeBarLeftPinIndex;
                currentRightPinIndex = rangeBarRightPinIndex;
            }
        });
    }

    private String rangeBarLeftPinValue;
    private String rangeBarRightPinValue;

    public void launchNextActivityWithTiming(View view) {
        long startAt;
        long endAt;

        // Without any range change, the start is 0 and the length is the VideoView's duration in
        // whole seconds.
        if (rangeBarLeftPinValue != null && rangeBarRightPinValue != null) {

            startAt = rangeBarLeftPinIndex;
            endAt = rangeBarRightPinIndex;
            // The end value becomes a length: pins at 30 and 95 give a start of 00:00:30 and a
            // length of 00:01:05.
            endAt -= startAt;
        } else {
            startAt = 0;
            endAt = videoView.getDuration() / 1000;

        }

        // Example: 3725 seconds gives 1 hour, 2 minutes (125 / 60) and 5 seconds, formatted as
        // 01:02:05.
        int enHours = (int) (endAt / 3600);
        int enMinutes = (int) (endAt % 3600) / 60;
        int enSecs = (int) (endAt % 60);

        int stHours = (int) (startAt / 3600);
        int stMinutes = (int) (startAt % 3600) / 60;
        int stSecs = (int) (startAt % 60);

        String ss = String.format(Locale.UK, "%02d:%02d:%02d", stHours, stMinutes, stSecs);
        String t = String.format(Locale.UK, "%02d:%02d:%02d", enHours, enMinutes, enSecs);

        Intent intent = new Intent(this, TagsEditorActivity.class);

        intent.putExtra(EXTRA_VIDEO_START_POINT, ss);
        intent.putExtra(EXTRA_VIDEO_END_POINT, t);
        intent.putExtra("video_path", selectedVideoPath);

        startActivity(intent);
    }

    /**
     * Starts the tags screen with only the path, so its timing fields stay null.
     */
    public void launchNextActivityWithoutTiming(View view) {
        Intent intent = new Intent(this, TagsEditorActivity.class);
        intent.putExtra("video_path", selectedVideoPath);
        startActivity(intent);
    }

    /**
     * Previews 2000 ms. After the left pin moved last it plays from that pin, after the right pin
     * it plays up to it, and otherwise it plays from the current position.
     */
    public void playVideo(View view) {
        long playDuration = 2000;

        if (MOST_RECENTLY_CHANGED.equals(RANGE_START)) {
            playVideoFromStart(playDuration);
        } else if (MOST_RECENTLY_CHANGED.equals(RANGE_END)) {
            playVideoToEnd(playDuration);
        } else {
            videoView.start();
        }
    }

    /**
     * Seeks to the left pin in milliseconds unless it is at 0, then polls once a second and pauses
     * once playback is at least 2000 ms past the pin. Because the check runs only every second,
     * the pause can come up to a second late; the runnable reposts itself until the next preview
     * or the end of the screen.
     */
    public void playVideoFromStart(long playDuration) {
        if (rangeBarLeftPinIndex != 0) {
            videoView.seekTo(rangeBarLeftPinIndex * 1000);
        }
        videoView.start();

        // Stops the check of an earlier preview, so only this one can pause the video.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int currentPosition = videoView.getCurrentPosition();
                long timeElapsed = currentPosition - (rangeBarLeftPinIndex * 1000);
                if (videoView.isPlaying() && timeElapsed >= playDuration) {
                    videoView.pause();
                }
                handler.postDelayed(this, 1000);
            }
        });

    }

    /**
     * Seeks to 2000 ms before the right pin and pauses once the position reaches the pin; e.g. pin
     * 95 seeks to 93000 and stops at 95000 or just after, since the check runs once a second.
     */
    public void playVideoToEnd(long playDuration) {
        final long endPt = rangeBarRightPinIndex * 1000L;
        int startAt = (int) (endPt - playDuration);
        videoView.seekTo(startAt);
        videoView.start();

        // Stops the check of an earlier preview, so only this one can pause the video.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int currentPosition = videoView.getCurrentPosition();
                if (videoView.isPlaying() && currentPosition >= endPt) {
                    videoView.pause();
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * The up arrow finishes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }}
