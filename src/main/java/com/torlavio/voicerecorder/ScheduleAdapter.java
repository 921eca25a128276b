/*
 * Adapter that shows each Task as a row of title, description and a date line giving its start and
 * computed end time. The backing list is the same one given to ArrayAdapter, so the clear and add
 * calls made by ScheduleFilter rewrite it in place. Filtering goes through a ScheduleFilter
 * created on first request.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleAdapter extends ArrayAdapter {
    private Filter filter;
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutResId;
    private Context context;

    public ScheduleAdapter(Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    public Task getSchedule(int position) {
        return (Task)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and kept. The filter copies the list as it is at this moment, so later
        // queries search that snapshot.
        if (filter == null){
            filter = new ScheduleFilter(this, items);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getSchedule(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutResId, parent, false);
        }

        try{
            ((TextView)view.findViewById(R.id.textViewTitle)).setText(((Task)items.get(position)).getTitle());
            ((TextView)view.findViewById(R.id.textViewDesc)).setText(((Task)items.get(position)).getDescription());
            TextView tv = (TextView)view.findViewById(R.id.textViewDateTime);
            SimpleDateFormat format;

            // 24 selects the 24-hour clock format
            if (((Task)items.get(position)).getYear() == 24) {
                format = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            } else {
                format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            }
            // dateTime must parse with the chosen pattern. Otherwise the exception stops row
            // filling and the date line shows the stored text alone.
            Date date = format.parse(((Task)items.get(position)).getDateTime());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // getHour is added as minutes, in long arithmetic. For example, a start of 09:30 with
            // getHour 45 adds 2,700,000 ms and ends at 10:15.
            long millis = calendar.getTimeInMillis() + ((Task)items.get(position)).getHour() * 60000L;
            Date endTime = new Date(millis);

            SimpleDateFormat timeFormat;

            // The end time uses the same clock style as the start, but without the date.
            if (((Task)items.get(position)).getYear() == 24) {
                timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                timeFormat = new SimpleDateFormat("hh:mm a");
            }

            // The stored dateTime text is shown unchanged, followed by the To string and the end
            // time.
            tv.setText(((Task)items.get(position)).getDateTime() + " " + context.getString(R.string.To) + " " + timeFormat.format(endTime));

        } catch (Exception e){
            ((TextView)view.findViewById(R.id.textViewDateTime)).setText(((Task)items.get(position)).getDateTime());
        }

        return view;
    }
}
