/*
 * Checks app start under Robolectric: the launcher LoginActivity must start MainActivity and
 * finish itself, and the inbox, driven to resume, must show the inbox title with an empty list.
 */
package com.torlavio.voicerecorder;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheInbox() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Driven up to resume only: the integrity check it posts stays queued.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, next)
                .create().start().postCreate(null).resume().get();
        assertEquals(inbox.getString(R.string.inbox), inbox.getSupportActionBar().getTitle());
        assertEquals(0, ((ListView) inbox.findViewById(R.id.listView3)).getCount());
    }
}
