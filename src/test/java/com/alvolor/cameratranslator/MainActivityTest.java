package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(Locale.getDefault().getDisplayLanguage(),
                ((TextView) activity.findViewById(R.id.target_lg)).getText().toString());
    }
}
