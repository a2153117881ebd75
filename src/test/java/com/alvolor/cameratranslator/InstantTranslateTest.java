/*
 * Tests the InstantTranslate screen as reached from the notification that MainActivity posts.
 * openFromNotification sets up MainActivity, saves en and es as the languages, and builds
 * InstantTranslate from the notification's content intent. Each test calls StandIn.useServer
 * before opening the screen and waits with StandIn.waitUntil. One test follows a normal reply
 * through copy, star, clear and close; the other follows an address that cannot be reached.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstantTranslateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens InstantTranslate from the notification that MainActivity posts. */
    private InstantTranslate openFromNotification() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Saved after MainActivity is set up, so English to Spanish is the direction the screen
        // translates.
        AppUtils.saveSourceLanguage(context, "en");
        AppUtils.saveTargetLanguage(context, "es");
        // Notification id 1 is the one MainActivity posts; its PendingIntent's saved intent is
        // what a tap would send.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(InstantTranslate.class, intent).setup().get();
    }

    @Test
    public void notificationOpensInstantTranslateThatTranslatesCopiesStarsClearsAndCloses() throws Exception {
        StandIn.useServer();
        InstantTranslate activity = openFromNotification();

        ((EditText) activity.findViewById(R.id.source_et)).setText(" the house is big ");
        activity.findViewById(R.id.send).performClick();
        // The result card becomes visible once the reply arrives.
        StandIn.waitUntil(() -> activity.findViewById(R.id.resultCard).getVisibility() == View.VISIBLE);
        TextView result = activity.findViewById(R.id.result_tv);
        assertEquals("La casa es grande", result.getText().toString());
        assertEquals("the house is big", new DialogueDbAdapter(context).getHistory().get(0).getSourceText());

        // Copy puts the result on the clipboard and toasts.
        activity.findViewById(R.id.target_copy).performClick();
        assertEquals("La casa es grande",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Copied!!", ShadowToast.getTextOfLatestToast());

        DialogueDbAdapter database = new DialogueDbAdapter(context);
        activity.findViewById(R.id.star).performClick();
        assertTrue(database.isBookmarked(" the house is big "));
        activity.findViewById(R.id.star).performClick();
        assertFalse(database.isBookmarked(" the house is big "));

        // Clear empties the source box and the result, and hides the result card.
        activity.findViewById(R.id.clear_target).performClick();
        assertEquals("", result.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.source_et)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.resultCard).getVisibility());

        // The home arrow finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServiceHidesSpinnerWithToast() throws Exception {
        // An address that cannot be reached, so the request fails.
        StandIn.useServer("https://localhost/missing?sl=");
        InstantTranslate activity = openFromNotification();
        ((EditText) activity.findViewById(R.id.source_et)).setText("the house");
        activity.findViewById(R.id.send).performClick();

        // The spinner hiding marks the end of the failed request; a toast must follow, and the
        // result card must stay hidden.
        StandIn.waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Something went wrong! Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.resultCard).getVisibility());
    }
}
