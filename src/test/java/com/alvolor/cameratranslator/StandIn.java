package com.alvolor.cameratranslator;

import android.os.Looper;

import com.alvolor.cameratranslator.utilitis.AppUtils;
import com.alvolor.cameratranslator.utilitis.Security;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stand-in server of stubs/ (build/test.sh and build/start.sh start it): its
 * translation URL goes into AppController.secretHex, encrypted the way Security.decrypt reads it
 * under this build's native-lib token.
 */
final class StandIn {
    static final String TRANSLATE_URL = "https://localhost/translate?sl=";

    static void useServer() throws Exception {
        useServer(TRANSLATE_URL);
    }

    /** Puts the given URL in place of the translation URL, e.g. one that the server does not serve. */
    static void useServer(String url) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppUtils.truncateKey(Security.bakeAtoken()).getBytes(), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(url.getBytes())) hex.append(String.format("%02X", b));
        AppController.secretHex = hex.toString();
    }

    /** Runs the main looper until the condition holds: the server's replies come on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply in time");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
