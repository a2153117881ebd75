/*
 * Drives the image and speech paths of MainActivity's home screen under Robolectric, with the test
 * acting for the system and for other apps. grantRequest answers a permission request, photo
 * serves a rendered PNG under a content Uri, and crop runs CropImageActivity on the app's request
 * and returns its result. Text detection finishes asynchronously, so the tests wait through
 * StandIn.waitUntil until the translate screen or the language dialog appears. setUp builds a
 * fresh MainActivity for each test and keeps its controller so the rotation test can recreate it.
 */
package com.alvolor.cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Image and speech translation through HomeFragment as MainActivity hosts it; detection runs on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImageTranslationTest {

    /**
     * Kept so rotationWhileReadingDropsTheResult can recreate the activity as a rotation would.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * A photo that the test makes (black text on white, a blank page for ""), served under a
     * content Uri as the device's media store would serve it.
     */
    private Uri photo(Uri uri, String text) throws IOException {
        // Headless mode lets AWT draw and encode the image with no display.
        System.setProperty("java.awt.headless", "true");
        // A 1200 by 240 white canvas; 80-point bold text drawn from x 30 at baseline 150 fits
        // inside it, and an empty string leaves the page blank.
        BufferedImage image = new BufferedImage(1200, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 1200, 240);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 80));
        graphics.drawString(text, 30, 150);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Each open of the Uri gets a new stream over the same PNG bytes, so the app can read the
        // image more than once.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The system's part: grants what the app asked for and answers its request. */
    private void grantRequest() {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The request arrives as an activity started for a result, with the permission names in an
        // extra; new int[n] is all zeros, which is PERMISSION_GRANTED for each name.
        String[] permissions = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(main.getApplication()).grantPermissions(permissions);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]));
    }

    /** Runs the cropper on the app's crop request and hands its answer back. */
    private void crop() {
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The cropper is only created, then the result code and intent it recorded are handed back
        // to main as its answer.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request).create().get();
        shadowOf(main).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private Intent waitForTranslateScreen() throws Exception {
        // A one-slot array, because the lambda can only capture an effectively final reference.
        Intent[] started = new Intent[1];
        StandIn.waitUntil(() -> {
            // Drains every recorded start and keeps one aimed at TranslateActivity, since other
            // starts can come before it.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(TranslateActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void cameraPhotoIsCroppedReadAndTranslated() throws Exception {
        main.findViewById(R.id.camera).performClick();
        // The first request asks for CAMERA alone.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // The click leads to two permission requests in turn, and each is answered with a grant
        // before the capture starts.
        grantRequest();
        grantRequest();

        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1234, capture.requestCode);
        // The app chooses where the camera writes, so the photo is served at that same Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(output, "GOOD MORNING");
        // The capture returns no data intent; the app must find the photo at its own output Uri.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop();

        Intent translate = waitForTranslateScreen();
        assertEquals("CAMERA", translate.getStringExtra("FROM"));
        assertEquals("GOOD MORNING", translate.getStringExtra("text"));
    }

    @Test
    public void galleryImageIsCroppedReadAndTranslated() throws Exception {
        // The storage permissions are granted beforehand, so the gallery click goes straight to
        // the chooser.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // The chooser answers with the photo's Uri as its data.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo(Uri.parse("content://media/external/images/media/7"), "HELLO WORLD")));
        crop();

        assertEquals("HELLO WORLD", waitForTranslateScreen().getStringExtra("text"));
    }

    @Test
    public void imageWithoutTextAsksForTheLanguageAndReadsAgain() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // A blank page, so detection finds no text.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo(Uri.parse("content://media/external/images/media/8"), "")));
        crop();

        // With no text, no language is identified, so the app toasts and asks for the language in
        // a dialog.
        waitForLanguageDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Language not Identified, Please Select the language of Image.", ShadowToast.getTextOfLatestToast());
        RecyclerView languages = dialog.findViewById(R.id.languageList);
        // The list is measured and laid out by hand at 800 by 2000 px; without a layout pass the
        // RecyclerView has no view holders to find.
        languages.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 800, 2000);
        TextView first = languages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lang_item);
        assertEquals("Afrikaans", first.getText().toString());

        // Picking a language closes the dialog and reads the page again; since it is still blank,
        // a new dialog appears rather than the old one.
        first.performClick();
        assertFalse(dialog.isShowing());
        assertNotSame(dialog, waitForLanguageDialog());
    }

    @Test
    public void rotationWhileReadingDropsTheResult() throws Exception {
        // AsyncTasks are queued in this list instead of running, so the test chooses when
        // detection ends.
        List<Runnable> reading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(reading::add);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo(Uri.parse("content://media/external/images/media/9"), "HELLO WORLD")));
        crop();

        // Recreated as a rotation would; the old instance is the one whose task is still pending.
        MainActivity rotated = controller.recreate().get();
        reading.get(0).run(); // the detection ends after the rotation
        // Idling the looper delivers the task's result, and the new activity must not have started
        // TranslateActivity.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(rotated).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(main, TranslateActivity.class), next.getComponent());
        }
    }

    private static AlertDialog waitForLanguageDialog() throws Exception {
        // The wait ends once the latest dialog is showing with the title "Select Language".
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Select Language".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The speech card opens the translate screen with the words; its mic fills the source box. */
    @Test
    public void speechResultReachesTheTranslateScreen() {
        // The speech card starts speech recognition for a result.
        main.findViewById(R.id.tts).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // Two candidates come back, and only the first, "good morning", is sent on.
        Intent words = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        shadowOf(main).receiveResult(recognizer.intent, Activity.RESULT_OK, words);
        Intent translate = shadowOf(main).getNextStartedActivity();
        assertEquals("good morning", translate.getStringExtra("text"));

        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class, translate).setup().get();
        assertEquals("good morning", ((TextView) screen.findViewById(R.id.et_target)).getText().toString());
        screen.findViewById(R.id.speak).performClick();
        Intent mic = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same intent is reused with its results replaced by "the house", which fills the
        // source box.
        shadowOf(screen).receiveResult(mic, Activity.RESULT_OK, words.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("the house"))));
        assertEquals("the house", ((TextView) screen.findViewById(R.id.et_target)).getText().toString());

        // With activity checks on and no recognizer registered, the card cannot start recognition
        // and toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.tts).performClick();
        assertEquals("Language Not Supported", ShadowToast.getTextOfLatestToast());
    }
}
