/*
 * Builds the launcher activity, follows the intent it starts into MainActivity, and stops the
 * inbox at resume. It then measures and lays out the decor view at a fixed phone size, prints the
 * title, row count, visible texts and drawer entries, and draws the screen into a bitmap saved as
 * a PNG.
 */
package com.torlavio.voicerecorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host: the launcher LoginActivity, then the inbox it opens.
 * Prints what the inbox shows and writes target/inbox.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        // getNextStartedActivity is null when login started nothing, and this line then throws.
        System.out.println("LoginActivity opened " + next.getComponent().getShortClassName());

        // The inbox is driven up to resume: its posted integrity check has not run yet.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, next)
                .create().start().postCreate(null).resume().get();
        View screen = inbox.getWindow().getDecorView();
        // The decor view has no size until it is measured and laid out, and 1080 × 1920 gives both
        // the text walk and the drawing a full screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);

        System.out.println("Title: " + inbox.getSupportActionBar().getTitle());
        // inboxList is a static field of MainActivity, read after the activity has resumed.
        System.out.println("Inbox rows: " + MainActivity.inboxList.getCount());
        printTexts(screen);
        // Reads entries from the menu, not from the screen, so items hidden in the closed drawer
        // are printed too.
        Menu drawer = ((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        }

        // The bitmap matches the layout size, so the whole decor view fits.
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // try-with-resources closes the stream; FileOutputStream throws if the target directory
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/inbox.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/inbox.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone ends the walk, so none of its children print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print as well, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
