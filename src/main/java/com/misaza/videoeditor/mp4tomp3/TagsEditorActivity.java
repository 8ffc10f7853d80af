/*
 * Collects a track title and optional tag fields for an audio extraction job and sends them to
 * ProcessorActivity, along with the video path and clip timing this screen received. onCreate
 * reads the video path and the start and end strings from the launching intent or from saved
 * state. initUI then fills in a default title from the file name and wires both cover-art views to
 * an image picker, and onActivityResult stores the chosen image's file path. One of two button
 * handlers builds the next intent: one sends only a title with the has-tags flag false, the other
 * requires a non-empty title and sends every tag field. The screen also shows StartApp
 * interstitial ads and can build a rating dialog that opens the app's store page.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.FlatButton;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Logger;
import com.misaza.videoeditor.mp4tomp3.helper.PermissionsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class TagsEditorActivity extends AppCompatActivity {
    /**
     * Extra keys put on the intent sent to ProcessorActivity; the has-tags boolean says whether
     * the other tag extras were filled from the form.
     */
    public static final String EXTRA_ACTIVITY_HAS_TAGS = "has_tags";
    public static final String EXTRA_TAG_COVER_ART_PATH = "cover_art_path";
    public static final String EXTRA_TAG_GENRE = "genre";
    public static final String EXTRA_TAG_TRACK_NUMBER = "track_number";
    public static final String EXTRA_TAG_ALBUM_YEAR = "album_year";
    public static final String EXTRA_TAG_ALBUM_TITLE = "album_title";
    public static final String EXTRA_TAG_ARTIST_NAME = "artist_name";
    public static final String EXTRA_TAG_TRACK_TITLE = "track_title";
    /**
     * Request code passed to startActivityForResult for the image picker and checked in
     * onActivityResult to recognise its reply.
     */
    private static final int SELECT_COVER_ART = 1;
    private EditText genreET;
    private EditText trackNumberET;
    private EditText albumYearET;
    private EditText albumTitleET;
    private EditText artistNameET;
    private EditText trackTitleET;
    /**
     * Source video path, set from the "video_path" extra and passed on unchanged; null when the
     * activity was started without extras.
     */
    private String selectedVideoPath;
    /**
     * Clip timing strings received from VideoClipperActivity, the start as HH:MM:SS and the end
     * extra holding the clip length; both stay null when that screen launched this one without
     * timing.
     */
    private String clipStartPoint;
    private String clipEndPoint;
    /**
     * File path of the chosen cover image, resolved through MediaStore; null until an image is
     * picked, or when no path can be resolved.
     */
    private String coverArtPath;
    private FloatingActionButton coverArtChooser;
    private ImageView coverArtView;

    private PermissionsManager permissionsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_editor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Write permission for storage is requested with request code 2 when it is not already
        // granted; the answer arrives in onRequestPermissionsResult, and setup below continues
        // without waiting for it.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsManager = new PermissionsManager(this, permissions);
        if (!permissionsManager.checkPermission()) {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    2);
        }

        coverArtChooser = (FloatingActionButton) findViewById (R.id.meta_cover_art_chooser);
        coverArtView = (ImageView) findViewById (R.id.meta_cover_art);
        trackTitleET = (EditText) findViewById( R.id.meta_track_title);
        albumTitleET = (EditText) findViewById( R.id.meta_album_title);
        artistNameET = (EditText) findViewById( R.id.meta_artist_name);
        trackNumberET = (EditText) findViewById( R.id.meta_track_number);
        albumYearET = (EditText) findViewById( R.id.meta_album_year);
        genreET = (EditText) findViewById( R.id.meta_genre);


        // A fresh launch reads the path and timing from the intent extras, while a recreated
        // activity reads the same keys from the saved bundle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                selectedVideoPath= null;
            } else {
                selectedVideoPath= extras.getString("video_path");
                clipStartPoint = extras.getString(VideoClipperActivity.EXTRA_VIDEO_START_POINT);
                clipEndPoint = extras.getString(VideoClipperActivity.EXTRA_VIDEO_END_POINT);
            }
        } else {
            selectedVideoPath= (String) savedInstanceState.getSerializable("video_path");
            clipStartPoint = (String) savedInstanceState.getSerializable(VideoClipperActivity.EXTRA_VIDEO_START_POINT);
            clipEndPoint = (String) savedInstanceState.getSerializable(VideoClipperActivity.EXTRA_VIDEO_END_POINT);
        }

        // initUI must run after the video path is known, because it derives the default title from
        // it.
        initUI();
        loadandshowAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys that onCreate reads back when the activity is recreated.
        outState.putSerializable("video_path", selectedVideoPath);
        outState.putSerializable(VideoClipperActivity.EXTRA_VIDEO_START_POINT, clipStartPoint);
        outState.putSerializable(VideoClipperActivity.EXTRA_VIDEO_END_POINT, clipEndPoint);
    }


    /**
     * nextInt(2) returns 0 or 1 and the interstitial is shown only for 1, so it appears on roughly
     * half of the launches.
     */
    private void loadandshowAd() {
        Random r = new Random();
        int int_Ad = r.nextInt(2);
        if (int_Ad != 0) {
            ShowLoadedAd();
        }
    }

    /**
     * Displays a StartApp interstitial; onResume also calls this when the rating flag is set.
     */
    private void ShowLoadedAd() {

        StartAppAd.showAd(this);
    }

    private void initUI() {

        // set default name according to file name
        if (selectedVideoPath != null) {
            // Example: a path ending in "videos/clip.mp4" gives the title "clip.mp3". replace
            // changes every "mp4" in the name, not only the extension, and a null path leaves the
            // title field empty.
            String mp3File = selectedVideoPath.substring(selectedVideoPath.lastIndexOf("/") + 1).replace("mp4","mp3");

            trackTitleET.setText(mp3File);
        }
        // image selection
        CoverArtChooserListener chooserListener = new CoverArtChooserListener();
        // One listener instance serves both the floating button and the image view, so tapping
        // either opens the same picker.
        coverArtChooser.setOnClickListener(chooserListener);
        coverArtView.setOnClickListener(chooserListener);
    }

    /**
     * Asks any app that can return an image through ACTION_GET_CONTENT; its reply comes back to
     * onActivityResult under SELECT_COVER_ART.
     */
    private class CoverArtChooserListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_COVER_ART);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and other request codes are ignored, so coverArtPath keeps its previous
        // value. The preview is set from the URI itself, so it shows even when no file path can be
        // resolved.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_COVER_ART) {

                Uri selectedImageUri = data.getData();
                coverArtPath = getPathFromUri(selectedImageUri);
                coverArtView.setImageURI(selectedImageUri);
            }
        }
    }

    /**
     * Queries the content URI for the MediaStore DATA column and returns the first row's value, or
     * null when the query gives no cursor or no rows. The cursor is closed on both paths.
     */
    private String getPathFromUri(Uri contentUri) {

        String res = null;
        String[] projections = {MediaStore.Images.Media.DATA};
        Cursor imagesCursor = getContentResolver().query(contentUri, projections, null, null, null);
        // moveToFirst is needed because a fresh cursor sits before the first row.
        if(imagesCursor != null && imagesCursor.getCount() > 0 && imagesCursor.moveToFirst()) {
            int columnIndex = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = imagesCursor.getString(columnIndex);
        }
        if (imagesCursor != null) {
            imagesCursor.close();
        }
        return res;
    }

    // go to next activity with/without metadata
    public void launchNextActivityWithoutTags(View view) {

        // Sends only the title, with the has-tags flag false. An empty title falls back to the
        // whole video path with "mp4" replaced by "mp3", not just to the file name.
        String trackTitle;
        if (trackTitleET.getText().toString().equals("")){
            trackTitle = selectedVideoPath.replace("mp4","mp3");
        } else {
            trackTitle = trackTitleET.getText().toString();
        }

        Intent intent = new Intent(this, ProcessorActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_HAS_TAGS, false);
        intent.putExtra(EXTRA_TAG_TRACK_TITLE, trackTitle);
        intent.putExtra("video_path", selectedVideoPath);
        // Timing extras are put even when they are null, so the next screen sees the same keys
        // whichever way this screen was reached.
        intent.putExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT, clipStartPoint);
        intent.putExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT, clipEndPoint);

        startActivity(intent);

    }

    /**
     * The up arrow in the action bar closes this screen; any other item goes to the default
     * handling.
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
    }

    /**
     * Unlike the tagless path, an empty title here only shows a toast and does not start the next
     * screen. The other fields may be empty strings and are sent as typed, and the cover art path
     * may be null.
     */
    public void launchNextActivityWithTags(View view) {

        String trackTitle = trackTitleET.getText().toString();
        String albumTitle = albumTitleET.getText().toString();
        String albumYear = albumYearET.getText().toString();
        String artistName = artistNameET.getText().toString();
        String trackNumber = trackNumberET.getText().toString();
        String genre = genreET.getText().toString();

        if (trackTitle.equals("")){

            Toast.makeText(this, getString(R.string.title_is_empty_notify), Toast.LENGTH_SHORT).show();
        }
        else {

            Intent intent = new Intent(this, ProcessorActivity.class);
            intent.putExtra(EXTRA_ACTIVITY_HAS_TAGS, true);
            intent.putExtra(EXTRA_TAG_TRACK_TITLE, trackTitle);
            intent.putExtra(EXTRA_TAG_ARTIST_NAME, artistName);
            intent.putExtra(EXTRA_TAG_ALBUM_TITLE, albumTitle);
            intent.putExtra(EXTRA_TAG_ALBUM_YEAR, albumYear);
            intent.putExtra(EXTRA_TAG_TRACK_NUMBER, trackNumber);
            intent.putExtra(EXTRA_TAG_GENRE, genre);
            intent.putExtra(EXTRA_TAG_COVER_ART_PATH, coverArtPath);
            intent.putExtra("video_path", selectedVideoPath);
            intent.putExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT, clipStartPoint);
            intent.putExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT, clipEndPoint);

            startActivity(intent);
        }
    }

    /**
     * Hands the request code and grant results from the storage request in onCreate to
     * PermissionsManager; nothing else is done here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            permissionsManager.handlePermissionResult(requestCode, grantResults);

    }


    /**
     * Appdata.RateDialogVariable works as a one-shot flag. When it is 1 on return to this screen,
     * the shared ad counter is decremented, the flag is reset to 0 so later resumes skip this
     * branch, and an interstitial is shown; otherwise only a log line is written.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Appdata.RateDialogVariable == 1) {
            Appdata.adcounter--;
            Appdata.RateDialogVariable = 0;
            ShowLoadedAd();
        } else {
            Logger.print(">>RateUs..2....rateVariable = " + Appdata.RateDialogVariable + " nomOftimeOpen = ");

        }
    }

    /**
     * Builds, but does not show, a centred dialog with a transparent background and the popup_rate
     * layout, which back or an outside tap can cancel; the caller must call show. The store button
     * is revealed once the rating changes.
     */
    public Dialog showRateDialog() {
        Dialog dialog = null;
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
            WMLP.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(WMLP);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            try {
                dialog.setContentView(R.layout.popup_rate);
            } catch (Exception e) {

                e.printStackTrace();
            }

            dialog.setCancelable(true);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();

        }


        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for filled stars
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for half filled stars
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP); // for empty stars


        final FlatButton flatButton = (FlatButton) dialog.findViewById(R.id.button);
        final boolean[] checkBox = {false};
        // ratingGivenByUser is a one-element array so the anonymous listener below can update it,
        // since captured locals must be effectively final.
        final float[] ratingGivenByUser = {0};

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                flatButton.setVisibility(View.VISIBLE);
                ratingGivenByUser[0] = rating;
                flatButton.setText("Show your love on Playstore");
            }
        });


        // A final copy of the dialog is needed so the click listener can dismiss it.
        final Dialog finalDialog = dialog;
        flatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
                finalDialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Opens the app's store listing through the market scheme. When no app handles that scheme,
     * ActivityNotFoundException triggers the web page fallback with the same package id.
     */
    protected void rateUs() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
