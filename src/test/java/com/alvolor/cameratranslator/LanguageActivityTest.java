/*
 * Drives the language picker end to end under Robolectric. Each home label starts
 * LanguageActivity, the test reads and clicks its rows, and then checks what the home screen and
 * TranslateActivity show. The helpers work together: row forces a layout pass so the RecyclerView
 * binds the wanted position, text and name read a row's TextView, and open clicks a home label and
 * builds the activity from the intent that click recorded. The database rows are written before
 * the picker opens, so its recent list already holds them.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * The Robolectric application context, handed to AppUtils and DialogueDbAdapter for the
     * checks.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays the list out around row i and gives that row's view. */
    static View row(RecyclerView list, int i) {
        // A RecyclerView binds only the rows it has laid out, and Robolectric runs no layout by
        // itself. Scrolling first, then measuring and laying out at a fixed 1000 by 4000 size,
        // binds row i so that findViewHolderForAdapterPosition returns a holder.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String name(View row) {
        return text(row, R.id.lang_item);
    }

    /**
     * Clicking a label only records the started intent. The activity exists once it is built from
     * that intent and set up.
     */
    private static LanguageActivity open(MainActivity main, int label) {
        main.findViewById(label).performClick();
        return Robolectric.buildActivity(LanguageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static int indexOf(RecyclerView all, String name) {
        // Walks every position through row, so each one is laid out in turn. It throws instead of
        // returning -1, so a missing language fails the test with its name.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) if (name.equals(name(row(all, i)))) return i;
        throw new AssertionError(name + " not listed");
    }

    /** Each home label opens the languages; a pick shows at home on return, and translate swaps them. */
    @Test
    public void bothLabelsPickLanguagesThatHomeShowsAndTranslateSwaps() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = main.getWindow().getDecorView();
        // Both codes are written before the picker opens, and the recent list is expected to show
        // them in the order added: fr, then de.
        DialogueDbAdapter database = new DialogueDbAdapter(context);
        database.addDialogue("fr");
        database.addDialogue("de");

        LanguageActivity source = open(main, R.id.source_lg);
        RecyclerView recent = source.findViewById(R.id.rv_recent);
        RecyclerView all = source.findViewById(R.id.rv_all);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("French", name(row(recent, 0)));
        assertEquals("German", name(row(recent, 1)));
        // On the source side, Auto Detect heads the full list. Its done mark shows it as the
        // current source when nothing has been picked yet.
        assertEquals("Auto Detect", name(row(all, 0)));
        assertTrue(row(all, 0).findViewById(R.id.done).isShown());
        row(all, indexOf(all, "French")).performClick();
        assertEquals("fr", AppUtils.getSourceLanguage(context));
        assertTrue(source.isFinishing());
        // French was used before, so it is not listed twice among the recent codes.
        assertEquals(Arrays.asList("fr", "de"), database.getDialogues());
        // The label is checked after a pause and resume, the path the home screen takes when the
        // picker finishes and home comes back to the front.
        controller.pause().resume();
        assertEquals("French", text(home, R.id.source_lg));

        LanguageActivity target = open(main, R.id.target_lg);
        all = target.findViewById(R.id.rv_all);
        recent = target.findViewById(R.id.rv_recent);
        // The target list leaves out Auto Detect. English, the default locale's language, carries
        // the done mark as the current target.
        assertNotEquals("Auto Detect", name(row(all, 0)));
        assertTrue(row(all, indexOf(all, "English")).findViewById(R.id.done).isShown());
        // Position 1 of the recent list is German, as the source picker showed. Picking from the
        // recent list saves the code just as picking from the full list does.
        row(recent, 1).performClick();
        assertEquals("de", AppUtils.getTargetLanguage(context));
        assertTrue(target.isFinishing());
        controller.pause().resume();
        assertEquals("German", text(home, R.id.target_lg));

        // The text card starts TranslateActivity. Its icon swaps the pair, so the saved French
        // source and German target come back reversed.
        main.findViewById(R.id.text).performClick();
        View translate = Robolectric.buildActivity(TranslateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        translate.findViewById(R.id.icon).performClick();
        assertEquals("German", text(translate, R.id.source_lg));
        assertEquals("French", text(translate, R.id.target_lg));
    }
}
