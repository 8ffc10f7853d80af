/*
 * Converts one chosen video into an MP3 by running an ffmpeg command, then tags the result and
 * announces it, while also showing a grid of promoted apps fetched from a remote catalog. onCreate
 * reads the video path, clip points and tag values from the launching intent, initData builds the
 * output path and command string, and the run button splits that string into arguments for
 * execFFmpegCommand. On success the shared mp3Path is tagged with jaudiotagger, rescanned into the
 * media library, offered through a Snackbar and optionally a notification. The ad grid fills
 * independently when the Volley response arrives, with the adapter and holder reading three
 * parallel lists by position.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.FlatButton;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Logger;
import com.misaza.videoeditor.mp4tomp3.helper.PermissionsManager;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.datatype.Artwork;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns a single conversion; the fields below carry state between onCreate, the button
 * click and the asynchronous ffmpeg callbacks.
 */
public class ProcessorActivity extends AppCompatActivity {

    private static final String TAG = ProcessorActivity.class.getSimpleName();

    private Button runButton;
    TextView outputTV;
    TextView selectedVideoPathTV;
    TextView videoDurationTV;
    private ProgressDialog progressDialog;

    /**
     * Tag values start as empty strings and are replaced only when the launching intent sets
     * has_tags; they are written into the MP3 after a successful conversion.
     */
    private String albumTitle = "";
    private String artistName = "";
    private String trackNumber = "";
    private String trackGenre = "";
    private String albumYear = "";
    private String coverArtPath = "";

    FFmpeg ffmpeg;
    /**
     * Full ffmpeg argument line, built once in initData; quoted paths inside it are kept whole
     * when the click handler splits it into arguments.
     */
    String runningCommand;
    TextView runningCommandTV;
    String selectedVideoPath;
    /**
     * Output file path used by the ffmpeg command, tagging, the media rescan, the Snackbar action
     * and the notification; it is set once in initData.
     */
    private String mp3Path;
    private String trackTitle;
    private SharedPreferences prefs;
    /**
     * Both values pass straight from the intent into -ss and -t, so ffmpeg reads the end value as
     * a duration measured from the start point; both are null when no clip was chosen.
     */
    private String clipperStartPoint;
    private String clipperEndPoint;

    private PermissionsManager permissionsManager;

    /**
     * Three parallel lists: index i in each describes the same promoted app. showJSON fills them
     * together, and the adapter and holder read them by position.
     */
    ArrayList<String> AllAppIconUrlsList = new ArrayList<>();
    ArrayList<String> AllAppNamesList = new ArrayList<>();
    ArrayList<String> AllAppPackagesList = new ArrayList<>();
    private String Json_urlForCatogaryNo = "http://www.catalog.example/Adminpanel/CategoryJson.php?category";
    private String Json_urlForCatogaryId = "http://www.catalog.example/Adminpanel/CategoryJson.php?product&id=";
    private String urlForImage = "http://www.catalog.example/Adminpanel/image/";
    private String urlForAdsImage = "http://www.catalog.example/Adminpanel/CategoryJson.php?adz";
    private String urlPlayStoreDefault = "https://play.google.com/store/apps/details?id=";
    /**
     * Number of columns in the promoted-app grid.
     */
    private int numOfColumns = 3;
    /**
     * Only catalog entries whose sloatid equals this value are shown.
     */
    int slotId = 9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Asks for storage write access with request code 2, and the answer is routed to
        // permissionsManager in onRequestPermissionsResult. The setup below carries on without
        // waiting for the user's answer.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsManager = new PermissionsManager(this, permissions);
        if (!permissionsManager.checkPermission()) {
            ActivityCompat.requestPermissions(this, permissions, 2);
        }

        prefs = getSharedPreferences("com.misaza.videoeditor.mp4tomp3", MODE_PRIVATE);

        ffmpeg = FFmpeg.getInstance(this);

        // On first launch the conversion parameters come from the intent. After recreation they
        // are read the same way from the saved state, which onSaveInstanceState fills with the
        // intent's extras.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            getDataFromExtras(extras);
        } else {
            getDataFromExtras(savedInstanceState);
        }

        // Order matters. initData needs selectedVideoPath and the clip points read above,
        // listenForConvertButtonClick needs the runButton that initData finds, and initUI needs
        // the text views and the path.
        initData();

        loadFFmpegBinary();

        listenForConvertButtonClick();

        initUI();
        // Screen width is stored in Appdata before the grid is fetched, because the adapter and
        // holder size their items from it.
        setScreenSize();
        // When offline the catalog request is skipped entirely and the grid stays empty.
        if (isNetworkAvailable()) {
            GetJSONDataForCateNo(urlForAdsImage);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getIntent().getExtras());
    }

    private void setScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Appdata.screenwidth = displayMetrics.widthPixels;
        Appdata.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Fetches the catalog as a string and passes it to showJSON through the Volley listener.
     * Errors do nothing, so a failed request leaves the grid unpopulated. A new RequestQueue is
     * created for each call.
     */
    private void GetJSONDataForCateNo(String url) {
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showJSON(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(ProcessorActivity.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns whether a package name is installed, relying on getPackageInfo throwing
     * NameNotFoundException for unknown packages; the returned info object itself is not used.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Parses the catalog as a JSON array of objects with url, sloatid, name and image fields. An
     * entry is kept only if its package is not this app, its sloatid equals slotId and it is not
     * installed; for example, with slotId 9 an entry with sloatid 4 is dropped. The grid is built
     * only after the loop finishes. A JSONException, such as a missing field in one entry,
     * abandons the remaining entries and also skips building the grid.
     */
    private void showJSON(String json) {
        Logger.print("JSON = " + json);

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Logger.print("JSON...i = " + i + " jsonobject  = " + jsonObject.toString());

                if (!jsonObject.getString("url").equals(getPackageName())) {
                    if (jsonObject.getInt("sloatid") == slotId) {

                        if (!appInstalledOrNot(jsonObject.getString("url"))) {
                            AllAppNamesList.add(jsonObject.getString("name"));
                            // The image field holds a file name, which is appended to the image
                            // base URL to make the icon address.
                            AllAppIconUrlsList.add(urlForImage + jsonObject.getString("image"));
                            AllAppPackagesList.add(jsonObject.getString("url"));

                        }


                    }

                }


            }

            RecyclerView rView;
            GridLayoutManager lLayout;


            // Grid setup runs only after every entry has been examined, so the adapter sees the
            // complete lists.
            lLayout = new GridLayoutManager(ProcessorActivity.this, numOfColumns);

            rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);


            // The adapter counts items from the icon list, while names and package names are read
            // from the other two lists at the same position.
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(ProcessorActivity.this, AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store page for a package through the market scheme and falls back to the web
     * address when no app handles it. The flags open it as a separate document task that is kept
     * out of history.
     */
    private void gotoPlayStore(String Packagename) {
        Uri uri = Uri.parse("market://details?id=" + Packagename);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Packagename)));
        }

    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * means no connection and gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds the views and derives the output file and ffmpeg command from the fields set by
     * getDataFromExtras or the saved state.
     */
    private void initData() {
        outputTV = (TextView) findViewById(R.id.ffmpeg_operation_output);

        selectedVideoPathTV = (TextView) findViewById(R.id.selected_video_path);
        runningCommandTV = (TextView) findViewById(R.id.running_command);
        videoDurationTV = (TextView) findViewById(R.id.selected_video_duration);

        runButton = (Button) findViewById(R.id.run_button);

        // Keeps the part after the last slash. A path with no slash gives the whole string,
        // because lastIndexOf returns -1 and the substring starts at 0.
        String actualVideoName = selectedVideoPath.substring(selectedVideoPath.lastIndexOf("/") + 1);

        // With a supplied title the name is title plus .mp3; otherwise the video name's extension
        // becomes .mp3. For example, /sdcard/DCIM/clip.mp4 or clip.mkv with no title gives
        // clip.mp3 inside the output folder.
        String s = trackTitle == null ? actualVideoName.replaceFirst("\\.[^.]*$", "") + ".mp3" : trackTitle + ".mp3";
        String outputPath = getAudioOutputFolder();
        mp3Path = outputPath + s;

        Logger.print("mp3Path = " + mp3Path);
        // Quotes around both paths let the click handler keep spaces inside them. With start 5 and
        // end 10 the line reads -i "<video>"  -ss 5 -t 10 -ab 128k "<mp3Path>", requesting a 128k
        // audio bitrate. Without clip points -ss and -t are left out and the whole video is converted.
        String clip = clipperStartPoint == null ? "" : "  -ss " + clipperStartPoint + " -t " + clipperEndPoint;
        runningCommand = "-i \"" + selectedVideoPath + "\"" + clip +
                " -ab 128k \"" + mp3Path + "\"";

    }

    /**
     * Broadcasts a media-scanner request for the new MP3 so it appears in media apps without
     * waiting for a full scan.
     */
    private void forceRescan() {
        Uri contentUri = Uri.fromFile(new File(mp3Path));
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Hands the storage-permission result to the PermissionsManager created in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        permissionsManager.handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Returns the configured music folder from preferences, or FileChooserActivity's default,
     * always ending in a slash so initData can append a file name directly.
     */
    private String getAudioOutputFolder() {
        String outputPath;
        if (prefs != null) {
            outputPath = prefs.getString(
                    "com.misaza.videoeditor.mp4tomp3.DEFAULT_MUSIC_FOLDER",
                    FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER);
        } else {
            outputPath = FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER;
        }


        return outputPath + "/";
    }

    /**
     * The click handler hides the run button before starting ffmpeg, so this screen cannot launch
     * the same command a second time.
     */
    private void listenForConvertButtonClick() {
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Split the command on whitespace, keeping quoted paths together
                final List<String> strings = new ArrayList<>();
                // Each match is either a token that does not start with a quote and runs up to
                // whitespace, or a quoted span taken lazily up to the next quote; trailing
                // whitespace is consumed. For example, -i "/a b.mp4"  -ss 5 yields -i, /a b.mp4,
                // -ss and 5 once the quotes are stripped, and the double space is simply skipped.
                Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(runningCommand);
                while (m.find()) {
                    strings.add(m.group(1).replace("\"", ""));
                }

                runButton.setVisibility(View.INVISIBLE);
                execFFmpegCommand(strings.toArray(new String[strings.size()]));
            }
        });
    }

    /**
     * With no extras, selectedVideoPath becomes null and every other field keeps its default. Tag
     * fields are overwritten only when has_tags is true. getString returns null for an absent key,
     * so a missing key replaces an empty default with null.
     */
    private void getDataFromExtras(Bundle extras) {
        if (extras == null) {
            selectedVideoPath = null;
        } else {
            selectedVideoPath = extras.getString("video_path");
            clipperStartPoint = extras.getString("video_start");
            clipperEndPoint = extras.getString("video_end");

            if (extras.getBoolean("has_tags")) {
                trackTitle = extras.getString("track_title");
                albumTitle = extras.getString("album_title");
                artistName = extras.getString("artist_name");
                albumYear = extras.getString("album_year");
                trackNumber = extras.getString("track_number");
                trackGenre = extras.getString("genre");
                coverArtPath = extras.getString("cover_art_path");
            }
        }
    }

    /**
     * Shows the chosen path and the file size in megabytes with at most two decimals; for example,
     * 5,767,168 bytes / 1,048,576 = 5.5, shown as 5.5 MB. File.length returns 0 for a missing
     * file, which shows as 0 MB. The progress dialog is built here as non-cancelable and is shown
     * later by the ffmpeg onStart callback.
     */
    private void initUI() {
        File vid = new File(selectedVideoPath);
        long length = vid.length();
        DecimalFormat df = new DecimalFormat("#.##");
        String sizeInMB = df.format(length / (1024.0 * 1024));

        selectedVideoPathTV.setText(selectedVideoPath);
        String size = sizeInMB + " MB";
        videoDurationTV.setText(size);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Conversion in progress...");
        progressDialog.setCancelable(false);
    }

    /**
     * Prepares the ffmpeg binary for this device. An asynchronous load failure and an
     * unsupported-device exception both end in the same toast, and the run button stays wired
     * either way.
     */
    private void loadFFmpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    reportUnsupportedException();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            reportUnsupportedException();
        }
    }

    /**
     * Runs ffmpeg asynchronously. The handler shows the progress dialog in onStart, updates it in
     * onProgress, reports in onSuccess or onFailure, and closes the dialog in onFinish. If a
     * command is already running, the run button is shown again so the user can retry.
     */
    private void execFFmpegCommand(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Snackbar.make(findViewById(R.id.processor_activity_parent),
                            "Conversion Failed", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {


                    // Sets shared flags in Appdata, where RateDialogVariable is later checked in
                    // onResume, and then shows an interstitial straight away.
                    Appdata.RateDialogVariable = 1;
                    Appdata.adcounter = 2;
                    loadandshowAd();

                    // Tags are written before the rescan so the media library indexes the file
                    // with its new tags.
                    setMetaTags(mp3Path);
                    forceRescan();

                    // The indefinite Snackbar stays until it is dismissed. Its OPEN action views
                    // the MP3 in any audio handler, started with request code 10.
                    Snackbar.make(findViewById(R.id.processor_activity_parent),
                            "Conversion complete", Snackbar.LENGTH_INDEFINITE).setAction("OPEN",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File file = new File(mp3Path);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                                    startActivityForResult(intent, 10);
                                }
                            }).setActionTextColor(Color.CYAN).show();

                    // Notifications are on by default, and the show_noti preference can turn them
                    // off.
                    boolean showNotification = true;
                    if (prefs != null) {
                        showNotification = prefs.getBoolean("show_noti", true);
                    }
                    if (showNotification) {
                        notifyCompletion(null);
                    }
                }

                @Override
                public void onProgress(String s) {
                    // Each progress line reported by ffmpeg replaces the dialog message.
                    progressDialog.setMessage("Progress: " + s);
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {

                    // The dialog is dismissed only when it exists and is actually showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            runButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs when a conversion has succeeded earlier in this process; the rate dialog is
        // not opened here.
        if (Appdata.RateDialogVariable == 1) {

            Logger.print(">>RateUs..1....rateVariable = " + Appdata.RateDialogVariable + " nomOftimeOpen = ");
        }

    }


    /**
     * Builds a borderless, centred rating dialog that fills the screen width and can be cancelled
     * by touching outside it. Exceptions while configuring it are printed and ignored, so a partly
     * configured dialog can still be returned. The caller is responsible for showing it.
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
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tints the three layers of the rating bar's progress drawable: layers 2 and 1 get the
        // blue color, and layer 0 gets the notselected color.
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        // change rating bar star colors
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP);


        final FlatButton flatButton = (FlatButton) dialog.findViewById(R.id.button);

        // Single-element arrays let the anonymous listener store values in these final locals.
        final boolean[] rateButonIfClicked = {false};
        final float[] ratingGivenByUser = {0};
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The button appears as soon as the user first sets any rating, whatever value is
                // chosen.
                flatButton.setVisibility(View.VISIBLE);
                ratingGivenByUser[0] = rating;

                flatButton.setText("Show your love on Playstore");


            }
        });
        final Dialog finalDialog = dialog;
        flatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page and then closes the dialog. finalDialog exists because an
                // anonymous class can only capture an effectively final variable.
                rateUs();
                finalDialog.dismiss();

            }
        });


        //Return the dialog to show.
        return dialog;
    }

    /**
     * Uses the same market-then-web fallback as gotoPlayStore, but for this app's own package and
     * without extra intent flags.
     */
    protected void rateUs() {


        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * Shows an interstitial immediately through StartAppAd; nothing is loaded beforehand in this
     * class.
     */
    private void loadandshowAd() {
        ShowLoadedAd();
    }


    private void ShowLoadedAd() {

        StartAppAd.showAd(ProcessorActivity.this);
    }

    /**
     * Writes the stored tag values and any cover art into the finished MP3, then commits them to
     * the file. Any exception, whether from reading the file or from setting a field, is caught
     * here and leaves the file as ffmpeg wrote it.
     */
    private void setMetaTags(String fullMp3Path) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(fullMp3Path));
            Tag metaTag = audioFile.getTag();

            metaTag.setField(FieldKey.ARTIST, artistName);
            metaTag.setField(FieldKey.TITLE, trackTitle);
            metaTag.setField(FieldKey.TRACK, trackNumber);
            metaTag.setField(FieldKey.ALBUM, albumTitle);
            metaTag.setField(FieldKey.GENRE, trackGenre);
            metaTag.setField(FieldKey.YEAR, albumYear);

            setAlbumImage(metaTag);

            audioFile.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Skipped only when coverArtPath is null. The artwork is both added and set on the tag, and
     * any exception propagates to setMetaTags, so commit is then never reached.
     */
    private void setAlbumImage(Tag metaTag) throws Exception {
        if (coverArtPath != null) {
            Artwork artwork = Artwork.createArtworkFromFile(new File(coverArtPath));
            metaTag.addField(artwork);
            metaTag.setField(artwork);
        }
    }

    /**
     * Shared by both binary-load failure paths.
     */
    private void reportUnsupportedException() {
        Toast.makeText(getApplicationContext(), "Operation not supported", Toast.LENGTH_SHORT).show();
    }

    /**
     * The toolbar up arrow closes this screen; any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean h = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                h = true;
                break;
            default:
                h = super.onOptionsItemSelected(item);
        }

        return h;
    }

    /**
     * Posts notification 100. Tapping it and its Open action both view the MP3, and its Dismiss
     * action uses NotificationActivity.getDismissIntent with the same id. FLAG_CANCEL_CURRENT
     * replaces any earlier pending intent with request code 0, so the latest file is the one
     * opened. Reusing id 100 replaces an earlier completion notification.
     */
    public void notifyCompletion(View view) {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            File file = new File(mp3Path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "audio/*");

            int notificationID = 100;
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            PendingIntent dismissIntent = NotificationActivity.getDismissIntent(notificationID, this);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("" + getResources().getString(R.string.app_name))
                    .setContentText("Audio generated successfully")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.notiicon)
                    .setSound(alarmSound)
                    .addAction(R.drawable.ic_play_circle_filled_white_18dp, "Open", pendingIntent)
                    .addAction(R.drawable.ic_close_white_18dp, "Dismiss", dismissIntent)
                    .setAutoCancel(true);

            Notification noti = builder.build();

            NotificationManager manager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);


            // Extra default bits, including default lights, are merged into the built notification
            // before it is posted.
            noti.defaults |= 0x10;
            noti.defaults |= Notification.DEFAULT_LIGHTS;

            manager.notify(notificationID, noti);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the promoted-app grid. The item count comes from the list passed in, which is
     * AllAppIconUrlsList, while names and icons are read from the outer activity's lists by
     * position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        private Context context;



        ArrayList<String> urls = new ArrayList<>();


        public RecyclerViewAdapter(Context context, ArrayList<String> urls) {
            this.context = context;
            this.urls = urls;

        }



        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied; the holder sizes the card itself.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);


            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, int position) {

            holder.appnames.setText(AllAppNamesList.get(position));
            // Icons are resized to a square one fifth of the screen width and centre-cropped, for
            // example 216 by 216 px on a 1080 px screen. The app icon drawable shows while the
            // image loads and if it fails.
            int x = Appdata.screenwidth / 5;
            int y = Appdata.screenwidth / 5;
            Logger.print("JSON..URL....seting ....position = " + position + "::...url... = " + AllAppIconUrlsList.get(position));
            Picasso.with(context).load(AllAppIconUrlsList.get(position)).resize(x, y).centerCrop().placeholder(R.drawable.appicon).error(R.drawable.appicon).into(holder.imageViewAndroid, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The spinner is hidden only on success; on error it keeps animating over the
                    // fallback icon.
                    holder.progress.setVisibility(View.GONE);

                }

                @Override
                public void onError() {

                }
            });


        }

        @Override
        public int getItemCount() {
            Logger.print("JSON....url lenth = " + urls.size());
            return this.urls.size();
        }
    }

    /**
     * Holds one grid cell and sends a tap to the store page of the app at that cell's position.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewAndroid;
        TextView appnames;
        final CircularProgressView progress;
        CardView cardgriditemads;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageViewAndroid = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appnames = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            progress = (CircularProgressView) itemView.findViewById(R.id.progress_view_ads);
            cardgriditemads = (CardView) itemView.findViewById(R.id.card_view_ads_item);
            // The card is sized from the screen width; on a 1080 px screen that gives 1080/3.5 =
            // 308 px wide and 1080/3.35 = 322 px tall after truncation.
            progress.startAnimation();
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) cardgriditemads.getLayoutParams();
            fp.width = (int) (Appdata.screenwidth / 3.5);
            fp.height = (int) (Appdata.screenwidth / 3.35);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition maps the tapped view to its index in the parallel package list.
            int position = getAdapterPosition();
            gotoPlayStore(AllAppPackagesList.get(position));
        }
    }


}
