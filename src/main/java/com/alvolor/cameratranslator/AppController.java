package com.alvolor.cameratranslator;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvolor.cameratranslator.c.ResultCallback;
import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.LanguageManager;
import com.alvolor.cameratranslator.utilitis.Security;

import io.fabric.sdk.android.Fabric;

/**
 * The base components of App
 */

public class AppController extends Application {

    /**
     * Activities write this in their onResume and onPause hooks; it is static, so every screen
     * shares one value.
     */
    public static boolean isForeground;

    /**
     * Encrypted start of the translation URL, copied from AppUtils in onCreate and passed through
     * Security.decrypt before each request.
     */
    public static String secretHex;

    public static int timeoutMillis = 20000;
    private RequestQueue requestQueue;
    private static AppController instance;

    /**
     * One interstitial is shared by all screens. It is created in onCreate, so loadAd and showAd
     * must not run before the Application has started.
     */
    static InterstitialAd interstitialAd ;

    //it will initialize the fabric which is used to store all the crashes of app in crashlytics section
    // initialize the adMob advertisements and its unit id from strings.
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        instance = this;
        VolleyLog.DEBUG = false;
        Security.initialize(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        secretHex = AppUtils.hexValue;
        LanguageManager.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }
    //RequestQueue is used to handle Connections
    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue is not tied to any
        // activity's lifetime.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    //used to add request in RequestQueue
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Runs after the interstitial, as showAd does, until clearCallback drops it, so it fires once.
     */
    private static ResultCallback pendingCallback;

    public static void setCallback(ResultCallback callback) {
        pendingCallback = callback;
        showAd(new ResultCallback() {
            @Override
            public void onComplete() {
                if (pendingCallback != null) pendingCallback.onComplete();
            }
        });
    }

    public static void clearCallback() {
        pendingCallback = null;
    }

    //loads the interstitial advertisement
    public static void loadAd() {
        Log.e("TAG", "loadAd: ");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
    }
    //will show interstitial advertisement on exiting from app
    public static void showAd(final ResultCallback callback) {

        // With no ad loaded, the callback runs at once. Otherwise it runs from onAdClosed once the
        // user dismisses the ad.
        if(interstitialAd.isLoaded()){
            Log.e("DEBUG", "showAds: " );
            interstitialAd.show();

        }else{
            callback.onComplete();
        }

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load starts another load and does not call the callback.
                loadAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callback.onComplete();
            }

        });
    }
}
