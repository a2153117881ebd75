/*
 * Translates text between the source and target language codes stored in AppUtils. The text can be
 * typed, spoken, or passed in by intent, and the user can then bookmark, copy, clear, swap
 * languages or hear the result aloud. clickSubmit reads the source field and calls
 * requestTranslation, which queues a Volley GET on AppController's shared queue. Its response
 * listener parses a nested JSON array, joins the translated pieces into translatedText, shows
 * them, and optionally vibrates and saves history. Language labels are recomputed in onCreate,
 * swapLanguages and onResume; onResume is the one that picks up choices made in LanguageActivity.
 * TextToSpeech is created in onCreate, stopped in onPause and shut down in onDestroy, and leaving
 * the screen by back goes through AppController.showAd first.
 */
package com.alvolor.cameratranslator;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvolor.cameratranslator.c.ResultCallback;
import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.Security;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslateActivity extends AppCompatActivity {

    ImageView speakSourceButton, starButton, speakOutButton, clearSourceButton, clearTargetButton, swapButton, copySourceButton, copyTargetButton;
    TextView sourceLanguageText, targetLanguageText;
    EditText sourceText;
    TextView resultText, adsContainerText;
    Toolbar toolbar;
    CardView resultCard;
    FloatingActionButton translateFab;
    DialogueDbAdapter historyManager;
    private TextToSpeech textToSpeech;
    ProgressBar progressBar;

    /**
     * Cleared at the start of every successful response and rebuilt from the sentence pieces, so
     * one result never carries text from the previous one.
     */
    String translatedText = "";
    String translatedTextLines = "";
    /**
     * Holds the "text" extra from the launching intent; bindViews copies it into the source field.
     */
    String initialText = "";

    String status = "INITIAL";
    /**
     * Must stay equal to the case label 100 in onActivityResult, otherwise speech results would be
     * ignored.
     */
    int speechRequestCode = 100;
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_activity);


        progressBar = findViewById(R.id.progress);
        // The engine starts up asynchronously and the empty listener ignores its status.
        // speakTranslation relies on setLanguage's return code to detect unusable languages
        // instead.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        historyManager = new DialogueDbAdapter(this);
        initialText = getIntent().getStringExtra("text");

        translateFab = findViewById(R.id.fab);
        // Raises the button above its sibling views so the layout's other children cannot cover
        // it.
        translateFab.bringToFront();

        speakSourceButton = findViewById(R.id.speak);
        starButton = findViewById(R.id.star);
        speakOutButton = findViewById(R.id.speak_out);
        clearSourceButton = findViewById(R.id.clear_source);
        clearTargetButton = findViewById(R.id.clear_target);
        swapButton = findViewById(R.id.icon);
        copySourceButton = findViewById(R.id.source_copy);
        copyTargetButton = findViewById(R.id.target_copy);
        sourceLanguageText = findViewById(R.id.source_lg);
        targetLanguageText = findViewById(R.id.target_lg);

        // Each Locale is built from a stored language code. An unknown code such as "auto" has no
        // display name, so getDisplayLanguage returns the code itself, and the equality check
        // catches it. A real code like "fr" gives "French" when the default locale is English.
        Locale locSource = new Locale(AppUtils.getSourceLanguage(getApplicationContext()));
        Locale locTarget = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));

        if (locSource.getDisplayLanguage().equals("auto")) {
            sourceLanguageText.setText("Auto Detect");
        } else {
            sourceLanguageText.setText(locSource.getDisplayLanguage());
        }
        if (locTarget.getDisplayLanguage().equals("auto")) {
            targetLanguageText.setText("Auto Detect");
        } else {
            targetLanguageText.setText(locTarget.getDisplayLanguage());
        }

        toolbar = findViewById(R.id.tranToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Must run before the WORD block below, because that block writes into sourceText and
        // resultText, which bindViews looks up.
        bindViews();

        // Every launching intent must carry a FROM extra, since equals is called on it directly.
        // For "WORD", the passed language pair is saved, and both fields are filled with the
        // passed text and translation, replacing the "text" extra that bindViews put in.
        if (getIntent().getStringExtra("FROM").equals("WORD")) {
            AppUtils.saveSourceLanguage(this, getIntent().getStringExtra("SOURCE"));
            AppUtils.saveTargetLanguage(this, getIntent().getStringExtra("TARGET"));
            sourceText.setText(getIntent().getStringExtra("TEXT"));
            resultText.setText(getIntent().getStringExtra("TRANSLATED"));
        }

        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        rotate.setRepeatCount(Animation.INFINITE);

        translateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmit(v);
            }
        });
        // The source and target rows both open LanguageActivity, telling it through FROM which
        // side to change. The choice is shown here when onResume rereads the stored codes.
        findViewById(R.id.source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TranslateActivity.this, LanguageActivity.class);
                i.putExtra("FROM", "SOURCE");
                startActivity(i);
            }
        });
        findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TranslateActivity.this, LanguageActivity.class);
                i.putExtra("FROM", "TARGET");
                startActivity(i);
            }
        });
        speakSourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the activity, the intent will be populated with the speech text
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Recognition uses the device's default locale, not the selected source language.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!");
                try {
                    // The result arrives in onActivityResult under speechRequestCode.
                    // ActivityNotFoundException means no installed app handles speech recognition.
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(getApplicationContext(), "Language Not Supported", Toast.LENGTH_SHORT).show();
                }
            }
        });
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapLanguages();
            }
        });
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bookmarks are keyed on the source text alone. An unbookmarked text is added
                // together with the current result and language pair, and a bookmarked one is
                // removed; the star icon is switched to match.
                boolean bookmark = historyManager.isBookmarked(sourceText.getText().toString());
                if (!bookmark) {
                    Log.e("TranslateActivity", "onClick: " + sourceText.getText().toString() + " = " + resultText.getText().toString());
                    starButton.setImageResource(R.drawable.ic_star_black_24dp);
                    historyManager.addBookmark(sourceText.getText().toString(), resultText.getText().toString(), AppUtils.getSourceLanguage(getApplicationContext()), AppUtils.getTargetLanguage(getApplicationContext()));
                } else {
                    Log.e("TranslateActivity", "onClick: false..");
                    starButton.setImageResource(R.drawable.ic_star_border_black_24dp);
                    historyManager.removeBookmark(sourceText.getText().toString());
                }
            }
        });
        speakOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTranslation();
            }
        });
        clearTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the visible field is emptied. translatedText keeps its value until the next
                // response.
                resultText.setText("");
            }
        });
        clearSourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceText.setText("");
            }
        });
        copySourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard receives plain text, and any earlier clip is overwritten.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(sourceText.getText().toString());
                Toast.makeText(getApplicationContext(), "Copied!!", Toast.LENGTH_SHORT).show();
            }
        });
        copyTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(resultText.getText().toString());
                Toast.makeText(getApplicationContext(), "Copied!!", Toast.LENGTH_SHORT).show();
            }
        });

        //region Native Ad Section
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_translate))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Each loaded ad is inflated from native_small_content and its
                        // ads_container label is kept for the listener below. The placeholder is
                        // then emptied before the new view is added, so at most one ad view is
                        // shown.
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.native_small_content, null);

                        adsContainerText = adView.findViewById(R.id.ads_container);

                        populateNativeAd(unifiedNativeAd, adView);

                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // adsContainerText is assigned only once an ad has loaded, so it is null
                        // if the very first load fails, and nothing is changed then.
                        if (adsContainerText != null) {
                            adsContainerText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (adsContainerText != null) {
                            adsContainerText.setVisibility(View.GONE);
                            super.onAdClicked();
                        }
                    }
                })
                .build();

        // The ad request is sent right away during onCreate, independently of any translation.
        adLoader.loadAd(new AdRequest.Builder().build());
        //endregion
    }

    /**
     * Each asset view is registered with its setter before setNativeAd is called last, so the ad
     * view knows all its parts when the ad is attached. The icon is optional and is hidden when
     * the ad has none.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        adView.setHeadlineView(adView.findViewById(R.id.nv_adHeadLine));
        adView.setBodyView(adView.findViewById(R.id.nv_adBody));
        adView.setCallToActionView(adView.findViewById(R.id.nv_adAction));

        adView.setIconView(adView.findViewById(R.id.adLogo));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The target language comes from the stored code. LANG_MISSING_DATA or LANG_NOT_SUPPORTED only
     * raise a toast; otherwise the current contents of resultText are spoken. QUEUE_FLUSH cuts off
     * any speech already playing.
     */
    private void speakTranslation() {
        Toast.makeText(this, "Loading Pronunciation..", Toast.LENGTH_SHORT).show();
        Locale loc = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));
        int result = textToSpeech.setLanguage(loc);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, "This Language is not supported", Toast.LENGTH_SHORT).show();
        } else {
            speakOutButton.setEnabled(true);
            String toSpeak = resultText.getText().toString();
            textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Swaps the stored codes through a temporary variable, then reads them back to refresh both
     * labels. Example: source "en" and target "fr" become source "fr" and target "en". A source of
     * "auto" therefore moves into the target slot.
     */
    public void swapLanguages() {
        String langCode = AppUtils.getSourceLanguage(this);
        AppUtils.saveSourceLanguage(this, AppUtils.getTargetLanguage(this));
        AppUtils.saveTargetLanguage(this, langCode);

        Locale locSource = new Locale(AppUtils.getSourceLanguage(this));
        Locale locTarget = new Locale(AppUtils.getTargetLanguage(this));

        if (locSource.getDisplayLanguage().equals("auto")) {
            sourceLanguageText.setText("Auto Detect");
        } else {
            sourceLanguageText.setText(locSource.getDisplayLanguage());
        }
        if (locTarget.getDisplayLanguage().equals("auto")) {
            targetLanguageText.setText("Auto Detect");
        } else {
            targetLanguageText.setText(locTarget.getDisplayLanguage());
        }
    }

    private void bindViews() {
        resultCard = findViewById(R.id.resultCard);
        sourceText = findViewById(R.id.et_target);
        resultText = findViewById(R.id.tv_result);
        // Runs inside onCreate after initialText has been read from the intent.
        sourceText.setText(initialText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls the overridden onBackPressed, which finishes only after the ad
        // callback, and then supportFinishAfterTransition. Returning true for every item keeps all
        // menu items away from super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            supportFinishAfterTransition();
        }
        return true;
    }

    public void clickSubmit(final View view) {
        // The spinner is hidden again in each of the response, JSON-error and network-error paths.
        progressBar.setVisibility(View.VISIBLE);
        // The text is sent as it is, including an empty field.
        final String text = sourceText.getText().toString();
        Log.e("TranslateActivity", "clickSubmit: " + text);
        requestTranslation(AppUtils.getSourceLanguage(getApplicationContext()), AppUtils.getTargetLanguage(getApplicationContext()), text);

    }

    public void requestTranslation(final String sourceLanguage, final String targetLanguage, final String text) {
        // The decrypted AppController.secretHex value forms the start of the URL, and the source
        // code is appended to it. Fixed parameters follow with the target code as tl, and the text
        // is appended as q through Uri.encode. Example: "hi there" becomes "hi%20there".
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Security.getInstance().decrypt(AppController.secretHex) + sourceLanguage + "&ie=UTF-8&oe=UTF-8&tl=" + targetLanguage + "&dt=t&q=" + Uri.encode(text),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        retryCount++;
                        if (retryCount > 2) {
                            retryCount = 0;
                        }

                        translatedText = "";
                        translatedTextLines = "";

                        AppUtils.hideKeyboard(TranslateActivity.this);
                        resultCard.setVisibility(View.VISIBLE);
                        try {
                            // A body that exactly equals "Something went wrong!" is treated as a
                            // failure: a toast appears and no result is shown.
                            if (s.equals("Something went wrong!")) {
                                translateFab.clearAnimation();
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(TranslateActivity.this, "Something went wrong! Please Try Again", Toast.LENGTH_SHORT).show();
                            } else {
                                // root[0] is the list of sentence entries, and element 0 of each
                                // entry is one translated piece; the pieces are joined in order.
                                // Example: [[["Hola ",…],["mundo",…]]] gives "Hola mundo". Any
                                // missing level throws JSONException, which is caught below.
                                JSONArray root = new JSONArray(s);
                                JSONArray sentences = root.getJSONArray(0);
                                JSONArray firstSentence = sentences.getJSONArray(0);
                                Log.e("TranslateActivity", "onResponse: " + sentences.length());
                                for (int i = 0; i < sentences.length(); i++) {
                                    JSONArray res = sentences.getJSONArray(i);
                                    translatedText += res.getString(0);
                                    translatedTextLines += "\n" + res.getString(0);
                                }

                                // The re-decoded string is not used
                                new String(translatedText.getBytes("ISO-8859-1"), "UTF-8");
                                resultText.setText(translatedText);
                                translateFab.clearAnimation();

                                progressBar.setVisibility(View.GONE);
                                // Vibration happens only when the vibrate preference is on.
                                if (AppUtils.isVibrate(getApplicationContext())) {
                                    AppUtils.vibrate(TranslateActivity.this);
                                }

                                // Each new result starts with the outline star.
                                starButton.setImageResource(R.drawable.ic_star_border_black_24dp);

                                if (AppUtils.isHistory(getApplicationContext())) {
                                    // History stores the text captured when the request was built,
                                    // paired with the language codes as they are stored when the
                                    // response arrives.
                                    historyManager.addHistory(text, translatedText, AppUtils.getSourceLanguage(getApplicationContext()), AppUtils.getTargetLanguage(getApplicationContext()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The spinner is hidden and the user told to retry; resultCard has
                            // already been made visible above.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(TranslateActivity.this, "Something went wrong! Please Try Again", Toast.LENGTH_SHORT).show();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and non-success HTTP responses reported by Volley.
                Log.e("TranslateActivity", "onErrorResponse: " + error);
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(TranslateActivity.this, "Something went wrong! Please Try Again", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                //add your required header params here
                params.put("User-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                return params;
            }
        };
        // Volley runs the request in the background and, by default, delivers both listeners on
        // the main thread, so they can touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    protected void onResume() {

        AppController.isForeground = true;

        super.onResume();

        // The codes are reread on every return to the screen, so a language picked in
        // LanguageActivity shows up here.
        Locale locSource = new Locale(AppUtils.getSourceLanguage(getApplicationContext()));
        Locale locTarget = new Locale(AppUtils.getTargetLanguage(getApplicationContext()));

        if (locSource.getDisplayLanguage().equals("auto")) {
            sourceLanguageText.setText("Auto Detect");
        } else {
            sourceLanguageText.setText(locSource.getDisplayLanguage());
        }
        if (locTarget.getDisplayLanguage().equals("auto")) {
            targetLanguageText.setText("Auto Detect");
        } else {
            targetLanguageText.setText(locTarget.getDisplayLanguage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                // Speech results are used only when recognition succeeded and returned data. A
                // cancelled recognition leaves the source field unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    // The first recognition result becomes the source text
                    ArrayList<String> matches = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);

                    sourceText.setText(matches.get(0));
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // stop ends any speech in progress, and shutdown releases the engine; the instance is not
        // used after this.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        AppController.isForeground = false;
        // Speech stops when the screen leaves the foreground, but the engine is kept so it can be
        // used again after onResume.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. The activity closes only when AppController.showAd
        // calls onComplete, which finishes it and starts loading the next ad.
        AppController.showAd(new ResultCallback() {
            @Override
            public void onComplete() {
                finish();

                AppController.loadAd();
            }
        });
    }
}
