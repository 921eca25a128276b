/*
 * Robolectric tests of the actions in a recording's options dialog (play, save, share, delete,
 * remarks, upload) and of the star button on rows. Each action is checked through the screen or
 * intent it opens and through the CallRecordInbox table. Rows and files come from
 * InboxTest.addRecording, mostly as saved rows so that SaveActivity lists them, and act drives the
 * dialog by tapping a row and then an option. columns reads the flag and cloud columns straight
 * from the database, so a test can prove that an action changed only its own column. uploaded
 * fills the cloud columns the way an upload would.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The options dialog's actions on one recording and the row star. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActionsTest {

    @Before
    public void freshFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static map; every test has its own storage folder.
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new HashMap<>());
    }

    static SaveActivity openSaved() {
        // setup runs create, start, resume and visible. The tests idle the main looper freely
        // after this screen, unlike after the inbox.
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /** Taps row i of the list and the option with this title in the dialog it opens. */
    static void act(ListView list, int i, String option) {
        // The position is also passed as the row id. When chooseOption runs, the options dialog is
        // the latest alert dialog.
        list.performItemClick(null, i, i);
        InboxTest.chooseOption(option);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row's isSaved, cloudProviderId, cloudStorePath, cloudStoreMetaPath and isStarred columns. */
    static String columns(int id) {
        // In SQLite, || gives NULL if any operand is NULL, so the two nullable path columns go
        // through quote(), which prints NULL literally and puts text in single quotes; a saved row
        // with nothing else set reads 1,0,NULL,NULL,0.
        Cursor c = new CallRecorderDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT isSaved||','||"
                + "cloudProviderId||','||quote(cloudStorePath)||','||quote(cloudStoreMetaPath)||','||isStarred FROM CallRecordInbox WHERE CallRecordInbox_ID=?", new String[]{"" + id});
        // The query expects the row to exist; for a missing id the cursor is empty and getString
        // fails.
        c.moveToFirst();
        return c.getString(0);
    }

    /** Marks a recording as uploaded to Dropbox (provider 1, remote path and id), as the uploader does. */
    static void uploaded(int id) {
        CallRecorderDatabase db = new CallRecorderDatabase(RuntimeEnvironment.getApplication());
        RecordItem item = db.findCallRecord(id);
        // As columns shows later, setStatus fills cloudProviderId, setNote fills cloudStorePath
        // and setUrl fills cloudStoreMetaPath; an unstarred saved id 1 then reads
        // 1,1,'/remote/1','id-1',0.
        item.setStatus(1).setNote("/remote/" + id).setUrl("id-" + id);
        db.updateCallRecord(item);
    }

    @Test
    public void playOpensMediaActivityOrTheExternalPlayer() throws Exception {
        InboxTest.addRecording(1, "Alice", 1, "meeting");
        SaveActivity saved = openSaved();
        ListView list = saved.findViewById(R.id.listView2);

        // By default Play starts MediaActivity, and the same intent is then used to build that
        // screen.
        act(list, 0, "Play");
        Intent play = shadowOf(saved).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), play.getComponent().getClassName());
        // The shadow player needs media info for a data source before it can prepare; every source
        // gets a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<MediaActivity> screen = Robolectric.buildActivity(MediaActivity.class, play).setup();
        MediaActivity media = screen.get();
        // The title is the name and the date joined by a space. The 3000-byte file is shown as 2
        // KB, which is 3000 / 1024 with the fraction dropped.
        assertEquals("Alice 01-Jan-2024 10:00:00", media.getTitle().toString());
        assertEquals("01-Jan-2024 10:00:00   00:00:01", text(media, R.id.med_textDuration));
        assertEquals("Remarks: meeting", text(media, R.id.med_textViewRem));
        assertEquals("File size: 2 KB", text(media, R.id.textViewFileSize));
        // player is a static field, so the test can check playback without going through the
        // controller.
        assertTrue(MediaActivity.player.isPlaying());
        assertNotNull(media.controller);
        // The player's banner is at the bottom, the Saved list's at the top.
        RelativeLayout box = media.findViewById(R.id.media_act_id);
        // The last child of each root layout is taken as the banner.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) box.getChildAt(box.getChildCount() - 1)
                .getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        box = saved.findViewById(R.id.save_act_id);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) box.getChildAt(box.getChildCount() - 1)
                .getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Closed without back or home, e.g. by rotation, the screen releases its player.
        MediaPlayer playing = MediaActivity.player;
        // Pausing, stopping and destroying the screen without finishing it models a rotation;
        // afterwards the static player is cleared and the old instance is in END, the state a
        // released player reaches.
        screen.pause().stop().destroy();
        assertNull(MediaActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // commit writes synchronously, so the next tap already reads the external-player setting.
        PreferenceManager.getDefaultSharedPreferences(saved).edit()
                .putBoolean(saved.getString(R.string.isUseExternalPlayer), true).commit();
        act(list, 0, "Play");
        // The chooser wraps an ACTION_VIEW on a content URI from the app's provider, with a read
        // grant, so that the chosen app can open the file.
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals("com.torlavio.voicerecorder.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("Alice_01-Jan-2024 10.00.00.amr"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void saveMovesTheRecordingFromTheInboxToSaved() throws Exception {
        InboxTest.addRecording(1, "Alice", 0, "");
        InboxTest.addRecording(2, "Bob", 0, "");
        // The inbox's own options dialog; MainActivity is driven to resume only.
        ListView inbox = InboxTest.openInbox().findViewById(R.id.listView3);

        // Row 0 is Bob, the newer inbox recording, and Save removes him from this list at once.
        act(inbox, 0, "Save");
        assertEquals(List.of("Alice"), InboxTest.names(inbox));
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast());
        // The saved flag lands in isSaved and nowhere else.
        assertEquals("1,0,NULL,NULL,0", columns(2));
        List<RecordItem> savedRows = new CallRecorderDatabase(inbox.getContext()).getSavedCallRecords();
        assertEquals(1, savedRows.size());
        assertEquals("Bob", savedRows.get(0).getTime());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        InboxTest.addRecording(1, "Alice", 1, "");
        SaveActivity saved = openSaved();

        // The stream is a provider URI rather than a file path, and the subject is the fixed text
        // Voice Recorder.
        act(saved.findViewById(R.id.listView2), 0, "Share");
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.torlavio.voicerecorder.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Alice_01-Jan-2024 10.00.00.amr"));
        assertEquals("Voice Recorder", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deleteRemovesTheRowAndTheFileOnlyWhenTicked() throws Exception {
        File alice = InboxTest.addRecording(1, "Alice", 1, "");
        File bob = InboxTest.addRecording(2, "Bob", 1, "");
        SaveActivity saved = openSaved();
        ListView list = saved.findViewById(R.id.listView2);

        // Saved lists Bob before Alice, so the first delete takes Bob with the file box unticked:
        // his row goes but his file stays.
        act(list, 0, "Delete");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(ask).getView().findViewById(R.id.checkBoxDelete)).setChecked(false);
        // Here the real button is clicked and the looper idled, because no inbox is open to leave
        // work on it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(saved.getMainLooper()).idle();
        assertEquals(List.of("Alice"), InboxTest.names(list));
        assertTrue(bob.exists());

        // The second delete keeps the box ticked as it starts, so it removes Alice's file and the
        // last row.
        act(list, 0, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(saved.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        assertFalse(alice.exists());
        assertEquals(0, new CallRecorderDatabase(saved).getAllCallRecords().size());
    }

    @Test
    public void addRemarkEditsTheRemarkShownInTheRemarksList() throws Exception {
        InboxTest.addRecording(1, "Alice", 1, "old note");
        SaveActivity saved = openSaved();

        act(saved.findViewById(R.id.listView2), 0, "Add/Edit Remarks");
        Intent edit = shadowOf(saved).getNextStartedActivity();
        // The editor is built from the intent the option started.
        AddRemarksActivity editor = Robolectric.buildActivity(AddRemarksActivity.class, edit).setup().get();
        // textViewMobile shows the name Alice, and the field starts with the current remark.
        assertEquals("Alice", text(editor, R.id.textViewMobile));
        EditText input = editor.findViewById(R.id.editTextRemarks);
        assertEquals("old note", input.getText().toString());
        input.setText("call back");
        // clickMenuItem returns true when the menu item was handled, and saving finishes the
        // editor.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_todosave));
        assertTrue(editor.isFinishing());

        RemarksActivity remarks = Robolectric.buildActivity(RemarksActivity.class).setup().get();
        ListView list = remarks.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        // getFolder returns the remark in RecordItem, as this check shows.
        assertEquals("call back", ((RecordItem) list.getItemAtPosition(0)).getFolder());
    }

    @Test
    public void uploadIsLockedAndHiddenOnceUploaded() throws Exception {
        InboxTest.addRecording(1, "Alice", 1, "");
        SaveActivity saved = openSaved();
        ListView list = saved.findViewById(R.id.listView2);

        // Upload is locked. The upgrade dialog's positive button opens the linkpro link in a
        // viewer.
        act(list, 0, "Upload to Cloud");
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade to Pro", shadowOf(upgrade).getTitle().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(saved.getMainLooper()).idle();
        Intent pro = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals(saved.getString(R.string.linkpro), pro.getDataString());

        // An uploaded recording (remote path read back from cloudStorePath) offers no upload.
        uploaded(1);
        // A new SaveActivity reloads the rows with the cloud columns now set, and their options no
        // longer include Upload to Cloud.
        list = openSaved().findViewById(R.id.listView2);
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("Play", "Share", "Delete", "Add/Edit Remarks"), InboxTest.optionTitles());
    }

    @Test
    public void starTogglesIsStarredInEveryListAndKeepsTheOtherFlags() throws Exception {
        // Alice is saved and uploaded, and Bob is unsaved with a remark, so each list below
        // reaches a different row.
        InboxTest.addRecording(1, "Alice", 1, "");
        InboxTest.addRecording(2, "Bob", 0, "note");
        uploaded(1);

        ListView saved = openSaved().findViewById(R.id.listView2);
        // The star click writes only isStarred; the saved, provider and path columns keep the
        // values uploaded gave them.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.imageButtonStarred).performClick();
        assertEquals("1,1,'/remote/1','id-1',1", columns(1));
        StarredActivity starred = Robolectric.buildActivity(StarredActivity.class).setup().get();
        assertEquals(List.of("Alice"), InboxTest.names(starred.findViewById(R.id.listViewStarred)));
        // A row view built again after the click shows the starred icon, so the adapter's item
        // changed too; clicking that star turns isStarred back to 0.
        ImageButton star = saved.getAdapter().getView(0, null, saved).findViewById(R.id.imageButtonStarred);
        assertEquals(R.drawable.ic_starred, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("1,1,'/remote/1','id-1',0", columns(1));

        ListView remarks = Robolectric.buildActivity(RemarksActivity.class).setup().get().findViewById(R.id.listView);
        // Only Bob has a remark, so he is row 0 of the Remarks list; starring him leaves isSaved
        // at 0 and the cloud paths null.
        remarks.getAdapter().getView(0, null, remarks).findViewById(R.id.imageButtonStarredrem).performClick();
        assertEquals("0,0,NULL,NULL,1", columns(2));

        // An empty mobile_no matches both rows, whose numbers are empty. Bob is newer, so he is
        // row 0, and his star click turns isStarred back to 0.
        Intent history = new Intent(RuntimeEnvironment.getApplication(), RecordHistoryActivity.class)
                .putExtra("mobile_no", "");
        ListView his = Robolectric.buildActivity(RecordHistoryActivity.class, history).setup().get().findViewById(R.id.listViewHistory);
        assertEquals(2, his.getCount());
        his.getAdapter().getView(0, null, his).findViewById(R.id.imageButtonStarredHis).performClick();
        assertEquals("0,0,NULL,NULL,0", columns(2));
    }

    @Test
    public void aStarredRecordingIsNeverTrimmedFromTheInbox() throws Exception {
        File first = InboxTest.addRecording(1, "Alice", 0, "");
        File second = InboxTest.addRecording(2, "Bob", 0, "");
        // Ids 1 to 100 fill the inbox with 100 unsaved recordings.
        for (int id = 3; id <= 100; id++) InboxTest.addRecording(id, "R", 0, "");
        ListView inbox = InboxTest.openInbox().findViewById(R.id.listView3);
        // Position 99 is the last and oldest row, Alice (id 1), and starring her keeps her from
        // being trimmed.
        inbox.getAdapter().getView(99, null, inbox).findViewById(R.id.imageButtonStarred).performClick();
        CallRecorderDatabase db = new CallRecorderDatabase(inbox.getContext());

        // Inserting a copy of row 100 under id 101 makes 101 unsaved rows, and the trim removes
        // one. It removes the oldest unstarred row, Bob (id 2), with his file, and keeps the
        // starred Alice.
        RecordItem newest = db.findCallRecord(100);
        newest.setId(101);
        db.insertCallRecordAndTrim(newest);
        assertEquals(100, db.countUnsavedCallRecords());
        assertNotNull(db.findCallRecord(1));
        assertTrue(first.exists());
        assertEquals(null, db.findCallRecord(2));
        assertFalse(second.exists());
    }
}
