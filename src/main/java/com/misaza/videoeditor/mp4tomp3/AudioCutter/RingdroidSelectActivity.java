/*
 * Lists the device's audio files from the MediaStore, once the storage permission is granted; a
 * tap hands the file's path to VideoClipperActivity, so the same clip, tag and convert screens cut
 * the audio.
 */
package com.misaza.videoeditor.mp4tomp3.AudioCutter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.videoeditor.mp4tomp3.FileChooserActivity;
import com.misaza.videoeditor.mp4tomp3.R;
import com.misaza.videoeditor.mp4tomp3.VideoAdapter;
import com.misaza.videoeditor.mp4tomp3.VideoClipperActivity;
import com.misaza.videoeditor.mp4tomp3.helper.PermissionsManager;

/**
 * Until listAudioFiles runs, audioCursor is null and the list has no adapter, so no rows exist to
 * tap. It runs at once when storage is already granted, or from onRequestPermissionsResult once
 * the user grants it.
 */
public class RingdroidSelectActivity extends Activity {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Cursor audioCursor;
    private PermissionsManager permissionsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ((TextView) findViewById(R.id.info)).setText("Select an audio file to cut");

        permissionsManager = new PermissionsManager(this, PERMISSIONS);
        if (permissionsManager.checkPermission()) {
            listAudioFiles();
        } else {
            // Request code 2 matches PermissionsManager's storage code, so a refusal reported back
            // in onRequestPermissionsResult shows its toast.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
        }
        ListView list = (ListView) findViewById(R.id.videolistview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter showing the cursor's rows in cursor order, so that a row's
                // position is also its cursor row (rows are sorted by DISPLAY_NAME).
                audioCursor.moveToPosition(position);
                // getColumnIndexOrThrow throws if the column is absent, and the projection in
                // listAudioFiles includes DATA, the file path.
                String path = audioCursor.getString(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Intent intent = new Intent(RingdroidSelectActivity.this, VideoClipperActivity.class);
                // Reuses the video path extra, so VideoClipperActivity takes the audio file as its
                // input.
                intent.putExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH, path);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call runs a new query and replaces both audioCursor and the adapter, so the cursor and
     * the rows on screen stay the same data.
     */
    private void listAudioFiles() {
        audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME},
                null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        ((ListView) findViewById(R.id.videolistview)).setAdapter(new VideoAdapter(this, audioCursor));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The manager only toasts on a refusal, so the real permission state is checked again
        // before listing.
        permissionsManager.handlePermissionResult(requestCode, grantResults);
        if (permissionsManager.checkPermission()) {
            listAudioFiles();
        }
    }
}
