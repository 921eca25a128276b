/*
 * Builds the home-screen widget's views and pushes them to every widget. The record button's icon
 * and click target depend on CallRecordingService.isRecording at the moment the views are built.
 * onUpdate applies one shared view set to all widget ids, and buildViews is reused to refresh them
 * after the recording state changes. Every click is a PendingIntent: two open LoginActivity, and
 * the third starts either the record service or the stop service.
 */
package com.torlavio.voicerecorder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget: the title opens the app and Saved opens the saved list, both through
 * LoginActivity so the password lock applies. The record button starts or stops a voice recording.
 */
public class CallRecordAppWidget extends AppWidgetProvider {

    /**
     * Builds the widget views for the current recording state. AppUtils.refreshWidgets pushes the
     * same views, so the click intents survive a refresh.
     */
    static RemoteViews buildViews(Context context) {
        // A fresh RemoteViews on each call, so nothing from an earlier recording state carries
        // over.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.call_record_app_widget);

        Intent openIntent = new Intent(context, LoginActivity.class);
        // Plain intent with request code 0; FLAG_UPDATE_CURRENT reuses any matching PendingIntent
        // and updates its extras instead of creating another.
        views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The action keeps this PendingIntent apart from the other LoginActivity ones, which carry
        // no saveActWidget extra.
        Intent savedIntent = new Intent(context, LoginActivity.class);
        savedIntent.setAction(context.getString(R.string.saveActWidget));
        savedIntent.putExtra(context.getString(R.string.saveActWidget), 1);
        views.setOnClickPendingIntent(R.id.widget_saved, PendingIntent.getActivity(context, 0, savedIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The actions keep these apart from the sleep alarms, which use the same services with
        // request code 0 and which FLAG_UPDATE_CURRENT would otherwise overwrite.
        if (CallRecordingService.isRecording) {
            Intent stopIntent = new Intent(context, NotifyRecordStopService.class);
            stopIntent.setAction(context.getString(R.string.com_torlavio_record_call_stop_method));
            // The icon shows what a tap will do: the stop icon while recording, the record icon
            // otherwise.
            views.setImageViewResource(R.id.widget_record, R.drawable.ic_dont_record);
            views.setOnClickPendingIntent(R.id.widget_record, PendingIntent.getService(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // Without a VoiceRecType extra, NotifyRecordService starts a plain voice recording.
            Intent recordIntent = new Intent(context, NotifyRecordService.class);
            recordIntent.setAction(context.getString(R.string.com_torlavio_record_call_start_method));
            views.setImageViewResource(R.id.widget_record, R.drawable.ic_record_call);
            views.setOnClickPendingIntent(R.id.widget_record, PendingIntent.getService(context, 0, recordIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every id gets the same views, since nothing here varies per widget instance.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }
}
