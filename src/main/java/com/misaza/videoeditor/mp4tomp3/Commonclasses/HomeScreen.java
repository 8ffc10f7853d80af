/*
 * Runs the app's home screen, which sizes the menu tiles from the display width and handles taps
 * on them. onCreate reads the saved output folder and keeps an app-open count in private
 * preferences. It also stores the screen size in Appdata, schedules a daily 21:00 broadcast, shows
 * an ad through StartAppAd and clears this app's notifications. When a network is connected, it
 * fetches a JSON app catalog with Volley, and showJSON filters it into three parallel lists. A
 * grid adapter and its view holders read those lists by index, so tapping a cell opens the store
 * page for that cell's package. The rating dialog writes to the same preferences as the open
 * count.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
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
import android.widget.FrameLayout;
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
import com.misaza.videoeditor.mp4tomp3.FileChooserActivity;
import com.misaza.videoeditor.mp4tomp3.MyWork;
import com.misaza.videoeditor.mp4tomp3.R;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    private static final int REQUEST_VIDEO_TRIMMER = 1;
    /**
     * Request code that onRequestPermissionsResult matches to run the gallery pick again after the
     * permission is granted.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Set twice in onCreate from isNetworkAvailable. Because the field is static, it keeps the
     * last value for other instances of this activity.
     */
    public static boolean hasNetwork;
    protected static Uri image;
    private static int RESULT_LOAD = 1;
    private static int CAMERA_LOAD = 2;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    FrameLayout frmOpenCamera,frmOpenGallery,frmmywork,frmRateUs,frmsetting;
    int width,height;
    private String TAG = "Marshmallow Permission";
    Random random = new Random();
    int randomNumber = 0;
    /**
     * Process-wide singletons, so values written through them, such as the default file location,
     * are seen by other screens that read the same instance.
     */
    DataProvider dp = DataProvider.getInstance();
    long numOfTimesAppOpened = 0;
    boolean isRated = false;

    Appdata mydata = Appdata.getInstance();

    /**
     * showJSON only appends to these lists and nothing here clears them. A second catalog response
     * in the same activity would add its entries after the first.
     */
    ArrayList<String> AllAppIconUrlsList = new ArrayList<String>();
    ArrayList<String> AllAppNamesList = new ArrayList<String>();
    ArrayList<String> AllAppPackagesList = new ArrayList<String>();

    private String Json_urlForCatogaryNo = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?category";
    private String Json_urlForCatogaryId = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?product&id=";
    /**
     * Each catalog entry's "image" value is appended to this prefix to form the icon address that
     * Picasso loads.
     */
    private String urlForImage = "http://www.appcatalog.example/Adminpanel/image/";
    private String urlForAdsImage = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?adz";

    private String urlPlayStoreDefault = "https://play.google.com/store/apps/details?id=";

    /**
     * Grid column count. The view holders make each card screenwidth/3.5 wide, so three cards fit
     * across: on a 1080 px screen, 3 × 308 = 924 px.
     */
    private int numOfColumns = 3;
    /**
     * Only catalog entries whose "sloatid" equals this value are kept by showJSON.
     */
    int slotId = 17;

    /**
     * Returns true only when an active network exists and reports itself connected. When there is
     * no active network, the null result yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadNativeAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // prepareLayout looks up views in the layout inflated just above, so it must run after
        // setContentView.
        prepareLayout();
        setSavedFileLocation();

        // The shared ad counter is reset each time this screen is created.
        Appdata.adcounter = 0;
        hasNetwork = isNetworkAvailable();

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The open count is read every time and incremented only when online, so an offline
        // opening writes the stored count back unchanged.
        numOfTimesAppOpened = sharedPreferences.getLong("num_of_times_app_opened", 0);
        if (hasNetwork) {
            numOfTimesAppOpened = numOfTimesAppOpened + 1;
        }
        isRated = sharedPreferences.getBoolean("is_rated", false);
        editor.putLong("num_of_times_app_opened", numOfTimesAppOpened);
        editor.commit();

        // Connectivity is read again here, so this value, not the one read before the count, is
        // what the check below sees.
        hasNetwork = isNetworkAvailable();
        Logger.print(">>>numOfTimesAppOpened=" + numOfTimesAppOpened);

        if (hasNetwork && numOfTimesAppOpened >= 2 && numOfTimesAppOpened <= 7) {
        }


        // Appdata.screenwidth must be set before any grid holder is built. Holders are created
        // only after the catalog response arrives, which is later than this call.
        setScreenSize();
        // Runs on every creation. The fixed request code in setAlarm means the daily alarm is
        // replaced rather than added to.
        setAlarm();
        ShowLoadedAd();
        removeNotificationIfhas();

        // Connectivity is checked a third time here, and the catalog is fetched only if a network
        // is connected at this moment.
        if (isNetworkAvailable()) {
            GetJSONDataForCateNo(urlForAdsImage);
        }

    }

    private void ShowLoadedAd() {
        StartAppAd.showAd(this);
    }

    /**
     * Uses the default display's metrics, whereas prepareLayout uses the resources' metrics. The
     * width stored here is the one the grid cells and icons are sized from.
     */
    private void setScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Appdata.screenwidth = displayMetrics.widthPixels;
        Appdata.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Builds a new request queue on every call. Volley delivers the response on the main thread,
     * which lets showJSON touch views directly. Errors are ignored, so when the request fails the
     * grid is never populated.
     */
    private void GetJSONDataForCateNo(String url) {

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses a JSON array of app entries and keeps only those that are not this app, match slotId
     * and are not installed. The three lists are filled in step so that index i refers to the same
     * app in each. Any JSONException, including a missing key, skips everything after it,
     * including the adapter setup.
     */
    private void showJSON(String json) {

        Logger.print("JSON = " + json);

        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Logger.print("JSON...i = " + i + " jsonobject  = " + jsonobject.toString());

                // keep only other apps of this ad slot that are not installed yet
                if (!jsonobject.getString("url").equals(getPackageName())) {
                    if (jsonobject.getInt("sloatid") == slotId) {
                        if (!appInstalledOrNot(jsonobject.getString("url"))) {
                            AllAppNamesList.add(jsonobject.getString("name"));
                            AllAppIconUrlsList.add(urlForImage + jsonobject.getString("image"));
                            AllAppPackagesList.add(jsonobject.getString("url"));
                        }
                    }
                }

            }


            // The grid and adapter are set up after the loop even when no entry matched; in that
            // case the item count is 0 and the grid shows nothing.
            GridLayoutManager lLayout = new GridLayoutManager(HomeScreen.this, numOfColumns);

            RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);

            // The adapter takes its item count from the icon list. It also reads names and icons
            // straight from the activity's lists by the same index.
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(HomeScreen.this, AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store app through the market: scheme. If no activity handles that scheme,
     * startActivity throws ActivityNotFoundException and the web page for the same package id is
     * opened instead. NO_HISTORY keeps the opened activity out of the back stack once the user
     * leaves it.
     */
    private void gotoPlayStore(String Packagename) {
        Uri uri = Uri
                .parse("market://details?id="
                        + Packagename);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + Packagename)));
        }
    }


    /**
     * Copies the output folder stored by Preferencemanager into the shared Appdata, where other
     * screens read it.
     */
    private void setSavedFileLocation() {
        mydata.default_file_location = Preferencemanager.getFileLocation();
        Logger.print(">>>file ...DIRECTORY..= HOMESCREeN..video ..getting default location =" + mydata.default_file_location);
    }

    /**
     * Dispatches by view identity against the tile fields assigned in prepareLayout. The tile held
     * in frmRateUs opens the share chooser through shareWithFriends rather than the rating dialog.
     */
    @Override
    public void onClick(View v) {

        if (v == frmOpenCamera) {
            openVideos();
        }else if (v == frmOpenGallery){
            pickFromGallery();
        }
        else if (v == frmmywork) {
            OpenMyWork();
        } else if (v == frmRateUs) {
            shareWithFriends();
        } else if (v == frmsetting) {
            openSetting();
        }
    }

    private void OpenMyWork() {
        Intent myIntent = new Intent(HomeScreen.this, MyWork.class);
        startActivity(myIntent);
    }

    private void openVideos() {
        Intent myIntent = new Intent(HomeScreen.this, FileChooserActivity.class);
        startActivity(myIntent);
    }


    private void pickFromGallery() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, as happens when the request is interrupted, skips the
        // retry. Request codes not handled here are passed to the superclass.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores today's day of month when it has changed, then registers a daily repeating broadcast
     * to AlarmReceiver at 21:00:00 today, or tomorrow once 21:00 has passed. Request code 0
     * together with FLAG_UPDATE_CURRENT means each call replaces the same alarm rather than adding
     * another.
     */
    private void setAlarm() {
        // Only the day of month is compared, so the 5th of one month and the 5th of the next count
        // as the same day and nothing is written.
        int currentdate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Logger.print(">>>>>alarm....today =" + currentdate);

        if (Preferencemanager.getDate() != currentdate) {
            Preferencemanager.setdate(currentdate);
            Logger.print(">>>>>alarm....get date of saved in shared preferences =" + Preferencemanager.getDate());
        }

        Logger.print(">>>>>....alarm set");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The comparison uses <=, so a trigger time of exactly now also moves to tomorrow. For
        // example, at 21:30 today's 21:00 has passed, so the first trigger is 21:00 tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent1 = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at that wall-clock time even while the device sleeps, then repeats
        // every INTERVAL_DAY after the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void removeNotificationIfhas() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not just one with a particular id.
        notificationManager.cancelAll();
    }
    /**
     * Builds the rating popup but does not show it, so the caller must call show() on the returned
     * dialog. Any change to the rating marks is_rated true in preferences and reveals the button,
     * which opens this app's store page and dismisses the dialog.
     */
    public Dialog showRateDialog(){

        Dialog dialog = null;
        try {
            dialog = new Dialog(HomeScreen.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
            WMLP.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(WMLP);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            try {
                dialog.setContentView(R.layout.popup_rate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        // A RatingBar's progress drawable is a LayerDrawable whose layers are background (0),
        // secondary progress (1) and progress (2). Filled and partly filled stars are tinted blue
        // and empty stars get the notselected colour.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP);


        final FlatButton flatButton = (FlatButton) dialog.findViewById(R.id.button);
      // One-element arrays let the anonymous listener write these values, because captured locals
      // must be final.
      final boolean[] isRated = {false};
        final float[] ratingGivenByUser = {0};
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                flatButton.setVisibility(View.VISIBLE);
                editor.putBoolean("is_rated", true);
                editor.commit();
                ratingGivenByUser[0] = rating;
                flatButton.setText("Show your love on Playstore");

            }
        });



        // A final copy is needed because dialog is reassigned above, so the anonymous click
        // listener cannot capture it directly.
        final Dialog finalDialog = dialog;
        flatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
                finalDialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Scales the home tiles from a 720 × 1280 reference design, multiplying before dividing to
     * keep integer precision. It edits each view's own layout params object before the first
     * layout pass, so no setLayoutParams call is needed.
     */
    private void prepareLayout() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        LinearLayout viewframe = (LinearLayout) findViewById(R.id.viewframe);
        RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) viewframe.getLayoutParams();
        // Top margin is 120/1280 of the screen height; for example, 1920 × 120 / 1280 = 180 px.
        relative.topMargin = height * 120 / 1280;

        frmOpenCamera = (FrameLayout) findViewById(R.id.frmOpenCamera);
        frmOpenCamera.setOnClickListener(this);
        frmmywork = (FrameLayout) findViewById(R.id.frmmywork);
        frmmywork.setOnClickListener(this);
        frmsetting = (FrameLayout) findViewById(R.id.frmsetting);
        frmsetting.setOnClickListener(this);
        frmRateUs = (FrameLayout) findViewById(R.id.frmRateUs);
        frmRateUs.setOnClickListener(this);

        //camera
        int w = width * 500 / 720;
        // Keeps the 500:85 tile ratio. At 1080 px wide, w = 750 and h = 750 × 85 / 500 = 127,
        // truncated from 127.5.
        int h = w * 85 / 500;
        LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) frmOpenCamera.getLayoutParams();
        linear.width = w;
        linear.height = h;

        // Icon side is 60/720 of the width, with a left margin of half the icon. At 1080 px the
        // icon is 90 px and its margin 45 px.
        w = width * 60 / 720;
        FrameLayout.LayoutParams f = (FrameLayout.LayoutParams) findViewById(R.id.ivCamera).getLayoutParams();
        f.height = w;
        f.width = w;
        f.leftMargin = w * 30 / 60;

        TextView tvCamera = (TextView) findViewById(R.id.tvCamera);
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(38));
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) tvCamera.getLayoutParams();
        frame.leftMargin = width * 120 / 720;

        //my work
        w = width * 550 / 720;
        h = w * 85 / 550;
        LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) frmmywork.getLayoutParams();
        linear1.width = w;
        linear1.height = h;

        w = width * 60 / 720;
        FrameLayout.LayoutParams f1 = (FrameLayout.LayoutParams) findViewById(R.id.ivmywork).getLayoutParams();
        f1.height = w;
        f1.width = w;
        f1.leftMargin = w * 30 / 60;

        TextView tvmywok = (TextView) findViewById(R.id.tvmywork);
        tvmywok.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(38));
        FrameLayout.LayoutParams frame1 = (FrameLayout.LayoutParams) tvmywok.getLayoutParams();
        frame1.leftMargin = width * 120 / 720;

        //setting
        w = width * 520 / 720;
        h = w * 85 / 520;
        LinearLayout.LayoutParams linear2 = (LinearLayout.LayoutParams) frmsetting.getLayoutParams();
        // The settings and share tiles are 60 % of the scaled width. At 1080 px, w = 780, so the
        // width is 468 px and the height is 780 × 85 / 520 = 127 px.
        linear2.width = (int) (w * 0.6);
        linear2.height = h;
        linear2.topMargin = height * 20 / 1280;

        w = width * 60 / 720;
        FrameLayout.LayoutParams frame2 = (FrameLayout.LayoutParams) findViewById(R.id.ivsetting).getLayoutParams();
        frame2.height = w;
        frame2.width = w;
        frame2.leftMargin = w * 30 / 60;

        TextView tvsetting = (TextView) findViewById(R.id.tvsetting);
        tvsetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(33));
        FrameLayout.LayoutParams frame3 = (FrameLayout.LayoutParams) tvsetting.getLayoutParams();
        frame3.leftMargin = width * 120 / 720;

        //rateus
        w = width * 520 / 720;
        h = w * 85 / 520;
        LinearLayout.LayoutParams linear3 = (LinearLayout.LayoutParams) frmRateUs.getLayoutParams();
        linear3.width = (int)(w*0.6);
        linear3.height = h;
        linear3.topMargin = height * 20 / 1280;

        w = width * 60 / 720;
        FrameLayout.LayoutParams frame4 = (FrameLayout.LayoutParams) findViewById(R.id.ivRateUs).getLayoutParams();
        frame4.height = w;
        frame4.width = w;
        frame4.leftMargin = w * 30 / 60;

        TextView tvRateUs = (TextView) findViewById(R.id.tvRateUs);
        tvRateUs.setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthSize(33));
        FrameLayout.LayoutParams frame5 = (FrameLayout.LayoutParams) tvRateUs.getLayoutParams();
        frame5.leftMargin = width * 120 / 720;

    }

    /**
     * Uses the same market-then-web fallback as gotoPlayStore, but for a fixed package id.
     */
    private void gotophotoeditorpro() {
        String app1 = "com.sampledev.musiceditor.mp3editor.songcutter";
        final Uri uri = Uri.parse("market://details?id=" + app1);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app1)));
        }
    }

    private void gotoPIP() {
        final Uri uri = Uri.parse("market://details?id=sampledev.filtereffect.photoeditor.pipcamera");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=sampledev.filtereffect.photoeditor.pipcamera")));
        }
    }

    /**
     * Presence test: getPackageInfo throws NameNotFoundException when the package is not
     * installed, and that exception is the only thing turning the result to false.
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

    private void gotoAssistive() {
        String app1 = "com.sampledev.easytouch.launcher.assistivetouch";
        final Uri uri = Uri.parse("market://details?id=" + app1);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app1)));
        }
    }


    private void openSetting() {
        Intent myIntent = new Intent(this, Setting.class);
        startActivity(myIntent);

    }


    /**
     * Scales a size given for a 720 px wide design to the real width. For example, 38 at 1080 px
     * gives 1080 × 38 / 720 = 57 px.
     */
    private int getWidthSize(int nw) {
        return width * nw / 720;
    }

    /**
     * Returns null if the folder cannot be created, and also null for any type other than 1. The
     * name carries a timestamp to the second, so two calls within the same second produce the same
     * path.
     */
    private File getOutputMediaFile(int type) {

        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Photo Effect");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "PHOTO_EDITOR" + timeStamp + ".png");
        }

        return mediaFile;

    }

    /**
     * Opens this app's own store page, with the same market-then-https fallback as gotoPlayStore
     * but no extra intent flags.
     */
    protected void rateUs() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Always shows the system chooser, even when only one app can handle plain-text ACTION_SEND.
     */
    protected void shareWithFriends() {
        String shareText = "Hey,I'm using this " + getResources().getString(R.string.app_name) + " app" + " and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    private void moreApps() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Catalog grid cell. Tapping it opens the store page for the package at the same index in
     * AllAppPackagesList.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageViewAndroid;
        public TextView appnames;
        public CardView cardgriditemads;
        final CircularProgressView progress;

        /**
         * The spinner starts animating at creation and only the Picasso success callback hides it.
         * The card is sized from Appdata.screenwidth: at 1080 px it is 308 px wide and 322 px
         * tall.
         */
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            imageViewAndroid = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appnames = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            progress = (CircularProgressView) itemView.findViewById(R.id.progress_view_ads);
            cardgriditemads =(CardView)itemView.findViewById(R.id.card_view_ads_item);

            progress.startAnimation();
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) cardgriditemads.getLayoutParams();
            fp.width = (int) (Appdata.screenwidth / 3.5);
            fp.height = (int) (Appdata.screenwidth / 3.35);
        }

        @Override
        public void onClick(View view) {

            // The adapter position indexes AllAppPackagesList, which showJSON fills in step with
            // the icon list the adapter counts.
            int position = getAdapterPosition();

            gotoPlayStore(AllAppPackagesList.get(position));


        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        ArrayList<String> urls = new ArrayList<String>();
        private Context context;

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

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, int position) {

            // The adapter reads names and icons from the activity's lists rather than from its
            // urls field. This matches because urls refers to the same list object as
            // AllAppIconUrlsList.
            holder.appnames.setText(AllAppNamesList.get(position));
            // Icons are decoded as a square of screenwidth/5, for example 216 px at 1080 px wide,
            // then center-cropped. The app icon stands in both while loading and after an error.
            int x = Appdata.screenwidth / 5;
            int y = Appdata.screenwidth / 5;

            Logger.print("JSON..URL....seting ....position = " + position + "::...url... = " + AllAppIconUrlsList.get(position));

            Picasso.with(context)
                    .load(AllAppIconUrlsList.get(position))
                    .resize(x, y)
                    .centerCrop()
                    .placeholder(R.drawable.appicon)
                    .error(R.drawable.appicon)
                    .into(holder.imageViewAndroid, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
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
            return urls.size();
        }
    }

}
