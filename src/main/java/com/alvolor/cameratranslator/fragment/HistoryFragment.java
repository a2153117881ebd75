/*
 * Lists the stored history from DialogueDbAdapter in a vertical RecyclerView through a
 * HistoryAdapter, built once in onCreateView. The list and the empty message are set only when the
 * view is created, so changes made while it stays shown appear on the next creation.
 */
package com.alvolor.cameratranslator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolor.cameratranslator.R;
import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.a.HistoryAdapter;

public class HistoryFragment extends Fragment {

    RecyclerView historyList;
    HistoryAdapter adapter;
    DialogueDbAdapter database;
    /**
     * Static: each created view replaces it, so it points at the message view of the latest
     * instance.
     */
    public static TextView emptyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activty_history, container, false);
        database = new DialogueDbAdapter(getContext());
        emptyMessage = view.findViewById(R.id.empty_msg);
        // Hides the message for a non-empty history. For an empty one it keeps the layout's
        // visibility.
        if ((database.getHistory().size() > 0)) emptyMessage.setVisibility(View.GONE);
        adapter = new HistoryAdapter(getContext(), database.getHistory());
        historyList = view.findViewById(R.id.itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(adapter);
        return view;
    }
}
