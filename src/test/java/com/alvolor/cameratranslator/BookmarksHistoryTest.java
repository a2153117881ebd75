/*
 * Drives bookmarks and history end to end through their screens under Robolectric. Entries are
 * written straight into DialogueDbAdapter, and screens are reached by clicking a home card on
 * MainActivity and building the activity that click recorded as started. Each tap on a star or
 * delete view is checked against the database and the empty-message view. Both tests use the same
 * two sample entries, and both check that a "la casa" row reopens TranslateActivity correctly. The
 * row and text helpers are taken from LanguageActivityTest.
 */
package com.alvolor.cameratranslator;

import static com.alvolor.cameratranslator.LanguageActivityTest.row;
import static com.alvolor.cameratranslator.LanguageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class BookmarksHistoryTest {

    /**
     * The Robolectric application; the adapter built on it shares storage with the screens, which
     * is what lets rows added here appear in their lists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DialogueDbAdapter database = new DialogueDbAdapter(context);

    /**
     * Robolectric records a start instead of launching it, so the recorded intent is taken from
     * main and the target screen is built and set up from it.
     */
    private <T extends Activity> T openFromHome(MainActivity main, int card, Class<T> screen) {
        main.findViewById(card).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A row of "la casa" opens TranslateActivity with its text, translation and languages. */
    private void opensLaCasa(Intent intent) {
        // A row's extras: FROM is WORD, and TEXT, TRANSLATED, SOURCE and TARGET carry the row's
        // two texts and language codes.
        assertEquals("WORD", intent.getStringExtra("FROM"));
        assertEquals("la casa", intent.getStringExtra("TEXT"));
        assertEquals("the house", intent.getStringExtra("TRANSLATED"));
        assertEquals("es", intent.getStringExtra("SOURCE"));
        assertEquals("en", intent.getStringExtra("TARGET"));
        // The screen built from that intent must show both texts, and setting it up must also save
        // es and en as the chosen languages through AppUtils.
        View screen = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("la casa", text(screen, R.id.et_target));
        assertEquals("the house", text(screen, R.id.tv_result));
        assertEquals("es", AppUtils.getSourceLanguage(context));
        assertEquals("en", AppUtils.getTargetLanguage(context));
    }

    /** The stars bookmark; the bookmarks screen lists, reopens and removes them. */
    @Test
    public void starsBookmarkAndBookmarksScreenListsRemovesAndReopens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The extras a list row would send, so this TranslateActivity shows "good morning" with a
        // star that bookmarks it.
        Intent word = new Intent(context, TranslateActivity.class).putExtra("FROM", "WORD")
                .putExtra("TEXT", "good morning").putExtra("TRANSLATED", "buenos días")
                .putExtra("SOURCE", "en").putExtra("TARGET", "es");
        View star = Robolectric.buildActivity(TranslateActivity.class, word).setup().get().findViewById(R.id.star);
        // Each tap toggles the bookmark: on, off, then on again so it remains for the bookmarks
        // screen below.
        star.performClick();
        assertTrue(database.isBookmarked("good morning"));
        star.performClick();
        assertFalse(database.isBookmarked("good morning"));
        star.performClick();

        // Put straight into history, so the history row's star can make it the second bookmark.
        database.addHistory("la casa", "the house", "es", "en");
        HistoryActivity history = openFromHome(main, R.id.history, HistoryActivity.class);
        star = row(history.findViewById(R.id.itemList), 0).findViewById(R.id.star);
        star.performClick();
        assertTrue(database.isBookmarked("la casa"));
        star.performClick();
        assertFalse(database.isBookmarked("la casa"));
        star.performClick();

        BookmarksActivity bookmarks = openFromHome(main, R.id.bookmarks, BookmarksActivity.class);
        assertEquals("Bookmarks", bookmarks.getSupportActionBar().getTitle().toString());
        View empty = bookmarks.findViewById(R.id.empty_msg);
        RecyclerView list = bookmarks.findViewById(R.id.wordList);
        assertEquals(View.GONE, empty.getVisibility());
        // Two bookmarks in the order they were starred: "good morning" at row 0 and "la casa" at
        // row 1, which is the row clicked next.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("good morning", text(row(list, 0), R.id.source_word));
        row(list, 1).performClick();
        opensLaCasa(shadowOf(bookmarks).getNextStartedActivity());

        // Unstarring row 0 removes both its bookmark and its row, so "la casa" moves up to row 0
        // and the empty message stays hidden.
        star = row(list, 0).findViewById(R.id.star);
        star.performClick();
        star.performClick(); // a second tap while the row is being removed is ignored
        assertEquals(1, database.getBookmarks().size());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("la casa", text(row(list, 0), R.id.source_word));
        // Removing the last bookmark shows the empty message.
        row(list, 0).findViewById(R.id.star).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(database.getBookmarks().isEmpty());
    }

    /** The history screen lists, reopens, deletes rows and clears all. */
    @Test
    public void historyScreenListsDeletesClearsAndReopens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two history rows in insertion order, so row 1 is "la casa".
        database.addHistory("good morning", "buenos días", "en", "es");
        database.addHistory("la casa", "the house", "es", "en");
        HistoryActivity history = openFromHome(main, R.id.history, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.itemList);
        View empty = history.findViewById(R.id.empty_msg);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        opensLaCasa(shadowOf(history).getNextStartedActivity());

        // Deleting row 0 removes "good morning" from the table and from the list.
        View delete = row(list, 0).findViewById(R.id.delete);
        delete.performClick();
        delete.performClick(); // a second tap while the row is being removed is ignored
        assertEquals(1, database.getHistory().size());
        assertEquals(View.GONE, empty.getVisibility());
        row(list, 0).findViewById(R.id.delete).performClick();
        assertTrue(database.getHistory().isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Refilled and reopened so the clear-all action runs on a non-empty list.
        database.addHistory("good morning", "buenos días", "en", "es");
        database.addHistory("la casa", "the house", "es", "en");
        history = openFromHome(main, R.id.history, HistoryActivity.class);
        // The menu item with id delete clears everything: it toasts, empties the table and the
        // adapter, and shows the empty message.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        assertEquals("History Cleared!", ShadowToast.getTextOfLatestToast());
        assertTrue(database.getHistory().isEmpty());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.itemList)).getAdapter().getItemCount());
        assertTrue(history.findViewById(R.id.empty_msg).isShown());
    }
}
