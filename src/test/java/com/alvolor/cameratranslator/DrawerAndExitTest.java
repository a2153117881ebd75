/*
 * Checks MainActivity's navigation drawer items and its back-button exit under Robolectric. It
 * reads the intents each action records instead of launching other apps. choose unwraps chooser
 * intents, so the assertions see the share or mail intent itself. settle advances the main looper
 * and the drawer's scroll so the open and close slides finish. Rate is checked twice: first as the
 * plain market link, then with only the chooser resolvable, where it falls back to the web
 * listing.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndExitTest {

    /**
     * The store listing address; the share text must contain it, and the Rate fallback must view
     * exactly it.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.alvolor.cameratranslator";

    /** Chooses a drawer item and gives the intent it starts, or the one its chooser wraps. */
    private static Intent choose(MainActivity main, int item) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Share and feedback are wrapped in a chooser whose EXTRA_INTENT holds the real intent;
        // other items return their intent unchanged.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped as each frame's computeScroll would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the slide one second of simulated time, each followed by the
        // scroll step a frame would run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /** The drawer items. */
    @Test
    public void drawerItemsShareRateMailSettingsAndHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent share = choose(main, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        Intent feedback = choose(main, R.id.nav_feed);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getScheme());
        assertEquals(SettingsActivity.class.getName(), choose(main, R.id.nav_settings).getComponent().getClassName());
        // Home starts nothing, so it is selected directly and checked through the menu's checked
        // item rather than through choose.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_home));
        assertEquals(R.id.nav_home, main.navigationView.getCheckedItem().getItemId());
        // With no activity checks, Rate starts the market link as is.
        assertEquals("market://details?id=com.alvolor.cameratranslator", choose(main, R.id.nav_rate).getDataString());

        // Only the system chooser answers, no store app, so Rate offers the web listing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        Intent web = choose(main, R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(STORE, web.getDataString());
    }

    /** Back closes the drawer, else thanks and finish; TranslateActivity finishes. */
    @Test
    public void backClosesDrawerThenThanksAndFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While the drawer is open, back only closes it; the thanks view stays hidden.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.GONE, main.findViewById(R.id.thanks).getVisibility());

        // With the drawer closed, back shows the thanks view but does not finish at once; the
        // finish comes once the looper has advanced 500 ms.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.thanks).getVisibility());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.isFinishing());

        // A TranslateActivity opened with FROM set to TRANSLATEFRAG finishes on a single back
        // press.
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class,
                new Intent(main, TranslateActivity.class).putExtra("FROM", "TRANSLATEFRAG")).setup().get();
        translate.onBackPressed();
        assertTrue(translate.isFinishing());
    }
}
