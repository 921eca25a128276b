package com.torlavio.voicerecorder;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

/**
 Activity used to display all starred saved records
 */
public class StarredActivity extends android.support.v7.app.AppCompatActivity {
    ListView listView;
    private AdBannerManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starred);

        adManager = new AdBannerManager(this);
        adManager.showTopBanner(this, R.id.act_starred, R.string.ad_unit_id_starred);

        listView = (ListView) findViewById(R.id.listViewStarred);
        // The list content and its handlers are set up by AppUtils.setupMainList.
        AppUtils.setupMainList(listView, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

		/* -----------------------------------------------------------------------
		Inflates the menu items layout
		-----------------------------------------------------------------------*/
        MenuInflater menuInflater = getMenuInflater();
        // The menu must be inflated before findItem. R.menu.save must contain action_search_Save,
        // or getActionView() fails on null.
        menuInflater.inflate(R.menu.save, menu);

		/* -----------------------------------------------------------------------
		Displays the MenuItem (SearchView)
		-----------------------------------------------------------------------*/
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_Save).getActionView();
        // The search configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchStarred));
        searchView.setIconifiedByDefault(true);

		/* -----------------------------------------------------------------------
		Sets the OnQueryTextListener for the SearchView
		-----------------------------------------------------------------------*/
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

		/* -----------------------------------------------------------------------
		Handle presses on the action buttons
		-----------------------------------------------------------------------*/
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen rather than navigating to a parent activity.
                this.finish();
                break;
            default:
                break;
        }
        // This returns true for every item, so super.onOptionsItemSelected never sees any
        // selection.
        return true;
    }

    @Override
    protected void onPause() {
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }
}
