/*
 * Shows bookmarked translations in a RecyclerView over a list held by reference from the caller.
 * Every row is a bookmark, so the star acts only as a remove button: it deletes the bookmark from
 * the database and the list, and shows the screen's empty message once the list is empty. Tapping
 * a row opens TranslateActivity with the stored result, in the same way as HistoryAdapter.
 */
package com.alvolor.cameratranslator.a;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolor.cameratranslator.R;
import com.alvolor.cameratranslator.TranslateActivity;
import com.alvolor.cameratranslator.BookmarksActivity;
import com.alvolor.cameratranslator.d.TranslationResult;

import java.util.ArrayList;

public class StarredAdapter extends RecyclerView.Adapter<StarredAdapter.StarredViewHolder> {
    private Context context;
    private ArrayList<TranslationResult> items;
    /**
     * Its own DialogueDbAdapter, used only to delete bookmarks.
     */
    DialogueDbAdapter dbAdapter;
    public StarredAdapter(Context context, ArrayList<TranslationResult> list) {
        this.context=context;
        this.items=list;
        dbAdapter=new DialogueDbAdapter(context);
    }
    @Override
    public StarredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public StarredViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_starred,null,false);
        return new StarredViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StarredViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Unlike HistoryAdapter, binding does no bookmark lookup and leaves the star icon unchanged.
     */
    public void bindItem(StarredViewHolder holder, int position) {
        holder.sourceText.setText(items.get(position).getSourceText());
        // The second line shows the value from the "translated" column, the translated text.
        holder.translatedText.setText(items.get(position).getTranslatedText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class StarredViewHolder extends RecyclerView.ViewHolder{
        ImageView starButton;
        TextView sourceText,translatedText;

        public StarredViewHolder(View itemView) {
            super(itemView);
            starButton=itemView.findViewById(R.id.star);
            sourceText=itemView.findViewById(R.id.source_word);
            translatedText=itemView.findViewById(R.id.translated);
            // The star never toggles here; each tap on a row that still has a position removes
            // that row's bookmark.
            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap during the removal finds no position and is ignored.
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // Deletes by source text before the list shrinks, so the index still refers to
                    // this item; every bookmark row with that text is removed.
                    dbAdapter.removeBookmark(items.get(getAdapterPosition()).getSourceText());
                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemRangeChanged(getAdapterPosition(), items.size());
                    notifyDataSetChanged();
                    // BookmarksActivity.emptyMsg is the static view of the screen that shows this list.
                    if(items.size()==0){
                        BookmarksActivity.emptyMsg.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context ,"Bookmark Removed!",Toast.LENGTH_SHORT).show();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // Uses the same extras and keys as a history row, so both lists open the
                    // translation screen with the same data.
                    Intent intent=new Intent(context, TranslateActivity.class);
                    intent.putExtra("FROM","WORD");
                    intent.putExtra("TEXT",items.get(getAdapterPosition()).getSourceText());
                    intent.putExtra("TRANSLATED",items.get(getAdapterPosition()).getTranslatedText());
                    intent.putExtra("SOURCE",items.get(getAdapterPosition()).getSourceLanguage());
                    intent.putExtra("TARGET",items.get(getAdapterPosition()).getTargetLanguage());
                    // Required because context need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
