/*
 * Robolectric tests that drive the settings list, the import folder picker and the storage screen
 * through their real views, then check stored preferences, database rows, toasts and dialogs. The
 * helpers open the settings list, tap rows by position, read row details and switch states, and
 * reach into the most recent AlertDialog's content view. Imports run as AsyncTasks on a
 * PausedExecutorService installed in place of the usual executor. A test must therefore run that
 * executor and then idle the main looper before it checks results. The prefs field is the app's
 * default SharedPreferences, which every activity under test shares, and pref() reads the raw
 * stored value for a resource key.
 */
package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.*;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.method.*;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, import and storage. No MainActivity here, so the main looper may run. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The external storage root has no trailing slash, so every folder path below is built as ext
     * + "/Voice Recorder/" and so on, and the expected texts keep the slash the pickers add.
     */
    private final String ext = Environment.getExternalStorageDirectory().getPath();

    /** The settings screen as the drawer opens it, after the launcher has stored the version. */
    private ListView openSettings() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // setup() drives the activity through create, start and resume, so the adapter is filled
        // before any row is tapped.
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get()
                .findViewById(R.id.listViewSettings);
    }

    private static View tap(ListView list, int position) {
        // Passing null as convertView inflates a fresh row. The click listener gets this same row,
        // so the switch it toggles is the one the caller reads from the returned view.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    private static String detail(ListView list, int position) {
        // The detail is read from the adapter's SettingsItem, not from a drawn row, so it shows
        // the model's value right after a dialog choice, with no redraw needed.
        return ((SettingsItem) list.getItemAtPosition(position)).getDetail();
    }

    private static boolean switchOn(View row) {
        return ((SwitchCompat) row.findViewById(R.id.checkBoxSettings)).isChecked();
    }

    private static AlertDialog dialog() {
        // This is the latest AlertDialog created anywhere in the test, so callers must query it
        // straight after the action that shows the dialog they want.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static <T extends View> T inDialog(int id) {
        // The shadow's view is the custom content view set on the dialog; ids that are not in that
        // view give null.
        return shadowOf(dialog()).getView().findViewById(id);
    }

    private static void assertUpgradeDialog() {
        // Each caller dismisses the dialog afterwards. If a later tap shows no new dialog, the
        // latest one is then the dismissed one, and this check fails.
        assertTrue(dialog().isShowing());
        assertEquals("Upgrade to Pro", shadowOf(dialog()).getTitle().toString());
        dialog().dismiss();
    }

    private String pref(int key) {
        // String.valueOf over getAll() lets booleans, ints and strings be compared as text, and a
        // key that was never written reads as "null".
        return String.valueOf(prefs.getAll().get(app.getString(key)));
    }

    @Test
    public void rowsSwitchesProRowsAndVersion() {
        ListView list = openSettings();
        assertEquals(14, list.getCount());
        // There are fourteen rows, so index 13 is the last one. It shows the version that the
        // LoginActivity run in openSettings stored.
        assertEquals("1.0", detail(list, 13)); // the version row

        // One tap on each of rows 0, 1 and 4 leaves the first switch on and the other two off. The
        // next assertion checks that each toggle was written under its own key.
        assertEquals("true false false", switchOn(tap(list, 0)) + " " + switchOn(tap(list, 1)) + " " + switchOn(tap(list, 4)));
        assertEquals("true false false", pref(R.string.isUseExternalPlayer) + " " + pref(R.string.notificationWithSound)
                + " " + pref(R.string.enableNotification));

        // Record count, auto save, sleep from / to / days.
        for (int position = 7; position <= 11; position++) {
            // Positions 7 to 11 are locked rows; each tap must show the upgrade dialog and change
            // nothing else.
            tap(list, position);
            assertUpgradeDialog();
        }
    }

    @Test
    public void passwordSwitchSetsAndClearsTheLock() {
        ListView list = openSettings();
        View row = tap(list, 3);
        // Turning the lock on opens the set-password dialog first, and the switch changes only
        // when a valid password is saved.
        assertEquals(app.getString(R.string.Set_Password), shadowOf(dialog()).getTitle().toString());
        EditText password = inDialog(R.id.setPassword);
        // The password starts in plain text; unticking show-password swaps in
        // PasswordTransformationMethod.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((CheckBox) inDialog(R.id.checkBoxShowPassword)).setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // An empty password leaves the dialog open with an error, so the positive button does not
        // always dismiss it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.error_invalid_password), password.getError().toString());
        assertTrue(dialog().isShowing());
        password.setText("2468");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog().isShowing());
        assertTrue(switchOn(row));
        assertEquals("true", pref(R.string.isLoginEnabled));
        // The raw password must not appear in the stored key, yet the login screen below still
        // accepts it.
        assertFalse(pref(R.string.key).contains("2468"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText("2468");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A second tap on the same row clears both the switch and the stored flag.
        assertFalse(switchOn(tap(list, 3)));
        assertEquals("false", pref(R.string.isLoginEnabled));
    }

    @Test
    public void audioSourceAndFileTypeReachTheNextRecording() throws Exception {
        ListView list = openSettings();
        tap(list, 5);
        // Choosing a radio button closes the dialog at once; there is no confirm button.
        inDialog(R.id.radioButtonVOICE_COMMUNICATION).performClick();
        assertFalse(dialog().isShowing());
        // The choice is stored as "3" and named in the row detail. Below, the recorder receives
        // MediaRecorder.AudioSource.VOICE_COMMUNICATION, so the service maps the stored number to
        // the platform constant.
        assertEquals("3 " + app.getString(R.string.VOICE_COMMUNICATION), pref(R.string.recorderSource) + " " + detail(list, 5));
        tap(list, 6);
        inDialog(R.id.radioButtonMP4).performClick();
        // Likewise "1" is stored for MP4, and the recording below must use MPEG_4 output with a
        // .mp4 path.
        assertEquals("1 MP4", pref(R.string.fileExtention) + " " + detail(list, 6));

        // Both permissions are granted before VoiceRecActivity is built, so the record button
        // starts recording instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View record = Robolectric.buildActivity(VoiceRecActivity.class).setup().get().findViewById(R.id.imageButton4);
        record.performClick();
        // Robolectric only records startService calls, so the service must be run by hand before
        // CallRecordingService.recorder exists.
        runStartedServices();
        ShadowMediaRecorder recorder = shadowOf(CallRecordingService.recorder);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        // The second click stops recording, which the static isRecording flag reflects once the
        // stop request has run.
        record.performClick();
        runStartedServices();
        assertFalse(CallRecordingService.isRecording);
    }

    /** Starts the services the app asked for, as the system does, then delivers its broadcasts. */
    private void runStartedServices() throws Exception {
        // This drains the started-service queue, and each intent is consumed once. The raw Class
        // cast is needed because buildService is generic over the service type, which here is
        // known only at run time.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Service s = (Service) Robolectric.buildService((Class) Class.forName(i.getComponent().getClassName()), i).get();
            // onCreate comes before onStartCommand, as the system calls them; startId 1 stands for
            // the first start.
            s.onCreate();
            s.onStartCommand(i, 0, 1);
        }
        // Idling delivers whatever the services posted or broadcast to the main thread.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyAppLanguageIsStoredNamedAndApplied() {
        ListView list = openSettings();
        // Buttons in the dialog's order; System default is preselected, so it is chosen second.
        List<String> codes = List.of("SysDefault", "en", "fr", "es", "de", "hi", "it", "zh", "ko", "ja", "ms", "pt", "ar", "nl", "ru");
        List<String> names = List.of("System language", "English", "French", "Spanish", "German", "Hindi", "Italian",
                "Chinese", "Korean", "Japanese", "Malay", "Portuguese", "Arabic", "Dutch", "Russian");
        for (int i : new int[]{1, 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14}) {
            // A pick closes the dialog, so each pass reopens it from row 12.
            tap(list, 12);
            ((RadioGroup) inDialog(R.id.RadioGroupLang)).getChildAt(i).performClick();
            assertFalse(dialog().isShowing());
            // The stored code and the row's language name must agree for each button. For example,
            // index 2 gives "fr French".
            assertEquals(codes.get(i) + " " + names.get(i), pref(R.string.AppLangPref) + " " + detail(list, 12));
        }
        // The notify toast is checked once, after the last pick.
        assertEquals(app.getString(R.string.AppLangNotify), ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The last pick was index 14, "ru". A fresh LoginActivity starts with that locale, so the
        // stored language is applied when an activity starts.
        assertEquals("ru", login.getResources().getConfiguration().locale.getLanguage());
    }

    /** A recording file with the duration the media retriever reads from it. */
    static void recording(String dir, String name, long modified, String millis) throws Exception {
        File f = new File(dir, name);
        // One hundred zero bytes are enough, because the duration comes from the shadow retriever
        // and not from the file's content.
        Files.write(f.toPath(), new byte[100]);
        // The last-modified time sets the import order, because older files are imported first and
        // so get lower ids.
        f.setLastModified(modified);
        // The duration is given in milliseconds; for example, "65000" is shown later as 00:01:05.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    private List<String> inboxRows() {
        List<String> rows = new ArrayList<>();
        // The database returns a raw list, so each element is cast. The row text joins the three
        // fields in the order the expected lists use.
        for (Object o : new CallRecorderDatabase(app).getUnsavedCallRecords()) {
            RecordItem r = (RecordItem) o;
            rows.add(r.getTime() + " " + r.getDate() + " " + r.getDescription());
        }
        return rows;
    }

    @Test
    public void importPickerImportsOnlyNewRecordings() throws Exception {
        String backup = ext + "/Backup/";
        new File(backup).mkdirs();
        recording(backup, "Alice_01-Jan-2024 10.00.00.amr", 2000000, "65000");
        recording(backup, "Bob_02-Jan-2024 11.00.00.amr", 1000000, "5000");
        PausedExecutorService background = new PausedExecutorService();
        // While the executor is paused, the import task queues and nothing runs until runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);

        ListView list = openSettings();
        tap(list, 2);
        AlertDialog picker = dialog();
        TextView path = inDialog(R.id.textViewCurentDir);
        // With no import path stored, the picker opens at the app's default folder.
        assertEquals(ext + "/Voice Recorder/", path.getText().toString());
        // Up moves to the parent folder and keeps the trailing slash.
        inDialog(R.id.imageButtonUp).performClick();
        assertEquals(ext + "/", path.getText().toString());
        ListView folders = inDialog(R.id.listViewFolder);
        // The folder is found by title because the order of folders on disk is not fixed.
        for (int i = 0; i < folders.getCount(); i++) {
            if (((MenuListItem) folders.getItemAtPosition(i)).getTitle().equals("Backup")) folders.performItemClick(null, i, i);
        }
        assertEquals(backup, path.getText().toString());
        // Select closes the picker, stores importPath and queues the import.
        inDialog(R.id.imageButtonSelect).performClick();
        assertFalse(picker.isShowing());
        assertEquals(backup, pref(R.string.importPath));
        // runAll runs the background part; the idle then delivers the result toast on the main
        // thread.
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.importedSuccessfully), ShadowToast.getTextOfLatestToast());
        // Oldest file first, so Bob (id 1) lists below Alice (id 2).
        assertEquals(List.of("Alice 01-Jan-2024 10:00:00 00:01:05", "Bob 02-Jan-2024 11:00:00 00:00:05"), inboxRows());

        // The picker reopens at the stored folder; rows already in the inbox are skipped.
        recording(backup, "Carol_03-Jan-2024 12.00.00.amr", 3000000, "1000");
        // Reopening the picker starts it at the stored importPath rather than the default folder.
        tap(list, 2);
        assertEquals(backup, ((TextView) inDialog(R.id.textViewCurentDir)).getText().toString());
        inDialog(R.id.imageButtonSelect).performClick();
        background.runAll();
        ShadowLooper.idleMainLooper();
        // The list now has three rows: the new file is first, and the two earlier imports appear
        // once each.
        assertEquals(List.of("Carol 03-Jan-2024 12:00:00 00:00:01", "Alice 01-Jan-2024 10:00:00 00:01:05",
                "Bob 02-Jan-2024 11:00:00 00:00:05"), inboxRows());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void newFolder(View picker, String name) {
        // The add button opens a second dialog. inDialog then targets that new-folder dialog, not
        // the picker, which is why the picker is passed in as a view.
        picker.findViewById(R.id.imageButtonAdd).performClick();
        ((EditText) inDialog(R.id.editTextNewFolder)).setText(name);
        inDialog(R.id.buttonSave).performClick();
    }

    @Test
    public void storageFolderUsagePickCreateAndReset() throws Exception {
        String home = ext + "/Voice Recorder/";
        new File(home).mkdirs();
        Files.write(new File(home, "a.amr").toPath(), new byte[2048]);
        Files.write(new File(home, "b.amr").toPath(), new byte[1024]);
        // The two files hold 2048 and 1024 bytes, and 3072 / 1024 gives the "3 KB" expected below.
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, new Intent(app, StorageActivity.class)).setup().get();
        View screen = storage.getWindow().getDecorView();
        // Free space depends on the host, so any number with any of the three units is accepted.
        assertTrue(String.join("|", text(screen, R.id.textViewStoragePath), text(screen, R.id.textViewNoOfFile), text(screen,
                R.id.textViewTotalSize), text(screen, R.id.textViewFreeSpace)).matches(Pattern.quote(home) + "\\|Number of files: 2\\|"
                + "Total file size: 3 KB\\|Available space: \\d+ (KB|MB|GB)"));

        storage.findViewById(R.id.imageButtonBrowse).performClick();
        // The picker's view is kept because each new-folder dialog replaces the "latest" dialog.
        View picker = shadowOf(dialog()).getView();
        // A blank name gives an error and leaves the new-folder dialog open, so the test dismisses
        // it by hand.
        newFolder(picker, " ");
        assertEquals(app.getString(R.string.FolderError), ((EditText) inDialog(R.id.editTextNewFolder)).getError().toString());
        dialog().dismiss();
        // A valid name creates the folder and moves the picker into it.
        newFolder(picker, "Memos");
        assertTrue(new File(home, "Memos").isDirectory());
        assertEquals(home + "Memos/", text(picker, R.id.textViewCurentDir));
        picker.findViewById(R.id.imageButtonUp).performClick();
        // Creating the same name again gives only the FolderExists toast.
        newFolder(picker, "Memos");
        assertEquals(app.getString(R.string.FolderExists), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.imageButtonUp).performClick();
        ((ListView) picker.findViewById(R.id.listViewFolder)).performItemClick(null, 0, 0); // Memos, the only folder
        assertEquals(home + "Memos/", text(picker, R.id.textViewCurentDir));
        // Select stores storePath and finishes the storage screen, which starts a fresh copy of
        // itself.
        picker.findViewById(R.id.imageButtonSelect).performClick();
        assertEquals(home + "Memos/", pref(R.string.storePath));
        assertTrue(storage.isFinishing());

        // The fresh copy is built from the intent the old one started, and it shows the new path.
        StorageActivity again = Robolectric.buildActivity(StorageActivity.class, shadowOf(storage).getNextStartedActivity()).setup().get();
        assertEquals(home + "Memos/", text(again.getWindow().getDecorView(), R.id.textViewStoragePath));
        // Reset restores the default folder both on screen and in storePath.
        again.findViewById(R.id.imageButtonReset).performClick();
        assertEquals(home + " " + home, text(again.getWindow().getDecorView(), R.id.textViewStoragePath) + " " + pref(R.string.storePath));
        for (int button : new int[]{R.id.buttonDeleteAll, R.id.buttonDeleteRecSaved, R.id.buttonDeleteRec,
                R.id.buttonShareAllRec, R.id.buttonShareAllOutRec, R.id.buttonShareAllIncRec, R.id.buttonSaveAllRec}) {
            // Every bulk delete, share and save button is locked and must show the upgrade dialog.
            again.findViewById(button).performClick();
            assertUpgradeDialog();
        }
    }
}
