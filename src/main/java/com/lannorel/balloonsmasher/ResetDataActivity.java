/*
 * Asks the user to confirm a data reset and returns the answer as the boolean extra mResetData
 * with RESULT_OK.
 */
package com.lannorel.balloonsmasher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class ResetDataActivity extends Activity implements View.OnClickListener {

    public Button yesButton, noButton;
    public Intent resultIntent = new Intent();

    @Override
    public void onClick(View v) {
        if (yesButton.equals(v)) {
            resultIntent.putExtra("mResetData", true);
            setResult(RESULT_OK, resultIntent);
        } else if (noButton.equals(v)) {
            resultIntent.putExtra("mResetData", false);
            setResult(RESULT_OK, resultIntent);
        }
        // finish runs for any click. Closing with the back key instead sets no result, which
        // reaches the caller as RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetdata);
        yesButton = findViewById(R.id.b_yes);
        yesButton.setOnClickListener(this);
        noButton = findViewById(R.id.b_no);
        noButton.setOnClickListener(this);
    }
}
