/*
 * Prompts the user to install a newer version. The update button opens this app's store listing
 * through AppUtils, and the cancel button closes the screen.
 */
package com.alvolor.cameratranslator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolor.cameratranslator.utilitis.AppUtils;

public class UpdateActivity extends AppCompatActivity {

    Button updateButton, cancelButton;
    TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        // The font is loaded from the "harlow.ttf" asset each time the screen is created, and it
        // is applied only to the title.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "harlow.ttf");

        titleText = findViewById(R.id.newupdate);
        titleText.setTypeface(myfont);

        updateButton = findViewById(R.id.btn_update);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this app's own package name so the store opens its listing.
                AppUtils.openStoreListing(getApplicationContext(), getPackageName());
            }
        });

        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
