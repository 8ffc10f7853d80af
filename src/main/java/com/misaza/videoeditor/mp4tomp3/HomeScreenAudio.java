/*
 * Acts as the home screen of an audio tool: it sizes its menu tiles from the display, sends tile
 * taps to sharing, settings, the collection screen and the audio selector, and schedules a daily
 * broadcast alarm. onCreate stores the screen size in the shared DataProvider before prepareLayout
 * reads it, copies the saved audio folder into Appdata, and reads the launch count and rating flag
 * from SharedPreferences. When a network is connected it fetches a JSON list of promoted apps, and
 * showJSON filters it into three parallel lists (names, icon URLs, packages). The inner adapter
 * and view holders read those lists by the same index, so they must stay equal in length and
 * order.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.misaza.videoeditor.mp4tomp3.AudioCutter.RingdroidSelectActivity;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.AlarmReceiver;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.DataProvider;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Logger;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Preferencemanager;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Setting;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenAudio extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * RESULT_LOAD marks a gallery pick and CAMERA_LOAD a camera capture, so the two values must
     * stay distinct.
     */
    private static int RESULT_LOAD = 1;
    private static int CAMERA_LOAD = 2;
    /**
     * Static, so the last picked or captured image URI is shared by every instance and outlives
     * activity recreation while the process lives; only onActivityResult assigns it.
     */
    protected static Uri image;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    FrameLayout frmOpenGallery, frmShareWithFriends, frmmoreapp, frmsetting, frmselectAudioFile, frmgopro, frmmycollection;


    int width;
    int height;
    Uri picUri;
    private String TAG = "Marshmallow Permission";
    Random random = new Random();
    int randomNumber = 0;

    /**
     * Shared singleton whose width and height onCreate fills from the display metrics before
     * prepareLayout copies them into width and height.
     */
    DataProvider dp = DataProvider.getInstance();

    /**
     * Loaded from the "num_of_times_app_opened" preference in onCreate and used there only for
     * logging and the network-gated launch-count check.
     */
    long numOfTimesAppOpened = 0;
    boolean hasNetwork;
    boolean isRated = false;

    Appdata mydata = Appdata.getInstance();

    /**
     * Parallel lists filled by showJSON: index i in all three describes the same app. The adapter
     * binds names and icons by position and the holder's click reads the package at that same
     * position.
     */
    private ArrayList<String> AllAppIconUrlsList = new ArrayList<String>();
    private ArrayList<String> AllAppNamesList = new ArrayList<String>();
    private ArrayList<String> AllAppPackagesList = new ArrayList<String>();


    private String Json_urlForCatogaryNo = "http://www.apps-panel.example/Adminpanel/CategoryJson.php?category";
    private String Json_urlForCatogaryId = "http://www.apps-panel.example/Adminpanel/CategoryJson.php?product&id=";
    /**
     * Prefix joined to each entry's "image" field to form the icon URL that Picasso loads.
     */
    private String urlForImage = "http://www.apps-panel.example/Adminpanel/image/";

    /**
     * Endpoint requested at the end of onCreate; its body must be a JSON array for showJSON to
     * accept it.
     */
    private String urlForAdsImage = "http://www.apps-panel.example/Adminpanel/CategoryJson.php?adz";

    private String urlPlayStoreDefault = "https://play.google.com/store/apps/details?id=";

    private int numOfColumns = 3;
    /**
     * Only JSON entries whose "sloatid" equals this value reach the grid.
     */
    int slotId = 14;

    /**
     * True only when an active network exists and reports connected; with no active network,
     * getActiveNetworkInfo returns null and this yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadNativeAd() {
    }

    private void ShowLoadedAd() {
    }

    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);

        setContentView(R.layout.activity_home_screen_audio);

        // Display metrics are read first because prepareLayout derives every tile, icon, margin
        // and text size from dp.width and dp.height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        dp.height = displaymetrics.heightPixels;
        dp.width = displaymetrics.widthPixels;
        prepareLayout();
        setSavedFileLocation();

        // Private preference file; the editor is kept in a field because the rating dialog's
        // listener later writes "is_rated" through it.
        sharedPreferences = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        numOfTimesAppOpened = sharedPreferences.getLong("num_of_times_app_opened", 0);
        isRated = sharedPreferences.getBoolean("is_rated", false);
        editor.putLong("num_of_times_app_opened", numOfTimesAppOpened);
        editor.commit();

        // Connectivity snapshot taken once for the launch-count check; the fetch below queries
        // connectivity again instead of reusing it.
        hasNetwork = isNetworkAvailable();

        setAlarm();
        setButtonListener();
        Logger.print(">>>numOfTimesAppOpened=" + numOfTimesAppOpened);

        if (hasNetwork) {
            if (numOfTimesAppOpened > 1 && numOfTimesAppOpened <= 9) {
                try {
                    if (numOfTimesAppOpened % 2 == 0) {

                    } else {

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        Logger.print(">>>>  hasnetwork ..HomeScreenAudio = " + hasNetwork + " israted = " + isRated + " numof times spp opened = " + numOfTimesAppOpened);

        ShowLoadedAd();
        // The request goes out only if a network is still connected at this point; otherwise the
        // promoted-apps grid gets no adapter.
        if (isNetworkAvailable()) GetJSONDataForCateNo(urlForAdsImage);

    }

    /**
     * Sends one Volley GET for the URL and passes the body to showJSON on the main thread. A
     * failed request reaches the empty error listener, so the lists stay empty and the grid gets
     * no adapter.
     */
    private void GetJSONDataForCateNo(String urlWebService) {
        /*
        * Creating a GET String Request for the given URL
        * with a Response Listener and an Error Listener.
        * In response listener we will get the JSON response as a String
        * */
        StringRequest stringRequest = new StringRequest(urlWebService,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Handle the JSON response
                        showJSON(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(HomeScreenAudio.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps entries whose "url" is not this app's own package, whose "sloatid" equals slotId, and
     * whose package is not installed. Example: {url:"a.b", sloatid:14, name:"X", image:"x.png"}
     * with a.b absent appends "X", urlForImage+"x.png" and "a.b"; an entry with sloatid 7 is
     * skipped. A missing key or a body that is not an array throws JSONException. That exception
     * skips the rest of the loop and the grid setup, so entries already appended stay but no
     * adapter is attached.
     */
    private void showJSON(String json) {
        Logger.print("JSON = " + json);


        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Logger.print("JSON...i = " + i + " jsonobject  = " + jsonObject.toString());

                if (!jsonObject.getString("url").equals(this.getPackageName())) {
                    if (jsonObject.getInt("sloatid") == slotId) {
                        if (!appInstalledOrNot(jsonObject.getString("url"))) {

                            AllAppNamesList.add(jsonObject.getString("name"));
                            AllAppIconUrlsList.add(urlForImage + jsonObject.getString("image"));
                            AllAppPackagesList.add(jsonObject.getString("url"));

                        }

                    }
                }
            }
            // The grid is built after the loop so the adapter sees the finished lists. The lists
            // are never cleared, so a second response would append duplicate rows.
            GridLayoutManager lLayout = new GridLayoutManager(HomeScreenAudio.this, numOfColumns);

            RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);

            // Only the icon list is handed over and drives getItemCount; names and packages are
            // read from the outer fields by the same index.
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(HomeScreenAudio.this, AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store's market: scheme first and falls back to the web page if no activity handles
     * it. The flags open the store in its own task and keep it out of the back stack.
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
     * Copies the stored audio folder into Appdata's static field so other screens can read it
     * without going through Preferencemanager.
     */
    private void setSavedFileLocation() {
        Appdata.default_file_location_audio = Preferencemanager.getFileLocationAudio();
        Logger.print("DIRECTORY = HomeScreenAudio =" + Appdata.default_file_location_audio);
    }


    /**
     * If a lookup finds no view or the cast fails, the variable stays null. Each later call on it
     * then throws, and its own catch only prints the trace, so the remaining steps still run.
     */
    private void setButtonListener() {

        LinearLayout layout = (LinearLayout) findViewById(R.id.myadframe);
        Button b1 = null, b2 = null;
        ImageButton b3 = null;
        try {
            b1 = (Button) findViewById(R.id.button1);

            b2 = (Button) findViewById(R.id.button2);

            b3 = (ImageButton) findViewById(R.id.button3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ScaleAnimation pulse = null;
        try {
            // Scales between 95% and 110% around the view's centre, 500 ms each way, reversing
            // forever, so the button pulses continuously; setFillAfter keeps the last scale
            // applied.
            pulse = new ScaleAnimation(0.95f, 1.1f, 0.95f, 1.1f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            pulse.setDuration(500);
            pulse.setFillAfter(true);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            b2.startAnimation(pulse);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

            try {
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                b3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
    }

    /**
     * Takes a package name despite the parameter name. Returns true when the package manager finds
     * it and false when NameNotFoundException is thrown.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Builds but does not show the dialog: centred, untitled, transparent background and full
     * width. The caller must call show(). Any rating change reveals the button, stores
     * is_rated=true at once, and arms the button to open the store; before a rating the button
     * only cancels.
     */
    public Dialog showRateDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        WMLP.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(WMLP);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup_rate);
        dialog.setCancelable(true);


        // Applied after setContentView so the window spans the screen width while its height
        // follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        final Button flatButton = (Button) dialog.findViewById(R.id.button);

        // Set once the user gives a rating; until then the button click only cancels.
        final boolean[] canGoToPlayStore = {false};
        final float[] rating = {0};

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                flatButton.setVisibility(View.VISIBLE);
                canGoToPlayStore[0] = true;

                editor.putBoolean("is_rated", true);
                editor.commit();

                flatButton.setText("Show your love on play store");

            }
        });

        flatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canGoToPlayStore[0]) {
                    rateUs();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * First stores today's day of month through Preferencemanager if it differs from the saved
     * one, then schedules the alarm. Only the day number (1 to 31) is compared, so the same day in
     * another month counts as already saved.
     */
    private void setAlarm() {
        Calendar cal = Calendar.getInstance();
        int currentdate = cal.get(Calendar.DATE);

        Logger.print(">>>>>....today =" + currentdate);
        if (Preferencemanager.getDate() != currentdate) {
            Preferencemanager.setdate(currentdate);
            Logger.print(">>>>>....get date of saved in shared preferences =" + Preferencemanager.getDate());
        }

        Logger.print(">>>>>....alarm set");
        Calendar calendar = Calendar.getInstance();

        // Targets 21:00 of the current day, or of the next day once that time has passed.
        calendar.set(Calendar.HOUR_OF_DAY, 21); //Set the HOUR
        calendar.set(Calendar.MINUTE, 0); // Set the Minutes
        calendar.set(Calendar.SECOND, 0);
        // Example: called at 22:30, the 21:00 target has passed, so the first alarm is the next
        // day at 21:00; called at 08:00, it fires the same evening.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent1 = new Intent(HomeScreenAudio.this, AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch,
        // and AlarmManager replaces an alarm set with an equal PendingIntent, so repeated launches
        // reschedule one alarm instead of stacking several.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeScreenAudio.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats once a day and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Scales every size from a 720x1280 reference layout by multiplying before the integer
     * division, which truncates. Example at width 1080: the audio tile is 520*1080/720 = 780 px
     * wide and 100*780/400 = 195 px tall. Icons are 60*1080/720 = 90 px with a 45 px left margin.
     * It must run after setContentView and after dp has been filled.
     */
    private void prepareLayout() {

        width = dp.width;
        height = dp.height;

        frmShareWithFriends = (FrameLayout) findViewById(R.id.frmShareWithFriends);
        LinearLayout viewframe = (LinearLayout) findViewById(R.id.viewframe);
        RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) viewframe.getLayoutParams();
        // Top offset is 100/1280 of screen height, e.g. 150 px on a 1920 px tall display.
        relative.topMargin = 100 * height / 1280;

        frmShareWithFriends.setOnClickListener(this);

        frmmoreapp = (FrameLayout) findViewById(R.id.frmmoreapp);
        frmmoreapp.setOnClickListener(this);

        frmsetting = (FrameLayout) findViewById(R.id.frmsetting);
        frmsetting.setOnClickListener(this);

        // The audio-selector field holds the view with id frmOpenCamera, and frmmycollection below
        // holds frmRateUs; onClick relies on these field references.
        frmselectAudioFile = (FrameLayout) findViewById(R.id.frmOpenCamera);
        frmselectAudioFile.setOnClickListener(this);

        frmgopro = (FrameLayout) findViewById(R.id.frmgopro);
        frmgopro.setOnClickListener(this);

        frmmycollection = (FrameLayout) findViewById(R.id.frmRateUs);
        frmmycollection.setOnClickListener(this);

        int w = 0, h = 0;
        w = 520 * width / 720;
        // The first tile uses a 4:1 width-to-height ratio, while the tiles below use 100/520,
        // about 5.2:1.
        h = 100 * w / 400;
        LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) frmselectAudioFile.getLayoutParams();
        linear.width = w;
        linear.height = h;

        w = 60 * width / 720;
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) findViewById(R.id.ivCamera).getLayoutParams();
        frame.height = w;
        frame.width = w;
        frame.leftMargin = 30 * w / 60;

        TextView tvCamera = (TextView) findViewById(R.id.tvCamera);
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(50));
        FrameLayout.LayoutParams frame1 = (FrameLayout.LayoutParams) tvCamera.getLayoutParams();
        frame1.leftMargin = 100 * width / 720;

        w = 520 * width / 720;
        h = 100 * w / 520;
        LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) frmmycollection.getLayoutParams();
        linear1.width = w;
        linear1.height = h;
        linear1.topMargin = 20 * height / 1280;

        w = 60 * width / 720;
        FrameLayout.LayoutParams frame2 = (FrameLayout.LayoutParams) findViewById(R.id.ivRateUs).getLayoutParams();
        frame2.height = w;
        frame2.width = w;
        frame2.leftMargin = 30 * w / 60;

        TextView tvRateUs = (TextView) findViewById(R.id.tvRateUs);
        tvRateUs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(50));
        FrameLayout.LayoutParams frame3 = (FrameLayout.LayoutParams) tvRateUs.getLayoutParams();
        frame3.leftMargin = 120 * width / 720;

        LinearLayout.LayoutParams linear2 = (LinearLayout.LayoutParams) findViewById(R.id.vSeperator).getLayoutParams();
        // Separator thickness divides width by 1280 rather than 720, so a 1080 px wide screen gets
        // 4*1080/1280 = 3 px.
        linear2.height = 4 * width / 1280;
        linear2.bottomMargin = 20 * height / 1280;
        linear2.topMargin = 40 * height / 1280;
        linear2.rightMargin = 100 * width / 720;
        linear2.leftMargin = 100 * width / 720;


        w = 520 * width / 720;
        h = 100 * w / 520;
        LinearLayout.LayoutParams linear3 = (LinearLayout.LayoutParams) frmShareWithFriends.getLayoutParams();
        // The share tile takes 60% of the 520-based width, e.g. (int)(780*0.6) = 468 px at width
        // 1080.
        linear3.width = (int) (w * 0.6);
        linear3.height = h;
        linear3.topMargin = 20 * height / 1280;

        w = 60 * width / 720;
        FrameLayout.LayoutParams frame4 = (FrameLayout.LayoutParams) findViewById(R.id.ivShare).getLayoutParams();
        frame4.height = w;
        frame4.width = w;
        frame4.leftMargin = 30 * w / 60;

        TextView tvShare = (TextView) findViewById(R.id.tvShare);
        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(35));
        FrameLayout.LayoutParams frame5 = (FrameLayout.LayoutParams) tvShare.getLayoutParams();
        frame5.leftMargin = 120 * width / 720;


        // The more-apps tile uses a 400-based width: 600 px wide and 150 px tall at width 1080.
        w = 400 * width / 720;
        h = 100 * w / 400;
        LinearLayout.LayoutParams linear4 = (LinearLayout.LayoutParams) frmmoreapp.getLayoutParams();
        linear4.width = w;
        linear4.height = h;
        linear4.topMargin = 20 * height / 1280;

        w = 60 * width / 720;
        FrameLayout.LayoutParams frame6 = (FrameLayout.LayoutParams) findViewById(R.id.ivmoreapp).getLayoutParams();
        frame6.height = w;
        frame6.width = w;
        frame6.leftMargin = 30 * w / 60;

        TextView tvmoreapp = (TextView) findViewById(R.id.tvmoreapp);
        tvmoreapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(35));
        FrameLayout.LayoutParams frame7 = (FrameLayout.LayoutParams) tvmoreapp.getLayoutParams();
        frame7.leftMargin = 120 * width / 720;


        w = 520 * width / 720;
        h = 100 * w / 520;
        LinearLayout.LayoutParams linear5 = (LinearLayout.LayoutParams) frmsetting.getLayoutParams();
        linear5.width = (int) (w * 0.6);
        linear5.height = h;
        linear5.topMargin = 20 * height / 1280;

        w = 60 * width / 720;
        FrameLayout.LayoutParams frame8 = (FrameLayout.LayoutParams) findViewById(R.id.ivsetting).getLayoutParams();
        frame8.height = w;
        frame8.width = w;
        frame8.leftMargin = 30 * w / 60;

        TextView tvsetting = (TextView) findViewById(R.id.tvsetting);
        tvsetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(35));
        FrameLayout.LayoutParams frame9 = (FrameLayout.LayoutParams) tvsetting.getLayoutParams();
        frame9.leftMargin = 120 * width / 720;

        w = 520 * width / 720;
        h = 100 * w / 400;
        LinearLayout.LayoutParams linear6 = (LinearLayout.LayoutParams) frmgopro.getLayoutParams();
        linear6.width = w;
        linear6.height = h;
    }

    /**
     * Converts a reference size to this screen's pixels, e.g. 50 at width 1080 gives 75. Callers
     * pass the result as a raw pixel text size.
     */
    private int getWidthSize(int nw) {
        return nw * width / 720;
    }

    /**
     * Returns true unconditionally, so the API 23 branches in openGallery and openCamera always
     * proceed exactly like the older-API branches.
     */
    public boolean isCameraPermissionGranted() {
        return true;
    }

    public boolean isStoragePermissionGranted() {
        return true;
    }

    /**
     * Opens the image picker; the chosen URI comes back through onActivityResult under
     * RESULT_LOAD.
     */
    protected void openGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (isStoragePermissionGranted()) {
                final Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, RESULT_LOAD);
            }
        } else {
            final Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(gallery, RESULT_LOAD);
        }
    }

    /**
     * Creates the "Photo Editor" folder under the public Pictures directory if absent. Only type 1
     * yields a file; any other type, or a failed mkdirs, returns null. The second-resolution
     * timestamp means two captures in the same second share a name.
     */
    private File getOutputMediaFile(int type) {
        final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor");
        File file = null;
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == 1)
                file = new File(mediaStorageDir.getPath() + File.separator + "PHOTO_EDITOR" + timeStamp + ".png");
        }
        return file;
    }

    /**
     * picUri is kept in a field because, with EXTRA_OUTPUT set, onActivityResult takes the image
     * location from it. If getOutputMediaFile returns null, Uri.fromFile throws before the camera
     * starts.
     */
    protected void openCamera() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (isStoragePermissionGranted() && isCameraPermissionGranted()) {

                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File file = getOutputMediaFile(1);
                picUri = Uri.fromFile(file);

                i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(i, CAMERA_LOAD);
            }
        } else {

            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = getOutputMediaFile(1);
            picUri = Uri.fromFile(file);

            i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(i, CAMERA_LOAD);
        }
    }

    /**
     * A gallery result needs non-null data, while a camera result uses the stored picUri.
     * Cancelled or unknown results leave image unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD && resultCode == Activity.RESULT_OK && data != null) {
                image = data.getData();
            } else if (requestCode == CAMERA_LOAD && resultCode == Activity.RESULT_OK) {
                image = picUri;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's own store page, with the same market-then-web fallback as gotoPlayStore but
     * without its task flags.
     */
    protected void rateUs() {

        final String appPackageName = this.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Puts a plain-text message plus a store link for this app's package into a chooser, so the
     * user picks the target app.
     */
    protected void shareWithFriends() {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        final String status = "Make ringtone and Cut any sound file using Ringtone Maker";
        String shareBody = status + " https://play.google.com/store/apps/details?id=" + this.getPackageName();
        i.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(i, "Share via"));
    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the shared rating-dialog counter in Appdata every time this screen returns to the
        // foreground.
        Appdata.RateDialogVariable = 0;

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Matches by view identity against the references set in prepareLayout; a view not in the list
     * is ignored. The more-apps tile also starts the share flow.
     */
    @Override
    public void onClick(View v) {
        if (v == frmShareWithFriends) {
            shareWithFriends();
        } else if (v == frmselectAudioFile) {
            openAudioCutter();
        } else if (v == frmmycollection) {
            openMyCollection();
        } else if (v == frmmoreapp) {
            shareWithFriends();
        } else if (v == frmsetting) {
            openSetting();
        } else if (v == frmgopro) {
            openProApp();
        }
    }

    private void openProApp() {
    }

    private void openSetting() {
        Intent myIntent = new Intent(HomeScreenAudio.this, Setting.class);
        startActivity(myIntent);

    }

    private void openMyCollection() {
        Intent myIntent = new Intent(HomeScreenAudio.this, MyWork.class);
        startActivity(myIntent);
    }

    private void openAudioCutter() {
        Intent myIntent = new Intent(HomeScreenAudio.this, RingdroidSelectActivity.class);
        startActivity(myIntent);
    }

    private void moreApps() {


    }

    /**
     * Inner, not static, so it can read the outer package list and call gotoPlayStore. The card is
     * sized from Appdata.screenwidth: at 720 that is (int)(720/3.5) = 205 by (int)(720/3.35) = 214
     * px. The spinner runs from creation until the icon loads.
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

            progress.startAnimation();

            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) cardgriditemads.getLayoutParams();
            fp.width = (int) (Appdata.screenwidth / 3.5);
            fp.height = (int) (Appdata.screenwidth / 3.35);


        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while adapter changes are pending, in which case the
            // list lookup throws.
            int position = getAdapterPosition();
            gotoPlayStore(AllAppPackagesList.get(position));
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private Context context;
        ArrayList<String> urls = new ArrayList<String>();

        public RecyclerViewAdapter(Context context, ArrayList<String> urls) {
            this.context = context;
            this.urls = urls;

        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        /**
         * Loads each icon into a square of screenwidth/5 px (144 at 720), centre-cropped, with the
         * app icon as both placeholder and error image. Only a successful load hides the spinner;
         * after an error it keeps spinning.
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            holder.appnames.setText(AllAppNamesList.get(position));

            int x = Appdata.screenwidth / 5;
            int y = Appdata.screenwidth / 5;

            Logger.print("JSON..URL....seting ....position = " + position + "::...url... = " + AllAppIconUrlsList.get(position));

            try {
                Picasso.with(context)
                        .load(AllAppIconUrlsList.get(position))
                        .resize(x, y)
                        .centerCrop()
                        .placeholder(R.drawable.appicon)
                        .error(R.drawable.appicon)
                        .into(holder.imageViewAndroid, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            Logger.print("JSON....url lenth = " + urls.size());
            return this.urls.size();
        }
    }

}
