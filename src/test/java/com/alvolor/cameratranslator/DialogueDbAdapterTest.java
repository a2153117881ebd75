/*
 * Checks the storage rules of DialogueDbAdapter directly, with no screens. Language codes are kept
 * once each, in first-use order. Bookmarks allow one row per source text. History keeps every
 * entry, duplicates included.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogueDbAdapterTest {

    private final DialogueDbAdapter database = new DialogueDbAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void usedCodeIsStoredOnce() {
        // The repeated "fr" is neither added again nor moved, so the list stays fr then de.
        database.addDialogue("fr");
        database.addDialogue("de");
        database.addDialogue("fr");
        assertEquals(Arrays.asList("fr", "de"), database.getDialogues());
    }

    @Test
    public void oneBookmarkPerSourceTextThenRemoveAndClear() {
        // A second bookmark for "good morning" with another translation adds no row, so three
        // calls leave two bookmarks.
        database.addBookmark("good morning", "buenos días", "en", "es");
        database.addBookmark("good morning", "bonjour", "en", "fr");
        database.addBookmark("la casa", "the house", "es", "en");
        assertEquals(2, database.getBookmarks().size());
        database.removeBookmark("good morning");
        assertFalse(database.isBookmarked("good morning"));
        assertTrue(database.isBookmarked("la casa"));
        database.clearBookmarks();
        assertTrue(database.getBookmarks().isEmpty());
    }

    @Test
    public void historyKeepsDuplicatesThenRemoveAndClear() {
        database.addHistory("good morning", "buenos días", "en", "es");
        database.addHistory("good morning", "buenos días", "en", "es");
        database.addHistory("la casa", "the house", "es", "en");
        assertEquals(3, database.getHistory().size());
        // Removing by source text drops both duplicate rows, leaving only "la casa".
        database.removeHistory("good morning");
        assertEquals("la casa", database.getHistory().get(0).getSourceText());
        assertEquals(1, database.getHistory().size());
        database.clearHistory();
        assertTrue(database.getHistory().isEmpty());
    }
}
