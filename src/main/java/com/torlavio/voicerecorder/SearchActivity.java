/*
 * Searches call recordings in one of two modes. When launched with ACTION_SEARCH, it shows the
 * records from getUnsavedCallRecords filtered by the query in the intent. Otherwise it wires its
 * own text field, button and two radio buttons to listener classes and shows the unsaved records,
 * switching to the saved ones when the isSavedAct extra is set. showSavedList, showAllList and
 * setupList each replace the adapter field and the list's adapter together, so after onCreate the
 * field names the adapter on screen.
 */
package com.torlavio.voicerecorder;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    InboxRecordingAdapter adapter;
    private TextWatcher textWatcher;
    private ListView resultList;
    private AdBannerManager adHelper;


    /**
     * showSavedList and showAllList each swap in a new adapter; the "all" view uses
     * getUnsavedCallRecords.
     */
    final void showSavedList() {

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        adapter = new InboxRecordingAdapter(this, R.layout.inboxlayout, (ArrayList) storageHandler.getSavedCallRecords());

        resultList.setAdapter(adapter);
    }

    final void showAllList() {

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        adapter = new InboxRecordingAdapter(this, R.layout.inboxlayout, (ArrayList) storageHandler.getUnsavedCallRecords());
        resultList.setAdapter(adapter);
    }

    /**
     * Setting empty text also fires the text watcher when one is attached, so its change callbacks
     * run with an empty string.
     */
    final void clearSearchText() {
        EditText txtSearchInput = (EditText) findViewById(R.id.editText);
        txtSearchInput.setText("");
    }

    private void setupList() {

        resultList = (ListView) findViewById(R.id.listView4);
        // Turns on the ListView's type-to-filter behaviour for this list.
        resultList.setTextFilterEnabled(true);

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        adapter = new InboxRecordingAdapter(this, R.layout.inboxlayout, (ArrayList) storageHandler.getUnsavedCallRecords());
        resultList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.search_act_id,R.string.ad_unit_id_Search);


        Intent searchIntent = getIntent();
        resultList = (ListView) findViewById(R.id.listView4);

        // setupInboxList runs first, but both branches below then set their own adapter on
        // resultList.
        AppUtils.setupInboxList(resultList, this);


        if (Intent.ACTION_SEARCH.equals(searchIntent.getAction())) {
            String query = searchIntent.getStringExtra(SearchManager.QUERY);

            // Filter.filter runs asynchronously on the adapter just built, so the list narrows
            // after onCreate returns.
            showAllList();
            if (adapter != null)
                adapter.getFilter().filter(query);


        } else {

            ImageButton btnIC = (ImageButton) findViewById(R.id.imageButton2);
            btnIC.setOnClickListener(new SearchActivityClickListener(this));

            final EditText txtSearchInput = (EditText) findViewById(R.id.editText);

            textWatcher = new SearchTextWatcher(this);
            txtSearchInput.addTextChangedListener(textWatcher);
            setupList();

            RadioButton radioSearchAll = (RadioButton) findViewById(R.id.radioButton);
            radioSearchAll.setOnClickListener(new SearchRefreshClickListener(this, txtSearchInput));

            RadioButton radio = (RadioButton) findViewById(R.id.radioButton2);

            // With the isSavedAct extra, the second radio starts checked and the saved records
            // replace the default list that setupList showed.
            if (searchIntent.getBooleanExtra(getString(R.string.isSavedAct), false)) {
                radio.setChecked(true);
                showSavedList();
            }

            radio.setOnClickListener(new SearchClearClickListener(this, txtSearchInput));
        }
    }

    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }

}
