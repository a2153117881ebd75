/*
 * Starts MainActivity under Robolectric in three situations and checks what the first screen does:
 * the drawer, toolbar, cards and default language labels; the notification posted at start; and
 * the dialog shown when there is no network. Each test builds a fresh activity through setup,
 * which runs create, start and resume. Whatever the start path does has therefore happened before
 * the assertions run.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartShowsDrawerCardsAndLanguages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertNotNull(navigation.getMenu().findItem(R.id.nav_settings));
        assertNotNull(drawer);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        for (int card : new int[]{R.id.tts, R.id.text, R.id.bookmarks, R.id.history}) {
            assertTrue(activity.findViewById(card).isShown());
        }
        assertEquals("Auto Detect", ((TextView) activity.findViewById(R.id.source_lg)).getText().toString());
        // With nothing saved, the target falls back to the default locale's language, while the
        // source starts at Auto Detect.
        assertEquals(Locale.getDefault().getDisplayLanguage(),
                ((TextView) activity.findViewById(R.id.target_lg)).getText().toString());
    }

    /** The instant setting is on by default, so the start posts the notification that opens InstantTranslate. */
    @Test
    public void startPostsInstantNotification() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Id 1 is the notification the start path posts. Its content intent is a PendingIntent
        // whose saved intent names InstantTranslate as its component.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Instant Translator", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(InstantTranslate.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Offline, the start asks to retry; Retry checks again, Cancel closes. */
    @Test
    public void offlineStartShowsDialogThatRetriesOrCloses() {
        // The network is cleared before setup because the dialog is expected to be showing as soon
        // as setup returns.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet! ", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Idling the main looper runs the click handling before the latest dialog is read. Still
        // offline, Retry puts up a new dialog rather than leaving the first one showing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, retry);
        assertTrue(retry.isShowing());
        assertFalse(activity.isFinishing());

        // Cancel on the second dialog finishes the activity, which shows that each new dialog
        // keeps both actions.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
