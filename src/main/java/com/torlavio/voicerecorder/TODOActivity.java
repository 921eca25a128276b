package com.torlavio.voicerecorder;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

/**
 Activity used to display all the To do items
 */
public class TODOActivity extends android.support.v7.app.AppCompatActivity {
    ListView listView;
    private AdBannerManager adManager;

    /**
     * New items are picked up when this screen returns, because onResume rebuilds the list.
     */
    private void openAddTodo() {
        Intent intent = new Intent(this, AddTodoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);

        adManager = new AdBannerManager(this);
        adManager.showTopBanner(this, R.id.TodoAct_id, R.string.ad_unit_id_todo);


        listView = (ListView) findViewById(R.id.listView);
        CallRecorderDatabase callRecorderDatabase = new CallRecorderDatabase(this);
        // The raw cast requires getOneTimeTodos to return an ArrayList. onResume runs right after
        // this and reloads the list again.
        TaskAdapter adapter = new TaskAdapter(this, R.layout.todolistlayout, (ArrayList) callRecorderDatabase.getOneTimeTodos());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TaskItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


		/* -----------------------------------------------------------------------
		Inflate the menu; this adds items to the action bar if it is present.
		-----------------------------------------------------------------------*/
        getMenuInflater().inflate(R.menu.todo, menu);

		/* -----------------------------------------------------------------------
		Displays the MenuItem (Search)
		-----------------------------------------------------------------------*/
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_Todo).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.searchTodo));
        searchView.setIconifiedByDefault(true);

		/* -----------------------------------------------------------------------
		Sets the OnQueryTextListener for SearchView
		-----------------------------------------------------------------------*/
        searchView.setOnQueryTextListener(new TodoSearchQueryListener(this));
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
		Handle action bar item clicks here.
		-----------------------------------------------------------------------*/
        boolean returnValue;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_todo) {
            openAddTodo();
            returnValue = true;
        } else {
            // Items other than the add action go to the base class, whose return value is passed
            // back.
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    protected void onPause() {
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first visible row is saved before the adapter is replaced, because a new adapter
        // scrolls the list back to the top. setSelection restores the user's place afterwards.
        int position = listView.getFirstVisiblePosition();
        CallRecorderDatabase callRecorderDatabase = new CallRecorderDatabase(this);

        TaskAdapter adapter = new TaskAdapter(this, R.layout.todolistlayout, (ArrayList) callRecorderDatabase.getOneTimeTodos());

        listView.setAdapter(adapter);
        listView.setSelection(position);

        adManager.resume();
    }
}
