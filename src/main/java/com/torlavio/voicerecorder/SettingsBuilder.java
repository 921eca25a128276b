/*
 * Builds the ordered SettingsItem rows for two settings screens: a general list and a cloud-sync
 * list. Each row gets a numeric type, distinct within its list, plus a title, a detail line,
 * checkable and checked flags, and a header. Only the first row of each group has header text; the
 * rest get an empty string. Choice rows read their detail text from shared preferences, so each
 * call shows the values saved at that moment. Checked flags are fixed literals and are never read
 * from storage.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsBuilder {
    /**
     * Every call of either method overwrites this field, and the cloud method does so twice, so it
     * holds only the preferences opened most recently.
     */
    private static SharedPreferences prefs;
    /**
     * Returns 14 rows in display order: General (types 12, 13, 16), Login (1),
     * Notification_Settings (2), Hardware_Settings (3, 4), Recording_Settings_PRO (5, 6), sleepSet
     * (17, 18, 19) and AboutApp (10, 14).
     */
    public static List getSettingItems(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List items=new ArrayList();
        // Set only before some rows; the others pass their type as a literal, with the same
        // effect.
        int type;

        SettingsItem item = new SettingsItem();
        item.setType(12);
        item.setTitle(context.getString(R.string.Play_with_External_player));
        item.setDetail(context.getString(R.string.Play_with_External_player_Det));
        item.setCheckable(true);
        // For checkable rows this false or true is a fixed starting flag, not a saved value.
        item.setChecked(false);
        item.setHeader(context.getString(R.string.General));
        items.add(item);

        SettingsItem item5 = new SettingsItem();
        item5.setType(13);
        item5.setTitle(context.getString(R.string.Enable_Notification_with_Sound));
        item5.setDetail(context.getString(R.string.Enable_Notification_with_Sound_Det));
        item5.setCheckable(true);
        item5.setChecked(false);
        item5.setHeader("");
        items.add(item5);

        // This row is not checkable; its detail is a fixed browse prompt rather than a stored
        // value.
        SettingsItem item11 = new SettingsItem();
        item11.setType(16);
        item11.setTitle(context.getString(R.string.importRecordings));
        item11.setDetail(context.getString(R.string.importBrowse));
        item11.setCheckable(false);
        item11.setChecked(true);
        item11.setHeader("");
        items.add(item11);

        SettingsItem item0 = new SettingsItem();
        item0.setType(1);
        item0.setTitle(context.getString(R.string.Enable_Password));
        item0.setDetail(context.getString(R.string.Enable_Password_Det));
        item0.setCheckable(true);
        item0.setChecked(true);
        item0.setHeader(context.getString(R.string.Login));
        items.add(item0);

        SettingsItem item1 = new SettingsItem();
        item1.setType(2);
        item1.setTitle(context.getString(R.string.Enable_Notifications));
        item1.setDetail(context.getString(R.string.Enable_Notifications_Det));
        item1.setCheckable(true);
        item1.setChecked(false);
        item1.setHeader(context.getString(R.string.Notification_Settings));
        items.add(item1);

        SettingsItem item2 = new SettingsItem();
        type=3;
        item2.setType(type);
        item2.setTitle(context.getString(R.string.Recorder_Audio_Source));
        // With nothing saved the default 1 applies, so the detail is MIC; stored values 0 to 6
        // each map to one source name, and any other value leaves the detail unset.
        switch (prefs.getInt(context.getString(R.string.recorderSource),1)) {
            case 0:
                item2.setDetail(context.getString(R.string.VOICE_CALL));
                break;
            case 1:
                item2.setDetail(context.getString(R.string.MIC));
                break;
            case 2:
                item2.setDetail(context.getString(R.string.CAMCORDER));
                break;
            case 3:
                item2.setDetail(context.getString(R.string.VOICE_COMMUNICATION));
                break;
            case 4:
                item2.setDetail(context.getString(R.string.VOICE_RECOGNITION));
                break;
            case 5:
                item2.setDetail(context.getString(R.string.VOICE_DOWNLINK));
                break;
            case 6:
                item2.setDetail(context.getString(R.string.VOICE_UPLINK));
                break;
        }
        item2.setCheckable(false);
        item2.setChecked(true);
        item2.setHeader(context.getString(R.string.Hardware_Settings));
        items.add(item2);

        SettingsItem item4 = new SettingsItem();
        type=4;
        item4.setType(type);
        item4.setTitle(context.getString(R.string.Recorder_File_Type));
        // With nothing saved the default 0 gives AMR; only 0, 1 and 2 set a detail.
        switch (prefs.getInt(context.getString(R.string.fileExtention),0)) {
            case 0:
                item4.setDetail(context.getString(R.string.AMR));
                break;
            case 1:
                item4.setDetail(context.getString(R.string.MP4));
                break;
            case 2:
                item4.setDetail(context.getString(R.string.THREEGP));
                break;
        }
        item4.setCheckable(false);
        item4.setChecked(true);
        item4.setHeader("");
        items.add(item4);

        SettingsItem item3 = new SettingsItem();
        type=5;
        item3.setType(type);
        item3.setTitle(context.getString(R.string.Call_Record_Count));
        // The detail is always the fixed hundred string; nothing is read from preferences for this
        // row.
        item3.setDetail(context.getString(R.string.hundred));
        item3.setCheckable(false);
        item3.setChecked(true);
        item3.setHeader(context.getString(R.string.Recording_Settings_PRO));
        items.add(item3);

        SettingsItem item6 = new SettingsItem();
        type=6;
        item6.setType(type);
        item6.setTitle(context.getString(R.string.AutoSave));
        item6.setDetail(context.getString(R.string.AutoSaveDet));
        item6.setCheckable(true);
        item6.setChecked(false);
        item6.setHeader("");
        items.add(item6);

        SettingsItem sleepItem1 = new SettingsItem();
        type=17;
        sleepItem1.setType(type);
        sleepItem1.setTitle(context.getString(R.string.sleepFrom));
        // Shows the stored text as it is, or "10:00 PM" when fromTime was never saved.
        sleepItem1.setDetail(prefs.getString(context.getString(R.string.fromTime),"10:00 PM"));
        sleepItem1.setCheckable(false);
        sleepItem1.setChecked(false);
        sleepItem1.setHeader(context.getString(R.string.sleepSet));
        items.add(sleepItem1);

        SettingsItem sleepItem2 = new SettingsItem();
        type=18;
        sleepItem2.setType(type);
        sleepItem2.setTitle(context.getString(R.string.sleepTo));
        // With nothing saved, the detail is "06:00 AM", a space, then the nextDay string.
        sleepItem2.setDetail(prefs.getString(context.getString(R.string.toTime),"06:00 AM")+" "+context.getString(R.string.nextDay));
        sleepItem2.setCheckable(false);
        sleepItem2.setChecked(false);
        sleepItem2.setHeader("");
        items.add(sleepItem2);

        SettingsItem sleepItem3 = new SettingsItem();
        type=19;
        sleepItem3.setType(type);
        sleepItem3.setTitle(context.getString(R.string.sleepDays));
        // Falls back to the defaultDays resource text when recordDays is missing.
        sleepItem3.setDetail(prefs.getString(context.getString(R.string.recordDays),context.getString(R.string.defaultDays)));
        sleepItem3.setCheckable(false);
        sleepItem3.setChecked(false);
        sleepItem3.setHeader("");
        items.add(sleepItem3);

        SettingsItem item7 = new SettingsItem();
        type=10;
        item7.setType(type);
        item7.setTitle(context.getString(R.string.AppLang));
        String lang=prefs.getString(context.getString(R.string.AppLangPref),context.getString(R.string.SysDefault));
        // String.matches requires the whole stored value to match the resource text read as a
        // regular expression. The first branch that matches wins, and a value that matches none
        // leaves the detail unset.
        if(lang.matches(context.getString(R.string.SysDefault))){
            item7.setDetail(context.getString(R.string.systemLang));
        }
        else if(lang.matches(context.getString(R.string.en))){
            item7.setDetail(context.getString(R.string.English));
        }else if(lang.matches(context.getString(R.string.fr))){
            item7.setDetail(context.getString(R.string.French));
        }
        else if(lang.matches(context.getString(R.string.es))){
            item7.setDetail(context.getString(R.string.Spanish));
        }
        else if(lang.matches(context.getString(R.string.de))){
            item7.setDetail(context.getString(R.string.German));
        }
        else if(lang.matches(context.getString(R.string.hi))){
            item7.setDetail(context.getString(R.string.Hindi));
        }
        else if(lang.matches(context.getString(R.string.it))){
            item7.setDetail(context.getString(R.string.Italian));
        }
        else if(lang.matches(context.getString(R.string.zh))){
            item7.setDetail(context.getString(R.string.Chinese));
        }
        else if(lang.matches(context.getString(R.string.ko))){
            item7.setDetail(context.getString(R.string.Korean));
        }
        else if(lang.matches(context.getString(R.string.ja))){
            item7.setDetail(context.getString(R.string.Japanese));
        }
        else if(lang.matches(context.getString(R.string.ms))){
            item7.setDetail(context.getString(R.string.Malay));
        }
        else if(lang.matches(context.getString(R.string.pt))){
            item7.setDetail(context.getString(R.string.Portuguese));
        }
        else if(lang.matches(context.getString(R.string.ar))){
            item7.setDetail(context.getString(R.string.Arabic));
        }
        else if(lang.matches(context.getString(R.string.nl))){
            item7.setDetail(context.getString(R.string.Dutch));
        }
        else if(lang.matches(context.getString(R.string.ru))){
            item7.setDetail(context.getString(R.string.Russian));
        }
        item7.setCheckable(false);
        item7.setChecked(true);
        item7.setHeader(context.getString(R.string.AboutApp));
        items.add(item7);

        SettingsItem item8 = new SettingsItem();
        item8.setType(14);
        item8.setTitle(context.getString(R.string.AppVer));
        // Empty when AppVersion was never stored.
        item8.setDetail(prefs.getString(context.getString(R.string.AppVersion),""));
        item8.setCheckable(false);
        item8.setChecked(false);
        item8.setHeader("");
        items.add(item8);

        return items;
    }

    /**
     * provider 1 or 2 adds a login row first: type 31 or 33 when logged out, 32 or 34 when logged
     * in. Any other provider adds no login row. The list then always ends with types 35, 36 and
     * 37, giving 4 rows or 3.
     */
    public static List getCloudSettingItems(Context context, int provider, boolean cloudLoggedIn) {
        // Opens the private preferences file named by the CloudPref string; the sync row below
        // replaces it with a different file.
        prefs = context.getSharedPreferences(context.getString(R.string.CloudPref),Context.MODE_PRIVATE);
        List items=new ArrayList();

        if (provider==1) {
            if(cloudLoggedIn){
                SettingsItem itemB = new SettingsItem();
                itemB.setType(32);
                itemB.setTitle(context.getString(R.string.Cloud_Login));
                itemB.setDetail(context.getString(R.string.Logout_From_DropBox));
                itemB.setCheckable(false);
                itemB.setChecked(false);
                itemB.setHeader("");
                items.add(itemB);
            }else {
                SettingsItem itemA = new SettingsItem();
                itemA.setType(31);
                itemA.setTitle(context.getString(R.string.Cloud_Login));
                itemA.setDetail(context.getString(R.string.Login_To_DropBox));
                itemA.setCheckable(false);
                itemA.setChecked(false);
                itemA.setHeader("");
                items.add(itemA);
            }
        }else if (provider==2){
            if(cloudLoggedIn){
                SettingsItem itemD = new SettingsItem();
                itemD.setType(34);
                itemD.setTitle(context.getString(R.string.Cloud_Login));
                itemD.setDetail(context.getString(R.string.Logout_From_Google_Drive));
                itemD.setCheckable(false);
                itemD.setChecked(false);
                itemD.setHeader("");
                items.add(itemD);
            }else {
                SettingsItem itemC = new SettingsItem();
                itemC.setType(33);
                itemC.setTitle(context.getString(R.string.Cloud_Login));
                itemC.setDetail(context.getString(R.string.Login_To_Google_Drive));
                itemC.setCheckable(false);
                itemC.setChecked(false);
                itemC.setHeader("");
                items.add(itemC);
            }
        }
        // A checkable row whose checked flag is fixed at false here.
        SettingsItem item5Cloud = new SettingsItem();
        item5Cloud.setType(35);
        item5Cloud.setTitle(context.getString(R.string.Mobile_Data_warning));
        item5Cloud.setDetail(context.getString(R.string.Mobile_Data_warning_MSG));
        item5Cloud.setCheckable(true);
        item5Cloud.setChecked(false);
        item5Cloud.setHeader("");
        items.add(item5Cloud);

        SettingsItem syncItem = new SettingsItem();
        syncItem.setType(36);
        syncItem.setTitle(context.getString(R.string.When_to_synchronise_call_recordings));
        // The sync choice comes from the CloudUploadSetting file, not CloudPref, so the field is
        // reassigned before the read.
        prefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting),Context.MODE_PRIVATE);
        // With nothing saved the default 0 gives Wifi; only 0, 1 and 2 set a detail.
        switch (prefs.getInt(context.getString(R.string.WhenToSync),0)) {
            case 0:
                syncItem.setDetail(context.getString(R.string.Wifi));
                break;
            case 1:
                syncItem.setDetail(context.getString(R.string.MobileOnly));
                break;
            case 2:
                syncItem.setDetail(context.getString(R.string.WifiMobile));
                break;
        }
        syncItem.setCheckable(false);
        syncItem.setChecked(true);
        syncItem.setHeader("");
        items.add(syncItem);


        SettingsItem item7Cloud = new SettingsItem();
        item7Cloud.setType(37);
        item7Cloud.setTitle(context.getString(R.string.Enable_Auto_synchronise));
        item7Cloud.setDetail(context.getString(R.string.Enable_Auto_synchronise_MSG));
        item7Cloud.setCheckable(true);
        item7Cloud.setChecked(false);
        item7Cloud.setHeader("");
        items.add(item7Cloud);



        return items;
    }

}
