/*
 * Gates the app behind an optional password before opening MainActivity, or SaveActivity when the
 * saveActWidget extra is non-zero. onCreate applies the stored language first. If the lock setting
 * is off, it opens the next screen and finishes. Otherwise the password field and sign-in button
 * are wired to LoginEditorActionListener and LoginClickListener, both given this activity.
 * attemptLogin compares the entry with the value stored in default preferences through
 * AppUtils.checkPassword.
 */
package com.torlavio.voicerecorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * A login screen that asks for the app password.
 */
public class LoginActivity extends android.support.v7.app.AppCompatActivity {

	// UI references.
	private EditText passwordField;

	private void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
	}

	private void openSaveActivity() {
		startActivity(new Intent(this, SaveActivity.class));
	}

	/**
	 * Checks the entered password. If it is missing or wrong, the error is
	 * shown on the password field; otherwise the next screen is opened.
	 */
	final void attemptLogin() {
		boolean cancel = false;
		View focusView = null;

		// Reset errors.
		passwordField.setError(null);

		// Check that a password was entered and that it is correct.
		if (TextUtils.isEmpty(passwordField.getText().toString())) {
			passwordField.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		} else if (!isPasswordCorrect()) {
			passwordField
					.setError(getString(R.string.error_incorrect_password));
			focusView = passwordField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			Intent intent = getIntent();
			int fromSaveWidget = intent.getIntExtra(
					getString(R.string.saveActWidget), 0);
			if (fromSaveWidget == 0)
				openMainActivity();
			else
				openSaveActivity();
		}
	}

	private boolean isPasswordCorrect() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		return AppUtils.checkPassword(passwordField.getText().toString(),
				prefs.getString(getString(R.string.key), ""));
	}

	/**
	 * After normal back handling, the process exits when the chosen language differs from the
	 * default locale's language, with the system-default choice first resolved to the system
	 * locale. For example, a stored fr while Locale.getDefault is en triggers System.exit(0).
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String lang = prefs.getString(getString(R.string.AppLangPref),
				getString(R.string.SysDefault));

		if (lang.matches(getString(R.string.SysDefault)))
			lang = Resources.getSystem().getConfiguration().locale.getLanguage();

		String defaultLang = Locale.getDefault().getLanguage();

		if (!lang.matches(defaultLang))
			System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		String language = prefs.getString(getString(R.string.AppLangPref),
				getString(R.string.SysDefault));
		AppUtils.setAppLanguage(this, language, new boolean[] {true});

		setContentView(R.layout.activity_login);
		boolean isPassLockSet = prefs.getBoolean(
				getString(R.string.isLoginEnabled), false);
		// When no lock is set, the next screen opens and finish is called. The rest of onCreate
		// still runs, so the views below are set up anyway.
		if (!isPassLockSet) {
			Intent intent = getIntent();
			int fromSaveWidget = intent.getIntExtra(
					getString(R.string.saveActWidget), 0);
			if (fromSaveWidget == 0)
				openMainActivity();
			else {
				openSaveActivity();
			}
			finish();
		}
		TextView appName = (TextView) findViewById(R.id.textViewAppName);
		appName.setText(R.string.app_name);

		TextView appVersion = (TextView) findViewById(R.id.textViewAppVersion);
		appVersion.setText(getString(R.string.Version) + ": "
				+ AppUtils.getAppVersion(this));

		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(
				this));

		Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
		mEmailSignInButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
