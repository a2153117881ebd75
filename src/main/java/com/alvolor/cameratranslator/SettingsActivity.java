/*
 * Shows a settings screen whose four switches mirror boolean preferences held by AppUtils, plus
 * two text items that wipe stored history or bookmarks through DialogueDbAdapter. onCreate loads
 * each preference into its switch before any listener is attached, so restoring the saved state
 * does not write it back. After that, each toggle saves its preference at once. The instant switch
 * also posts or cancels a notification that opens InstantTranslate. showInstantNotification and
 * hideInstantNotification both use notification id 1, which is how the cancel finds what was
 * posted. onResume and onPause set the shared AppController.isForeground flag.
 */
package com.alvolor.cameratranslator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolor.cameratranslator.a.DialogueDbAdapter;
import com.alvolor.cameratranslator.utilitis.AppUtils;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Each switch is tied to exactly one AppUtils preference: vibrate, history, notification or
     * instant.
     */
    SwitchCompat vibrateSwitch, historySwitch, notificationSwitch, instantSwitch;
    TextView clearHistoryText, clearBookmarkText, versionText;
    /**
     * Created in onCreate and used only by the two clear actions.
     */
    DialogueDbAdapter historyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_fragments);

        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        historyManager = new DialogueDbAdapter(this);
        vibrateSwitch = findViewById(R.id.vibrate_switch);
        historySwitch = findViewById(R.id.history_switch);
        notificationSwitch = findViewById(R.id.notif_switch);
        instantSwitch = findViewById(R.id.instant_switch);
        versionText = findViewById(R.id.version);
        clearHistoryText = findViewById(R.id.clear_history);
        clearBookmarkText = findViewById(R.id.clear_bookmark);
        vibrateSwitch.setChecked(AppUtils.isVibrate(this));
        historySwitch.setChecked(AppUtils.isHistory(this));
        notificationSwitch.setChecked(AppUtils.isNotification(this));
        instantSwitch.setChecked(AppUtils.isInstant(this));

        try {
            // The activity asks for its own package's info. If NameNotFoundException is thrown,
            // the stack trace is printed and the version text keeps whatever the layout gave it.
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionText.setText("V " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        instantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is saved first and then read back, so the notification follows what
                // was actually stored rather than isChecked directly.
                AppUtils.saveInstant(getApplicationContext(), isChecked);
                if (AppUtils.isInstant(getApplicationContext())) {
                    showInstantNotification();
                } else {
                    hideInstantNotification();
                }
            }
        });

        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Logged at error level under the tag "SettingsFragment". Apart from the key, the
                // handler works the same way as the history and notification switches below.
                Log.e("SettingsFragment", "onCheckedChanged: " + b);
                AppUtils.saveVibrate(getApplicationContext(), b);
            }
        });

        historySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("SettingsFragment", "onCheckedChanged: " + b);
                AppUtils.saveHistory(getApplicationContext(), b);
            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("SettingsFragment", "onCheckedChanged: " + b);
                AppUtils.saveNotification(getApplicationContext(), b);
            }
        });



        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is wiped immediately, with no confirmation step, and the toast
                // appears whatever the adapter did.
                historyManager.clearHistory();
                Toast.makeText(getApplicationContext(), "History Cleared!", Toast.LENGTH_SHORT).show();
            }
        });

        clearBookmarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only bookmarks; history entries are left alone.
                historyManager.clearBookmarks();
                Toast.makeText(getApplicationContext(), "Bookmarks Cleared!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a PendingIntent for InstantTranslate with request code 0 and FLAG_UPDATE_CURRENT, so
     * calling this again reuses and updates the same pending intent instead of creating a new one.
     * It then posts a notification on channel "4655" under id 1.
     */
    public void showInstantNotification() {
        //Create PendingIntent
        Intent intent = new Intent(getApplicationContext(), InstantTranslate.class);
        // NEW_TASK is set because the activity is launched from a notification through the
        // application context, outside any existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent notificIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel notificationChannel = null;
        // NotificationChannel exists only from API 26, so creating, configuring and registering it
        // are all guarded by the same SDK check. On older versions the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //Setting up Notification channels for android O and above
            notificationChannel = new NotificationChannel("4655", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists does not create a duplicate, so
            // toggling the switch repeatedly is harmless here.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "4655");
        // With auto-cancel set, tapping the notification dismisses it, while the saved instant
        // preference stays on.
        notificationBuilder.setContentTitle("Instant Translator")
                .setContentText("Tap to translate !")
                .setChannelId("4655")
                .setAutoCancel(true)
                .setContentIntent(notificIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_translate_black_24dp);
        // Posting again with id 1 replaces any notification already shown rather than stacking a
        // second one.
        notificationManager.notify(1, notificationBuilder.build());
    }

    public void hideInstantNotification() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // If nothing with id 1 is showing, cancel has no effect.
        manager.cancel(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is treated as a back press, and the item is still passed on to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause and set before super.onResume, giving other
        // code a view of whether this screen is in front.
        AppController.isForeground = false;
        super.onPause();
    }
    @Override
    protected void onResume() {
        AppController.isForeground = true;
        super.onResume();
    }
}
