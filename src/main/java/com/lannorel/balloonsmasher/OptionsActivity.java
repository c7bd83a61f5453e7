/*
 * Shows an options screen with paired on/off buttons for music and sound, plus resume, main-menu
 * and reset-data buttons, and reports the choices to the activity that started it through one
 * accumulating result intent. onStart copies incoming "off" settings onto the buttons. onClick
 * records each toggle or request and sets the result at once. onActivityResult adds a confirmed
 * reset from the confirmation screen to the same intent. Keys are added only when something
 * changes, so the receiver must read a missing key as its default.
 */
package com.lannorel.balloonsmasher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public final class OptionsActivity extends Activity implements View.OnClickListener {

    /**
     * Each on/off pair shows one button at a time: the visible one shows the current setting, and
     * tapping it hides it and shows its partner.
     */
    public Button musicOnButton, musicOffButton, soundOnButton, soundOffButton, resumeButton, mainMenuButton, resetDataButton;

    /**
     * Created once per instance and reused, so extras from several clicks and from the reset
     * screen pile up in one intent. A later putExtra for the same key overwrites the earlier
     * value.
     */
    public Intent resultIntent = new Intent();

    @Override
    public void onClick(View v) {
        // setResult is called after every change rather than only on exit, so the result is
        // already in place if the screen is closed with the back key instead of a button.
        if (getMusicOnButton().equals(v)) {
            getMusicOnButton().setVisibility(View.INVISIBLE);
            getMusicOffButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mMusic", false);
            setResult(RESULT_OK, resultIntent);

        } else if (getMusicOffButton().equals(v)) {
            getMusicOffButton().setVisibility(View.INVISIBLE);
            getMusicOnButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mMusic", true);
            setResult(RESULT_OK, resultIntent);

        } else if (getSoundOnButton().equals(v)) {
            getSoundOnButton().setVisibility(View.INVISIBLE);
            getSoundOffButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mSound", false);
            setResult(RESULT_OK, resultIntent);

        } else if (getSoundOffButton().equals(v)) {
            getSoundOffButton().setVisibility(View.INVISIBLE);
            getSoundOnButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mSound", true);
            setResult(RESULT_OK, resultIntent);

        } else if (resumeButton.equals(v) || mainMenuButton.equals(v)) {
            if (mainMenuButton.equals(v)) {
                resultIntent.putExtra("mMainMenu", true);
                setResult(RESULT_OK, resultIntent);
            }
            finish();
        } else if (resetDataButton.equals(v)) {
            Intent resetIntent = new Intent(this, ResetDataActivity.class);
            startActivityForResult(resetIntent, RESET_DATA_REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are wired here, while the incoming state is applied in onStart, which runs
        // after onCreate.
        setContentView(R.layout.activity_options);
        musicOnButton = findViewById(R.id.b_musicon);
        getMusicOnButton().setOnClickListener(this);

        musicOffButton = findViewById(R.id.b_musicoff);
        getMusicOffButton().setOnClickListener(this);

        soundOnButton = findViewById(R.id.b_soundon);
        getSoundOnButton().setOnClickListener(this);

        soundOffButton = findViewById(R.id.b_soundoff);
        getSoundOffButton().setOnClickListener(this);

        resumeButton = findViewById(R.id.b_resume);
        resumeButton.setOnClickListener(this);

        mainMenuButton = findViewById(R.id.b_mainmenu);
        mainMenuButton.setOnClickListener(this);

        resetDataButton = findViewById(R.id.b_resetdata);
        resetDataButton.setOnClickListener(this);

    }

    /**
     * The incoming state is applied on a start until the result holds its key, so a toggle made
     * here outlasts leaving and coming back. Only an incoming "off" value is written into the
     * result. When a value is left "on", its key is absent, and the caller reads the absence as
     * its default of true.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean state = getIntent().getBooleanExtra("mSound", true);
        if (!state && !resultIntent.hasExtra("mSound")) {
            getSoundOnButton().setVisibility(View.INVISIBLE);
            getSoundOffButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mSound", false);
            setResult(RESULT_OK, resultIntent);
        }
        state = getIntent().getBooleanExtra("mMusic", true);
        if (!state && !resultIntent.hasExtra("mMusic")) {
            getMusicOnButton().setVisibility(View.INVISIBLE);
            getMusicOffButton().setVisibility(View.VISIBLE);
            resultIntent.putExtra("mMusic", false);
            setResult(RESULT_OK, resultIntent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a positive answer is copied. A "no" leaves mResetData out of the result, and the
        // caller's default of false reads that the same way.
        if (resultCode == RESULT_OK && requestCode == RESET_DATA_REQUEST_CODE) {
            if (data != null) {
                boolean result = data.getBooleanExtra("mResetData", false);
                if (result) {
                    resultIntent.putExtra("mResetData", result);
                    setResult(RESULT_OK, resultIntent);
                }
            }
        }
    }

    public final Button getMusicOnButton() {
        return musicOnButton;
    }

    public final Button getMusicOffButton() {
        return musicOffButton;
    }

    public final Button getSoundOnButton() {
        return soundOnButton;
    }

    public final Button getSoundOffButton() {
        return soundOffButton;
    }

    /**
     * Matched in onActivityResult to tell the reset confirmation's result apart from any other.
     */
    private static final int RESET_DATA_REQUEST_CODE = 40830095;
}
