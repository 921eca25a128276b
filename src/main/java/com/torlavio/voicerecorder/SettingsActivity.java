package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 Activity used to display the application settings
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Shared by the static dialog methods; each one reloads it from the default SharedPreferences
     * of its context before reading.
     */
    static SharedPreferences sharedPreferences;
    static boolean isDialogShown = false;
    ListView listView;
    private AdBannerManager adManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        adManager = new AdBannerManager(this);
        adManager.showTopBanner(this, R.id.act_set_id, R.string.ad_unit_id_Settings);

        listView = (ListView) findViewById(R.id.listViewSettings);
        // The settings list comes from SettingsBuilder, and the raw cast means the returned list
        // must be an ArrayList at runtime or a ClassCastException follows.
        CallRecorderDatabase callRecorderDatabase = new CallRecorderDatabase(this);

        SettingsAdapter adapter = new SettingsAdapter(this, R.layout.settings_layout, (ArrayList) SettingsBuilder.getSettingItems(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity pauses and resumed only after it has resumed, so it
        // never runs while the screen is inactive.
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }

    /**
     Shows a password dialog and prompts the user to enter a new password
     @param context the application context
     @param title the title to be used for the dialog
     @param pref the SwitchCompat handed to the confirm listener
     */
    public static void showPasswordDialog(final Context context, String title, final SwitchCompat pref) {
        // The context must be an Activity, because its layout inflater is reached through a cast
        // below.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog closes only through its buttons or the back key, not by a tap outside it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View v = inflater.inflate(R.layout.set_password_layout, null);
        alertDialog.setView(v);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		/* -----------------------------------------------------------------------
		Set the OnCheckedChangeListener for the Checkbox
		-----------------------------------------------------------------------*/
        TextView editTextPass = (TextView) v.findViewById(R.id.setPassword);

        CheckBox checkBoxShowPass = (CheckBox) v.findViewById(R.id.checkBoxShowPassword);
        // The listener is attached before the box is checked, so checking it fires the listener
        // and the field opens with the visible state applied.
        checkBoxShowPass.setOnCheckedChangeListener(new PasswordVisibilityListener(editTextPass));

        checkBoxShowPass.setChecked(true);

		/* -----------------------------------------------------------------------
		Set the Buttons OnClickListener
		-----------------------------------------------------------------------*/
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Save), new NeutralNoOpListener());

        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new ResetPasswordFlagListener());

        // getButton() returns null until the dialog is shown, so this call must come before the
        // button lookup.
        alertDialog.show();

        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the button's OnClickListener stops the dialog from closing on its own when
        // Save is pressed. The confirm listener receives the dialog so that it can close it
        // itself.
        b.setOnClickListener(new PasswordDialogConfirmListener(editTextPass, context, pref, alertDialog));
    }

    //select the source to record
    public static void showAudioSourceDialog(final Context context, String title, final ListView listView, final int position) {
        CallRecorderDatabase callRecorderDatabase = new CallRecorderDatabase(context);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.audio_source_layout, null);
        alertDialog.setView(view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing is stored, the MediaRecorder MIC constant (1) is used, which selects
        // radioButtonMic below. Any stored value outside 0 to 6 leaves no button checked.
        int preferedSource = sharedPreferences.getInt(context.getString(R.string.recorderSource), MediaRecorder.AudioSource.MIC);
        switch (preferedSource) {

            case 0:
                ((RadioButton) view.findViewById(R.id.radioButtonVoiceCall)).setChecked(true);
                break;
            case 1:
                ((RadioButton) view.findViewById(R.id.radioButtonMic)).setChecked(true);
                break;
            case 2:
                ((RadioButton) view.findViewById(R.id.radioButtonCAMCORDER)).setChecked(true);
                break;
            case 3:
                ((RadioButton) view.findViewById(R.id.radioButtonVOICE_COMMUNICATION)).setChecked(true);
                break;
            case 4:
                ((RadioButton) view.findViewById(R.id.radioButtonVOICE_RECOGNITION)).setChecked(true);
                break;
            case 5:
                ((RadioButton) view.findViewById(R.id.radioButtonVOICE_DOWNLINK)).setChecked(true);
                break;
            case 6:
                ((RadioButton) view.findViewById(R.id.radioButtonVOICE_UPLINK)).setChecked(true);
                break;
            default:
                break;

        }
        // The group listener is attached only after the stored choice is checked. Setting it first
        // would make the setChecked call above fire a change as though the user had picked it.
        RadioGroup radioGroupSource = (RadioGroup) view.findViewById(R.id.RadioGroupAudioSource);

		/* -----------------------------------------------------------------------
		Set the RadioButtons OnCheckedChangeListener
		-----------------------------------------------------------------------*/
        radioGroupSource.setOnCheckedChangeListener(new RecorderSourceListener(context, alertDialog, listView, position));

		/* -----------------------------------------------------------------------
		Set the Button OnClickListener
		-----------------------------------------------------------------------*/
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new CancelNoOpListener());

        alertDialog.show();
    }

    /**
     Shows the application language dialog
     @param context the application context
     @param title the title to be used for the dialog
     @param listView instance of the ListView class
     @param position the position of the click
     */
    public static void showLanguageDialog(final Context context, String title, final ListView listView, final int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View v = inflater.inflate(R.layout.language_layout, null);
        alertDialog.setView(v);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The system-default label is used when no language has been stored.
        String language = sharedPreferences.getString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));

        // matches() treats the resource text as a regular expression that must match the whole
        // stored value. When no branch matches, no button is checked.
        if (language.matches(context.getString(R.string.SysDefault))) {
            RadioButton radioButtonSys = (RadioButton) v.findViewById(R.id.radioButtonSys);
            radioButtonSys.setChecked(true);
        } else if (language.matches(context.getString(R.string.en))) {

            RadioButton radioButtonEn = (RadioButton) v.findViewById(R.id.radioButtonEn);
            radioButtonEn.setChecked(true);

        } else if (language.matches(context.getString(R.string.fr))) {

            RadioButton radioButtonEs = (RadioButton) v.findViewById(R.id.radioButtonFr);
            radioButtonEs.setChecked(true);

        } else if (language.matches(context.getString(R.string.es))) {

            RadioButton radioButtonEs = (RadioButton) v.findViewById(R.id.radioButtonEs);
            radioButtonEs.setChecked(true);

        } else if (language.matches(context.getString(R.string.de))) {

            RadioButton radioButtonDe = (RadioButton) v.findViewById(R.id.radioButtonDe);
            radioButtonDe.setChecked(true);

        } else if (language.matches(context.getString(R.string.hi))) {

            RadioButton radioButtonHi = (RadioButton) v.findViewById(R.id.radioButtonHi);
            radioButtonHi.setChecked(true);

        } else if (language.matches(context.getString(R.string.it))) {

            RadioButton radioButtonIt = (RadioButton) v.findViewById(R.id.radioButtonIt);
            radioButtonIt.setChecked(true);

        } else if (language.matches(context.getString(R.string.zh))) {

            RadioButton radioButtonZh = (RadioButton) v.findViewById(R.id.radioButtonZh);
            radioButtonZh.setChecked(true);

        } else if (language.matches(context.getString(R.string.ko))) {

            RadioButton radioButtonKo = (RadioButton) v.findViewById(R.id.radioButtonKo);
            radioButtonKo.setChecked(true);

        } else if (language.matches(context.getString(R.string.ja))) {

            RadioButton radioButtonJa = (RadioButton) v.findViewById(R.id.radioButtonJa);
            radioButtonJa.setChecked(true);

        } else if (language.matches(context.getString(R.string.ms))) {

            RadioButton radioButtonMs = (RadioButton) v.findViewById(R.id.radioButtonMs);
            radioButtonMs.setChecked(true);

        } else if (language.matches(context.getString(R.string.pt))) {

            RadioButton radioButtonPt = (RadioButton) v.findViewById(R.id.radioButtonPt);
            radioButtonPt.setChecked(true);

        } else if (language.matches(context.getString(R.string.ar))) {

            RadioButton radioButtonAr = (RadioButton) v.findViewById(R.id.radioButtonAr);
            radioButtonAr.setChecked(true);

        } else if (language.matches(context.getString(R.string.nl))) {

            RadioButton radioButtonNl = (RadioButton) v.findViewById(R.id.radioButtonNl);
            radioButtonNl.setChecked(true);

        } else if (language.matches(context.getString(R.string.ru))) {

            RadioButton radioButtonRu = (RadioButton) v.findViewById(R.id.radioButtonRu);
            radioButtonRu.setChecked(true);

        }

        // This listener is attached after the preselection for the same reason as in the audio
        // source dialog, so the initial check does not count as a change.
        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.RadioGroupLang);

		/* -----------------------------------------------------------------------
		Set the RadioButtons OnCheckedChangeListener
		-----------------------------------------------------------------------*/
        radioGroup.setOnCheckedChangeListener(new AppLanguageListener(context, alertDialog, listView, position));

		/* -----------------------------------------------------------------------
		Set the Button OnClickListener
		-----------------------------------------------------------------------*/
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new ClosingNoOpListener());

        alertDialog.show();
    }

    //select the file type of the recordings
    public static void showAudioFileTypeDialog(final Context context, String title, final ListView listView, final int position) {
        CallRecorderDatabase callRecorderDatabase = new CallRecorderDatabase(context);

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.audio_file_type_layout, null);
        alertDialog.setView(view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When nothing is stored, 0 is used and selects AMR. Values outside 0 to 2 leave no button
        // checked.
        int preferedSource = sharedPreferences.getInt(context.getString(R.string.fileExtention), 0);
        switch (preferedSource) {

            case 0:
                RadioButton radioButtonMic = (RadioButton) view.findViewById(R.id.radioButtonAMR);									//Set radio
                radioButtonMic.setChecked(true);
                break;
            case 1:
                RadioButton radioButtonCAMCORDER = (RadioButton) view.findViewById(R.id.radioButtonMP4);									//Set radio
                radioButtonCAMCORDER.setChecked(true);
                break;
            case 2:
                RadioButton radioButtonVOICE_COMMUNICATION = (RadioButton) view.findViewById(R.id.radioButton3GP);				//Set radio
                radioButtonVOICE_COMMUNICATION.setChecked(true);
                break;

            default:
                break;

        }
        RadioGroup radioGroupSource = (RadioGroup) view.findViewById(R.id.RadioGroupAudioFile);

		/* -----------------------------------------------------------------------
		Set the RadioButtons OnCheckedChangeListener
		-----------------------------------------------------------------------*/

        radioGroupSource.setOnCheckedChangeListener(new FileExtensionListener(context, alertDialog, listView, position));


		/* -----------------------------------------------------------------------
		Set the Button OnClickListener
		-----------------------------------------------------------------------*/
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new DismissNoOpListener());

        alertDialog.show();
    }
}
