/*
 * Lists the device's videos from the MediaStore and lets the user pick one for clipping. onCreate
 * asks for storage write permission, wires up the list, its click listener and the swipe
 * refresher, and then starts a VideoFetcherTask whose CursorLoader query runs off the main thread.
 * When the task finishes, it stores the cursor in videosCursor and hands it to the adapter. The
 * click listener reads the file path from that same cursor at the clicked row and starts
 * VideoClipperActivity with it. Ads are shown at random in onCreate, and again on resume whenever
 * the shared Appdata.adcounter flag is 1.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Setting;
import com.misaza.videoeditor.mp4tomp3.helper.PermissionsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class FileChooserActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the chosen video's full file path is sent to
     * VideoClipperActivity.
     */
    public static final String EXTRA_FULL_VIDEO_PATH = "video_path";
    // The default location for saving audios.
    // This is the music directory of the device.@EXTERNAL_STORAGE/Music
    public static final String APP_DEFAULT_OUTPUT_FOLDER =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
    /**
     * For handling required permissions for this part of the app.
     */
    PermissionsManager permissionsManager;
    /**
     * List of videos found on the SD card, its a ListView. Cursor populates it.
     */
    ListView videoList;
    /**
     * Given to the videoList to feed view cells.
     **/
    private VideoAdapter videoAdapter;
    /**
     * For data to view binding.
     */
    private Cursor videosCursor;
    /**
     * For updating the videos list.
     */
    private VideoFetcherTask fetcherTask;
    /**
     * For refreshing the videos list.
     */
    private SwipeRefreshLayout refresher;
    /**
     * Displayed when no videos present on the device.
     */
    TextView emptyVideoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        //Setting up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setting up the permissions.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsManager = new PermissionsManager(this, permissions);
        // Request code 2 is what onRequestPermissionsResult passes on to permissionsManager; the
        // list setup below goes ahead without waiting for the answer.
        if (!permissionsManager.checkPermission())
            ActivityCompat.requestPermissions(this, permissions, 2);

        //Setting up the list views.
        emptyVideoList = (TextView) findViewById(R.id.video_list_empty_tv);
        videoList = (ListView) findViewById(R.id.video_list);
        // The adapter starts with no cursor and stays empty until VideoFetcherTask delivers one in
        // onPostExecute.
        videoAdapter = new VideoAdapter(this, null);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(onMediaItemClick());
        //Video refresher for the list view.
        refresher = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh_videos);
        // findViewById returns null when the layout has no such view, so the listener and colours
        // are attached only when the refresher is found.
        if (refresher != null) {
            refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshVideoList();
                }
            });
            refresher.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorHyperLink, R.color.colorAccent);
        }
        fetcherTask = new VideoFetcherTask();
        // The two integer arguments reach doInBackground, which does not read them.
        fetcherTask.execute(1, 0);

        loadandshowAd();
    }

    private void loadandshowAd() {
        // Shows the ad about half of the time.
        Random r = new Random( );
        int Low = 0;
        int High = 2;
        // With Low 0 and High 2, nextInt(2) yields 0 or 1, so Result is 1 and the ad shows on
        // about one create in two.
        int Result = r.nextInt(High-Low) + Low;
        if (Result == 1) {
            ShowLoadedAd();
        }
    }

    private void ShowLoadedAd() {
        StartAppAd.showAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is reset before the ad is shown, so it appears once each time the flag is
        // set rather than on every later resume.
        if (Appdata.adcounter==1){
            Appdata.adcounter=0;
            ShowLoadedAd();
        }

    }

    /**
     * An item within the list has been clicked. We respond with
     * initiating the video clipper mechanism.
     */
    private AdapterView.OnItemClickListener onMediaItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Setting up the new intent for the video clipper activity.
                videosCursor.moveToPosition(position);
                // The DATA column holds the video's file path, which is sent on as
                // EXTRA_FULL_VIDEO_PATH.
                int column_index = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                String path = videosCursor.getString(column_index);
                Intent processorIntent = new Intent(FileChooserActivity.this, VideoClipperActivity.class);
                processorIntent.putExtra(EXTRA_FULL_VIDEO_PATH, path);
                //Received full path, let's send the new intent.
                startActivity(processorIntent);
            }
        };
    }

    private void refreshVideoList() {
        // Queries the videos again with a new VideoFetcherTask, as onCreate does, and clears the
        // swipe indicator, posted to the main thread's queue so it runs after the current refresh
        // callback.
        fetcherTask = new VideoFetcherTask();
        fetcherTask.execute(1, 0);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refresher.setRefreshing(false);
            }
        });
    }

    /**
     * Async task for fetching videos from the SD card. It locates videos and returns a
     * cursor over them. We can use the videos from the list this way.
     */
    public class VideoFetcherTask extends AsyncTask<Integer, Integer, Cursor> {
        /**
         * Columns fetched for each video.
         */
        String[] projections = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
        };
        /**
         * Built in onPreExecute on the main thread and used once by doInBackground, so each task
         * instance runs a single query.
         */
        private CursorLoader videoLoader;

        /**
         * The query selects every external video with the projections columns and no filter,
         * sorted by DISPLAY_NAME descending.
         */
        @Override
        protected void onPreExecute() {
            // Results are in descending order of video name.
            videoLoader = new CursorLoader(FileChooserActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Video.Media.DISPLAY_NAME + " DESC");
        }

        @Override
        public Cursor doInBackground(Integer... params) {
            // Runs on the AsyncTask worker thread, which keeps the content-provider query off the
            // main thread. Without the storage permission the media store refuses the query, and
            // the list stays empty until the permission is granted.
            try {
                return videoLoader.loadInBackground();
            } catch (SecurityException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            // Kept so the item click listener reads paths from the same rows the adapter shows.
            videosCursor = cursor;
            // The null check covers a layout without the empty-state view, which shows only when
            // no video was found.
            if (emptyVideoList != null)
                emptyVideoList.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            //refreshing the adapter now.
            videoAdapter.changeCursor(cursor);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the request code and grant results to permissionsManager, and lists the
        // videos again once the storage permission is granted.
        permissionsManager.handlePermissionResult(requestCode, grantResults);
        if (permissionsManager.checkPermission())
            refreshVideoList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query still running is cancelled, and the adapter closes the cursor it holds.
        fetcherTask.cancel(true);
        videoAdapter.changeCursor(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_file_chooser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Refresh and settings are handled here and fall through to return true; any other item is
        // left to the superclass.
        switch (id) {
            case R.id.action_refresh: {
                refreshVideoList();
                break;
            }
            case R.id.action_settings: {
                Intent intent = new Intent(this, Setting.class);
                startActivity(intent);
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
}
