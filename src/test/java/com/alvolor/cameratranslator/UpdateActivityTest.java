/*
 * Builds UpdateActivity from a plain intent and checks three behaviours: the title uses the harlow
 * font from the assets, the update button starts a view intent for the app's store page, and
 * cancel finishes the activity.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /** Started by intent, the update prompt uses its font, opens the store listing or closes. */
    @Test
    public void updateOpensStoreListingAndCancelCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();

        assertEquals(Typeface.createFromAsset(activity.getAssets(), "harlow.ttf"),
                ((TextView) activity.findViewById(R.id.newupdate)).getTypeface());

        activity.findViewById(R.id.btn_update).performClick();
        // Robolectric records the started intent instead of opening a store, so its action and
        // data can be read back here.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alvolor.cameratranslator", store.getDataString());

        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
