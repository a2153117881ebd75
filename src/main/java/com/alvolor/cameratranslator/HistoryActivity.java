package com.alvolor.cameratranslator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.a.HistoryAdapter;

/**
 * Fetch all the history and display in recyclerview
 *
 */

public class HistoryActivity extends AppCompatActivity {

    HistoryAdapter adapter;
    RecyclerView recyclerView;

    DialogueDbAdapter dbAdapter;
    /**
     * Static, so it keeps a reference to the view of the most recently created HistoryActivity.
     */
    public static TextView emptyMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activty_history);
        dbAdapter = new DialogueDbAdapter(this);
        emptyMsg = findViewById(R.id.empty_msg);
        getSupportActionBar().setTitle("History");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The message is hidden only when at least one history row exists.
        if(dbAdapter.getHistory().size() >0){
            emptyMsg.setVisibility(View.GONE);
        }

        // The adapter gets the application context, not this activity.
        adapter = new HistoryAdapter(getApplicationContext(),dbAdapter.getHistory());
        recyclerView = findViewById(R.id.itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history,menu);


        return true;
    }
    // Clears all history, reloads the list and displays a msg
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.delete:
                // After clearing, the list is rebuilt from a new query and the empty message is
                // shown without checking the count again.
                dbAdapter.clearHistory();
                Toast.makeText(HistoryActivity.this,"History Cleared!",Toast.LENGTH_SHORT).show();
                adapter = new HistoryAdapter(getApplicationContext(),dbAdapter.getHistory());
                recyclerView.setAdapter(adapter);
                emptyMsg.setVisibility(View.VISIBLE);
                break;
        }

        // Every item, including the handled ones, still passes through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    //both will set the foreground state of activity
    @Override
    protected void onPause() {
        // Marks the app as not in the foreground before the activity pauses.
        AppController.isForeground =false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppController.isForeground =true;
        super.onResume();
    }
}
