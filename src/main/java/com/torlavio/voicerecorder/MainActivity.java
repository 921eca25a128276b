/*
 * Hosts the inbox screen: it applies the saved app language, shows an ad banner, builds the
 * toolbar, navigation drawer and multi-select recording list, and sends drawer and menu picks to
 * other activities or to share, rate and upgrade links. On Android 6 and up, runtime permissions
 * are requested with code 1, and the first-run import of recordings waits until
 * onRequestPermissionsResult reports them all granted; older versions import straight from
 * onCreate. The static inboxList and prefs are reassigned in onCreate, and onResume reassigns
 * inboxList, so they are reachable without an instance. A launch counter in preferences brings up
 * a rate dialog once the stored count has reached 10.
 */
package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.Locale;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it can be reached without an instance; onCreate and onResume both point it at the
     * current layout's list view.
     */
    static ListView inboxList;
    /**
     * Static default preferences; onRequestPermissionsResult writes through this field, so
     * onCreate must have set it before any permission result arrives.
     */
    static SharedPreferences prefs;
    /**
     * Switch in the drawer header, bound to the sleep-recording preference in onCreate.
     */
    private SwitchCompat sleepSwitch = null;
    RecordScheduler startupHelper = null;
    private AdBannerManager adHelper;

    /**
     * Opens the system chooser for a plain-text share, with the app name as subject and the stored
     * link as body.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(getString(R.string.text_plain));
        String shareBody = getResources().getString(R.string.app_name);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        shareBody = getResources().getString(R.string.link);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.via)));

    }

    /**
     * The request code given here must match a case in onRequestPermissionsResult; onCreate passes
     * 1.
     */
    private void requestRuntimePermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);

    }

    /**
     * Increments a launch counter kept in default preferences, each write made with commit so it
     * is stored synchronously.
     */
    private void countLaunch() {

        // retrieve the SharedPreferences object for use each time the activity is run
        int count = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // retrieve the stored launch count, defaulting to 0 if it's not found
        int launch_count = prefs.getInt(getString(R.string.count), 0);

        // At 10 or more the counter is cleared and the rate dialog shown; count then stays 0, so
        // the write below stores 1. Example: stored 10 gives a reset, the dialog and a stored 1;
        // stored 4 gives a stored 5.
        if (launch_count >= 10) {

            // reset the launch count and ask the user to rate the app
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getString(R.string.count), 0);
            editor.commit();
            // The dialog is shown before the final write, which overwrites the reset value with 1.
            showRateDialog(this, getString(R.string.like), getString(R.string.likemsg), false);
        } else {
            count = launch_count;
        }
        count = count + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getString(R.string.count), count);
        editor.commit();
    }

    private void openScheduleList() {
        Intent i = new Intent(MainActivity.this, ScheduleListActivity.class);
        startActivity(i);
    }

    private void openStarred() {
        Intent i = new Intent(this, StarredActivity.class);
        startActivity(i);
    }

    private void openStorage() {
        Intent i = new Intent(this, StorageActivity.class);
        startActivity(i);
    }

    private void openCloud() {
        Intent i = new Intent(this, CloudActivity.class);
        startActivity(i);
    }

    private void openSaved() {
        Intent i = new Intent(this, SaveActivity.class);
        startActivity(i);
    }

    private void openRemarks() {
        Intent i = new Intent(this, RemarksActivity.class);
        startActivity(i);

    }

    private void openSearch() {
        Intent i = new Intent(this, SearchActivity.class);
        startActivity(i);
    }

    private void openSettings() {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    final void openVoiceRec() {
        Intent i = new Intent(this, VoiceRecActivity.class);
        startActivity(i);
    }

    private void openTodo() {
        Intent i = new Intent(this, TODOActivity.class);
        startActivity(i);
    }

    /**
     * Builds a two-button dialog that cannot be dismissed by tapping outside it; the positive
     * button is handled by MainDialogOkListener and the negative by MainDialogNoopListener, both
     * built with this activity.
     */
    public void showRateDialog(Context context, String title, String message,
                               Boolean isChecked) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        // Rate and Later buttons
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.rate), new MainDialogOkListener(this));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Later), new MainDialogNoopListener(this));

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Every pick, including unknown ids that match no case, ends by closing the drawer and
     * returning true, which tells the navigation view to show the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // The inbox is this activity, so nothing is opened.
            case R.id.nav_inbox:
                break;
            case R.id.nav_saved:
                openSaved();
                break;
            case R.id.nav_remarks:
                openRemarks();
                break;
            case R.id.nav_todo:
                openTodo();
                break;
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_rate:
                rateApp();
                break;
            case R.id.nav_search:
                openSearch();
                break;
            case R.id.nav_settings:
                openSettings();
                break;
            case R.id.nav_sync:
                openCloud();
                break;
            case R.id.nav_storage:
                openStorage();
                break;
            case R.id.nav_pro:
                openProPage();
                break;
            case R.id.nav_star:
                openStarred();
                break;
            case R.id.nav_schedule_rec:
                openScheduleList();
                break;
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Tries the store's market scheme for this package first; when no activity can handle it,
     * startActivity throws and the web link from resources is opened instead.
     */
    public void rateApp() {

        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            Uri uri2 = Uri.parse(getString(R.string.link));
            Intent in = new Intent(Intent.ACTION_VIEW, uri2);
            startActivity(in);
        }

    }

    /**
     * The reverse order of rateApp: the pro web link is tried first, and the market id used as
     * fallback is this package name plus ".pro".
     */
    public void openProPage() {

        Uri uri2 = Uri.parse(getString(R.string.linkpro));
        Intent in = new Intent(Intent.ACTION_VIEW, uri2);
        try {
            startActivity(in);
        } catch (Exception e) {
            // No handler for the web link: the app store's own scheme.
            Uri uri = Uri.parse("market://details?id=" + getPackageName() + ".pro");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);
        }


    }

    /**
     * An open drawer is just closed. Otherwise normal back handling runs first; then the saved
     * language, or the system language when the preference holds the system-default value, is
     * compared with Locale.getDefault(). The process ends with System.exit(0) only when the two
     * differ and the login preference is off.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);

            String language = prefs.getString(
                    this.getString(R.string.AppLangPref),
                    this.getString(R.string.SysDefault));
            // matches treats the resource string as a regular expression, so this acts as an
            // equality test only while that string holds no regex metacharacters.
            if (language.matches(this.getString(R.string.SysDefault))) {
                language = Resources.getSystem().getConfiguration().locale
                        .getLanguage();
            }
            // Both empty branches leave the process running; only the final else exits.
            if (language.matches(Locale.getDefault().getLanguage())) {

            } else if (prefs.getBoolean(this.getString(R.string.isLoginEnabled),
                    false)) {

            } else {
                System.exit(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Runs before setContentView, so whatever it changes is in place when the layout is
        // inflated.
        AppUtils.setAppLanguage(this, prefs.getString(this.getString(R.string.AppLangPref), this.getString(R.string.SysDefault)), new boolean[]{true});
        setContentView(R.layout.activity_main);
        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this, R.id.content_main_ID, R.string.ad_unit_id_Inbox);
        // Runtime Permissions requests for Android>= 6
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The three permissions are requested together; the import of existing recordings is
            // deferred until the result callback.
            requestRuntimePermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.GET_ACCOUNTS,
            }, 1);
        }
        AppUtils.getAppVersion(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new MainClickListener(this));


        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState after registering the toggle makes the toolbar icon match the drawer's current
        // open or closed state.
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The inbox entry is checked because this screen is the inbox.
        navigationView.setCheckedItem(R.id.nav_inbox);
        View headerView = navigationView.getHeaderView(0);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        startupHelper = new RecordScheduler(this);
        startupHelper.bind();

        // The switch lives in the drawer header; any failure finding, casting or binding it is
        // shown as a long toast instead of ending onCreate, leaving the rest of the screen set up.
        try {
            sleepSwitch = (SwitchCompat) headerView.findViewById(R.id.switch1);
            // Off when the sleep-recording preference has never been written.
            sleepSwitch.setChecked(prefs.getBoolean(this.getString(R.string.isSleepRecordingOn), false));
            sleepSwitch.setOnCheckedChangeListener(new SleepRecordingCheckListener(this));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


        inboxList = (ListView) findViewById(R.id.listView3);
        inboxList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        AppUtils.setupInboxSelection(inboxList, this);
        // Runs after the layout is set, since it may show the rate dialog on this activity.
        countLaunch();
        new SecurityChecker(this);
        // Runtime Permissions works only on Android>= 6
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6 permissions are granted at install time, so the import runs right
            // away.
            AppUtils.importOnFirstRun(this, inboxList, true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Relies on the main menu's action_search item having a SearchView as its action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchinbox));
        searchView.setIconifiedByDefault(true); // Show the widget iconified by default
        // Query text typed into the widget goes to MainSearchQueryListener.
        searchView.setOnQueryTextListener(new MainSearchQueryListener(this));

        return true;
    }

    @Override
    protected void onDestroy() {

        // The ad banner is released before the superclass tears the activity down; onPause and
        // onResume forward to the same helper.
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            openSettings();
            return true;

        } else if (id == R.id.action_search) {
            onSearchRequested();
            return true;

        } else if (id == R.id.action_upgrade) {
            // This branch does not return, so after the pro page opens the item also reaches
            // super.onOptionsItemSelected.
            openProPage();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        adHelper.pause();
        super.onPause();
    }

    /**
     * Only request code 1 is handled, and only when results are non-empty; an empty array does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1: {



                if (grantResults.length > 0) {
                    boolean isPermissionError = false;
                    // The first denied entry sets the flag and breaks, so the flag ends true if
                    // any permission was denied. Example: {granted, denied, granted} stops at
                    // index 1 with true.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            isPermissionError = true;
                        } else {
                            isPermissionError = false;
                        }
                        if (isPermissionError) {
                            break;
                        }
                    }
                    // A permission still denied with no rationale to show counts as
                    // never-ask-again: the preference is set true and the loop stops. A denial
                    // that still allows a rationale writes false and the loop goes on. So the
                    // stored value ends true if any denial is permanent, false if every denial
                    // still allows a rationale, and unchanged if nothing is denied.
                    for (int i = 0; i < permissions.length; i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean permdenied = ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_DENIED;
                            boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);

                            if (permdenied) {
                                if (!showRationale) {
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean(this.getString(R.string.NeverAskAgainPermission), true);
                                    edit.apply();
                                    break;
                                } else {

                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean(this.getString(R.string.NeverAskAgainPermission), false);
                                    edit.apply();
                                }
                            }
                        }

                    }
                    // Any denial shows the permission-required dialog; only a full grant runs the
                    // first-run import.
                    if (isPermissionError) {
                        AppUtils.showConfirmDialog(this, this.getString(R.string.PermissionRequiredTitle), this.getString(R.string.PermissionRequiredMSG));
                    } else {
                        AppUtils.importOnFirstRun(this, inboxList, true);
                    }


                }
                return;
            }


        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Re-registering the listener and re-checking the inbox item restores the drawer highlight
        // after returning from a screen opened from it.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_inbox);

        inboxList = (ListView) findViewById(R.id.listView3);

        // The first visible row is captured before the list is set up again and selected
        // afterwards, keeping the user's place in the list.
        int position = inboxList.getFirstVisiblePosition();
        AppUtils.setupInboxSelection(inboxList, this);
        inboxList.setSelection(position);
        adHelper.resume();
    }

    @Override
    public boolean onSearchRequested() {
        // Starts the search UI with no initial query, no preselected text, an empty app-data
        // bundle and a local rather than global search; returning true marks the request as
        // handled.
        startSearch(null, false, new Bundle(), false);
        return true;
    }


}
