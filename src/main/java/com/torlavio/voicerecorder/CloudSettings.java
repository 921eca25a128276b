/*
 * Lets the user sign in to Dropbox or Google Drive, choose sync options and upload recordings,
 * keeping login state in private SharedPreferences. onCreate reads the cloud type from the
 * starting intent. It builds a GoogleApiClient when a Drive account name was stored earlier, then
 * fills the list from SettingsBuilder using the stored login flag. Dropbox login completes in
 * onResume and Drive login reports through onConnected or onConnectionFailed, and all of them end
 * in updateLoginState. updateLoginState rebuilds the list and either saves the flag and type or
 * wipes the cloud preferences. cloudType, cloudLoggedIn, settingsList and cloudPrefs are static,
 * so they outlive a single instance and are visible to the static dialog helper.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;

public class CloudSettings extends android.support.v7.app.AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Built lazily from stored tokens by startUpload or logoutDropbox; onResume finishes
	 * authentication only when this is non-null.
	 */
	DropboxAPI<AndroidAuthSession> dropboxApi;
	private SettingsAdapter settingsAdapter;
	/**
	 * Built in onCreate only for cloud type 2 with a non-empty stored account name; disconnected
	 * in onPause and connected again in onResume.
	 */
	GoogleApiClient apiClient;
	/**
	 * Read from preferences in onCreate and overwritten by updateLoginState; it gates uploads and
	 * decides whether a Drive connection failure resets the list.
	 */
	private static boolean cloudLoggedIn;
	// 1: Dropbox, 2: Google Drive
	private static int cloudType;
	/**
	 * Static so that setInitialSettingsList and updateLoginState can swap its adapter; it is
	 * assigned in onCreate, so neither may run before that.
	 */
	static ListView settingsList;
	private String accountName;
	
	/**
	 * Several methods reassign this field: showSyncDialog points it at the upload-setting file,
	 * while onCreate and updateLoginState point it at the cloud file, so its target depends on
	 * which ran last.
	 */
	static SharedPreferences cloudPrefs;
	
	private AdBannerManager adManager;

	/**
	 * Shows a radio dialog for when to sync, preselects the stored choice and passes selection
	 * handling to SyncOptionListener along with the list row to update. The context must be an
	 * Activity, because its layout inflater is obtained through a cast.
	 */
	public static void showSyncDialog(Context context, String title,
			ListView listView, int position) {
		@SuppressWarnings("unused")
		CallRecorderDatabase cdb = new CallRecorderDatabase(context);

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		View layout = inflater.inflate(R.layout.whensync, null);

		alertDialog.setView(layout);

		cloudPrefs = context.getSharedPreferences(
				context.getString(R.string.CloudUploadSetting),
				CloudSettings.MODE_PRIVATE);
		// Stored 0, 1 and 2 check the Wi-Fi, mobile-only and Wi-Fi plus mobile buttons. A missing
		// value reads as 0, and any other number leaves every button unchecked.
		int when = cloudPrefs.getInt(context.getString(R.string.WhenToSync), 0);
		switch (when) {
		case 0:
			((RadioButton) layout.findViewById(R.id.radioButtonWifi))
					.setChecked(true);
			break;
		case 1:
			((RadioButton) layout.findViewById(R.id.radioButtonMobileOnly))
					.setChecked(true);
			break;
		case 2:
			((RadioButton) layout.findViewById(R.id.radioButtonWifiMobile))
					.setChecked(true);
			break;

		default:
			break;
		}
		((RadioGroup) layout.findViewById(R.id.RadioGroupSync))
				.setOnCheckedChangeListener(new SyncOptionListener(context,
						alertDialog, listView, position));

		// Setting Cancel Button
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.Cancel),
				new EmptyDialogListener());

		alertDialog.show();
	}

	/**
	 * Yes/No dialog that onOptionsItemSelected shows before an upload when the mobile data warning
	 * is enabled; both listeners receive this activity. Tapping outside the dialog does not
	 * dismiss it.
	 */
	private void showConfirmDialog(Context context, String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(R.string.Yes),
				new ConfirmDialogListener(this));

		// Setting Cancel Button
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.No),
				new CancelDialogListener(this));

		alertDialog.show();
	}

	// Set once the user cancels the Google connection resolution, so it is
	// not started again.
	static boolean resolutionAttempted = false;

	/**
	 * Loads the Dropbox access key and secret that were stored from the last
	 * successful login.
	 */
	private void loadDropboxSession(AndroidAuthSession session) {
		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.CloudPref), MODE_PRIVATE);
		String aKey = prefs.getString(getString(R.string.ACCESS_KEY), null);
		String aSecret = prefs.getString(getString(R.string.ACCESS_SECRET),
				null);

		// Returns without touching the session when either value is missing or empty, so the
		// session stays unauthenticated.
		if (aKey == null || aSecret == null || aKey.length() == 0
				|| aSecret.length() == 0)
			return;

		// This marker matches exactly what storeDropboxSession writes for an OAuth 2 token.
		if (aKey.equals("oauth2:")) {
			// If the key is set to "oauth2:", then the secret is an OAuth 2
			// access token.
			session.setOAuth2AccessToken(aSecret);
		} else {
			// Otherwise both the key and secret form the token pair
			session.setAccessTokenPair(new AccessTokenPair(aKey, aSecret));
		}
	}

	/**
	 * An abstracted method to show Toast.
	 * 
	 * 
	 * @param message
	 *            the message to toast
	 */
	private void showToast(String message) {
		Toast success = Toast.makeText(this, message, Toast.LENGTH_LONG);
		success.show();
	}

	/**
	 * Keeps the access key and secret of that user so that they can be loaded
	 * later.
	 */
	private void storeDropboxSession(AndroidAuthSession session) {

		// Check for an OAuth 2 access token first
		String oauth2AccessToken = session.getOAuth2AccessToken();
		// OAuth 2 is checked first, and the fixed key marker lets loadDropboxSession tell the two
		// formats apart. When neither token exists nothing is written, and any older values stay.
		if (oauth2AccessToken != null) {
			// Save the OAuth 2 access token if found
			SharedPreferences prefs = getSharedPreferences(
					getString(R.string.CloudPref), MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString(getString(R.string.ACCESS_KEY), "oauth2:");
			editor.putString(getString(R.string.ACCESS_SECRET), oauth2AccessToken);
			editor.commit();
		} else {
			AccessTokenPair tokenPair = session
					.getAccessTokenPair();
			if (tokenPair != null) {
				SharedPreferences prefs = getSharedPreferences(
						getString(R.string.CloudPref), MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putString(getString(R.string.ACCESS_KEY),
						tokenPair.key);
				editor.putString(getString(R.string.ACCESS_SECRET),
						tokenPair.secret);
				editor.commit();
			}
		}
	}

	/**
	 * Shows a single row with the message until updateLoginState rebuilds the
	 * list.
	 */
	final void setInitialSettingsList(String message) {
		// Builds one non-checkable item of type 0 with an empty header; the new adapter replaces
		// whatever the list showed before.
		ArrayList items = new ArrayList();
		SettingsItem item = new SettingsItem();
		item.setType(0);
		item.setTitle(getString(R.string.Cloud_Login));
		item.setDetail(message);
		item.setCheckable(false);
		item.setHeader("");
		items.add(item);
		settingsAdapter = new SettingsAdapter(this, R.layout.settings_layout, items);
		settingsList.setAdapter(settingsAdapter);
	}

	/**
	 * Both branches rebuild the list for the current cloudType. Logging in adds the flag and type
	 * to the cloud file. Logging out clears that whole file, which also drops stored Dropbox
	 * tokens and the Drive account name.
	 */
	void updateLoginState(boolean loggedIn) {
		CloudSettings.cloudLoggedIn = loggedIn;
		if (loggedIn) {
			settingsAdapter = new SettingsAdapter(this, R.layout.settings_layout,
					(ArrayList) SettingsBuilder
							.getCloudSettingItems(this, cloudType, true));
			settingsList.setAdapter(settingsAdapter);

			// Points the shared static cloudPrefs back at the cloud file before writing.
			cloudPrefs = getSharedPreferences(
					getString(R.string.CloudPref), MODE_PRIVATE);
			Editor ed = cloudPrefs.edit();
			ed.putBoolean(getString(R.string.isCloudLoggedIn),
					CloudSettings.cloudLoggedIn);
			ed.putInt(getString(R.string.CloudType), cloudType);
			ed.commit();

		} else {

			settingsAdapter = new SettingsAdapter(this, R.layout.settings_layout,
					(ArrayList) SettingsBuilder
							.getCloudSettingItems(this, cloudType, false));
			settingsList.setAdapter(settingsAdapter);

			SharedPreferences prefs = getSharedPreferences(
					getString(R.string.CloudPref), MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Chooses the uploader by cloudType, and any value other than 1 or 2 does nothing. Dropbox
	 * reuses or lazily builds a session from stored tokens. Drive uploads only the records the
	 * database reports as not uploaded, and skips the upload when that call returns null.
	 */
	final void startUpload() {
		if (cloudType == 1) {

			if (dropboxApi == null) {
				AndroidAuthSession session = createDropboxSession();
				dropboxApi = new DropboxAPI<>(session);
			}
			DropboxUploadTask task = new DropboxUploadTask(this, dropboxApi, true);
			task.execute();
		} else if (cloudType == 2) {
			AppUtils.showToast(
					"Uploading...",
					this);
			CallRecorderDatabase cdb = new CallRecorderDatabase(this);
			if (cdb.getCloudUnuploadedCallRecords() != null) {
				DriveUploadTask dtask = new DriveUploadTask(this,
						(ArrayList) cdb.getCloudUnuploadedCallRecords(), false);
				dtask.execute();
			}
		}
	}

	/**
	 * Finishes the activity when the app key or secret begins with "CHANGE", or when no activity
	 * answers the db- scheme built from the app key.
	 */
	final void checkDropboxSetup() {

		if (getString(R.string.APP_KEY).startsWith("CHANGE")
				|| getString(R.string.APP_SECRET).startsWith("CHANGE")) {
			showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the  ap before trying it.");
			finish();
			return;
		}

		// Check if the app has set up its manifest properly.
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		String scheme = "db-" + getString(R.string.APP_KEY);
		String uri = scheme + "://1/test";
		testIntent.setData(Uri.parse(uri));
		PackageManager pm = getPackageManager();
		// An empty result means no installed activity handles a URI such as db-<key>://1/test.
		if (pm.queryIntentActivities(testIntent, 0).size() == 0) {
			showToast("URL scheme in your app's "
					+ "manifest is not set up correctly. You should have a "
					+ "com.dropbox.client2.android.AuthActivity with the "
					+ "scheme: " + scheme);
			finish();
		}
	}

	/**
	 * Clears every key in the cloud preference file, not only the Dropbox tokens.
	 */
	private void clearCloudPrefs() {
		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.CloudPref), MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Builds a session from stored tokens when none exists so that unlink has a session to act on,
	 * then wipes preferences and shows the logged-out list.
	 */
	final void logoutDropbox() {
		if (dropboxApi == null) {
			AndroidAuthSession session = createDropboxSession();
			dropboxApi = new DropboxAPI<>(session);
		}
		AndroidAuthSession session = dropboxApi
				.getSession();
		session.unlink();
		clearCloudPrefs();
		updateLoginState(false);
	}

	/**
	 * Pairs the app key and secret with any stored user token; with no stored token the session
	 * comes back unauthenticated.
	 */
	final AndroidAuthSession createDropboxSession() {
		AppKeyPair appKeyPair = new AppKeyPair(
				getString(R.string.APP_KEY), getString(R.string.APP_SECRET));
		AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
		loadDropboxSession(session);
		return session;
	}

	/**
	 * Saves the signed-in account name so that onCreate can rebuild the client next time. A
	 * failure to read the name is only printed, and the login state is still set to true.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i("Call", "API client connected.");
		try {
			SharedPreferences settings = getSharedPreferences(
					getString(R.string.CloudPref), MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putString(getString(R.string.AccountName),
					Plus.AccountApi.getAccountName(apiClient));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateLoginState(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failed sign-in shows the login again; a stored login is kept, so a failed reconnect
		// does not log the user out.
		if (!CloudSettings.cloudLoggedIn)
			updateLoginState(false);
		Log.i("Call", "GoogleApiClient connection failed: "
				+ result.toString());
		// With no resolution available, the Play services error dialog is shown and nothing else
		// is tried.
		if (!result.hasResolution()) {
			GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(),
					0).show();
			return;
		}
		try {
			// Request code 3 is matched in onActivityResult. Once the user cancels, the static
			// flag stops later failures from reopening the resolution for the rest of the process.
			if (!resolutionAttempted) {
				result.startResolutionForResult(this, 3);
			}
		} catch (IntentSender.SendIntentException e) {
			Log.e("Call",
					"Exception while starting resolution activity", e);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i("Call", "GoogleApiClient connection suspended");
	}

	/**
	 * Only request code 3 is handled. A successful result needs no work here, because onResume
	 * runs afterwards and connects the client.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_CANCELED) {
				resolutionAttempted = true;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cloudPrefs = getSharedPreferences(
				getString(R.string.CloudPref), MODE_PRIVATE);
		setContentView(R.layout.activity_cloud_settings);

		adManager = new AdBannerManager(this);
		adManager.showTopBanner(this, R.id.cloudset_act_id, R.string.ad_unit_id_Cloud_Settings);

		final Intent intent = getIntent();
		// A missing extra gives 0, which matches no branch in startUpload.
		cloudType = intent.getIntExtra(getString(R.string.id), 0);

		if (cloudType == 2) {
			accountName = cloudPrefs.getString(
					getString(R.string.AccountName), "");

			if (!accountName.matches("")) {
				apiClient = new GoogleApiClient.Builder(this)
						.addApi(Drive.API)
						.addApi(Plus.API)
						.addScope(Drive.SCOPE_FILE)
						.setAccountName(accountName)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.build();
				// onResume runs right after onCreate and calls connect on this same client again.
				apiClient.connect();
			}
		}
		settingsList = (ListView) findViewById(R.id.listViewCloudSettings);

		// The list first reflects the stored flag; a Drive connection result or a completed
		// Dropbox login may rebuild it later.
		cloudLoggedIn = cloudPrefs.getBoolean(
				getString(R.string.isCloudLoggedIn), false);
		settingsAdapter = new SettingsAdapter(this, R.layout.settings_layout,
				(ArrayList) SettingsBuilder
						.getCloudSettingItems(this, cloudType, cloudLoggedIn));
		settingsList.setAdapter(settingsAdapter);

		settingsList
				.setOnItemClickListener(new CloudSettingsItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cloudsetting, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		adManager.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// An upload needs the stored login flag and a connection. When isFirstNetworkConnected is
		// true and the enableMobileDataWarn setting is on (it defaults to true), the confirm
		// dialog decides; otherwise startUpload runs at once.
		if (id == R.id.CloudUpload) {
			if (CloudSettings.cloudLoggedIn) {
				NetworkChecker networkChecker = new NetworkChecker(this);
				if (!networkChecker.isConnected())
					showToast(getString(R.string.NoInternet));
				else {
					if (networkChecker.isFirstNetworkConnected()) {
						if (getSharedPreferences(getString(R.string.CloudUploadSetting), MODE_PRIVATE).getBoolean(
								getString(R.string.enableMobileDataWarn),
								true)) {
							showConfirmDialog(CloudSettings.this,
									getString(R.string.Warning),
									getString(R.string.MobileWarningMSG));
						} else
							startUpload();
					} else
						startUpload();
				}
			} else
				showToast(getString(R.string.notLoggedIn));
			return true;
		} else if (id == R.id.CloudUploadSaveRec
				|| id == R.id.CloudUploadUnSaveRec) {
			AppUtils.showInfoDialog(
					this,
					getString(R.string.upgrade),
					getString(R.string.upgradeAlert));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Paired with connect in onResume, so the Drive client stays connected only while the
		// activity is in the foreground.
		if (apiClient != null)
			apiClient.disconnect();
		adManager.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();

		if (dropboxApi != null) {
			AndroidAuthSession session = dropboxApi
					.getSession();
			// finishAuthentication must run before storeDropboxSession so that the completed token
			// is what gets saved. The list then switches to the logged-in state.
			if (session.authenticationSuccessful()) {
				try {
					// Mandatory call to complete the auth
					session.finishAuthentication();

					// Store it locally in our app for later use
					storeDropboxSession(session);
					updateLoginState(true);
				} catch (IllegalStateException e) {
					showToast("Couldn't authenticate with Dropbox:"
							+ e.getLocalizedMessage());
					Log.i("Call", "Error authenticating", e);
				}
			}
		}
		if (apiClient != null)
			apiClient.connect();
	}	
}
