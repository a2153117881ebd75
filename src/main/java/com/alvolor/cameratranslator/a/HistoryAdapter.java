/*
 * Shows a list of history entries in a RecyclerView. The list is held by reference, so removing an
 * entry here also changes the caller's list. Each row reads the bookmarks table to draw its star;
 * tapping the star adds or removes a bookmark, the delete button removes the entry from the
 * history table and from the list, and tapping the row opens TranslateActivity with the stored
 * result.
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
import com.alvolor.cameratranslator.HistoryActivity;
import com.alvolor.cameratranslator.d.TranslationResult;

import java.util.ArrayList;

/**
 * Lists history entries. Each row shows the source text and its translation, with a star
 * that toggles a bookmark and a delete button.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private Context context;
    private ArrayList<TranslationResult> items;
    /**
     * A separate DialogueDbAdapter over the same database, used for bookmark lookups and history
     * deletes.
     */
    DialogueDbAdapter dbAdapter;
    public HistoryAdapter(Context context, ArrayList<TranslationResult> list) {
        this.context=context;
        this.items=list;
        dbAdapter=new DialogueDbAdapter(context);
    }
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public HistoryViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_history,null,false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(HistoryViewHolder holder, int position) {
        holder.sourceText.setText(items.get(position).getSourceText());
        holder.translatedText.setText(items.get(position).getTranslatedText());
        // The bookmarks table is read again on every bind, matched by source text, so the star
        // also shows bookmarks added on other screens.
        if(dbAdapter.isBookmarked(items.get(position).getSourceText())){
            holder.starButton.setImageResource(R.drawable.ic_star_black_24dp);
        }else{
            holder.starButton.setImageResource(R.drawable.ic_star_border_black_24dp);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        ImageView starButton,deleteButton;
        TextView sourceText,translatedText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            starButton=itemView.findViewById(R.id.star);
            sourceText=itemView.findViewById(R.id.source_word);
            translatedText=itemView.findViewById(R.id.translated);
            deleteButton=itemView.findViewById(R.id.delete);
            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive while the holder has no adapter position, for example
                    // during a removal animation, are dropped before items is indexed.
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // The icon is switched before the database write; a new bookmark copies all
                    // four fields of this row.
                    if(!dbAdapter.isBookmarked(items.get(getAdapterPosition()).getSourceText())) {
                        starButton.setImageResource(R.drawable.ic_star_black_24dp);
                        dbAdapter.addBookmark(items.get(getAdapterPosition()).getSourceText(),items.get(getAdapterPosition()).getTranslatedText(),items.get(getAdapterPosition()).getSourceLanguage(),items.get(getAdapterPosition()).getTargetLanguage());
                    }else{
                        starButton.setImageResource(R.drawable.ic_star_border_black_24dp);
                        dbAdapter.removeBookmark(items.get(getAdapterPosition()).getSourceText());
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap during the removal finds no position and is ignored.
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // The database row is deleted first, while getAdapterPosition still points at
                    // this item in items.
                    dbAdapter.removeHistory(items.get(getAdapterPosition()).getSourceText());
                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemRangeChanged(getAdapterPosition(), items.size());
                    notifyDataSetChanged();
                    // emptyMsg is the static view of the HistoryActivity that shows this list.
                    if(items.size()==0){
                        // The empty message is shown only once the last row has been removed.
                        HistoryActivity.emptyMsg.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context ,"Removed from history !",Toast.LENGTH_SHORT).show();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // Packs the whole stored result into the intent under fixed keys, with "FROM"
                    // set to "WORD".
                    Intent intent=new Intent(context, TranslateActivity.class);
                    intent.putExtra("FROM","WORD");
                    intent.putExtra("TEXT",items.get(getAdapterPosition()).getSourceText());
                    intent.putExtra("TRANSLATED",items.get(getAdapterPosition()).getTranslatedText());
                    intent.putExtra("SOURCE",items.get(getAdapterPosition()).getSourceLanguage());
                    intent.putExtra("TARGET",items.get(getAdapterPosition()).getTargetLanguage());
                    // A non-Activity context can start an activity only with
                    // FLAG_ACTIVITY_NEW_TASK, and context here may be of any type.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
