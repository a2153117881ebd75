package com.alvolor.cameratranslator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.a.StarredAdapter;

/**
 * Gets all the bookmarks and display to recyclerview
 *
 */
public class BookmarksActivity extends AppCompatActivity {

    StarredAdapter adapter;
    RecyclerView recyclerView;

    DialogueDbAdapter dbAdapter;
    /**
     * Static, so it keeps a reference to the view of the most recently created BookmarksActivity.
     */
    public static TextView emptyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_fragments);
        getSupportActionBar().setTitle("Bookmarks");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            dbAdapter = new DialogueDbAdapter(this);
            emptyMsg = findViewById(R.id.empty_msg);
            // The message is hidden only when at least one bookmark exists. onResume shows it
            // again when none is left.
            if (dbAdapter.getBookmarks().size() > 0)
                emptyMsg.setVisibility(View.GONE);

                adapter = new StarredAdapter(this, dbAdapter.getBookmarks());

            recyclerView = findViewById(R.id.wordList);
            LinearLayoutManager layoutManager;
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dbAdapter.getBookmarks().size() > 0)
            emptyMsg.setVisibility(View.GONE);
        else
            emptyMsg.setVisibility(View.VISIBLE);
        // Rebuilt on every resume with a fresh query, so bookmarks changed on other screens appear
        // when returning here.
        adapter = new StarredAdapter(this, dbAdapter.getBookmarks());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);

    }
}
