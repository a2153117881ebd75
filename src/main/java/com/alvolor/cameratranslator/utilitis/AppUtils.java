/*
 * Static helpers shared across the app. They save and read user settings, each in its own
 * SharedPreferences file. They also start camera capture into a new MediaStore entry, hide the
 * keyboard, vibrate, and open store, share and email screens through intents. None of the helpers
 * keep state between calls; the static fields are constants for other code to read.
 */
package com.alvolor.cameratranslator.utilitis;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvolor.cameratranslator.R;

public class AppUtils {

    /**
     * Permission arrays in the form Activity.requestPermissions expects.
     */
    public static String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String encodedValueOne = "aHR0cDovL2FwcHMudGVhbXdoeXBoeS5vbmxpbmUvVHJhbnNsYXRlL0NhbWVyYVRyYW5zbGF0b3IvdjIvdmVyaWZ5LnBocA==";
    /**
     * A hex-digit string; Security.hexToBytes reads strings like this two characters per byte.
     */
    public static String hexValue = "A5B84F38248A2DEF2F0846876088C87A7F7A861018A5DD401F2817AC333574D92B76FFDF56A2EC92ACC434B49718E8BCB6CE609FDB9D0D23A94F58133E839999AA63B3B0D8DF347A972CE6F9D9629698";
    public static String encodedValueTwo = "aHR0cDovL2FwcHMudGVhbXdoeXBoeS5vbmxpbmUvVHJhbnNsYXRlL0NhbWVyYVRyYW5zbGF0b3IvdjIvZ2V0a2V5LnBocA==";
    public static String encodedValueThree = "aHR0cDovL2FwcHMud2h5cGh5aW5mb3RlY2guY29tL1RyYW5zbGF0ZS9DYW1lcmFUcmFuc2xhdG9yL3YyL2dldFZlcnNpb24ucGhw";


    /**
     * Saves to the "target_pref" file under key "TARGET". apply() writes to disk in the
     * background, but a read right after sees the new value at once. The log call runs at error
     * level.
     */
    public static void saveTargetLanguage(Context context, String lang) {
        Log.e("Utils", "saveTarget: " + lang);
        SharedPreferences sharedPreferences = context.getSharedPreferences("target_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TARGET", lang);
        editor.apply();
    }

    /**
     * Returns the literal "default" when no target language has been saved yet, so callers must
     * treat that string as "not set".
     */
    public static String getTargetLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("target_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getString("TARGET", "default");
    }

    /**
     * Same scheme as the target language, but in the "source_pref" file under key "SOURCE".
     */
    public static void saveSourceLanguage(Context context, String lang) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("source_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SOURCE", lang);
        editor.apply();
    }

    public static String getSourceLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("source_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getString("SOURCE", "default");
    }

    /**
     * Each on/off setting below uses its own preferences file and key, and every getter defaults
     * to true. So a feature counts as enabled until false has been saved for it.
     */
    public static void saveVibrate(Context context, boolean set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vibrate_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("VIBRATE", set);
        editor.apply();
    }

    public static boolean isVibrate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vibrate_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean("VIBRATE", true);
    }

    public static void saveHistory(Context context, boolean set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("history_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("HISTORY", set);
        editor.apply();
    }

    public static boolean isHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("history_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean("HISTORY", true);
    }

    public static void saveNotification(Context context, boolean set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NOTIFICATION", set);
        editor.apply();
    }

    public static boolean isNotification(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean("NOTIFICATION", true);
    }


    public static void saveInstant(Context context, boolean set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("instant_pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("INSTANT", set);
        editor.apply();
    }

    public static boolean isInstant(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("instant_pref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean("INSTANT", true);
    }


    /**
     * Does nothing when no view has focus, because a window token is needed to hide the soft
     * keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Inserts an empty MediaStore image entry first, so the camera app writes the full-size photo
     * to that URI instead of returning a thumbnail. The caller must keep the returned URI to read
     * the image in onActivityResult. resultCode is passed as the request code that callback will
     * see. Returns null when no app can handle the capture intent.
     */
    public static Uri captureImage(Activity activity, int resultCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, activity.getString(R.string.app_name));
        Uri image_uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        try {
            activity.startActivityForResult(cameraIntent, resultCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Couldn't not load image Please select Other one.", Toast.LENGTH_SHORT).show();
            return null;
        }
        return image_uri;
    }

    /**
     * Keeps the first 16 characters. With ASCII text this gives a 16-byte AES-128 key. Throws
     * StringIndexOutOfBoundsException if key is shorter than 16.
     */
    public static String truncateKey(String key) {
        return key.substring(0, 16);
    }

    /**
     * Short 50 ms buzz. Needs the VIBRATE permission in the manifest.
     */
    public static void vibrate(Activity mActivity) {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    public static void openStoreListing(Context mContext, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            mContext.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)), "Open In").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void shareApp(Activity mActivity) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String text = "Download " + mActivity.getString(R.string.app_name) + " Now.\n\n";
        // The Uri is turned back into text by concatenation, so the message ends with the plain
        // store link for this app's own package.
        text += Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName()
        );
        i.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(i, "Share on"));
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject is the address
     * followed by the app name in brackets, and the body starts empty.
     */
    public static void sendFeedbackEmail(Activity mActivity, String emailId) {

        Intent feedbackEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", emailId, null));
        feedbackEmail.putExtra(Intent.EXTRA_SUBJECT, emailId + " [" + mActivity.getString(R.string.app_name) + "]");
        feedbackEmail.putExtra(Intent.EXTRA_TEXT, "");
        mActivity.startActivity(Intent.createChooser(feedbackEmail, "Choose App"));
    }

}
