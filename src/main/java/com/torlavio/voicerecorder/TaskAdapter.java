/*
 * Shows Task objects in a list, one inflated row per task with title, description, date text and a
 * status colour. The adapter reads from the same list it hands to ArrayAdapter, so TaskFilter's
 * clear and add calls change what getCount and getTaskAt return. The filter is built once, on
 * first request, from the tasks present at that moment.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TaskAdapter extends ArrayAdapter {
	
	private Context context;
	private Filter filter;
	private LayoutInflater inflater;
	private int itemLayout;
	private ArrayList tasks;

	public TaskAdapter(Context context, int resource, ArrayList array) {
		super(context, resource, array);
		this.context = context;
		// Same list object as the one passed to super, not a copy.
		this.tasks = array;
		this.inflater = LayoutInflater.from(context);
		this.itemLayout = resource;
	}
	
	public Task getTaskAt(int position) {
        return ((Task) tasks.get(position));
    }

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Filter getFilter() {
	    // Single lazy instance; tasks added after this first call are not in the filter's copy.
	    if (filter == null) {
	    	filter = new TaskFilter(this, tasks);
	    }
	    return filter;
	}

	@Override
	public Object getItem(int position) {
		return this.getTaskAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only refilled, not inflated again.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, parent, false);
		}
		
		try
		{
			TextView tvTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
			tvTitle.setText(((Task)this.tasks.get(position)).getTitle());
			
			TextView tvDesc = (TextView) convertView.findViewById(R.id.textViewDesc);
			tvDesc.setText(((Task)this.tasks.get(position)).getDescription());
			
			TextView tvDateTime = (TextView) convertView.findViewById(R.id.textViewDateTime);
			tvDateTime.setText(((Task)this.tasks.get(position)).getDateTime());

			ImageView img = (ImageView) convertView.findViewById(R.id.imageviewStatus);
			// Null status paints black, Cancel red, Done green and In_Progress yellow; any other
			// status leaves the background as it was. matches compares the whole status against
			// the resource string as a pattern.
			if(((Task)this.tasks.get(position)).getStatus() == null)
			{
				img.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorBlack));
			}
			else if(((Task)this.tasks.get(position)).getStatus().matches(this.context.getString(R.string.Cancel)))
			{
				img.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorRed));
			}
			else if(((Task)this.tasks.get(position)).getStatus().matches(this.context.getString(R.string.Done)))
			{
				img.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorGreen));
			}
			else if(((Task)this.tasks.get(position)).getStatus().matches(this.context.getString(R.string.In_Progress)))
			{
				img.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorYellow));
			}
		}
		catch(Exception e){}
		
		// Any exception while filling the row is dropped, and the row is returned as far as it was
		// filled.
		return convertView;
	}
}
