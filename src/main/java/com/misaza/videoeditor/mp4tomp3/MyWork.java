/*
 * Lists the mp3 and 3gp files in the audio output folder and opens a tapped one in any app that
 * handles audio. onCreate first resolves the folder from shared preferences into the shared
 * Appdata.default_file_location. Both the list and the info text read that field, so
 * getAudioOutputFolder must run before them. File names go into a plain ArrayAdapter, and the
 * click position indexes the same list to build the full path for an ACTION_VIEW intent. An ad is
 * shown on every create.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Logger;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;

public class MyWork extends Activity {

    private static final String _ID = MediaStore.Images.Media._ID;
    private static final Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String MEDIA_DATA = MediaStore.Video.Media.DATA;
    public static final String DEFAULT_MUSIC_FOLDER_NAME = "com.misaza.videoeditor.mp4tomp3";
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    protected Context _context;
    private Cursor _cursor;
    private int _columnIndex;
    private int[] _videosId;
    private Uri _contentUri;
    private GridView _gallery;
    String filename;
    int flag = 0;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = getApplicationContext();
        setContentView(R.layout.activity_video_list);
        // Must come first: it sets Appdata.default_file_location, which the next calls read.
        getAudioOutputFolder();
        viewListOfVideo();
        loadandshowAd();
        setInfoText();
    }

    private void setInfoText() {
        TextView info = (TextView) findViewById(R.id.info);
        info.setText("(Audio Saved at: " + Appdata.default_file_location + ")");
    }

    private void loadandshowAd() {
        ShowLoadedAd();
    }

    private void ShowLoadedAd() {
        StartAppAd.showAd(this);
    }

    private void viewListOfVideo() {
        String[] AllfileArray = new String[]{};
        File videoFiles = new File(Appdata.default_file_location);
        // If the folder is missing, is not a directory or can't be listed, the array stays empty
        // and the list shows nothing.
        if (videoFiles.isDirectory()) {
            AllfileArray = videoFiles.list();
            if (AllfileArray == null) {
                AllfileArray = new String[]{};
            }
        }
        for (int i = 0; i < AllfileArray.length; i++) {
            Logger.print(">>>Video:" + i + " File name" + AllfileArray[i]);
        }
        final ArrayList<String> allfiles = new ArrayList<String>();
        for (int i = 0; i < AllfileArray.length; i++) {
          // The extension match is case sensitive, so a name like a.MP3 is not listed.
          if (getFileExt(AllfileArray[i]).equals("mp3") || getFileExt(AllfileArray[i]).equals("3gp")){
            allfiles.add(AllfileArray[i]);
          }
        }
        Logger.print(">>>VIDEO ...allfiles  = " + allfiles);

        final ArrayList<String> mp4ArrayList = allfiles;
        // Copied into an array for ArrayAdapter in the same order, so a click position is also a
        // valid index into mp4ArrayList.
        String Mp4fileArray[] = new String[mp4ArrayList.size()];
        for (int i = 0; i < mp4ArrayList.size(); i++) {
            Mp4fileArray[i] = mp4ArrayList.get(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.video_listview, Mp4fileArray);
        ListView listView = (ListView) findViewById(R.id.videolistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Logger.print(">>>VIDEO position = " + position);
                openDialog(mp4ArrayList.get(position));
            }
        });
    }

    private String getAudioOutputFolder() {
        // The folder key is the package-style name plus .DEFAULT_MUSIC_FOLDER, and it falls back
        // to the public Music directory.
        prefs = getSharedPreferences(DEFAULT_MUSIC_FOLDER_NAME, MODE_PRIVATE);
        String outputPath = null;
        if (prefs != null) {
            outputPath = prefs.getString(DEFAULT_MUSIC_FOLDER_NAME + ".DEFAULT_MUSIC_FOLDER", FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER);
        } else {
            outputPath = FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER;
        }
        Appdata.default_file_location = outputPath;

        Logger.print(">>>VIDEO  outputPath= " + outputPath);
        // The returned path gets a trailing slash, while the value stored in Appdata does not.
        return outputPath + "/";
    }

    private void openDialog(String filename) {
        // Joins the folder and the tapped file name, so /sdcard/Music and song.mp3 give
        // /sdcard/Music/song.mp3.
        String mp3Path = Appdata.default_file_location + "/" + filename;
        Logger.print(">>>VIDEO  mp3Path= " + mp3Path);
        File file = new File(mp3Path);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        startActivityForResult(intent, 10);
    }

    public static String getFileExt(String fileName) {
        // Returns the text after the last dot: for song.mp3, lastIndexOf gives 4 and the substring
        // starts at 5, giving mp3; a name with no dot gives -1 + 1 = 0, so the whole name comes
        // back.
        return fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());

    }
}
