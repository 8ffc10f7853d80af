/*
 * Full-screen exit screen that fetches a JSON list of other apps and shows them as a three-column
 * grid of icons and names. It keeps only entries that are in slot 11, are not this package and are
 * not installed. Three parallel lists, filled together in showJSON, hold the name, icon URL and
 * package of each entry, and the adapter and holders read them by the same index. Tapping a grid
 * item opens that package's store page. The yes button, or a second back press within two seconds,
 * signals Splashscreen's handler and closes this screen, while no only closes it. Screen width is
 * stored in Appdata before the grid uses it for sizing.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.misaza.videoeditor.mp4tomp3.R;
import com.misaza.videoeditor.mp4tomp3.Splashscreen;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScreen extends Activity implements View.OnClickListener {
    TextView yes, no;
    /**
     * Parallel lists where index i in each belongs to the same entry, so they must only be
     * appended together, as showJSON does.
     */
    ArrayList<String> AllAppIconUrlsList = new ArrayList<>();
    ArrayList<String> AllAppNamesList = new ArrayList<>();
    ArrayList<String> AllAppPackagesList = new ArrayList<>();
    private String Json_urlForCatogaryNo = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?category";
    private String Json_urlForCatogaryId = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?product&id=";
    private String urlForImage = "http://www.appcatalog.example/Adminpanel/image/";
    private String urlForAdsImage = "http://www.appcatalog.example/Adminpanel/CategoryJson.php?adz";
    private String urlPlayStoreDefault = "https://play.google.com/store/apps/details?id=";
    CardView card_trending;
    private int numOfColumns = 3;
    boolean doubleBackToExitPressedOnce = false;
    String category = "category";
    String categoryid = "categoryid";
    /**
     * Only entries whose sloatid field equals this value reach the grid.
     */
    int slotId = 11;

    @Override
    public void onBackPressed() {
        // Second press while the flag is still set: signal the splash screen, then let the default
        // back handling finish this activity.
        if (doubleBackToExitPressedOnce) {
            finishSplashScreen();
            super.onBackPressed();
        } else {
            // The first press only arms the flag and warns; the posted runnable clears it after
            // 2000 ms, so the second press must come within two seconds.
            this.doubleBackToExitPressedOnce = true;

            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Sends a message with what set to 111 to Splashscreen's static handler and then finishes; if
     * that handler is null nothing happens, so the yes button then leaves this screen open.
     */
    private void finishSplashScreen() {
        if (Splashscreen.handler != null) {
            Message msg = new Message();
            msg.what = 111;
            Splashscreen.handler.sendMessage(msg);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Must be requested before setContentView adds content, otherwise the window rejects the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);

        // Screen size is stored first because the adapter and holders divide Appdata.screenwidth
        // to size icons and cards.
        setScreenSize();

        defineIds();
        // The request is asynchronous, so the grid is only built later, when the response reaches
        // showJSON.
        GetJSONDataForCateNo(urlForAdsImage);
        Random rand = new Random();

        // Show the interstitial on roughly half of the launches
        int randomNumber = rand.nextInt(2);
        if (randomNumber == 1) {
        } else {
            ShowLoadedAd();
        }


    }

    private void ShowLoadedAd() {
        StartAppAd.showAd(this);
    }

    private void setScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Appdata.screenwidth = displayMetrics.widthPixels;
        Appdata.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Queues a Volley GET for url on a new request queue; the response string goes to showJSON,
     * and an error response leaves the grid unbuilt.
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


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Treats the package as installed when PackageManager returns info for it;
     * NameNotFoundException means not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Parses a JSON array and keeps an entry only if its url field is not this app's package, its
     * sloatid equals slotId and that package is not installed. A missing key or malformed JSON
     * throws JSONException, which stops the loop before the grid is built, so nothing is shown.
     */
    private void showJSON(String json) {
        Logger.print("JSON = " + json);
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Logger.print("JSON...i = " + i + " jsonobject  = " + jsonObject.toString());
                if (!(jsonObject.getString("url").equals(getPackageName()))) {
                    if (jsonObject.getInt("sloatid") == slotId) {
                        if (!appInstalledOrNot(jsonObject.getString("url"))) {
                            AllAppNamesList.add(jsonObject.getString("name"));
                            // The image field is relative; prefixing the image base URL gives
                            // Picasso a full address to load.
                            AllAppIconUrlsList.add(urlForImage + jsonObject.getString("image"));
                            AllAppPackagesList.add(jsonObject.getString("url"));
                        }
                    }
                }
            }


            // The adapter is created after the loop so it sees every kept entry; it holds
            // AllAppIconUrlsList itself, so its item count follows that list.
            GridLayoutManager lLayout = new GridLayoutManager(this, numOfColumns);
            RecyclerView rView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            rView.setHasFixedSize(true);
            rView.setLayoutManager(lLayout);
            RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(this, AllAppIconUrlsList);
            rView.setAdapter(rcAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void defineIds() {
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        card_trending = (CardView) findViewById(R.id.card_view_ads_item_trending);

    }

    @Override
    public void onClick(View v) {
        Logger.print("CLOSE....onclick");
        // Identity comparison against the two buttons found in defineIds.
        if (v == yes) {
            Logger.print("CLOSE....yes");
            finishSplashScreen();
        }
        if (v == no) {
            finish();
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
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            // Name and icon are read at the same position from the parallel lists, which relies on
            // them having the length that getItemCount reports.
            holder.appnames.setText(AllAppNamesList.get(position));
            // Icons become a square one fifth of screen width: a width of 1080 px gives 216 by 216
            // after center-crop, with the app icon drawable shown while loading and on failure.
            int x = (Appdata.screenwidth) / 5;
            int y = (Appdata.screenwidth) / 5;
            Logger.print("JSON..URL....seting ....position = " + position + "::...url... = " + AllAppIconUrlsList.get(position));


            Picasso.with(context).load(AllAppIconUrlsList.get(position)).resize(x, y).centerCrop().placeholder(R.drawable.appicon).error(R.drawable.appicon).into(holder.imageViewAndroid, new Callback() {

                @Override
                public void onSuccess() {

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

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageViewAndroid;
        public TextView appnames;
        CardView cardgriditemads;


        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageViewAndroid = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appnames = (TextView) itemView.findViewById(R.id.appname_gridview_ads);

            cardgriditemads = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            // Edits the card's existing layout params in place, using width divided by 3.5 and by
            // 3.35: 1080 px gives 308 by 322 after truncation.
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) cardgriditemads.getLayoutParams();
            fp.width = (int) (Appdata.screenwidth / 3.5);
            fp.height = (int) (Appdata.screenwidth / 3.35);

        }

        @Override
        public void onClick(View view) {
            // The adapter position indexes the package list, which stays aligned with the icon
            // list that the adapter counts.
            int position = getAdapterPosition();
            gotoPlayStore(AllAppPackagesList.get(position));
        }
    }

    /**
     * Opens the store app through a market URI, and the flags keep it out of history and in its
     * own task. If no activity handles that URI, the same package id is opened as a web store page
     * instead.
     */
    private void gotoPlayStore(String Packagename) {
        Uri uri = Uri.parse("market://details?id=" + Packagename);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Packagename)));
        }

    }

}
