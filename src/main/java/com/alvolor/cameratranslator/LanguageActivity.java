package com.alvolor.cameratranslator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.a.LanguageAdapter;
import com.alvolor.cameratranslator.utilitis.LanguageManager;
import com.alvolor.cameratranslator.utilitis.LanguageOption;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will display the list of languages that it contain.
 */

public class LanguageActivity extends AppCompatActivity {
    LanguageAdapter adapter;
    RecyclerView recentList, allList;
    DialogueDbAdapter dbAdapter;

    ArrayList<String> dialogues =new ArrayList<>();
    String from;
    List<LanguageOption> sourceOptions,targetOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // The intent must carry FROM. "SOURCE" picks the source list; any other value picks the
        // target list.
        from = getIntent().getStringExtra("FROM");
        getSupportActionBar().setTitle("Languages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // true asks for the source-language options and false for the target-language options.
        sourceOptions = LanguageManager.getInstance().getSortedLanguageOptions(true);
        targetOptions = LanguageManager.getInstance().getSortedLanguageOptions(false);
        dbAdapter = new DialogueDbAdapter(this);
        allList = findViewById(R.id.rv_all);
        recentList = findViewById(R.id.rv_recent);

        // Replaces the initial empty list with the stored entries.
        dialogues = dbAdapter.getDialogues();
        // The recent list always uses the source options with the flag set to true, whichever side
        // opened this screen.
        adapter = new LanguageAdapter(this, sourceOptions,dialogues,true,from);
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recentList.setLayoutManager(recentLayoutManager);
        recentList.setAdapter(adapter);

        // Calls equals on from, so a missing FROM extra throws here.
        if(from.equals("SOURCE"))
         adapter = new LanguageAdapter(this, sourceOptions,dialogues,false,from);
        else
            adapter = new LanguageAdapter(this, targetOptions,dialogues,false,from);
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        allList.setLayoutManager(allLayoutManager);
        allList.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Marks the app as not in the foreground while this list is hidden.
        AppController.isForeground =false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppController.isForeground =true;
        super.onResume();
    }
}
