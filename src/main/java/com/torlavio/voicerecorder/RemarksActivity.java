/*
 * Lists remarks with a search box in the action bar and an ad banner on top.
 * AppUtils.setupRemarksList fills the list, and onCreateOptionsMenu hooks the search view to
 * RemarksSearchListener. The lifecycle methods pass pause, resume and destroy on to the banner
 * manager.
 */
package com.torlavio.voicerecorder;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

public class RemarksActivity extends AppCompatActivity {

    ListView listView;
    private AdBannerManager adHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.inbox_act_id,R.string.ad_unit_id_Remarks);


        listView = (ListView) findViewById(R.id.listView);

        AppUtils.setupRemarksList(listView, this);

    }

    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // The menu resource and its search item are the same ones SaveActivity inflates; only the
        // hint and the query listener differ.
        inflater.inflate(R.menu.save, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_Save);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchRemarks));
        // Iconified by default, the search view starts as an icon and expands when tapped.
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new RemarksSearchListener(this));

        return true;
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                break;

            default:
                break;
        }


        // Each item counts as handled; home finishes the activity and any other item does nothing.
        return true;
    }

    @Override
    protected void onPause() {
        // The banner is paused ahead of the activity and resumed after it, mirroring the order of
        // the two lifecycle calls.
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }

}
