/*
 * Opens SettingsActivity the way the drawer does. It checks that the switches show the saved
 * settings, save them back on click and post or remove the instant notification. It also checks
 * that the two clear labels empty history and bookmarks separately.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** From the drawer, the switches show and save the settings; the clear labels empty the tables. */
    @Test
    public void settingsShowSaveAndClear() {
        // History is saved as off before anything starts, so its switch has a value other than the
        // default to show. The other switches are checked at their defaults, all on.
        AppUtils.saveHistory(context, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling the activity's own drawer listener with the settings item records the start of
        // SettingsActivity, which is then built from that intent.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        SwitchCompat vibrate = settings.findViewById(R.id.vibrate_switch);
        SwitchCompat history = settings.findViewById(R.id.history_switch);
        SwitchCompat instant = settings.findViewById(R.id.instant_switch);
        assertTrue(vibrate.isChecked());
        assertFalse(history.isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.notif_switch)).isChecked());
        assertTrue(instant.isChecked());
        vibrate.performClick();
        history.performClick();
        assertFalse(AppUtils.isVibrate(context));
        assertTrue(AppUtils.isHistory(context));

        ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
        // Turning instant off removes notification 1, and turning it back on posts it again. The
        // switch both saves the flag and acts on the notification at once.
        instant.performClick();
        assertFalse(AppUtils.isInstant(context));
        assertNull(notifications.getNotification(1));
        instant.performClick();
        assertTrue(AppUtils.isInstant(context));
        assertEquals("Instant Translator", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        // Two history rows plus a bookmark for the same text show that clearing history leaves
        // bookmarks in place.
        DialogueDbAdapter database = new DialogueDbAdapter(context);
        database.addHistory("good morning", "buenos días", "en", "es");
        database.addHistory("la casa", "the house", "es", "en");
        database.addBookmark("la casa", "the house", "es", "en");
        settings.findViewById(R.id.clear_history).performClick();
        assertTrue(database.getHistory().isEmpty());
        assertTrue(database.isBookmarked("la casa"));
        settings.findViewById(R.id.clear_bookmark).performClick();
        assertTrue(database.getBookmarks().isEmpty());

        // The version label is expected as this fixed string.
        assertEquals("V 1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
    }
}
