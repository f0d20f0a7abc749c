/*
 * Agent home screen: onCreate binds the views and queues one Volley request for the agent profile,
 * with an AgentLoadCallback as both its success and error listener. parseProfile fills the welcome
 * text, two slideshows of the same media links (a ViewFlipper and a timer-driven ViewPager) and
 * the campaign, agent id and access level fields; loadCampaigns later splits the campaigns into
 * one JSON string each. One floating action button is shared by the leads, follow-up and campaign
 * fragments, and setListingFab or setLeadsFab decides which fragment drives it. onResult rebuilds
 * the follow-up list of the fragment on pager page 2, and onDateSet and onTimeSet write picked
 * values into the open follow-up dialog.
 */
package com.qualator.nyumbalink;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.leads.UiTask;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import app.leads.FollowUpFragment;
import app.leads.ProfileClickListener;
import app.leads.HandlerPostTask;
import app.leads.TabPageChangeListener;
import app.leads.ChangePasswordFragment;
import app.leads.AgentLoadCallback;
import app.leads.ApiRequest;
import app.leads.SlidingImagesAdapter;
import app.leads.StringCallback;
import app.leads.CommissionDialogFragment;
import app.leads.NewFollowUpDialog;
import app.leads.FollowUpListAdapter;
import app.leads.ApprovalsFragment;
import app.leads.MarkerInterface;
import app.leads.LeadsFragment;
import app.leads.CampaignFragment;
import app.leads.AgentProfileHost;
import app.leads.LeadsHost;
import app.leads.CampaignFragmentListener;
import app.leads.FollowUpItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class Agent_Profile extends AppCompatActivity implements StringCallback,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        MarkerInterface, AgentProfileHost, LeadsHost, CampaignFragmentListener {


    /**
     * Static, so every instance of this screen shares one value; setupMediaPager assigns it the
     * layout's pager.
     */
    public static ViewPager sPager;
    public static int sIndex = 0;
    /**
     * Set by setupMediaPager to the number of media links collected by then.
     */
    public static int sPhotoCount;
    /**
     * All six slots are reset to "" in onCreate; parseProfile then writes the campaigns JSON into
     * slot 0.
     */
    public final String[] campaignSlots = new String[6];
    public LinearLayout profileLayout;
    public LeadsFragment leadsFragment;
    public FollowUpFragment followUpFragment;
    public FloatingActionButton actionButton;
    public CampaignFragment campaignFragment;
    public ViewFlipper mediaFlipper;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ApprovalsFragment approvalsFragment;      //approvals tab
    public RequestQueue requestQueue;
    /**
     * Holds one JSON string per campaign; loadCampaigns clears and refills it on each call.
     */
    public ArrayList campaignList;
    public TextView welcomeText;
    /**
     * Self-reference set in onCreate; onTouchEvent uses it as the context for loading animations.
     */
    public Agent_Profile activity;
    /**
     * Stays "0" until parseProfile reads access_level from the profile.
     */
    public String accessLevel = "0";
    public String agentId;
    /**
     * True after setLeadsFab("buttonR") gives the leads fragment the mini back button, false after
     * "buttonA".
     */
    public boolean leadsBackShown = false;
    /**
     * True after setListingFab("buttonA") shows the mini back button for listings, false after
     * "buttonR".
     */
    public boolean listingBackShown = false;
    public ImageView settingsIcon;
    /**
     * Media URLs in profile order; parseProfile appends to it and the pager adapter reads it.
     */
    public ArrayList mediaLinks;
    public JSONObject profileJson;
    public String campaignsJson;
    public TextView loadingText;
    public Bundle intentExtras;
    /**
     * Time of the previous back press in milliseconds; starting at 0 makes the first press always
     * show the toast.
     */
    public long lastBackPressTime = 0;
    /**
     * X position from ACTION_DOWN, compared with the ACTION_UP position to pick a swipe direction.
     */
    public float touchStartX;
    /**
     * Created by setupMediaPager and cancelled in onDestroy.
     */
    public Timer swipeTimer;

    public final void setListingFab(String button) {

        // button must be non-null; a string other than "buttonA" or "buttonR" changes nothing.
        if (button.equals("buttonA")) {

            actionButton.show();

            listingBackShown = true;

            // The shared button is handed to exactly one fragment, so the other two are cleared
            // first.
            followUpFragment.setFloatingButton(null);
            leadsFragment.showAddFab(null);
            campaignFragment.setBackFabAction(actionButton);
            actionButton.setSize(FloatingActionButton.SIZE_MINI);

        } else if (button.equals("buttonR")) {
            actionButton.hide();

            listingBackShown = false;

            followUpFragment.setFloatingButton(null);
            leadsFragment.showAddFab(null);
            campaignFragment.setAddFabAction(actionButton);
            actionButton.setSize(FloatingActionButton.SIZE_NORMAL);
        }
    }

    // CampaignFragment shows a zone's listings: the shared button becomes their back action.
    public final void showButton(String button) {
        // The argument is ignored: every call behaves as setListingFab("buttonA").
        setListingFab("buttonA");
    }

    /**
     * Mirrors setListingFab, but the leads fragment receives the button instead of the
     * campaign fragment.
     */
    public final void setLeadsFab(String button) {

        // "buttonA" restores the normal-size add action, "buttonR" swaps in a mini back button;
        // unlike setListingFab, the button is never shown or hidden here, and other strings change
        // nothing.
        if (button.equals("buttonA")) {

            leadsBackShown = false;

            followUpFragment.setFloatingButton(null);
            campaignFragment.setAddFabAction(null);
            leadsFragment.showAddFab(actionButton);
            actionButton.setSize(FloatingActionButton.SIZE_NORMAL);
        } else if (button.equals("buttonR")) {

            leadsBackShown = true;

            followUpFragment.setFloatingButton(null);
            campaignFragment.setAddFabAction(null);
            leadsFragment.showBackFab(actionButton);
            actionButton.setSize(FloatingActionButton.SIZE_MINI);
        }
    }

    /**
     * Has the View parameter Android needs for a layout onClick handler; opens the same dialog,
     * under the same tag, as the my_commission menu item.
     */
    public void launchCommissionDialog(View view) {
        CommissionDialogFragment dialogFragment = new CommissionDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "new commission");
    }

    /**
     * Retrieves and initializes the values of the user profile and campaigns
     */
    public static void parseProfile(Agent_Profile context, String profile) {

        //load profile and campaign data
        try {

            // Keys are read in order and any missing one throws, skipping every later step:
            // without "media", for instance, no images are added, the pager is never set up and
            // agentId stays unset.
            context.profileJson = new JSONObject(profile);
            context.welcomeText.setText("Welcome, " + context.profileJson.getString("username"));

            //get media URLS and media images to mediaFlipper
            JSONObject mediaUrls = context.profileJson.getJSONObject("media");

            // Each link is both stored for the pager adapter and loaded into the flipper, so both
            // slideshows show the same images in the same order.
            JSONArray urls = mediaUrls.getJSONArray("media_links");
            for (int i = 0; i < urls.length(); i++) {
                JSONObject mediaItem = urls.getJSONObject(i);
                context.mediaLinks.add(mediaItem.getString("media_link"));
                context.addMediaView(mediaItem.getString("media_link"));
            }

            // Runs after the loop so the adapter and sPhotoCount see every link.
            context.setupMediaPager();

            // Stored as text because loadCampaigns parses it again.
            context.campaignsJson = String.valueOf(context.profileJson.getJSONObject("campaigns"));
            context.agentId = context.profileJson.getString("agent_id");
            context.accessLevel = context.profileJson.getString("access_level");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Outside the try, so it runs even after a parse failure; slot 0 then gets whatever
        // campaignsJson held before, which on a first load is null.
        context.campaignSlots[0] = context.campaignsJson;
    }


    /**
     * Divides the profile into campaigns
     * Adds each campaign object to the arrayList as a string
     */
    public final String loadCampaigns() {

        // Cleared first, so repeated calls replace the list instead of growing it.
        campaignList.clear();

        try {

            // Expects an object holding an "agent_campaigns" array of campaign objects.
            JSONObject campaignsObject = new JSONObject(campaignsJson);
            JSONArray campaignsArray = campaignsObject.getJSONArray("agent_campaigns");

            for (int i = 0; i < campaignsArray.length(); i++) {
                JSONObject singleCampaign = campaignsArray.getJSONObject(i);
                // Each entry must have camp_type and camp_id; a missing one throws and ends the
                // loop, keeping only the campaigns added before it.
                String campType = singleCampaign.getString("camp_type");
                String campId = singleCampaign.getString("camp_id");

                campaignList.add(singleCampaign.toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ArrayList.toString brackets the entries and separates them with ", ": two campaigns give
        // "[{...}, {...}]", none give "[]".
        return campaignList.toString();
    }

    public final void setupMediaPager() {
        sPager = findViewById(R.id.pager);
        sPager.setAdapter(new SlidingImagesAdapter(this, mediaLinks));


        CirclePageIndicator indicator = findViewById(R.id.indicator);

        indicator.setViewPager(sPager);

        // The indicator radius is 4 dp in pixels: with density 2.0 it is 8 px.
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(4 * density);

        // Counted after the adapter is built from the same list.
        sPhotoCount = mediaLinks.size();

// Auto start of viewpager
        final Handler handler = new Handler();
        final UiTask nextSlide = new UiTask(11, this);
        swipeTimer = new Timer();

        // java.util.Timer runs the task on its own background thread, first after 4000 ms and then
        // every 3000 ms; the handler made above is passed along with it.
        swipeTimer.schedule(new HandlerPostTask(handler, nextSlide), 4000, 3000);

// Pager listener over indicator
        indicator.setOnPageChangeListener(new TabPageChangeListener(0, this));

    }


    /**
     * Receives the follow-up list response as a string.
     */
    @Override
    public final void onResult(String response) {

        // The fragment must already be attached under the pager's tag for page 2 for the cast and
        // clear to work.
        FollowUpFragment fragment = (FollowUpFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_id + ":2");

        // Both lists are emptied before parsing; if parsing fails, chooserItems keeps only the
        // items read before the failure and followUpItems stays empty, because the copy below is
        // skipped.
        fragment.followUpItems.clear();

        if (!fragment.chooserItems.isEmpty()) {
            fragment.chooserItems.clear();
        }

        try {

            // Expected shape: an object with "followup", which holds the "agent_followups" array.
            JSONObject obj = new JSONObject(response);
            JSONObject followupInfo = obj.getJSONObject("followup");
            JSONArray followUpsData = followupInfo.getJSONArray("agent_followups");

            String quietDays = "";

            for (int i = 0; i < followUpsData.length(); i++) {

                JSONObject followUpObj = followUpsData.getJSONObject(i);

                String fpState = followUpObj.getString("fp_state");
                String fpType = followUpObj.getString("fp_type");

                String fpDate = followUpObj.getString("fp_date");
                String fpMessage = followUpObj.getString("fp_message");

                String leadName = followUpObj.getString("lead_name");

                String leadEmail = followUpObj.getString("lead_email");
                String leadPhone = followUpObj.getString("lead_phone");
                String leadId = followUpObj.getString("lead_id");

                // The key contains a space; every key read here must exist, or the loop ends with
                // a JSONException.
                quietDays = followUpObj.getString("quiet days");
                String agentName = followUpObj.getString("agent_name");

                boolean lastFollowUp = followUpObj.getBoolean("has_more");
                String fuFileName = followUpObj.getString("file_name");

                String fpId = followUpObj.getString("fp_id");

                // One-based position shown for the item: the third entry gets "3".
                String count = String.valueOf(i + 1);

                fragment.chooserItems.add(new FollowUpItem(
                        count,
                        fpId,
                        fpType,
                        fpState,
                        fpDate,
                        fpMessage,
                        leadName,
                        leadId,
                        quietDays,
                        agentName,
                        fuFileName,
                        leadEmail,
                        leadPhone
                ));

            }

            // Copies the references into a second list, so clearing one list later leaves the
            // other intact.
            fragment.followUpItems.addAll(fragment.chooserItems);

            // A new adapter is built on every response, with the fragment set as its listener.
            fragment.followUpAdapter = new FollowUpListAdapter(fragment.getContext(), fragment.followUpItems);
            fragment.followUpList.setAdapter(fragment.followUpAdapter);
            fragment.followUpAdapter.listener = fragment;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_agent__profile);

        tabLayout = findViewById(R.id.tablayout_id);
        viewPager = findViewById(R.id.viewpager_id);
        mediaFlipper = findViewById(R.id.v_flipperOne);

        requestQueue = Volley.newRequestQueue(this);

        //vars initialisations
        activity = this;
        mediaLinks = new ArrayList();
        campaignList = new ArrayList();

        welcomeText = findViewById(R.id.textProjectName);
        loadingText = findViewById(R.id.textLoadingAgentProfile);

        profileLayout = findViewById(R.id.lin_layout_agentProfile);

        Toolbar appBar = findViewById(R.id.toolbar);

        settingsIcon = findViewById(R.id.imgSettings);

        // Asks the system to rebuild the options menu from onCreateOptionsMenu.
        supportInvalidateOptionsMenu();

        // Each slot starts as "" rather than null before any profile data arrives.
        campaignSlots[0] = "";
        campaignSlots[1] = "";
        campaignSlots[2] = "";
        campaignSlots[3] = "";
        campaignSlots[4] = "";
        campaignSlots[5] = "";

        intentExtras = this.getIntent().getExtras();

        // The password dialog opens only when the login passed openChangePassword "yes"; "lockExit"
        // is passed along with it.
        if (getIntent().hasExtra("openChangePassword")) {
            // The constant comes first, so a missing string extra compares false instead of
            // throwing.
            if ("yes".equals(getIntent().getStringExtra("openChangePassword"))) {
                ChangePasswordFragment changePassword = new ChangePasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("lockExit", "yes");
                changePassword.setArguments(bundle);
                changePassword.show(getSupportFragmentManager(), "tag");

            }

        }

        String updateProfileUrl = ServerUrls.companyUrl + "_updated_login.php";

        // The same callback class handles both responses and errors.
        StringRequest agentProfile = new ApiRequest(
                Agent_Profile.this,
                updateProfileUrl,
                new AgentLoadCallback(this),
                new AgentLoadCallback(this),
                0);

        // Timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        agentProfile.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(agentProfile);

// Warn when there is no network connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // An active network must exist, be available and be connected; a null network
        // short-circuits before the other two calls.
        boolean isConnected = connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();

        // The profile request above is queued whether or not a network is found; this only warns
        // the user.
        if (!isConnected) {

            Snackbar snackBar = Snackbar.make(profileLayout, "No internet connection", Snackbar.LENGTH_LONG);

            snackBar.setAction("OK", new ProfileClickListener(this, 0));

            snackBar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

            snackBar.show();
        }

        settingsIcon.setOnClickListener(new ProfileClickListener(this, 1));
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {

        // Months are zero-based in both DatePicker and Calendar: March arrives as 2.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Long locale form for display; the reminder date (reminderDate, see reminder) keeps dd-MM-yyyy.
        String myFormat = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

        // Reads the picker again; cal keeps the current time of day and only its date fields
        // change.
        int selectedYear = view.getYear();
        int selectedMonth = view.getMonth();
        int selectedDay = view.getDayOfMonth();

        Calendar cal = Calendar.getInstance();
        cal.set(selectedYear, selectedMonth, selectedDay);
        // Day 5 of month index 2 formats as "05-03-" followed by the four-digit year.
        SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = dt.format(cal.getTime());

        // The dialog must be attached under the "new follow_up" tag; otherwise this lookup returns
        // null.
        NewFollowUpDialog followUpDialog = (NewFollowUpDialog) getSupportFragmentManager().findFragmentByTag("new follow_up");

        followUpDialog.dateText.setText(myFormat);
        followUpDialog.reminderDate = formattedDate;

    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minutes) {

        NewFollowUpDialog followUpDialog = (NewFollowUpDialog) getSupportFragmentManager().findFragmentByTag("new follow_up");

        // hour is 0 to 23; 14 and 5 give "14:05", which is split back into 14 and 5.
        String h24 = String.format("%02d:%02d", hour, minutes);

        String hourStr = h24.substring(0, 2);
        String minuteStr = h24.substring(3, 5);


        int toHour = Integer.valueOf(hourStr);

        int toMinute = Integer.valueOf(minuteStr);

        boolean pm = (toHour >= 12);

        // 12-hour display: 14 gives "02:05 PM", 0 gives "12:05 AM", and 12 gives "12:05 PM".
        followUpDialog.timeText.setText(String.format("%02d:%02d %s", (toHour == 12 || toHour == 0) ? 12 : toHour % 12, toMinute, pm ? "PM" : "AM"));
        // The stored reminder time stays in 24-hour form, for example "14:05".
        followUpDialog.reminderTime = String.format("%02d:%02d", hour, minutes);

    }

    /**
     * Has the View parameter of a layout onClick handler; finishing this screen keeps back
     * navigation from returning to it.
     */
    public void logOutClicked(View view) {
        Intent signOutIntent = new Intent(Agent_Profile.this, MainActivity.class);
        startActivity(signOutIntent);
        Toast.makeText(getApplicationContext(), "Logged Out", Toast.LENGTH_SHORT).show();
        finish();
    }

    // Add media view to flipper
    public final void addMediaView(String url) {
        // Picasso's fit() resizes the image to the view's size once that size is measured.
        ImageView localImageView = new ImageView(this);
        RequestCreator builder = Picasso.get()
                .load(url);
        builder.fit();
        builder.into(localImageView);
        mediaFlipper.addView(localImageView);
        // Interval, auto-start and animations are reapplied for each image; the isFlipping check
        // keeps startFlipping to a single call.
        mediaFlipper.setFlipInterval(4000);
        mediaFlipper.setAutoStart(true);
        if (!mediaFlipper.isFlipping()) mediaFlipper.startFlipping();
        mediaFlipper.setInAnimation(this, android.R.anim.slide_in_left);
        mediaFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    public final SharedPreferences getSecurePrefs() {
        String alias = null;
        try {
            // If the master key cannot be created, alias stays null and create is still attempted.
            alias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPrefs = null;
        try {
            // Key names use deterministic AES256-SIV, so lookups by name work, while values use
            // AES256-GCM; if creation fails, the method returns null, so callers must check.
            sharedPrefs = EncryptedSharedPreferences.create(
                    "secure_prefs",
                    alias,
                    this,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return sharedPrefs;
    }

    @Override
    public final void onDestroy() {
        // The slideshow timer would keep running, and holding this screen, after it closes.
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
//back-press twice to exit Agent_Profile activity.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT)
                    .show();
        }

        // Recorded after both branches, so each press starts a new 2000 ms window.
        lastBackPressTime = System.currentTimeMillis();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.commission_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Handled items return true; any other item goes to the superclass.
        if (itemId == R.id.my_commission) {
            CommissionDialogFragment dialogFragment = new CommissionDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "new commission");
            return true;
        } else if (itemId == R.id.task_manager) {

            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled, and there is no minimum swipe distance.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // when the user clicks on the screen
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP: {
                // when the user removes the finger
                float currentX = event.getX();

                // if right to left sweep event on screen
                if (touchStartX > currentX) {
                    // A forward move is skipped while child 1 is shown, and a backward move while
                    // child 0 is shown.
                    if (mediaFlipper.getDisplayedChild() != 1) {
                        mediaFlipper.setInAnimation(AnimationUtils.loadAnimation(activity,
                                R.anim.slide_in_left));
                        mediaFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity,
                                R.anim.slide_out_right));
                        mediaFlipper.showNext();
                    }

                    // if left to right sweep event on screen
                } else if (mediaFlipper.getDisplayedChild() != 0) {
                    mediaFlipper.setInAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.slide_in_right));
                    mediaFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.slide_out_right));
                    mediaFlipper.showPrevious();
                }
                break;

            }
        }
        // Returns false, so the event is never reported as consumed.
        return false;
    }


}
