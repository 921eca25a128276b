/*
 * Robolectric tests of the inbox screen, MainActivity, which lists unsaved recordings newest
 * first, filters them through the toolbar search, opens an options dialog for a row and deletes
 * checked rows from a contextual action bar. Each test seeds rows with addRecording, which writes
 * a real file and inserts a row through the app's database class, then opens the screen with
 * openInbox. RecordingActionsTest and RecordingListsTest reuse the static helpers here for reading
 * dialog options, opening search and pressing dialog buttons. The inbox leaves work queued on the
 * main looper that must not run, so nothing here idles that looper, and pressYes calls the
 * dialog's listener directly instead.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inbox (MainActivity). MainActivity is only driven to resume, never idled. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /** A real file in the app folder and its row through the app's own insert (saved: 0 inbox, 1 saved). */
    static File addRecording(int id, String name, int saved, String remark) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), ctx.getString(R.string.app_name));
        dir.mkdirs();
        // The id is part of both the file name and the date text, so each id gets its own file; id
        // 1 with name Alice gives Alice_01-Jan-2024 10.00.00.amr.
        File f = new File(dir, name + "_0" + id + "-Jan-2024 10.00.00.amr");
        // Three thousand zero bytes give the file a real size, which the player screen reports as
        // 2 KB.
        Files.write(f.toPath(), new byte[3000]);
        // The name goes in the sixth argument, which getTime reads back in names(), and the
        // duration text is 00:00:0 followed by the id.
        new CallRecorderDatabase(ctx).insertCallRecord(new RecordItem(id, "", f.getPath(), saved,
                "0" + id + "-Jan-2024 10:00:00", name, "00:00:0" + id, 0, remark, "", 0, null, null, null, 0, 0));
        return f;
    }

    /**
     * The activity is driven to resume without idling the main looper, so the work the inbox
     * queues there stays pending; callers must not idle it afterwards either.
     */
    static MainActivity openInbox() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .create().start().postCreate(null).resume().get();
    }

    /**
     * Collects getTime for every row the adapter holds now. In rows made by addRecording that
     * field carries the name, so a result reads like [Carol, Alice].
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) out.add(((RecordItem) list.getItemAtPosition(i)).getTime());
        return out;
    }

    static ListView optionsList() {
        // Always reads the most recent dialog, so it only gives the options list after a tap has
        // opened the options dialog; listOptions is the list inside that dialog's custom view.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.listOptions);
    }

    static List<String> optionTitles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < optionsList().getCount(); i++) out.add(((MenuListItem) optionsList().getItemAtPosition(i)).getTitle());
        return out;
    }

    /** Taps the row of the options dialog whose title is given. */
    static void chooseOption(String title) {
        // If the title is missing, the assertion fails with the title as its message instead of
        // clicking position -1.
        int i = optionTitles().indexOf(title);
        assertTrue(title, i >= 0);
        optionsList().performItemClick(null, i, i);
    }

    /** The action bar's search box, from the menu the toolbar asks the activity for. */
    static SearchView inboxSearch(MainActivity inbox) {
        Toolbar toolbar = inbox.findViewById(R.id.toolbar);
        // The toolbar's menu is empty until the activity fills it, so onCreateOptionsMenu is
        // called by hand to create the search item and its action view.
        inbox.onCreateOptionsMenu(toolbar.getMenu());
        return tapSearch(toolbar);
    }

    /** One tap on the search item the bar shows opens the field to type in. */
    static SearchView tapSearch(View bar) {
        // find returns the first SearchView in a depth-first walk, so the search view that comes
        // first under bar is the one opened.
        SearchView search = RecordingListsTest.find(bar, SearchView.class);
        // The collapsed SearchView's magnifier carries the platform id search_button, looked up in
        // system resources; clicking it expands the field, which the assertion then checks.
        search.findViewById(Resources.getSystem().getIdentifier("search_button", "id", "android")).performClick();
        assertFalse(search.isIconified());
        return search;
    }

    /** The contextual action bar's menu of a list in selection mode. */
    static Menu selectionMenu(ListView list) {
        // mChoiceActionMode is the list's private field for the running selection mode. It is null
        // unless a long press has started one, and then getMenu would throw.
        return ((ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu();
    }

    /**
     * A dialog button hands its listener to the main looper, which must not run here (the integrity
     * check is queued first): deliver it as the dialog's own handler does.
     */
    static void pressYes(AlertDialog dialog) {
        // The positive button's prepared Message holds the click listener in obj; calling that
        // listener directly runs the dialog's action at once, without the looper.
        Message m = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        ((DialogInterface.OnClickListener) m.obj).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void inboxListsUnsavedNewestFirstAndTapOpensOptions() throws Exception {
        // Bob is saved, so only the two unsaved rows appear, with Carol, dated 03 Jan, ahead of
        // Alice, dated 01 Jan.
        addRecording(1, "Alice", 0, "meeting");
        addRecording(2, "Bob", 1, "");
        addRecording(3, "Carol", 0, "");
        ListView list = openInbox().findViewById(R.id.listView3);

        assertEquals(List.of("Carol", "Alice"), names(list));
        // The row shows date and duration text, not the saved flag.
        android.view.View row = list.getAdapter().getView(1, null, list);
        // textDuration joins the date and the duration with three spaces, and the remark is shown
        // with a Remarks: prefix.
        assertEquals("01-Jan-2024 10:00:00   00:00:01", ((TextView) row.findViewById(R.id.textDuration)).getText().toString());
        assertEquals("Remarks: meeting", ((TextView) row.findViewById(R.id.textView5)).getText().toString());

        list.performItemClick(row, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is Options: plus the row's name. Unsaved rows offer Save, which the
        // Saved list's options leave out.
        assertEquals("Options: Alice", shadowOf(dialog).getTitle().toString());
        assertEquals(List.of("Play", "Save", "Share", "Delete", "Add/Edit Remarks", "Upload to Cloud"), optionTitles());
    }

    @Test
    public void searchFiltersInboxByRemarkOrNameWithImportedRows() throws Exception {
        addRecording(1, "Alice", 0, "Team meeting");
        addRecording(2, "Carol", 0, "");
        // An imported recording (first-run import path) joins the inbox.
        File importDir = new File(Environment.getExternalStorageDirectory(), "old");
        importDir.mkdirs();
        // The file follows the name_date pattern the importer reads. The shadow retriever is given
        // 65000 ms as its duration because the 10-byte file holds no audio.
        File old = new File(importDir, "Dave_05-Jan-2024 09.00.00.amr");
        Files.write(old.toPath(), new byte[10]);
        ShadowMediaMetadataRetriever.addMetadata(old.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        AppUtils.importRecordingsFromDir(importDir.getPath(), RuntimeEnvironment.getApplication());

        MainActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.listView3);
        // Dave's 05 Jan date makes the imported row the newest, so it comes first.
        assertEquals(List.of("Dave", "Carol", "Alice"), names(list));

        SearchView search = inboxSearch(inbox);

        // MEETING matches the remark Team meeting, so matching ignores case; dav matches the start
        // of Dave, so names are searched too; the empty query brings back all three rows. The
        // filtered rows are read through the static inboxList.
        search.setQuery("MEETING", false);
        assertEquals(List.of("Alice"), names(MainActivity.inboxList));
        search.setQuery("dav", false);
        assertEquals(List.of("Dave"), names(MainActivity.inboxList));
        search.setQuery("", false);
        assertEquals(3, MainActivity.inboxList.getCount());
    }

    @Test
    public void multiSelectDeletesRowsAndFilesShareAndUploadAreLocked() throws Exception {
        File alice = addRecording(1, "Alice", 0, "");
        File carol = addRecording(3, "Carol", 0, "");
        File eve = addRecording(4, "Eve", 0, "");
        MainActivity inbox = openInbox();
        ListView list = inbox.findViewById(R.id.listView3);

        // Both share and upload on a selection stop at the upgrade dialog.
        for (int action : new int[]{R.id.action_multi_share, R.id.action_multi_upload}) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            selectionMenu(list).performIdentifierAction(action, 0);
            assertEquals(inbox.getString(R.string.upgrade), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }

        // Long-press Eve (the app's long-click listener checks the row, as the framework's
        // modal long press does), then tap Alice while selecting.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The rows are Eve, Carol, Alice, newest first, so position 2 is Alice; the title 2
        // selected confirms that exactly Eve and Alice are checked.
        list.performItemClick(null, 2, 2);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("2 selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_multi_delete, 0);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(inbox.getString(R.string.Delete_call_record), shadowOf(ask).getTitle().toString());
        // The delete dialog opens with its file box ticked, so the files go with the rows.
        assertTrue(((CheckBox) shadowOf(ask).getView().findViewById(R.id.checkBoxDelete)).isChecked());
        pressYes(ask);

        // Only Carol remains, in the list, in the table and in storage.
        assertEquals(List.of("Carol"), names(list));
        assertEquals(1, new CallRecorderDatabase(inbox).getAllCallRecords().size());
        assertFalse(eve.exists());
        assertFalse(alice.exists());
        assertTrue(carol.exists());
        assertEquals(inbox.getString(R.string.DeletedSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingFromASearchDeletesTheRowsShown() throws Exception {
        File alice = addRecording(1, "Alice", 0, "meeting");
        File bob = addRecording(2, "Bob", 0, "");
        MainActivity inbox = openInbox();
        // With the filter meet only Alice is shown, so the long press at position 0 selects her
        // and not Bob, who is row 0 of the full list.
        inboxSearch(inbox).setQuery("meet", false);
        ListView list = MainActivity.inboxList;

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        selectionMenu(list).performIdentifierAction(R.id.action_multi_delete, 0);
        pressYes(ShadowAlertDialog.getLatestAlertDialog());

        // Bob's row and file survive, which shows that positions refer to the filtered rows.
        assertEquals(0, list.getCount());
        assertFalse(alice.exists());
        assertTrue(bob.exists());
        assertEquals("Bob", ((RecordItem) new CallRecorderDatabase(inbox).getAllCallRecords().get(0)).getTime());
    }
}
