/*
 * Lists languages for the user to pick either a source or a target language, depending on mode.
 * With showLocales set, rows come from a list of raw language codes; otherwise they come from
 * LanguageOption entries, which may include an auto-detect entry. Binding marks the row that
 * matches the language AppUtils has saved for the current mode. A click saves the choice through
 * AppUtils and finishes the hosting activity; in option mode a non-auto choice is also recorded in
 * the dialogues table.
 */
package com.alvolor.cameratranslator.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.cameratranslator.R;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.LanguageOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageAdapter
        extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    int selectedPosition;

    DialogueDbAdapter dbAdapter;
    /**
     * Compared with "SOURCE" and "TARGET"; any other value shows no check mark when binding, and
     * clicks take the source-language branches.
     */
    String mode;
    /**
     * Chooses the data source: localeCodes when true, options when false. getItemCount, bindItem
     * and the click handler all branch on it in the same way.
     */
    boolean showLocales;
    List<LanguageOption> options = new ArrayList<>();
    ArrayList<String> localeCodes = new ArrayList<>();
    Activity activity;

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public LanguageAdapter(Activity activity, List<LanguageOption> languageOptions, ArrayList<String> localeList, boolean
            showLocales, String mode) {
        this.activity = activity;
        this.options = languageOptions;
        this.localeCodes = localeList;
        this.showLocales = showLocales;
        this.mode = mode;
        dbAdapter =new DialogueDbAdapter(activity);
    }

    public LanguageViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(v);
    }

    public void bindItem(LanguageViewHolder holder, int position) {
        // Holders are recycled, so the check mark is hidden first; otherwise a reused row could
        // keep the mark of an earlier language.
        holder.doneIcon.setVisibility(View.GONE);
        if (showLocales) {
            // For example, the code "de" gives a Locale whose getLanguage() is "de", compared with
            // the saved code, and getDisplayLanguage() gives its name in the device's default
            // language.
            Locale l = new Locale(localeCodes.get(position));
            holder.nameText.setText(l.getDisplayLanguage());
            if ((mode.equals("SOURCE") && l.getLanguage().equals(AppUtils.getSourceLanguage(activity)))) {
                holder.doneIcon.setVisibility(View.VISIBLE);
            }
            if ((mode.equals("TARGET") && l.getLanguage().equals(AppUtils.getTargetLanguage(activity)))) {
                holder.doneIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the first row is checked against the saved value "auto", so the auto-detect
            // option is expected at index 0.
            if (position == 0) {
                Log.e("LanguageRecyclerAdapter", "onBindViewHolder: " + AppUtils.getTargetLanguage(activity));
                if ((mode.equals("SOURCE") && AppUtils.getSourceLanguage(activity).equals("auto"))) {
                    holder.doneIcon.setVisibility(View.VISIBLE);
                } else if ((mode.equals("TARGET") && AppUtils.getTargetLanguage(activity).equals("auto"))) {
                    holder.doneIcon.setVisibility(View.VISIBLE);
                }
            }
            // Non-auto options are compared by the language code of their locale, so an option
            // carrying a country still matches a saved bare code.
            if (options.get(position).locale != null && !options.get(position).auto) {
                if ((mode.equals("TARGET") && options.get(position).locale.getLanguage().equals(AppUtils.getTargetLanguage(activity)))) {
                    holder.doneIcon.setVisibility(View.VISIBLE);
                } else if ((mode.equals("SOURCE") && options.get(position).locale.getLanguage().equals(AppUtils.getSourceLanguage(activity)))) {
                    holder.doneIcon.setVisibility(View.VISIBLE);
                }
            }
            // Auto rows get the fixed label in place of a locale name.
            if (options.get(position).auto) {
                Log.e("LanguageRecyclerAdapter", "onBindViewHolder: is Auto");
                holder.nameText.setText("Auto Detect");
            } else {
                holder.nameText.setText(options.get(position).locale.getDisplayLanguage());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the same source that bindItem reads from.
        if (showLocales) {
            return localeCodes.size();
        } else {
            return options.size();
        }
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView doneIcon;
        Locale locale = null;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.lang_item);
            doneIcon = itemView.findViewById(R.id.done);
            doneIcon.setVisibility(View.GONE);
            if (getAdapterPosition() > -1)
                locale = new Locale(localeCodes.get(getAdapterPosition()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // Option mode: auto saves the literal string "auto"; any other choice saves
                    // its language code and adds it to the dialogues table, where addDialogue
                    // ignores codes already present.
                    if (!showLocales) {
                        if (mode.equals("TARGET")) {
                            if (options.get(getAdapterPosition()).auto) {
                                AppUtils.saveTargetLanguage(activity, "auto");
                                activity.finish();
                            } else {
                                AppUtils.saveTargetLanguage(activity, options.get
                                        (getAdapterPosition()).locale.getLanguage());
                                dbAdapter.addDialogue(options.get
                                        (getAdapterPosition()).locale.getLanguage());
                                activity.finish();
                            }
                            // Called after finish() so that rows are rebound while the list is
                            // still on screen.
                            notifyDataSetChanged();
                        } else {
                            if (options.get(getAdapterPosition()).auto) {
                                AppUtils.saveSourceLanguage(activity, "auto");
                                activity.finish();
                            } else {
                                AppUtils.saveSourceLanguage(activity, options.get
                                        (getAdapterPosition()).locale.getLanguage());
                                dbAdapter.addDialogue(options.get
                                        (getAdapterPosition()).locale.getLanguage());
                                activity.finish();
                            }
                            notifyDataSetChanged();
                        }
                    } else {
                        // Code mode saves the string from localeCodes as given and writes nothing
                        // to the dialogues table.
                        if (mode.equals("TARGET")) {
                            AppUtils.saveTargetLanguage(activity, localeCodes.get(getAdapterPosition()));
                            activity.finish();
                        } else {
                            AppUtils.saveSourceLanguage(activity, localeCodes.get(getAdapterPosition()));
                            activity.finish();
                        }
                    }
                }
            });
        }

    }
}
