/*
 * Runs TranslateActivity against the local translation URL that setUp installs before each test.
 * It checks the result card, history rows, failure toasts, speech and the clipboard. Most tests
 * open the activity as the home text card does, with languages saved first, then type, press the
 * button and run the main looper until the result card or the progress bar changes, because the
 * reply arrives on another thread. The speech test instead builds the activity from an intent
 * whose extras already hold both texts and codes.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.d.TranslationResult;
import com.alvolor.cameratranslator.utilitis.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The URL must be set before any activity starts. A test that needs a different one
        // replaces it, still before opening the activity.
        StandIn.useServer();
    }

    /** Opens TranslateActivity from the home "text" card, as the app does. */
    private TranslateActivity openFromHome(String source, String target) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Languages are saved after MainActivity starts but before the card click, so they are in
        // place when TranslateActivity is built.
        AppUtils.saveSourceLanguage(context, source);
        AppUtils.saveTargetLanguage(context, target);
        main.findViewById(R.id.text).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // FROM marks the way the activity was opened: TRANSLATEFRAG from the text card, WORD when
        // the texts come ready in extras.
        assertEquals("TRANSLATEFRAG", intent.getStringExtra("FROM"));
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
    }

    private TextView translate(TranslateActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.et_target)).setText(text);
        activity.findViewById(R.id.fab).performClick();
        TextView result = activity.findViewById(R.id.tv_result);
        // The wait ends only once resultCard is visible. This happens even for a failed reply,
        // where the result text stays empty.
        StandIn.waitUntil(() -> activity.findViewById(R.id.resultCard).getVisibility() == View.VISIBLE);
        return result;
    }

    @Test
    public void typedTextIsTranslatedAndSavedToHistory() throws Exception {
        TranslateActivity activity = openFromHome("en", "es");
        ((ImageView) activity.findViewById(R.id.star)).setImageResource(R.drawable.ic_star_black_24dp);

        assertEquals("buenos días", translate(activity, "good morning").getText().toString());

        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // The star was set filled before translating, so the border icon here shows that a new
        // result resets it.
        assertEquals(R.drawable.ic_star_border_black_24dp,
                shadowOf(((ImageView) activity.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
        // Vibration is on by default, and a successful reply vibrates for 50 ms.
        assertEquals(50, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // The row keeps both texts and both codes as they were saved, en to es.
        List<TranslationResult> history = new DialogueDbAdapter(context).getHistory();
        assertEquals(1, history.size());
        assertEquals("good morning", history.get(0).getSourceText());
        assertEquals("buenos días", history.get(0).getTranslatedText());
        assertEquals("en", history.get(0).getSourceLanguage());
        assertEquals("es", history.get(0).getTargetLanguage());
    }

    @Test
    public void historyOffSavesNoRow() throws Exception {
        // History off is saved before the activity opens. The translation still shows but adds no
        // row.
        AppUtils.saveHistory(context, false);
        TranslateActivity activity = openFromHome("es", "en");

        assertEquals("The house", translate(activity, "la casa").getText().toString());

        assertTrue(new DialogueDbAdapter(context).getHistory().isEmpty());
    }

    @Test
    public void failureReplyGivesItsToast() throws Exception {
        TranslateActivity activity = openFromHome("en", "fr");

        // For en to fr the reply is a failure. The card still shows with empty text, the generic
        // toast appears, and no history row is written.
        assertEquals("", translate(activity, "good morning").getText().toString());

        assertEquals("Something went wrong! Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(new DialogueDbAdapter(context).getHistory().isEmpty());
    }

    @Test
    public void unreachableServiceHidesProgressWithToast() throws Exception {
        // A path the server does not serve makes the request fail. resultCard may never show, so
        // the wait is on the progress bar hiding instead.
        StandIn.useServer("https://localhost/missing?sl=");
        TranslateActivity activity = openFromHome("en", "es");
        ((EditText) activity.findViewById(R.id.et_target)).setText("good morning");
        activity.findViewById(R.id.fab).performClick();

        StandIn.waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Something went wrong! Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    /** The result is spoken in the target language; copy puts the texts on the clipboard. */
    @Test
    public void speakAndCopy() {
        Intent word = new Intent(context, TranslateActivity.class).putExtra("FROM", "WORD")
                .putExtra("TEXT", "good morning").putExtra("TRANSLATED", "buenos días")
                .putExtra("SOURCE", "en").putExtra("TARGET", "es");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, word).setup().get();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // At first Robolectric's text to speech has no language available, so the click gives the
        // unsupported toast. Adding Spanish lets the next click speak.
        activity.findViewById(R.id.speak_out).performClick();
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        activity.findViewById(R.id.speak_out).performClick();
        assertEquals("buenos días", speech.getLastSpokenText());
        assertEquals("es", speech.getCurrentLanguage().getLanguage());
        // QUEUE_FLUSH means a new click replaces anything still being spoken.
        assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button replaces the clipboard text, so after both clicks only the translation
        // remains.
        activity.findViewById(R.id.source_copy).performClick();
        assertEquals("good morning", clipboard.getText().toString());
        activity.findViewById(R.id.target_copy).performClick();
        assertEquals("buenos días", clipboard.getText().toString());
        assertEquals("Copied!!", ShadowToast.getTextOfLatestToast());
    }
}
