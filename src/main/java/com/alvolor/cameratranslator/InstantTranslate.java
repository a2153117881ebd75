package com.alvolor.cameratranslator;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.Security;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Translates the text typed into the source field.
 *
 * It is also opened by tapping the instant translate notification.
 */

 public class InstantTranslate extends AppCompatActivity {
    TextView resultText, sourceLangLabel, targetLangLabel;
    String pendingText = "";
    ImageView speakButton, clearButton, sendButton, copyButton, starButton;
    private TextToSpeech tts;
    EditText sourceEditText;
    /**
     * translatedText joins the segments directly; translatedLines puts a newline before each
     * segment.
     */
    String translatedText = "", translatedLines = "";
    CardView resultCard;
    Toolbar toolbar;
    ProgressBar progressBar;
    DialogueDbAdapter dbAdapter;
    AdView adView;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant);


        dbAdapter = new DialogueDbAdapter(this);

        progressBar = findViewById(R.id.progress);

        //source edit text
        sourceEditText = findViewById(R.id.source_et);

        adView = findViewById(R.id.adView);

        resultCard = findViewById(R.id.resultCard);

        resultCard.setVisibility(View.GONE);
        //containing the translation
        resultText = findViewById(R.id.result_tv);


        //ImageView
        starButton = findViewById(R.id.star);

        speakButton = findViewById(R.id.speak_out);

        clearButton = findViewById(R.id.clear_target);

        copyButton = findViewById(R.id.target_copy);

        sendButton = findViewById(R.id.send);

        toolbar = findViewById(R.id.tranToolbar);

        setSupportActionBar(toolbar);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        //creates an adview request
        adView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("TAG", "onAdFailedToLoad: " + errorCode);
            }
        });


        //displaying source language and target language.
        sourceLangLabel = findViewById(R.id.source_lg);

        targetLangLabel = findViewById(R.id.target_lg);

        //new java.util.Locale-- is here used to create an object that represents specific languages-divisions of earth.
        Locale sourceLocale = new Locale(AppUtils.getSourceLanguage(getApplicationContext()));

        Locale targetLocale = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));

        // A Locale made from the stored code "auto" has no display name, so getDisplayLanguage
        // returns "auto" itself. A code like "fr" gives a name such as "French".
        if (sourceLocale.getDisplayLanguage().equals("auto"))
            sourceLangLabel.setText("Auto Detect");
        else
            sourceLangLabel.setText(sourceLocale.getDisplayLanguage());

        if (targetLocale.getDisplayLanguage().equals("auto"))
            targetLangLabel.setText("Auto Detect");
        else
            targetLangLabel.setText(targetLocale.getDisplayLanguage());


        //TextToSpeech which is used to speak the translated words
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
            }
        });


        starButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                    // Bookmarks are keyed on the source text alone. Tapping again with the same
                    // text removes the bookmark.
                    if(!dbAdapter.isBookmarked(sourceEditText.getText().toString())) {
                        starButton.setImageResource(R.drawable.ic_star_black_24dp);
                        // Stores whatever resultText currently shows, together with the languages
                        // saved at the moment of the tap.
                        dbAdapter.addBookmark(sourceEditText.getText().toString(), resultText.getText().toString(), AppUtils.getSourceLanguage(getApplicationContext()), AppUtils.getTargetLanguage(getApplicationContext()));
                    }
                    else{
                        starButton.setImageResource(R.drawable.ic_star_border_black_24dp);
                        dbAdapter.removeBookmark(sourceEditText.getText().toString());
                    }

            }
        });

        //speakButton will call an speak() which will speak the translated words
        speakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                speak();
            }
        });

        //clears the translate and source text
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resultText.setText("");
                sourceEditText.setText("");
                resultCard.setVisibility(View.GONE);
            }
        });

//copies translated text to clipboard
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(resultText.getText().toString());
                Toast.makeText(getApplicationContext(), "Copied!!", Toast.LENGTH_SHORT).show();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The request is asynchronous. The spinner stays up and the card stays hidden
                // until onResponse or onErrorResponse runs.
                translate();
                progressBar.setVisibility(View.VISIBLE);
                resultCard.setVisibility(View.GONE);
            }
        });
        // The FROM extra tells LanguageActivity which language list to show and which setting to
        // change.
        this.findViewById(R.id.source).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(InstantTranslate.this, LanguageActivity.class);
                intent.putExtra("FROM", "SOURCE");
                startActivity(intent);
            }
        });
        this.findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(InstantTranslate.this, LanguageActivity.class);
                intent.putExtra("FROM", "TARGET");
                startActivity(intent);
            }
        });
    }

//it will finish the activity.
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    protected void onPause() {
        super.onPause();

        AppController.isForeground = false;
        // The ad view is paused, resumed and destroyed along with the activity.
        if (adView != null)
            adView.pause();

    }


    protected void onDestroy() {
        super.onDestroy();
        AppController.isForeground = false;
        if (adView != null)
            adView.destroy();

        // The speech engine is released here, so speak() must not run after onDestroy.
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }

    }

    //resumes the ad and refreshes the source and target language labels
    protected void onResume() {
        super.onResume();
        AppController.isForeground = false;
        if (adView != null) {
            adView.resume();
        }
        // The labels are read again because LanguageActivity may have changed the saved languages
        // while this screen was paused.
        Locale  sourceLocale  = new Locale(AppUtils.getSourceLanguage(getApplicationContext()));

        Locale  targetLocale  = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));

        if(sourceLocale.getDisplayLanguage().equals("auto"))
            sourceLangLabel.setText("Auto Detect");
        else
            sourceLangLabel.setText(sourceLocale.getDisplayLanguage());

        if(targetLocale.getDisplayLanguage().equals("auto"))
            targetLangLabel.setText("Auto Detect");
        else
            targetLangLabel.setText(targetLocale.getDisplayLanguage());

            }


    private void speak() {
        Toast.makeText(this, "Loading Pronunciation..", Toast.LENGTH_SHORT).show();
        Locale locale = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));
        int result;

            //TextToSpeech.setLanguage return INT
            result = this.tts.setLanguage(locale);

            //-1 will indicate that AUDIO_DATA is missing and -2 LANG is not supported
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "This Language is not supported", Toast.LENGTH_SHORT).show();
            } else {
                this.speakButton.setEnabled(true);
                String speakText = this.resultText.getText().toString();
                //TextToSpeech.speak converts multiple words (texts) to speech
                this.tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
                return;
            }

    }


    public void translate() {
        String textToTranslate = sourceEditText.getText().toString();
        // The text is trimmed before sending. Empty input is still sent as a request.
        requestTranslation(AppUtils.getSourceLanguage(this.getApplicationContext()),
                AppUtils.getTargetLanguage(this.getApplicationContext()), textToTranslate.trim());


    }

    //now send a volley request and read our translation from the JSONArray response
    public void requestTranslation(final String source, final String target, final String textToTranslate) {

        // Only the query text is URI-encoded; source and target are appended as they are, so they
        // must be URL-safe codes. For example, source "auto", target "fr" and text "hello world"
        // give "…auto&ie=UTF-8&oe=UTF-8&tl=fr&dt=t&q=hello%20world".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Security.getInstance().decrypt(AppController.secretHex) +
                source + "&ie=UTF-8&oe=UTF-8&tl=" + target + "&dt=t&q=" + Uri.encode(textToTranslate),
                 new Response.Listener<String>() {
                    public void onResponse(String string) {
                        // Reset so a new response does not append to the previous translation.
                        translatedText = "";
                        translatedLines = "";
                        AppUtils.hideKeyboard(InstantTranslate.this);
                        resultCard.setVisibility(View.VISIBLE);
                        try {
                            //now JSONArray contains our translation
                            JSONArray all = new JSONArray(string);
                            // The first element of the response is an array of segments, and
                            // element 0 of each segment is one piece of the translation. For
                            // example, [[["Bonjour ",…],["le monde",…]]] gives "Bonjour le monde".
                            final JSONArray json = all.getJSONArray(0);
                            JSONArray json_row = json.getJSONArray(0);
                            for (int i = 0; i < json.length(); ++i) {
                                JSONArray segment = json.getJSONArray(i);
                                translatedText = translatedText + segment.getString(0);
                                translatedLines = translatedLines + "\n" + segment.getString(0);

                            }
                            //re-decodes the text as UTF-8; the result is not used
                            new String(translatedText.getBytes("ISO-8859-1"),"UTF-8");
                            //set text to resultText which will contain the translated words
                            resultText.setText(translatedText);
                            progressBar.setVisibility(View.GONE);
                            if (AppUtils.isVibrate(getApplicationContext()))
                                AppUtils.vibrate(InstantTranslate.this);

                            // Shown unstarred after every translation, without checking the
                            // database.
                            starButton.setImageResource(R.drawable.ic_star_border_black_24dp);

                            // Saved only when the history setting is on. The languages are read
                            // from settings again, not taken from the request's parameters.
                            if(AppUtils.isHistory(getApplicationContext()))
                            dbAdapter.addHistory(textToTranslate.trim(),translatedText,AppUtils.getSourceLanguage(getApplicationContext()),AppUtils.getTargetLanguage(getApplicationContext()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(InstantTranslate.this, "Something went wrong! Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                          catch (UnsupportedEncodingException e)
                          {
                              e.printStackTrace();
                          }
                }
            }, new Response.ErrorListener() {
            // Errors are logged, the spinner is hidden and a toast tells the user; the card stays hidden.
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(InstantTranslate.this, "Something went wrong! Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Every request sends this fixed User-agent header.
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("User-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                return map;
            }
        };
        // Uses the app-wide queue. Volley delivers the callbacks on the main thread, so they can
        // touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
