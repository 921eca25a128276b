/*
 * Lists archived recordings with an action-bar search and an ad banner. AppUtils.setupArchiveList
 * fills the list, and the search view passes query text to SaveSearchListener. The banner manager
 * follows the activity through pause, resume and destroy.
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

public class SaveActivity extends AppCompatActivity{

    ListView listView;
    private AdBannerManager adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_save);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.save_act_id,R.string.ad_unit_id_Save);


        listView = (ListView) findViewById(R.id.listView2);

        AppUtils.setupArchiveList(listView, this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Uses the same save menu and search item as RemarksActivity, with the searchSaved hint.
        inflater.inflate(R.menu.save, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_Save);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchSaved));
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SaveSearchListener(this));

        return true;
    }


    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // An item with id action_search is consumed here; every other id, home included, goes to
        // the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }
}
