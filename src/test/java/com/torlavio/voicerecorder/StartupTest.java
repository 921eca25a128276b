/*
 * Robolectric tests of start-up: the password lock screen, the first-run permission request and
 * import, what follows a refused permission, the drawer's share, rate and pro actions, the
 * periodic rate prompt and the queued integrity check. inbox() drives MainActivity only up to
 * resume. pressYes calls a dialog's stored positive listener directly, so no test needs the main
 * looper to run. Preferences are seeded with commit() before the activity that reads them is
 * built. The background import runs on a PausedExecutorService and only when the test calls
 * runAll().
 */
package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up. MainActivity is only driven to resume and the main looper is never
 * idled here: the integrity check it posts stays queued (and would end this unsigned build).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * These are the grant results passed to onRequestPermissionsResult to play the user's answer.
     */
    private static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;

    private ActivityController<MainActivity> inbox() {
        // The lifecycle calls stop at resume and never idle the looper, so the posted check stays
        // queued.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().postCreate(null).resume();
    }

    /** A dialog button as the dialog's handler delivers it, without running the main looper. */
    private static void pressYes(AlertDialog dialog) {
        // A click on a real button would be handed to the dialog's handler on the main looper.
        // Instead, the listener is taken from the positive-button Message, whose obj holds it,
        // found through the private fields mAlert and mButtonPositiveMessage.
        Message m = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        ((DialogInterface.OnClickListener) m.obj).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent is reported by its class name, and an implicit one as its action and
        // data, so a single string comparison covers both kinds.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    private static void signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void passwordLockRefusesEmptyAndWrongOpensOnRight() {
        // commit() writes synchronously, so the lock flag and key are in place before
        // LoginActivity is built.
        prefs.edit().putBoolean(app.getString(R.string.isLoginEnabled), true).putString(app.getString(R.string.key), "2468").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the lock on, the login screen stays open instead of forwarding at once.
        assertFalse(login.isFinishing());
        assertEquals("Voice Recorder Version: 1.0", ((TextView) login.findViewById(R.id.textViewAppName)).getText()
                + " " + ((TextView) login.findViewById(R.id.textViewAppVersion)).getText());
        EditText password = login.findViewById(R.id.password);
        signIn(login, "");
        assertEquals(app.getString(R.string.error_invalid_password), password.getError().toString());
        signIn(login, "1357");
        assertEquals(app.getString(R.string.error_incorrect_password), password.getError().toString());
        // A wrong password starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        password.setText("2468");
        // The IME_NULL editor action, which an Enter key sends, submits the password just as the
        // button does.
        password.onEditorAction(EditorInfo.IME_NULL);
        assertEquals(MainActivity.class.getName(), next(login));

        // From the widget's Saved button the same password opens the Saved list.
        Intent widget = new Intent(app, LoginActivity.class).putExtra(app.getString(R.string.saveActWidget), 1);
        LoginActivity fromWidget = Robolectric.buildActivity(LoginActivity.class, widget).setup().get();
        signIn(fromWidget, "2468");
        assertEquals(SaveActivity.class.getName(), next(fromWidget));
    }

    @Test
    public void firstRunImportsAppFolderWhenAllPermissionsGranted() throws Exception {
        String dir = Environment.getExternalStorageDirectory() + "/Voice Recorder/";
        new File(dir).mkdirs();
        // Imported oldest file first, so Bob gets id 1 and Alice id 2.
        SettingsTest.recording(dir, "Alice_01-Jan-2024 10.00.00.amr", 2000000, "65000");
        SettingsTest.recording(dir, "Bob_02-Jan-2024 11.00.00.amr", 1000000, "5000");
        PausedExecutorService background = new PausedExecutorService();
        // The first-run import queues on this executor; nothing runs until runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);

        ActivityController<MainActivity> controller = inbox();
        MainActivity inbox = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(inbox).getLastRequestedPermission();
        // The request uses code 1, and the three permissions come in this order; the answers below
        // follow the same order.
        assertEquals(1, asked.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.GET_ACCOUNTS), List.of(asked.requestedPermissions));
        // The user allows all three; the system answers the activity.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the answer itself, so the test calls the activity directly.
        // It grants the permissions first so that later permission checks agree with the answers.
        inbox.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{OK, OK, OK});
        // The first-run flag, which reads as true when unset, is cleared once everything is
        // granted.
        assertFalse(prefs.getBoolean(app.getString(R.string.first), true));
        // runAll returns how many tasks ran, which shows that exactly one import was queued.
        assertEquals(1, background.runAll());

        // Its result (toast, list refresh) is posted behind the integrity check; the inbox re-reads
        // its rows when the user comes back to it.
        controller.pause().resume();
        ListView list = inbox.findViewById(R.id.listView3);
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            RecordItem r = (RecordItem) list.getItemAtPosition(i);
            rows += r.getId() + " " + r.getTime() + " " + r.getDate() + " " + r.getDescription() + ";";
        }
        // Rows are listed by descending id, so id 2 comes before id 1.
        assertEquals("2 Alice 01-Jan-2024 10:00:00 00:01:05;1 Bob 02-Jan-2024 11:00:00 00:00:05;", rows);
    }

    @Test
    public void refusedPermissionAsksAgainOrCloses() {
        MainActivity inbox = inbox().get();
        // The first request's permissions are reused for the answers played below.
        String[] perms = shadowOf(inbox).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Audio stays ungranted and the rationale flag is on, so the app may ask again.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        // Only RECORD_AUDIO is refused; it is the second permission in the request.
        inbox.onRequestPermissionsResult(1, perms, new int[]{OK, NO, OK});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.PermissionRequiredTitle), shadowOf(dialog).getTitle().toString());
        ShadowActivity.PermissionsRequest first = shadowOf(inbox).getLastRequestedPermission();
        pressYes(dialog);
        // Yes must make a new permission request, not reuse the first one.
        assertNotSame(first, shadowOf(inbox).getLastRequestedPermission());
        assertFalse(inbox.isFinishing());

        // Refused with "never ask again" (no rationale any more): Yes explains and closes.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        inbox.onRequestPermissionsResult(1, perms, new int[]{OK, NO, OK});
        pressYes(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.PermissionRequiredNotifyForNeverAsk), ShadowToast.getTextOfLatestToast());
        // After the never-ask answer, Yes shows the toast and closes the inbox.
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void drawerShareRateProAndTenthLaunchPrompt() {
        // With the launch count at 9, the first launch below shows no prompt. The second launch
        // shows the rate prompt and leaves the count at 1.
        prefs.edit().putInt(app.getString(R.string.count), 9).commit();
        inbox();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity inbox = inbox().get();
        assertEquals(1, prefs.getInt(app.getString(R.string.count), 0));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.like), shadowOf(rate).getTitle().toString());
        pressYes(rate);
        // Yes on the prompt opens the store page through a VIEW intent.
        assertEquals("android.intent.action.VIEW market://details?id=com.torlavio.voicerecorder", next(inbox));

        String link = app.getString(R.string.link);
        Menu drawer = ((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu();
        // The item is run through the menu, so the activity's own navigation listener handles it.
        drawer.performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, with the app
        // link as text and the app name as subject.
        Intent chooser = shadowOf(inbox).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "text/plain", link, "Voice Recorder"), List.of(chooser.getAction(),
                send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT)));
        drawer.performIdentifierAction(R.id.nav_pro, 0);
        assertEquals("android.intent.action.VIEW " + app.getString(R.string.linkpro), next(inbox));

        // No store app installed: Rate falls back to the web page.
        shadowOf(app).checkActivities(true);
        // Only the web link gets a handler. With activity checks on, the store intent cannot
        // start, so Rate must use the link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new ResolveInfo());
        drawer.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("android.intent.action.VIEW " + link, next(inbox));
    }

    @Test
    public void integrityCheckQueuedAndFindsNoMatch() {
        MainActivity inbox = inbox().get();
        boolean queued = false;
        // The main looper is never idled, so the test walks its pending message chain through the
        // private mMessages and next fields to find the posted check.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            queued |= m.getCallback() instanceof SecurityCheckTask;
        }
        assertTrue(queued);
        // No expected digest is set (a SHA digest in Base64 is never empty), so no certificate matches.
        assertEquals("", app.getString(R.string.curSig));
        // The checker is called directly rather than running the queued task, and it returns 1
        // here.
        assertEquals(1, new SecurityChecker(inbox).checkSignature(inbox));
    }
}
