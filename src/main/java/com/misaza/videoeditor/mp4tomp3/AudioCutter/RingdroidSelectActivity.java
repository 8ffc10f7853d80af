/*
 * Lists the device's audio files from the MediaStore; a tap hands the file's path to
 * VideoClipperActivity, so the same clip, tag and convert screens cut the audio.
 */
package com.misaza.videoeditor.mp4tomp3.AudioCutter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.videoeditor.mp4tomp3.FileChooserActivity;
import com.misaza.videoeditor.mp4tomp3.R;
import com.misaza.videoeditor.mp4tomp3.VideoAdapter;
import com.misaza.videoeditor.mp4tomp3.VideoClipperActivity;

public class RingdroidSelectActivity extends Activity {
    private Cursor audioCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ((TextView) findViewById(R.id.info)).setText("Select an audio file to cut");

        audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME},
                null, null, MediaStore.Audio.Media.DISPLAY_NAME);
        ListView list = (ListView) findViewById(R.id.videolistview);
        list.setAdapter(new VideoAdapter(this, audioCursor));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                audioCursor.moveToPosition(position);
                String path = audioCursor.getString(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Intent intent = new Intent(RingdroidSelectActivity.this, VideoClipperActivity.class);
                intent.putExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH, path);
                startActivity(intent);
            }
        });
    }
}
