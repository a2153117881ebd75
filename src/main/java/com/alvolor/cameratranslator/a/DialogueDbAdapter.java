/*
 * Stores and reads three SQLite tables for the app: a set of single strings in "dialogues", and
 * bookmarks and history rows that each hold source text, translated text, source language and
 * target language. Each public method opens the database through the nested helper, runs one
 * insert, delete or query, and returns plain values or TranslationResult lists, so callers never
 * handle cursors. The add methods for dialogues and bookmarks first call the matching lookup
 * method to skip duplicates, while history accepts every insert.
 */
package com.alvolor.cameratranslator.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alvolor.cameratranslator.d.TranslationResult;

import java.util.ArrayList;

public class DialogueDbAdapter {
    /**
     * Creates the database file on first use and upgrades it when the version number rises.
     */
    private DialogueDbHelper helper;
    /**
     * Holds only the connection of the latest call; every method reassigns it before use, so it
     * carries no state from one call to the next.
     */
    private SQLiteDatabase database;
    /**
     * Reassigned by each query method and closed before that method returns.
     */
    private Cursor cursor;

    public DialogueDbAdapter(Context context) {
        helper = new DialogueDbHelper(context);
    }

    /**
     * Creates the dialogues, bookmarks and history tables.
     */
    private static class DialogueDbHelper extends SQLiteOpenHelper {
        DialogueDbHelper(Context context) {
            // Raising this version number from 3 makes the helper run onUpgrade on devices that
            // already have the file.
            super(context, "dialogue_db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Holds one string per row; LanguageAdapter stores chosen language codes here.
            db.execSQL("create table dialogues (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dialogue VARCHAR(255))");
            // Bookmarks and history share the same four text columns, so getBookmarks and
            // getHistory map rows to TranslationResult in the same way.
            db.execSQL("create table bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dialogue TEXT,"
                    + "translated TEXT,"
                    + "source TEXT,"
                    + "target TEXT"
                    + ")");
            db.execSQL("create table history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dialogue TEXT,"
                    + "translated TEXT,"
                    + "source TEXT,"
                    + "target TEXT"
                    + ")");
        }

        /**
         * Any version change drops all three tables, so every stored bookmark and history row is
         * lost before onCreate rebuilds them empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Delete older tables
            db.execSQL("DROP TABLE IF EXISTS dialogues");
            db.execSQL("DROP TABLE IF EXISTS bookmarks");
            db.execSQL("DROP TABLE IF EXISTS history");
            // Create the tables again
            onCreate(db);
        }
    }

    public void addDialogue(String dialogue) {
        Log.e("DBAdapter", "addDialogue: " + dialogue);
        // The lookup keeps "dialogues" free of repeated values; the match is exact and
        // case-sensitive, so "en" and "EN" are stored as two rows.
        if (!hasDialogue(dialogue)) {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dialogue", dialogue);
            database.insert("dialogues", null, values);
        }
    }
    public void addBookmark(String text,String translatedText,String sourceLanguage,String targetLanguage){
        Log.e("DBAdapter", "addDialogue: "+text+"="+ translatedText);
        // Duplicates are judged by source text alone: the same text already bookmarked with
        // another target language is not added again.
        if(!isBookmarked(text)) {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Every reader relies on this fixed mapping: "dialogue" holds the source text,
            // "translated" the translated text, "source" the source language and "target" the
            // target language.
            values.put("dialogue",text);
            values.put("translated",translatedText);
            values.put("source",sourceLanguage);
            values.put("target",targetLanguage);
            database.insert("bookmarks", null, values);
        }
    }
    public void addHistory(String text,String translatedText,String sourceLanguage,String targetLanguage){
        Log.e("DBAdapter", "addDialogue: "+text+"="+ translatedText);
            // History has no duplicate check, so translating the same text twice stores two rows.
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("dialogue",text);
            values.put("translated",translatedText);
            values.put("source",sourceLanguage);
            values.put("target",targetLanguage);
            database.insert("history", null, values);
    }
    public void removeHistory(String word){
        database = helper.getWritableDatabase();
        // Deletes every history row whose source text equals word, not just one entry.
        database.delete("history", "dialogue=?", new String[]{word});
    }
    public void clearHistory(){
        database = helper.getWritableDatabase();
        // Removes all rows and then closes the connection; the next getWritableDatabase or
        // getReadableDatabase call on the helper opens it again.
        database.execSQL("DELETE FROM history");
        database.close();
    }
    public void clearBookmarks(){
        database = helper.getWritableDatabase();
        database.execSQL("DELETE FROM bookmarks");
        database.close();
    }
    public void removeBookmark(String word) {
        database = helper.getWritableDatabase();
        // Like removeHistory, this matches on source text and deletes every bookmark row with that
        // text.
        database.delete("bookmarks", "dialogue=?", new String[]{word});
    }

    public ArrayList<String> getDialogues() {
        ArrayList<String> list = new ArrayList<>();
        database = helper.getReadableDatabase();
        // The query has no selection and no ORDER BY, so rows come back in whatever order SQLite
        // returns them.
        cursor = database.query("dialogues", new String[]{"dialogue"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("dialogue")));
        }
        cursor.close();
        return list;
    }

    public ArrayList<TranslationResult> getBookmarks() {
        ArrayList<TranslationResult> list = new ArrayList<>();
        database = helper.getReadableDatabase();
        // Columns are looked up by name with getColumnIndex, so the order of names in this
        // projection does not affect the mapping below.
        cursor = database.query("bookmarks", new String[]{"dialogue", "translated", "target","source"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            TranslationResult result=new TranslationResult();
            result.setSourceText(cursor.getString(cursor.getColumnIndex("dialogue")));
            result.setTranslatedText(cursor.getString(cursor.getColumnIndex("translated")));
            result.setSourceLanguage(cursor.getString(cursor.getColumnIndex("source")));
            result.setTargetLanguage(cursor.getString(cursor.getColumnIndex("target")));
            list.add(result);
        }
        cursor.close();
        return list;
    }
    public ArrayList<TranslationResult> getHistory() {
        ArrayList<TranslationResult> list = new ArrayList<>();
        database = helper.getReadableDatabase();
        cursor = database.query("history", new String[]{"dialogue", "translated", "target","source"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            TranslationResult result=new TranslationResult();
            result.setSourceText(cursor.getString(cursor.getColumnIndex("dialogue")));
            result.setTranslatedText(cursor.getString(cursor.getColumnIndex("translated")));
            result.setSourceLanguage(cursor.getString(cursor.getColumnIndex("source")));
            result.setTargetLanguage(cursor.getString(cursor.getColumnIndex("target")));
            list.add(result);
        }
        cursor.close();
        return list;
    }

    public boolean hasDialogue(String dialogue) {
        database = helper.getReadableDatabase();
        cursor = database.query("dialogues", new String[]{"dialogue"},
                null, null, null, null, null);
        // Scans every row in Java rather than filtering in SQL: an empty table returns false, and
        // a null argument never matches because equals(null) is false.
        while (cursor.moveToNext()) {
            // Returns on the first exact match, closing the cursor first.
            if (cursor.getString(cursor.getColumnIndex("dialogue")).equals(dialogue)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }
    public boolean isBookmarked(String word) {
        database = helper.getReadableDatabase();
        cursor = database.query("bookmarks", new String[]{"dialogue"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("dialogue")).equals(word)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }
}
