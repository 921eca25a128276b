/*
 * Handles a pick in the app-language radio group. The chosen language code is saved in default
 * shared preferences and passed to AppUtils.setAppLanguage. The dialog is then dismissed, and the
 * settings row at the given position is relabelled with that language's display name. It shares
 * the static SettingsActivity.sharedPreferences and reassigns it on every change. The stored
 * string comes from the same code resource that the lookup below compares against, so the save
 * case and the display branch for a language must use matching resources.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class AppLanguageListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    /**
     * Index of the settings row whose detail text is rewritten after the pick. It must be a valid
     * index in the adapter's list.
     */
    final int position;

    AppLanguageListener(Context ctx, AlertDialog dialog, ListView listView, int position) {
        this.context = ctx;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reassigning the shared static here means later readers of
        // SettingsActivity.sharedPreferences get the default preferences, even if nothing assigned
        // the field before.
        SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
        // An empty array, passed unchanged to every setAppLanguage call below.
        boolean[] b = new boolean[]{};
        // Each case writes the code string, applies it, then switches the language. An id not
        // listed changes neither the preference nor the language, but the dialog still closes
        // below.
        switch (checkedId) {
            case R.id.radioButtonSys:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));
                // apply writes to disk in the background but updates the in-memory values at once,
                // so the read-back after the switch already sees the new code.
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.SysDefault), b);
                break;
            case R.id.radioButtonEn:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.en));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.en), b);
                break;
            case R.id.radioButtonFr:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.fr));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.fr), b);
                break;
            case R.id.radioButtonEs:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.es));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.es), b);
                break;
            case R.id.radioButtonDe:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.de));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.de), b);
                break;
            case R.id.radioButtonHi:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.hi));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.hi), b);
                break;
            case R.id.radioButtonJa:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.ja));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.ja), b);
                break;
            case R.id.radioButtonNl:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.nl));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.nl), b);
                break;
            case R.id.radioButtonZh:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.zh));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.zh), b);
                break;
            case R.id.radioButtonKo:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.ko));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.ko), b);
                break;
            case R.id.radioButtonIt:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.it));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.it), b);
                break;
            case R.id.radioButtonAr:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.ar));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.ar), b);
                break;
            case R.id.radioButtonMs:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.ms));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.ms), b);
                break;
            case R.id.radioButtonPt:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.pt));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.pt), b);
                break;
            case R.id.radioButtonRu:
                editor.putString(context.getString(R.string.AppLangPref), context.getString(R.string.ru));
                editor.apply();
                AppUtils.setAppLanguage(context, context.getString(R.string.ru), b);
                break;
            default:
                break;
        }
        // Dismissal happens whichever button fired, including ids that matched no case.
        dialog.dismiss();

        // The list's adapter is cast to SettingsAdapter, so a list backed by any other adapter
        // type would throw ClassCastException here.
        SettingsAdapter adapter = ((SettingsAdapter) listView.getAdapter());
        // Reads the stored code back, defaulting to the system-default marker when nothing was
        // saved, so an untouched preference labels the row as the system language.
        String selected = SettingsActivity.sharedPreferences.getString(context.getString(R.string.AppLangPref), context.getString(R.string.SysDefault));
        // String.matches treats the resource value as a regular expression over the whole string,
        // so it acts as equality only when that value holds no regex metacharacters. Example:
        // checking radioButtonFr stores the fr string, this chain reaches the fr branch, and the
        // row shows the French label. A value that matches no branch leaves the detail as it was.
        if (selected.matches(context.getString(R.string.SysDefault))) {
            adapter.setItemDetail(context.getString(R.string.systemLang), position);
        } else if (selected.matches(context.getString(R.string.en))) {
            adapter.setItemDetail(context.getString(R.string.English), position);
        } else if (selected.matches(context.getString(R.string.fr))) {
            adapter.setItemDetail(context.getString(R.string.French), position);
        } else if (selected.matches(context.getString(R.string.es))) {
            adapter.setItemDetail(context.getString(R.string.Spanish), position);
        } else if (selected.matches(context.getString(R.string.de))) {
            adapter.setItemDetail(context.getString(R.string.German), position);
        } else if (selected.matches(context.getString(R.string.hi))) {
            adapter.setItemDetail(context.getString(R.string.Hindi), position);
        } else if (selected.matches(context.getString(R.string.it))) {
            adapter.setItemDetail(context.getString(R.string.Italian), position);
        } else if (selected.matches(context.getString(R.string.pt))) {
            adapter.setItemDetail(context.getString(R.string.Portuguese), position);
        } else if (selected.matches(context.getString(R.string.zh))) {
            adapter.setItemDetail(context.getString(R.string.Chinese), position);
        } else if (selected.matches(context.getString(R.string.ko))) {
            adapter.setItemDetail(context.getString(R.string.Korean), position);
        } else if (selected.matches(context.getString(R.string.ms))) {
            adapter.setItemDetail(context.getString(R.string.Malay), position);
        } else if (selected.matches(context.getString(R.string.ru))) {
            adapter.setItemDetail(context.getString(R.string.Russian), position);
        } else if (selected.matches(context.getString(R.string.ar))) {
            adapter.setItemDetail(context.getString(R.string.Arabic), position);
        } else if (selected.matches(context.getString(R.string.ja))) {
            adapter.setItemDetail(context.getString(R.string.Japanese), position);
        } else if (selected.matches(context.getString(R.string.nl))) {
            adapter.setItemDetail(context.getString(R.string.Dutch), position);
        }
    }
}
