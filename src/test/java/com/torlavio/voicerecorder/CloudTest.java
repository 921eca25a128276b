/*
 * Robolectric tests drive the cloud login, settings and upload flows end to end for cloud type 1,
 * which signs in through Dropbox's AuthActivity, and type 2, which signs in with a Google account
 * for Drive. The dropbox.stub.root and drive.stub.root properties point at per-test temporary
 * folders, so the tests read uploaded files back from disk and compare them byte for byte with the
 * recordings. Helpers set state directly: loggedIn writes login preferences, recording and insert
 * add database rows, network sets connectivity, and click builds a row view and performs the item
 * click. Uploads run on an AsyncTask executor replaced per test, and awaitToast polls the main
 * looper until the expected toast shows.
 */
package com.torlavio.voicerecorder;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.client2.android.AuthActivity;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric's application for this test; the preference files and the database are all
     * opened through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Temporary folders whose paths go into the stub root properties; uploads are read back from
     * them.
     */
    private File dropbox;
    private File drive;
    /**
     * Login state: the logged-in flag, the cloud type, and the keys or account name.
     */
    private SharedPreferences cloudPref;
    /**
     * Upload options: the mobile data warning, when to sync and auto sync.
     */
    private SharedPreferences uploadSetting;

    @Before
    public void setUp() throws Exception {
        dropbox = tmp.newFolder("dropbox");
        drive = tmp.newFolder("drive");
        // Set before the test opens any activity, so the upload code writes into this test's
        // folders.
        System.setProperty("dropbox.stub.root", dropbox.getPath());
        System.setProperty("drive.stub.root", drive.getPath());
        cloudPref = app.getSharedPreferences(app.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        uploadSetting = app.getSharedPreferences(app.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
        // a fresh executor per test, so a task left waiting cannot hold up another test
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    // Dropbox: drawer → cloud list → settings → sign-in screen → logged in; the other cloud is refused; logout.
    @Test
    public void dropboxLoginFromTheDrawerThenLogout() {
        // The inbox exists only so its drawer's nav_sync action can start CloudActivity.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().postCreate(null).resume().get();
        ((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sync, 0);
        // From here on the main looper is never idled: the inbox's integrity check stays queued.
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, shadowOf(inbox).getNextStartedActivity())
                .create().start().postCreate(null).resume().get();
        ListView providers = cloud.findViewById(R.id.listViewCloud);
        // Row 0 must open CloudSettings with id 1, the type the Dropbox login uses.
        click(providers, 0);
        Intent open = shadowOf(cloud).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("id", 0));

        ActivityController<CloudSettings> settingsCtl = Robolectric.buildActivity(CloudSettings.class, open)
                .create().start().postCreate(null).resume();
        CloudSettings settings = settingsCtl.get();
        ListView rows = settings.findViewById(R.id.listViewCloudSettings);
        // Type 31 is the row before login; it becomes 32 after login, and logout turns it back.
        assertEquals(31, row(rows, 0).getType());
        click(rows, 0);
        // Starting the sign-in leaves settings open so it can take the result back.
        assertFalse(settings.isFinishing());
        Intent auth = shadowOf(settings).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // Creating AuthActivity and then pausing and resuming settings is the sequence after which
        // the login values below must be stored.
        Robolectric.buildActivity(AuthActivity.class, auth).create();
        settingsCtl.pause().resume();
        assertEquals("oauth2:", cloudPref.getString(app.getString(R.string.ACCESS_KEY), null));
        assertEquals("local-token", cloudPref.getString(app.getString(R.string.ACCESS_SECRET), null));
        assertEquals(1, cloudPref.getInt(app.getString(R.string.CloudType), 0));
        assertTrue(cloudPref.getBoolean(app.getString(R.string.isCloudLoggedIn), false));
        assertEquals(32, row(rows, 0).getType());

        // Clearing the queue makes the null check below see only what the next click starts.
        shadowOf(cloud).clearNextStartedActivities();
        // Row 1 is the other cloud; while type 1 is logged in, it must start nothing and show the
        // AlreadyLoggedInMsgDrop alert.
        click(providers, 1);
        assertNull(shadowOf(cloud).getNextStartedActivity());
        assertEquals(app.getString(R.string.AlreadyLoggedInMsgDrop),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(providers, 0);
        assertEquals(CloudSettings.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());

        // A tap on the logged-in row logs out, which must remove every key from CloudPref, not
        // just the flag.
        click(rows, 0);
        assertTrue(cloudPref.getAll().isEmpty());
        assertEquals(31, row(rows, 0).getType());
    }

    // Google Drive: one "connecting" row until the sign-in connects, then the account is stored; logout.
    @Test
    public void driveLoginShowsConnectingThenLogout() {
        // Gives the shadow AccountManager one Google account, whose name the sign-in is expected
        // to store.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, new Intent(app, CloudActivity.class)).setup().get();
        click(cloud.findViewById(R.id.listViewCloud), 1);
        // setup runs create, start, postCreate, resume and visible in one call.
        CloudSettings settings = Robolectric.buildActivity(CloudSettings.class, shadowOf(cloud).getNextStartedActivity()).setup().get();
        ListView rows = settings.findViewById(R.id.listViewCloudSettings);
        // Type 33 is the Drive row before login and 34 after.
        assertEquals(33, row(rows, 0).getType());

        click(rows, 0);
        // While connecting, the list shrinks to a single row whose detail reads Connecting.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(app.getString(R.string.Connecting), row(rows, 0).getDetail());
        // Idling the main looper delivers the queued connection callbacks that store the account.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("me@example.com", cloudPref.getString(app.getString(R.string.AccountName), null));
        assertEquals(2, cloudPref.getInt(app.getString(R.string.CloudType), 0));
        assertEquals(34, row(rows, 0).getType());
        // A failed reconnect, e.g. while offline, keeps the login.
        settings.onConnectionFailed(new ConnectionResult(7));
        assertEquals("me@example.com", cloudPref.getString(app.getString(R.string.AccountName), null));
        assertEquals(34, row(rows, 0).getType());

        // A second tap on the logged-in row logs out and clears CloudPref.
        click(rows, 0);
        assertTrue(cloudPref.getAll().isEmpty());
        assertEquals(33, row(rows, 0).getType());
    }

    // The three options land in CloudUploadSetting, and the warning switched off is obeyed by Upload.
    @Test
    public void cloudOptionsAreStoredAndTheWarningIsReadBack() throws Exception {
        // Login is written before openSettings, so the screen is built in its logged-in state.
        loggedIn(1);
        CloudSettings settings = openSettings(1);
        ListView rows = settings.findViewById(R.id.listViewCloudSettings);

        // Row 1 toggles the mobile data warning; since it is read with default true, false shows
        // the first tap turned it off, and the switch in that row view must agree.
        SwitchCompat warn = click(rows, 1).findViewById(R.id.checkBoxSettings);
        assertFalse(uploadSetting.getBoolean(app.getString(R.string.enableMobileDataWarn), true));
        assertFalse(warn.isChecked());

        // Row 2 opens a dialog; MobileOnly must store 1 in WhenToSync, show MobileOnly as the row
        // detail and close the dialog.
        click(rows, 2);
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        sync.findViewById(R.id.radioButtonMobileOnly).performClick();
        assertEquals(1, uploadSetting.getInt(app.getString(R.string.WhenToSync), 0));
        assertEquals(app.getString(R.string.MobileOnly), row(rows, 2).getDetail());
        assertFalse(sync.isShowing());

        // Row 3 toggles auto sync, and the first tap turns it off.
        click(rows, 3);
        assertFalse(uploadSetting.getBoolean(app.getString(R.string.enableAutoSync), true));

        // reopened later on mobile data (Robolectric's default network): with the warning off, Upload starts at once
        settings = openSettings(1);
        TextView upload = settings.findViewById(R.id.CloudUpload);
        assertEquals(app.getString(R.string.Upload_Now), upload.getText().toString());
        // With the warning off, this click must start the upload directly.
        upload.performClick();
        awaitToast(app.getString(R.string.File_Successfully_uploaded));
        // The sync dialog is still the latest, so no mobile data confirm was shown.
        assertSame(sync, ShadowAlertDialog.getLatestAlertDialog());
    }

    // Dropbox: mobile-data confirm, progress dialog, all recordings uploaded and marked; a second run sends nothing.
    @Test
    public void dropboxUploadsEveryRecordingOnce() throws Exception {
        // In a fresh database these rows get ids 1 and 2, which findCallRecord(i + 1) below relies
        // on.
        File[] recs = {recording("a.amr", "first"), recording("b.amr", "second call")};
        loggedIn(1);
        CloudSettings settings = openSettings(1);

        // No network was set, so Robolectric's default mobile connection applies, and with the
        // warning on by default a confirm must appear.
        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.MobileWarningMSG), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, which must show a ProgressDialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProgressDialog);
        awaitToast(app.getString(R.string.File_Successfully_uploaded));

        File folder = new File(dropbox, "Voice recorder Free version");
        CallRecorderDatabase db = new CallRecorderDatabase(app);
        for (int i = 0; i < recs.length; i++) {
            assertArrayEquals(Files.readAllBytes(recs[i].toPath()), Files.readAllBytes(new File(folder, recs[i].getName()).toPath()));
            RecordItem rec = db.findCallRecord(i + 1);
            // The note holds the remote path under the fixed folder, and the status equals the
            // cloud type: 1 here, 2 in the Drive test.
            assertEquals("/Voice recorder Free version/" + recs[i].getName(), rec.getNote());
            assertEquals(1, rec.getStatus());
        }
        assertTrue(db.getCloudUnuploadedCallRecords().isEmpty());

        // on Wi-Fi there is no confirm, and nothing is sent again
        for (File f : folder.listFiles()) f.delete();
        // Wi-Fi only, so this run starts without a confirm.
        network(false, true);
        ShadowToast.reset();
        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        awaitToast(app.getString(R.string.File_Successfully_uploaded));
        assertEquals(0, folder.listFiles().length);

        // an upload from a new screen shows a dialog of its own
        recording("c.amr", "third");
        ShadowToast.reset();
        shadowOf(openSettings(1)).clickMenuItem(R.id.CloudUpload);
        awaitToast(app.getString(R.string.File_Successfully_uploaded));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // A different ProgressDialog instance shows the new screen built its own dialog.
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    // Dropbox: Cancel in the progress dialog aborts the file being sent and stops the batch.
    @Test
    public void cancelStopsTheDropboxUpload() throws Exception {
        recording("a.amr", "first");
        File held = new File(tmp.getRoot(), "b.amr");
        // mkfifo makes a named pipe, so reading b.amr blocks until a writer opens and closes it;
        // this needs a host with the mkfifo command.
        new ProcessBuilder("mkfifo", held.getPath()).start().waitFor();
        // The pipe is added as the second record without writing to it, since that would block.
        insert(held);
        loggedIn(1);
        // Wi-Fi skips the confirm, so the latest dialog is the progress dialog.
        network(false, true);
        CloudSettings settings = openSettings(1);

        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // The .part file appearing shows that sending b.amr has begun.
        File part = new File(dropbox, "Voice recorder Free version/b.amr.part");
        // the upload blocks reading the pipe until the writer closes it
        try (RandomAccessFile writer = new RandomAccessFile(held, "rw")) {
            writer.write(new byte[100]);
            // Waits up to 500 × 10 ms, about 5 seconds, for the part file before cancelling.
            for (int i = 0; i < 500 && !part.exists(); i++) Thread.sleep(10);
            // The progress dialog's positive button is the Cancel this test presses.
            progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the writer closes, the aborted send must report DropboxPartialFileException.
        awaitToast(app.getString(R.string.DropboxPartialFileException));
        assertFalse(new File(dropbox, "Voice recorder Free version/b.amr").exists());
        // Neither final file exists and both rows stay unuploaded, so no file in the batch counts
        // as sent.
        assertFalse(new File(dropbox, "Voice recorder Free version/a.amr").exists());
        assertEquals(2, new CallRecorderDatabase(app).getCloudUnuploadedCallRecords().size());
    }

    // Drive: each recording lands in the Drive root with its path and id stored; a second run has nothing.
    @Test
    public void driveUploadsEveryRecordingOnce() throws Exception {
        // Ids 1 and 2 again, from the fresh database.
        File[] recs = {recording("a.amr", "first"), recording("b.amr", "second call")};
        loggedIn(2);
        network(false, true);
        CloudSettings settings = openSettings(2);

        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        // Drive reports its start with an Uploading... toast instead of a dialog.
        assertEquals("Uploading...", ShadowToast.getTextOfLatestToast());
        awaitToast(app.getString(R.string.File_Successfully_uploaded));
        CallRecorderDatabase db = new CallRecorderDatabase(app);
        for (int i = 0; i < recs.length; i++) {
            RecordItem rec = db.findCallRecord(i + 1);
            // The note is the path under the drive root, status is 2, and the url names the folder
            // the file is read back from.
            assertEquals(drive.getPath() + "/" + recs[i].getName(), rec.getNote());
            assertEquals(2, rec.getStatus());
            assertArrayEquals(Files.readAllBytes(recs[i].toPath()),
                    Files.readAllBytes(new File(drive, rec.getUrl() + "/" + recs[i].getName()).toPath()));
        }
        // Two entries in the Drive root, one per upload.
        assertEquals(2, drive.listFiles().length);

        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        // Nothing is left to send, so the second run toasts No_file and adds nothing.
        awaitToast(app.getString(R.string.No_file));
        assertEquals(2, drive.listFiles().length);
    }

    // Drive: a failed connection ends the waiting task, which then uploads nothing.
    @Test
    public void failedDriveConnectionReleasesTheTask() {
        CountDownLatch latch = new CountDownLatch(1);
        new DriveConnectionFailedListener(new DriveUploadTask(app, new ArrayList(), true), latch)
                .onConnectionFailed(new ConnectionResult(7));
        // A count of 0 after onConnectionFailed means the listener counted the latch down, so a
        // task waiting on it would go on.
        assertEquals(0, latch.getCount());
    }

    // Upload guards: not logged in, then logged in without any network.
    @Test
    public void uploadNeedsLoginAndNetwork() {
        // No login preferences are written first, so the upload must stop with the notLoggedIn
        // toast.
        CloudSettings settings = openSettings(1);
        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        assertEquals(app.getString(R.string.notLoggedIn), ShadowToast.getTextOfLatestToast());

        loggedIn(1);
        // With both networks disconnected, the upload must stop at NoInternet before any dialog is
        // created.
        network(false, false);
        settings = openSettings(1);
        shadowOf(settings).clickMenuItem(R.id.CloudUpload);
        assertEquals(app.getString(R.string.NoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private CloudSettings openSettings(int cloud) {
        // The cloud type goes into the extra whose key is the text of R.string.id.
        Intent intent = new Intent(app, CloudSettings.class).putExtra(app.getString(R.string.id), cloud);
        return Robolectric.buildActivity(CloudSettings.class, intent).setup().get();
    }

    private void loggedIn(int cloud) {
        // Writes the logged-in flag and type; commit saves at once, so the next activity sees
        // them.
        SharedPreferences.Editor editor = cloudPref.edit()
                .putBoolean(app.getString(R.string.isCloudLoggedIn), true)
                .putInt(app.getString(R.string.CloudType), cloud);
        // Type 1 gets the access key and secret the Dropbox login test checks; any other type gets
        // an account name.
        if (cloud == 1) {
            editor.putString(app.getString(R.string.ACCESS_KEY), "oauth2:")
                    .putString(app.getString(R.string.ACCESS_SECRET), "local-token");
        } else {
            editor.putString(app.getString(R.string.AccountName), "me@example.com");
        }
        editor.commit();
    }

    private void network(boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each call sets both mobile and Wi-Fi, connected or disconnected as asked, so
        // network(false, false) leaves no connection at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    private File recording(String name, String content) throws Exception {
        // Files live in the temp root, so every test starts with none.
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes());
        insert(file);
        return file;
    }

    private void insert(File file) {
        CallRecorderDatabase db = new CallRecorderDatabase(app);
        // The new id is one past the last, so in an empty database rows get 1, 2 and 3 in insert
        // order.
        db.insertCallRecord(new RecordItem(db.getLastCallRecordId() + 1, "5550100", file.getPath(), 0,
                "2024-05-01 10:00", "", "00:05", 1, "", "", 0, "", null, null, 0, 0));
    }

    private static View click(ListView list, int position) {
        // getView with a null convertView builds a new row instead of fetching the one on screen;
        // that same view is clicked and returned, so a test can inspect what the listener changed
        // in it.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return row;
    }

    private static SettingsItem row(ListView list, int position) {
        // Returns the adapter's model object; the cast fails if the adapter holds anything but
        // SettingsItem.
        return (SettingsItem) list.getAdapter().getItem(position);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each pass so
        // results posted from upload threads can show their toast.
        for (int i = 0; i < 1000 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks again so a timeout fails with the last toast text in the message.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
