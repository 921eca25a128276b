/*
 * Reacts to a tapped task by its status. Done and canceled tasks only show a short toast, while
 * tasks with any other status or none open the options dialog for that task and the activity's
 * list.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
	
	final TODOActivity activity;
	
	TaskItemClickListener(TODOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Task task = (Task)parent.getItemAtPosition(position);
		
		if(task.getStatus()!=null)//if it has been set
		{
			// matches needs the whole status to match the resource string.
			if(task.getStatus().matches(activity.getString(R.string.Done)))
			{
				Toast.makeText(activity, activity.getString(R.string.TaskCompleted), Toast.LENGTH_SHORT).show();
			}
			else if(task.getStatus().matches(activity.getString(R.string.Cancel)))
			{
				Toast.makeText(activity, activity.getString(R.string.TaskCanceled), Toast.LENGTH_SHORT).show();
			}
			else
			{
				AppUtils.showTodoOptionsDialog(activity, activity.getString(R.string.Options), "", false, task, activity.listView);
			}
		}
		else
		{
			AppUtils.showTodoOptionsDialog(activity, activity.getString(R.string.Options), "", false, task, activity.listView);
		}
	}
}
