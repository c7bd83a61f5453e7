/*
 * The end-of-round screen: each of three buttons puts its own boolean extra into the result
 * intent, returns RESULT_OK and closes the screen, and the caller acts on whichever extra is set.
 */
package com.lannorel.balloonsmasher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class RoundActivity extends Activity implements View.OnClickListener {

    public Button replayButton, nextButton, mainMenuButton;
    public Intent resultIntent = new Intent();

    @Override
    public void onClick(View v) {
        // Each button sets RESULT_OK with its own flag; PlayActivity acts on it.
        if (replayButton.equals(v)) {
            resultIntent.putExtra("mReplay", true);
        } else if (nextButton.equals(v)) {
            resultIntent.putExtra("mNext", true);
        } else if (mainMenuButton.equals(v)) {
            resultIntent.putExtra("mMainMenu", true);
        }
        // A click on any other view still returns RESULT_OK, just with no flag set.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons can be looked up; the generic findViewById
        // lets each assignment infer the Button type.
        setContentView(R.layout.activity_round);
        replayButton = findViewById(R.id.b_replay);
        replayButton.setOnClickListener(this);
        nextButton = findViewById(R.id.b_next);
        nextButton.setOnClickListener(this);
        mainMenuButton = findViewById(R.id.b_mainmenu);
        mainMenuButton.setOnClickListener(this);
    }
}
