/*
 * Robolectric tests of the secondary lists (Saved, Starred, Remarks, the Search screen and a
 * number's History) and of the inbox's route to system search. Before each test, five rows with
 * empty files in a temporary folder are inserted. Each test opens one screen, checks which row ids
 * it shows, filters it, opens the options dialog on a row, and deletes rows through that dialog or
 * a contextual action bar, then checks the database and the files. Filtering runs off the main
 * thread, so settle sleeps and idles the main looper repeatedly. Every other step idles it once,
 * which works because no inbox is open until the very end.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Saved, Starred, Remarks, Search and History lists over several recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordingListsTest {

    @Rule public TemporaryFolder storage = new TemporaryFolder();
    private CallRecorderDatabase db;
    /**
     * The array is indexed by recording id, so slot 0 stays unused.
     */
    private final File[] files = new File[6];

    /** Inbox 5,2,1; saved 4,3; starred 4,2; remarked 4,1; number 5551234 on 3,1. */
    @Before
    public void recordings() throws Exception {
        db = new CallRecorderDatabase(RuntimeEnvironment.getApplication());
        // Ids 1 and 3 share a number so that History can list both, and row 5 has no name.
        add(1, "5551234", "Alice", 0, "meeting notes", 0);
        add(2, "5559999", "Bob", 0, "", 1);
        add(3, "5551234", "Alice", 1, "", 0);
        add(4, "777", "Carol", 1, "budget call", 1);
        add(5, "888", "", 0, "", 0);
    }

    private void add(int id, String number, String name, int saved, String remark, int starred) throws Exception {
        // The files live in the rule's temporary folder, which is deleted after each test; the id
        // in both the name and the date keeps them distinct.
        files[id] = storage.newFile("VoiceRecorder" + id + "_0" + id + "-Jan-2026 10.00.00.amr");
        // The starred flag goes in the second-to-last argument.
        db.insertCallRecord(new RecordItem(id, number, files[id].getPath(), saved, "0" + id + "-Jan-2026 10:00:00",
                name, "00:00:0" + id, 0, remark, "", 0, "", "", null, starred, 0));
    }

    private static List<Integer> ids(List records) {
        List<Integer> ids = new ArrayList<>();
        for (Object r : records) ids.add(((RecordItem) r).getId());
        return ids;
    }

    private static List<Integer> shown(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(((RecordItem) list.getItemAtPosition(i)).getId());
        return ids;
    }

    @SafeVarargs
    private static <T> List<T> list(T... values) {
        return Arrays.asList(values);
    }

    /** Filters run on their own thread and publish on the main looper. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of a 20 ms sleep followed by an idle give the filter thread about 300 ms
        // to finish, and each idle delivers whatever result it has posted.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the action-bar search item and types the query into the field it opens. */
    private static void search(Activity activity, String query) throws InterruptedException {
        // The search view is found from the decor view, so the first SearchView in the whole
        // window is used.
        InboxTest.tapSearch(activity.getWindow().getDecorView()).setQuery(query, false);
        settle();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked first, then its children in order, depth first; null means
        // nothing matched.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        // The adapter's row view is passed as the clicked view, and the main looper is then idled
        // so anything the click queued runs before the test reads the dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row, then presses an item of the contextual bar it opens. */
    private static void multiSelect(ListView list, int position, int action) {
        // The app's long-click listener starts selection mode with this row checked, and
        // mChoiceActionMode then holds the contextual bar whose menu is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Unlike InboxTest.pressYes, this clicks the real button and lets the looper deliver its
        // message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void savedListSearchesOpensPlaybackOptionsAndDeletesSelected() throws Exception {
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class).setup().get();
        // Only saved rows appear, newest first: 4, then 3.
        assertEquals(list(4, 3), shown(saved.listView));

        tap(saved.listView, 0);
        assertEquals("Options: Carol", latestDialogTitle());
        // Carol is already saved, so Save is missing from her options.
        assertEquals(list("Play", "Share", "Delete", "Add/Edit Remarks", "Upload to Cloud"), InboxTest.optionTitles());

        // alice matches row 3; row 1 is also Alice but unsaved, so it is not in this list.
        search(saved, "alice");
        assertEquals(list(3), shown(saved.listView));
        // Position 0 of the filtered list is row 3, so only that row and its file go.
        multiSelect(saved.listView, 0, R.id.action_multi_delete);
        confirm();
        assertEquals(list(4), ids(db.getSavedCallRecords()));
        assertFalse(files[3].exists());
        assertTrue(files[4].exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());

        multiSelect(saved.listView, 0, R.id.action_multi_share);
        assertEquals("Upgrade to Pro", latestDialogTitle());
    }

    @Test
    public void starredListSearchesOpensOptionsAndDeletesSelected() throws Exception {
        StarredActivity starred = Robolectric.buildActivity(StarredActivity.class).setup().get();
        assertEquals(list(4, 2), shown(starred.listView));

        // bob leaves only row 2, and since Bob is unsaved his options include Save.
        search(starred, "bob");
        assertEquals(list(2), shown(starred.listView));
        tap(starred.listView, 0);
        assertEquals("Options: Bob", latestDialogTitle());
        assertTrue(InboxTest.optionTitles().contains("Save"));

        multiSelect(starred.listView, 0, R.id.action_multi_delete);
        confirm();
        assertEquals(list(4), ids(db.getStarredCallRecords()));
        assertFalse(files[2].exists());
    }

    @Test
    public void remarksListSearchesByRemarkStarsAndDeletesSelected() throws Exception {
        RemarksActivity remarks = Robolectric.buildActivity(RemarksActivity.class).setup().get();
        assertEquals(list(4, 1), shown(remarks.listView));

        // MEETING finds meeting notes, so the remark search ignores case.
        search(remarks, "MEETING");
        assertEquals(list(1), shown(remarks.listView));
        View row = remarks.listView.getAdapter().getView(0, null, remarks.listView);
        assertEquals("Remarks: meeting notes", ((TextView) row.findViewById(R.id.textView8)).getText().toString());
        // Starring from the Remarks row adds row 1 to the starred rows, which come back as 4, 2,
        // 1.
        row.findViewById(R.id.imageButtonStarredrem).performClick();
        assertEquals(list(4, 2, 1), ids(db.getStarredCallRecords()));
        tap(remarks.listView, 0);
        assertEquals("Options: Alice", latestDialogTitle());

        multiSelect(remarks.listView, 0, R.id.action_multi_delete);
        confirm();
        assertEquals(list(4), ids(db.getRemarkedCallRecords()));
        // The list ends up empty because the query still matches only the deleted row.
        assertEquals(list(), shown(remarks.listView));
        assertFalse(files[1].exists());
    }

    @Test
    public void searchScreenFiltersInboxOrSavedAndClears() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = search.findViewById(R.id.listView4);
        // With no query, the Search screen shows the inbox rows 5, 2, 1.
        assertEquals(list(5, 2, 1), shown(results));

        ((EditText) search.findViewById(R.id.editText)).setText("alice");
        settle();
        assertEquals(list(1), shown(results));
        // Deleted from the results, it stays gone once the search is cleared.
        tap(results, 0);
        InboxTest.chooseOption("Delete");
        confirm();
        search.findViewById(R.id.imageButton2).performClick();
        settle();
        assertEquals(list(5, 2), shown(results));
        ((EditText) search.findViewById(R.id.editText)).setText("alice");
        settle();
        // radioButton2 switches the source to saved rows and keeps the query, so alice now finds
        // row 3.
        search.findViewById(R.id.radioButton2).performClick();
        settle();
        assertEquals(list(3), shown(results));
        // Clearing empties the field and shows all saved rows, 4 and 3, and radioButton then goes
        // back to the inbox rows.
        search.findViewById(R.id.imageButton2).performClick();
        settle();
        assertEquals("", ((EditText) search.findViewById(R.id.editText)).getText().toString());
        assertEquals(list(4, 3), shown(results));
        search.findViewById(R.id.radioButton).performClick();
        settle();
        assertEquals(list(5, 2), shown(results));

        // Position 1 of 5, 2 is Bob.
        tap(results, 1);
        assertEquals("Options: Bob", latestDialogTitle());
    }

    @Test
    public void systemSearchFromTheInboxReachesSearchActivity() throws Exception {
        // The platform's route (Robolectric's SearchManager has no searchable info): the inbox's
        // default_searchable names the activity that takes ACTION_SEARCH with its searchable config.
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // default_searchable in MainActivity's manifest meta-data holds a name that, appended to
        // the package name, must equal the full class name the resolver returns.
        String named = pm.getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable");
        Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        List<ResolveInfo> takers = pm.queryIntentActivities(query, PackageManager.GET_META_DATA);
        // Exactly one activity in the package takes ACTION_SEARCH, and its meta-data points at
        // R.xml.searchable.
        assertEquals(1, takers.size());
        assertEquals(app.getPackageName() + named, takers.get(0).activityInfo.name);
        assertEquals(R.xml.searchable, takers.get(0).activityInfo.metaData.getInt("android.app.searchable"));

        // The query extra Meeting matches row 1's remark meeting notes regardless of case.
        query.setClassName(app, takers.get(0).activityInfo.name).putExtra(SearchManager.QUERY, "Meeting");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        settle();
        ListView results = search.findViewById(R.id.listView4);
        assertEquals(list(1), shown(results));
        tap(results, 0);
        assertEquals("Options: Alice", latestDialogTitle());

        // The inbox's search item asks the platform for that search. Last, as nothing may idle
        // once the inbox exists (its integrity check stays queued).
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        // clickMenuItem returns true when the activity handled the search item.
        assertTrue(shadowOf(inbox).clickMenuItem(R.id.action_search));
    }

    @Test
    public void historyOfANumberDeletesFromItsListAndInboxActivityListsAll() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordHistoryActivity.class).putExtra("mobile_no", "5551234");
        RecordHistoryActivity history = Robolectric.buildActivity(RecordHistoryActivity.class, intent).setup().get();
        ListView rows = history.findViewById(R.id.listViewHistory);
        // With no contact for the number, the header shows Unknown.
        assertEquals("Unknown", ((TextView) history.findViewById(R.id.textContactNameHistory)).getText().toString());
        // Rows 3 and 1 carry 5551234, newest first.
        assertEquals(list(3, 1), shown(rows));

        tap(rows, 0);
        InboxTest.chooseOption("Delete");
        confirm();
        assertEquals(list(1), shown(rows));
        // The remaining row is deleted through the contextual bar, leaving no rows for the number
        // and removing row 1's file.
        multiSelect(rows, 0, R.id.action_multi_delete);
        confirm();
        assertEquals(list(), shown(rows));
        assertEquals(list(), ids(db.searchCallRecords("5551234")));
        assertFalse(files[1].exists());

        // InboxActivity lists every remaining row, saved or not, newest first: 5, 4, 2.
        InboxActivity all = Robolectric.buildActivity(InboxActivity.class).setup().get();
        assertEquals(list(5, 4, 2), shown((ListView) all.findViewById(R.id.listView)));
    }
}
