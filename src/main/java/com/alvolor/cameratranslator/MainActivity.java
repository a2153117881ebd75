package com.alvolor.cameratranslator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.alvolor.cameratranslator.c.ResultCallback;
import com.alvolor.cameratranslator.fragment.HomeFragment;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.Security;

import java.util.Locale;

/**
 * Main Activity which sets up the navigation drawer, the home fragment and the instant translate notification
 */

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    Fragment fragment = null;



    NavigationView navigationView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Security is also initialized in AppController.onCreate; this call runs it again for
        // every new MainActivity.
        Security.initialize(this);
        // Starts loading the interstitial early so showAd on exit can find it ready.
        AppController.loadAd();

        checkConnection();

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);

        drawer.addDrawerListener(toggle);

        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        // "default" means no language has been saved yet. The source is then set to auto-detect
        // and the target to the device language, e.g. "de" on a German device.
        if(AppUtils.getSourceLanguage(this).equals("default")){
            AppUtils.saveSourceLanguage(this,"auto");
            AppUtils.saveTargetLanguage(this, Locale.getDefault().getLanguage());
        }

        // Posted on every onCreate while the instant setting is on. The fixed id replaces the
        // earlier notification instead of adding another.
        if(AppUtils.isInstant(getApplicationContext()))
            showNotification();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, new HomeFragment());

        transaction.commit();
    }



    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer. Otherwise exit goes through showAd, and the activity
        // finishes only from its callback.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            AppController.showAd(new ResultCallback() {
                @Override
                public void onComplete() {
                    // Shows the thank-you view for 500 ms before finishing.
                    findViewById(R.id.thanks).setVisibility(View.VISIBLE);
                    getSupportActionBar().hide();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            });

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {

            case R.id.nav_home:
                // Home only re-checks the menu item; the fragment is not replaced.
                navigationView.setCheckedItem(R.id.nav_home);
                break;
            case R.id.nav_share:
                AppUtils.shareApp(this);
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_rate:
                AppUtils.openStoreListing(getApplicationContext(),getPackageName());
                break;
            case R.id.nav_feed:
                AppUtils.sendFeedbackEmail(this,"feedback@app.example");
                break;

        }
        // The drawer closes after every choice, including those that open another screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(Gravity.START);

        return true;
    }

    public void showNotification(){
        PendingIntent pendingIntent;

        Intent resultIntent = new Intent(this, InstantTranslate.class);
        // CLEAR_TOP closes any activities above an existing InstantTranslate in the task when the
        // notification is tapped.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it instead
        // of creating new ones.
        pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationChannel notificationChannel = null;
        // Notification channels exist only from Android O. Below it the channel stays null, and it
        // is used only inside the same version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

             // The id "4655" must match the builder's channel id and setChannelId, or the
             // notification has no channel on Android O and later.
             notificationChannel = new NotificationChannel("4655", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
        }
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationChannel);

        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,"4655")
                        .setContentTitle("Instant Translator")
                        .setContentText("Tap to translate !")
                        .setChannelId("4655")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_translate_black_24dp);

        int mNotificationId = 1;

        notificationManager.notify(mNotificationId, mBuilder.build());


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppUtils.captureImage starts the camera from this activity, so its result (1234) is
        // handed to the home fragment, which crops and reads the photo.
        if (requestCode == 1234) {
            getSupportFragmentManager().findFragmentById(R.id.frame_layout).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onResume() {
        super.onResume();
        AppController.isForeground =true;
        // Re-highlights Home when returning from screens opened from the drawer.
        navigationView.setCheckedItem(R.id.nav_home);
    }

    protected void onPause() {
        AppController.isForeground =false;
        super.onPause();
    }


    // check connection and provide options
    public void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a null active network counts as offline. Retry runs the check again and shows a new
        // dialog if still offline, and Cancel closes the activity.
        if (activeNetwork == null)
            new AlertDialog.Builder(this)
                    .setTitle("No Internet! ")
                    .setMessage("Please make sure that your Internet Connection is On!")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            checkConnection();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
    }

}
