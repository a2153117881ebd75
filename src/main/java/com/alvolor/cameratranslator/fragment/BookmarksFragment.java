/*
 * Shows the bookmarked entries from DialogueDbAdapter in a vertical RecyclerView through a
 * StarredAdapter, and shows or hides an empty-list message. onCreateView builds the views, the
 * database adapter and the first list. onResume and setUserVisibleHint later query the bookmarks
 * again and replace the adapter, so they rely on onCreateView having run first. emptyMessage is
 * static, so it holds the message view of the most recently created instance.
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
import com.alvolor.cameratranslator.a.StarredAdapter;

public class BookmarksFragment extends Fragment {

    RecyclerView bookmarkList;
    StarredAdapter adapter;
    DialogueDbAdapter database;
    /**
     * Static and public, so each onCreateView overwrites it with the newly inflated view, and
     * other code can reach it through the class name.
     */
    public static TextView emptyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.star_fragments, container, false);
        database = new DialogueDbAdapter(getContext());
        emptyMessage = view.findViewById(R.id.empty_msg);
        // Only hides the message. When the list is empty it keeps the visibility the layout gives
        // it. getBookmarks is queried again on the next line for the adapter.
        if ((database.getBookmarks().size() > 0)) emptyMessage.setVisibility(View.GONE);
        adapter = new StarredAdapter(getContext(), database.getBookmarks());
        bookmarkList = view.findViewById(R.id.wordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        bookmarkList.setLayoutManager(layoutManager);
        bookmarkList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like setUserVisibleHint, this sets the message both ways.
        if ((database.getBookmarks().size() > 0)) emptyMessage.setVisibility(View.GONE);
        else emptyMessage.setVisibility(View.VISIBLE);
        // A new adapter over a fresh query picks up bookmarks added or removed while this screen
        // was away, instead of updating the old list.
        adapter = new StarredAdapter(getContext(), database.getBookmarks());
        bookmarkList.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Like onResume, this sets the message both ways, so it reappears when the last bookmark
        // has been removed elsewhere.
        if (isVisibleToUser) {
            if ((database.getBookmarks().size() > 0)) {
                emptyMessage.setVisibility(View.GONE);
            } else {
                emptyMessage.setVisibility(View.VISIBLE);
            }
            adapter = new StarredAdapter(getContext(), database.getBookmarks());
            bookmarkList.setAdapter(adapter);
        }
    }
}
