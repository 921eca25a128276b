/*
 * Lists recurring scheduled recordings from CallRecorderDatabase and lets the user add one,
 * search, or tap an entry through ScheduleListItemClickListener. The add menu item opens
 * ScheduleAddActivity only while fewer than three recurring entries exist. onResume rebuilds the
 * adapter from the database, so entries added or edited in the add form show on return.
 */
package com.torlavio.voicerecorder;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListActivity extends AppCompatActivity {

    private AdBannerManager adHelper;
    ListView listView;


    /**
     * Starts the add form with no isEdit extra, so it opens as a new entry.
     */
    private void openAddSchedule() {
        Intent i = new Intent(this, ScheduleAddActivity.class);
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_list);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.schedule_List_id,R.string.ad_unit_id_schedule);

        listView = (ListView) findViewById(R.id.listView);
        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);

        ScheduleAdapter todoAdapter;

        // onResume builds this adapter again right after onCreate, so on first start the list is
        // filled twice.
        todoAdapter = new ScheduleAdapter(this, R.layout.schedulelistlayout, (ArrayList) storageHandler.getRecurringTodos());

        listView.setAdapter(todoAdapter);


        listView.setOnItemClickListener(new ScheduleListItemClickListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.todo, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_Todo);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_record_schedule));
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new ScheduleListSearchListener(this));

        return true;
    }


    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The limit counts getRecurringTodos when the item is tapped: with 2 stored the add form
        // opens, and with 3 or more the upgrade dialog appears instead.
        if (item.getItemId() == R.id.action_todo) {


            CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
            List<Task> tasks =storageHandler.getRecurringTodos();
            int len= tasks.size();

            if(len<3)
                openAddSchedule();

            else
                AppUtils.showInfoDialog(ScheduleListActivity.this,getString(R.string.upgrade),getString(R.string.upgrade_Schedule_Max));

            return true;
        }

        return super.onOptionsItemSelected(item);

    }


    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);

        ScheduleAdapter todoAdapter;
        // A new getRecurringTodos query each time the screen comes back, so a task saved in
        // ScheduleAddActivity appears without a restart.
        todoAdapter = new ScheduleAdapter(this, R.layout.schedulelistlayout, (ArrayList) storageHandler.getRecurringTodos());
        listView.setAdapter(todoAdapter);

        adHelper.resume();
    }


}
