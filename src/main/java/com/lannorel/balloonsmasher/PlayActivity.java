/*
 * Hosts the game screen: it wires a GameView to touch and pause input and restores its state,
 * either from shared preferences with an optional starting level or, after recreation, from a
 * saved-instance bundle. The pause button and the back key both open OptionsActivity. Its result,
 * or a round result (replay, next level, main menu), comes back through onActivityResult, which
 * edits GameView's fields directly. Lifecycle callbacks pause and restart music and set or clear
 * GameView's doNothing flag. Save and release run from onPause when the activity is finishing and
 * from onStop otherwise. Touches bind up to two pointers to the gesture's two trackers.
 */
package com.lannorel.balloonsmasher;

import app.game.ArchAnimation;
import app.game.BalloonGroup;
import app.game.ExplosionAnimation;
import app.game.LevelData;
import app.game.Missile;
import app.game.ShapeSet;
import app.game.SoundPlayer;
import app.game.Sprite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public final class PlayActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Found in onCreate. Every other method reaches game state through it, so nothing here may use
     * it before setContentView and findViewById have run.
     */
    public GameView gameView;
    public Button pauseButton;
    // 9999999 marks that no level was passed in
    public int pendingLevel = 9999999;
    /**
     * Set when onPause sees the activity finishing, so the onStop that follows does not save and
     * release again.
     */
    public boolean exitRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        pauseButton = findViewById(R.id.b_pause);
        pauseButton.setOnClickListener(this);
        gameView = findViewById(R.id.gameview);
        getGameView().setOnTouchListener(this);
        // Gives the view a back-reference to this activity.
        getGameView().setMPlayActivity(this);
        // A null bundle means a fresh start, so saved progress is read from this activity's
        // private preferences. Otherwise the activity is being recreated, and the bundle written
        // by onSaveInstanceState is read instead.
        if (savedInstanceState == null) {
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            GameView loadingView = getGameView();
            // load runs while holding the view's lock object, so it cannot overlap other code that
            // synchronizes on the same lock.
            synchronized (loadingView.lock) {
                loadingView.load(settings);
            }
            // When mLevel is present it must be a valid index into getMLevels(). The current
            // score, high score and balloon counter are then copied from that level's record.
            pendingLevel = getIntent().getIntExtra("mLevel", 9999999);
            if (pendingLevel != 9999999) {
                getGameView().setMLevel(pendingLevel);
                getGameView().setMScore(getGameView().getMLevels()[pendingLevel].score);
                getGameView().setMHighscore(getGameView().getMLevels()[pendingLevel].highScore);
                getGameView().setMBlnCounter(getGameView().getMLevels()[pendingLevel].blnCounter);
                // The number of balloons grows by a factor of 1.2 per level and is truncated:
                // level 0 gives 20, and level 15 gives 20 × about 15.407 = 308.14, so 308.
                getGameView().setMBalloonsPerLevel((int) (20 * Math.pow(1.2f, pendingLevel)));
                // Set back to the sentinel once used, so a later read does not apply the level
                // again.
                pendingLevel = 9999999;
            }

        } else {
            GameView gameView = getGameView();
            // Marks the view as rebuilt from the bundle rather than loaded from preferences.
            gameView.restored = true;
            // Each lookup falls back to the field's current value, so a key missing from the
            // bundle leaves that field as it is. The 16 passes match the 16 level records written
            // by onSaveInstanceState, keyed by each record's prefix.
            for (int i = 0; i < 16; i++) {
                LevelData levelToRestore = gameView.levels[i];
                String prefix = levelToRestore.prefix;
                levelToRestore.score = savedInstanceState.getInt(prefix + "_mScore", levelToRestore.score);
                levelToRestore.highScore = savedInstanceState.getInt(prefix + "_mHighScore", levelToRestore.highScore);
                levelToRestore.blnCounter = savedInstanceState.getInt(prefix + "_mBlnCounter", levelToRestore.blnCounter);
                levelToRestore.unlocked = savedInstanceState.getBoolean(prefix + "_mUnlocked", levelToRestore.unlocked);
            }
            // The current score, high score and counter come from the level record rather than
            // from their own keys. This relies on onSaveInstanceState having folded the live
            // values into that record first.
            int restoredLevel = savedInstanceState.getInt("mLevel", 0);
            gameView.level = restoredLevel;
            gameView.score = gameView.levels[restoredLevel].score;
            gameView.highscore = gameView.levels[restoredLevel].highScore;
            gameView.blnCounter = gameView.levels[restoredLevel].blnCounter;
            // The same truncated 20 × 1.2^level count as a fresh start, recomputed rather than
            // saved.
            gameView.balloonsPerLevel = (int) (20 * Math.pow(1.2f, restoredLevel));
            gameView.missileX = savedInstanceState.getInt("mMissileX", gameView.missileX);
            gameView.missileY = savedInstanceState.getInt("mMissileY", gameView.missileY);
            gameView.music = savedInstanceState.getBoolean("mMusic", true);
            gameView.sound = savedInstanceState.getBoolean("mSound", true);
            gameView.doNothing = savedInstanceState.getBoolean("mDoNothing", false);
            gameView.crossed = savedInstanceState.getBoolean("mCrossed", false);

            // Sprite, arch, balloon, missile and explosion state is read back under the same keys
            // onSaveInstanceState writes, so renaming a key means changing it in both places.
            Sprite sprite = gameView.sprite;
            sprite.posY = savedInstanceState.getInt("mY1", 0);
            sprite.y2 = savedInstanceState.getInt("mY2", 0);
            sprite.speedY = savedInstanceState.getFloat("mSpeedElapsedY", sprite.speedY);

            ArchAnimation arch = gameView.arch;
            arch.posX = savedInstanceState.getInt("Arch_mX", arch.posX);
            arch.posY = savedInstanceState.getInt("Arch_mY", arch.posY);
            arch.frameIndex = savedInstanceState.getInt("Arch_mCurrentIndex", arch.frameIndex);
            arch.frameCount = savedInstanceState.getInt("Arch_mCurrentNo", arch.frameCount);
            arch.elapsed = savedInstanceState.getFloat("Arch_mFrameElapsed", arch.elapsed);
            arch.offsetX = savedInstanceState.getFloat("Arch_mSpeedElapsedX", arch.offsetX);
            arch.offsetY = savedInstanceState.getFloat("Arch_mSpeedElapsedY", arch.offsetY);

            BalloonGroup balloons = gameView.balloon;
            balloons.posX = savedInstanceState.getInt("Balloon_mX", balloons.posX);
            balloons.posY = savedInstanceState.getInt("Balloon_mY", balloons.posY);
            balloons.frameIndex = savedInstanceState.getInt("Balloon_mCurrentIndex", balloons.frameIndex);
            balloons.frameLimit = savedInstanceState.getInt("Balloon_mCurrentNo", balloons.frameLimit);
            balloons.randomIndex = savedInstanceState.getInt("Balloon_mRandomIndex", balloons.randomIndex);
            balloons.elapsed = savedInstanceState.getFloat("Balloon_mFrameElapsed", balloons.elapsed);
            balloons.speedX = savedInstanceState.getFloat("Balloon_mSpeedElapsedX", balloons.speedX);
            balloons.speedY = savedInstanceState.getFloat("Balloon_mSpeedElapsedY", balloons.speedY);
            balloons.scaleX = savedInstanceState.getFloat("Balloon_mCoefficientX", balloons.scaleX);
            balloons.scaleY = savedInstanceState.getFloat("Balloon_mCoefficientY", balloons.scaleY);

            Missile missile = gameView.missile;
            missile.posX = savedInstanceState.getInt("Missile_mX", missile.posX);
            missile.posY = savedInstanceState.getInt("Missile_mY", missile.posY);
            missile.frameIndex = savedInstanceState.getInt("Missile_mCurrentIndex", missile.frameIndex);
            missile.frameLimit = savedInstanceState.getInt("Missile_mCurrentNo", missile.frameLimit);
            missile.randomIndex = savedInstanceState.getInt("Missile_mRandomIndex", missile.randomIndex);
            missile.elapsed = savedInstanceState.getFloat("Missile_mFrameElapsed", missile.elapsed);
            missile.shiftX = savedInstanceState.getFloat("Missile_mSpeedElapsedX", missile.shiftX);
            missile.shiftY = savedInstanceState.getFloat("Missile_mSpeedElapsedY", missile.shiftY);

            ExplosionAnimation explosion = gameView.explosion;
            explosion.posX = savedInstanceState.getInt("Explosion_mX", explosion.posX);
            explosion.posY = savedInstanceState.getInt("Explosion_mY", explosion.posY);
            explosion.frameIndex = savedInstanceState.getInt("Explosion_mCurrentIndex", explosion.frameIndex);
            explosion.frameLimit = savedInstanceState.getInt("Explosion_mCurrentNo", explosion.frameLimit);
            explosion.randomIndex = savedInstanceState.getInt("Explosion_mRandomIndex", explosion.randomIndex);
            explosion.elapsed = savedInstanceState.getFloat("Explosion_mFrameElapsed", explosion.elapsed);
            explosion.offsetX = savedInstanceState.getFloat("Explosion_mSpeedElapsedX", explosion.offsetX);
            explosion.offsetY = savedInstanceState.getFloat("Explosion_mSpeedElapsedY", explosion.offsetY);
            explosion.playing = savedInstanceState.getBoolean("Explosion_mIsExploding", explosion.playing);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music restarts only if it is enabled. Clearing doNothing undoes the flag set by onPause,
        // onBackPressed or onClick.
        if (getGameView().getMMusic()) {
            getGameView().getMMusicSound().music.start();
        }
        getGameView().setMDoNothing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers leaving without finishing, such as going to the background. A finishing exit was
        // already saved and released in onPause.
        if (!exitRequested) {
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            getGameView().save(editor);
            getGameView().release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When finishing, saving and releasing happen here, and exitRequested stops onStop from
        // doing them again. Otherwise music is only paused, and doNothing is set to hold the game
        // still.
        if (this.isFinishing()) {
            exitRequested = true;
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            getGameView().save(editor);
            getGameView().release();
        } else {
            if (getGameView().getMMusic()) {
                getGameView().getMMusicSound().music.pause();
            }
            getGameView().setMDoNothing(true);
        }

    }

    /**
     * Back does not leave the game. Like the pause button, it opens the options screen with the
     * current music and sound settings and freezes the game while the game is covered.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, OptionsActivity.class);
        i.putExtra("mMusic", getGameView().getMMusic());
        i.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(i, GAME_REQUEST_CODE);
    }

    /**
     * Only the pause button is registered with this listener, so a click opens the options screen
     * just as the back key does.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(this, OptionsActivity.class);
        i.putExtra("mMusic", getGameView().getMMusic());
        i.putExtra("mSound", getGameView().getMSound());
        getGameView().setMDoNothing(true);
        startActivityForResult(i, GAME_REQUEST_CODE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        GameView gameView = getGameView();
        // The live score is folded into the current level's record first, raising its high score
        // if beaten, because restoring rebuilds score, high score and counter from the records
        // alone. For example, a record high of 50 and a live score of 70 store 70 as both score
        // and high score.
        if (gameView.levels[gameView.level].highScore < gameView.score) {
            gameView.levels[gameView.level].highScore = gameView.score;
        }
        gameView.levels[gameView.level].score = gameView.score;
        gameView.levels[gameView.level].blnCounter = gameView.blnCounter;
        for (int i = 0; i < 16; i++) {
            LevelData levelToRestore = gameView.levels[i];
            String prefix = levelToRestore.prefix;
            savedInstanceState.putInt(prefix + "_mScore", levelToRestore.score);
            savedInstanceState.putInt(prefix + "_mHighScore", levelToRestore.highScore);
            savedInstanceState.putInt(prefix + "_mBlnCounter", levelToRestore.blnCounter);
            savedInstanceState.putBoolean(prefix + "_mUnlocked", levelToRestore.unlocked);
        }
        // Top-level keys share one flat namespace with the per-level keys, which carry the level's
        // prefix, so new keys must not collide with either kind.
        savedInstanceState.putInt("mLevel", gameView.level);
        savedInstanceState.putInt("mMissileX", gameView.missileX);
        savedInstanceState.putInt("mMissileY", gameView.missileY);
        savedInstanceState.putBoolean("mMusic", gameView.music);
        savedInstanceState.putBoolean("mSound", gameView.sound);
        savedInstanceState.putBoolean("mDoNothing", gameView.doNothing);
        savedInstanceState.putBoolean("mCrossed", gameView.crossed);

        Sprite sprite = gameView.sprite;
        savedInstanceState.putInt("mY1", sprite.posY);
        savedInstanceState.putInt("mY2", sprite.y2);
        savedInstanceState.putFloat("mSpeedElapsedY", sprite.speedY);

        ArchAnimation arch = gameView.arch;
        savedInstanceState.putInt("Arch_mX", arch.posX);
        savedInstanceState.putInt("Arch_mY", arch.posY);
        savedInstanceState.putInt("Arch_mCurrentIndex", arch.frameIndex);
        savedInstanceState.putInt("Arch_mCurrentNo", arch.frameCount);
        savedInstanceState.putFloat("Arch_mFrameElapsed", arch.elapsed);
        savedInstanceState.putFloat("Arch_mSpeedElapsedX", arch.offsetX);
        savedInstanceState.putFloat("Arch_mSpeedElapsedY", arch.offsetY);

        BalloonGroup balloons = gameView.balloon;
        savedInstanceState.putInt("Balloon_mX", balloons.posX);
        savedInstanceState.putInt("Balloon_mY", balloons.posY);
        savedInstanceState.putInt("Balloon_mCurrentIndex", balloons.frameIndex);
        savedInstanceState.putInt("Balloon_mCurrentNo", balloons.frameLimit);
        savedInstanceState.putInt("Balloon_mRandomIndex", balloons.randomIndex);
        savedInstanceState.putFloat("Balloon_mFrameElapsed", balloons.elapsed);
        savedInstanceState.putFloat("Balloon_mSpeedElapsedX", balloons.speedX);
        savedInstanceState.putFloat("Balloon_mSpeedElapsedY", balloons.speedY);
        savedInstanceState.putFloat("Balloon_mCoefficientX", balloons.scaleX);
        savedInstanceState.putFloat("Balloon_mCoefficientY", balloons.scaleY);

        Missile missile = gameView.missile;
        savedInstanceState.putInt("Missile_mX", missile.posX);
        savedInstanceState.putInt("Missile_mY", missile.posY);
        savedInstanceState.putInt("Missile_mCurrentIndex", missile.frameIndex);
        savedInstanceState.putInt("Missile_mCurrentNo", missile.frameLimit);
        savedInstanceState.putInt("Missile_mRandomIndex", missile.randomIndex);
        savedInstanceState.putFloat("Missile_mFrameElapsed", missile.elapsed);
        savedInstanceState.putFloat("Missile_mSpeedElapsedX", missile.shiftX);
        savedInstanceState.putFloat("Missile_mSpeedElapsedY", missile.shiftY);

        ExplosionAnimation explosion = gameView.explosion;
        savedInstanceState.putInt("Explosion_mX", explosion.posX);
        savedInstanceState.putInt("Explosion_mY", explosion.posY);
        savedInstanceState.putInt("Explosion_mCurrentIndex", explosion.frameIndex);
        savedInstanceState.putInt("Explosion_mCurrentNo", explosion.frameLimit);
        savedInstanceState.putInt("Explosion_mRandomIndex", explosion.randomIndex);
        savedInstanceState.putFloat("Explosion_mFrameElapsed", explosion.elapsed);
        savedInstanceState.putFloat("Explosion_mSpeedElapsedX", explosion.offsetX);
        savedInstanceState.putFloat("Explosion_mSpeedElapsedY", explosion.offsetY);
        savedInstanceState.putBoolean("Explosion_mIsExploding", explosion.playing);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A RESULT_CANCELED result is ignored. OptionsActivity sets RESULT_OK only after a change
        // or an incoming off setting, so a visit that changes nothing leaves music and sound as
        // they were.
        if (resultCode == RESULT_OK && requestCode == GAME_REQUEST_CODE) {
            if (intent != null) {
                // A reset zeroes all 16 level records (counter back to 1, all locked) and puts the
                // current level back to its level-0 values. It then re-places the missile and
                // balloon from the view's start positions and screen size, stops the explosion and
                // restarts the level.
                boolean value = intent.getBooleanExtra("mResetData", false);
                if (value) {
                    GameView game = getGameView();
                    int count = 0;
                    LevelData[] levels;
                    do {
                        levels = game.levels;
                        levels[count].score = 0;
                        levels[count].highScore = 0;
                        levels[count].blnCounter = 1;
                        levels[count++].unlocked = false;
                    } while (count < 16);
                    game.highscore = 0;
                    game.score = 0;
                    game.level = 0;
                    game.blnCounter = 1;
                    game.balloonsPerLevel = 20;
                    game.music = true;
                    game.sound = true;
                    game.crossed = false;
                    Missile missile = game.missile;
                    missile.posX = game.missileX;
                    missile.posY = game.missileY;
                    // These missile and balloon scales are the level-0 values. The balloon's
                    // 0.1875 and 0.1125 match the wrap-around values used after the last level.
                    missile.configure(1.25F, 0.75F, game.screenWidth, game.screenHeight);
                    BalloonGroup balloon = game.balloon;
                    balloon.posX = game.balloonStartX;
                    balloon.posY = game.screenHeight;
                    balloon.configure(0.1875F, 0.1125F, game.screenWidth, game.screenHeight);
                    ExplosionAnimation explosion = game.explosion;
                    explosion.frameIndex = 0;
                    explosion.elapsed = 0.0F;
                    explosion.playing = false;
                    game.restartLevel();
                }
            }
            // Runs after any reset, so the music and sound values in the result replace the
            // reset's defaults of true. Absent keys read as true, which matches how
            // OptionsActivity leaves a key out when a setting is on.
            if (intent != null) {
                // Main menu saves, releases and finishes. The settings are applied first so the
                // saved state holds them.
                if (intent.getBooleanExtra("mMainMenu", false)) {
                    getGameView().setMMusic(intent.getBooleanExtra("mMusic", true));
                    getGameView().setMSound(intent.getBooleanExtra("mSound", true));
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    getGameView().save(editor);
                    getGameView().release();
                    finish();
                } else {
                    getGameView().setMMusic(intent.getBooleanExtra("mMusic", true));
                    getGameView().setMSound(intent.getBooleanExtra("mSound", true));
                    GameView game = getGameView();
                    SoundPlayer soundPlayer = game.soundPlayer;
                    boolean flag = game.music;
                    // Music is brought in line with the new setting: paused if playing but
                    // switched off, started if stopped but switched on, and otherwise left alone.
                    if (soundPlayer.music.isPlaying()) {
                        if (!flag) {
                            soundPlayer.music.pause();
                        }
                    } else {
                        if (flag) {
                            soundPlayer.music.start();
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == ROUND_REQUEST_CODE) {
            // A round result can carry replay, next and main-menu flags. Each is checked in turn,
            // so more than one could act on the same result.
            if (intent != null) {
                boolean value = intent.getBooleanExtra("mReplay", false);
                if (value) {
                    getGameView().restartLevel();
                }
            }
            if (intent != null) {
                boolean buttonNextValue = intent.getBooleanExtra("mNext", false);
                if (buttonNextValue) {
                    GameView game = getGameView();
                    // The level is advanced before anything reads it, so the index used below is
                    // already the new level or 0.
                    if (++game.level == 16) {
                        // after the last level, start over from the first one
                        BalloonGroup balloon = game.balloon;
                        balloon.scaleX = 0.1875f;
                        balloon.scaleY = 0.1125f;
                        balloon.cellHeight = balloon.screenHeight * 0.1125f;
                        // The interval shrinks as the height grows: interval = 1000 /
                        // (screenHeight * scaleY).
                        balloon.intervalMs = 1000 / balloon.cellHeight;
                        game.balloonsPerLevel = 20;
                        game.level = 0;
                    } else {
                        // The count follows the same truncated formula as a start or a
                        // recreation at this level, e.g. 20 → 24 → 28 (28.8) → 34 (34.56).
                        game.balloonsPerLevel = (int) (20 * Math.pow(1.2f, game.level));
                        BalloonGroup balloon = game.balloon;
                        // The balloon scale grows by a fixed step each level. With an 800-pixel
                        // screen, level 0 gives cellHeight 90 and an interval near 11.1; the step
                        // to scaleY 0.15 gives 120 and about 8.3.
                        balloon.scaleX += 0.0625f;
                        balloon.scaleY += 0.0375f;
                        balloon.cellHeight = balloon.screenHeight * balloon.scaleY;
                        balloon.intervalMs = 1000 / balloon.cellHeight;
                    }
                    // The new level's stored score, counter and high score become the live values
                    // before the restart.
                    LevelData[] levelData = game.levels;
                    int level = game.level;
                    game.score = levelData[level].score;
                    game.blnCounter = levelData[level].blnCounter;
                    game.highscore = levelData[level].highScore;
                    game.restartLevel();
                }
            }
            if (intent != null) {

                // Takes the same exit path as the options screen's main-menu request.
                boolean buttonMainValue = intent.getBooleanExtra("mMainMenu", false);
                if (buttonMainValue) {
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    getGameView().save(editor);
                    getGameView().release();
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Two trackers let two fingers drag two shapes at once. The first finger down binds to
        // xTracker; a later finger binds to whichever tracker's pointer is no longer in the event,
        // checking xTracker first.
        ShapeSet mGesture = getGameView().getMGesture();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears both trackers first, so a pointer left over from an earlier
                // gesture cannot move a shape.
                mGesture.xTracker.reset();
                mGesture.yTracker.reset();

                int thisPointerIndex = event.getActionIndex();
                int x = (int) event.getX(thisPointerIndex);
                int y = (int) event.getY(thisPointerIndex);

                // Shapes are tested in array order and the first hit wins. A touch that hits no
                // shape binds no tracker.
                for (int i = 0; i < mGesture.shapeCount; i++)
                    if (mGesture.getShapes()[i].hitTest(x, y)) {
                        mGesture.xTracker.pointerId = event.getPointerId(thisPointerIndex);
                        mGesture.xTracker.lastX = x;
                        mGesture.xTracker.lastY = y;
                        mGesture.xTracker.setTarget(mGesture.getShapes()[i]);
                        break;
                    }
                break;

            // Lifting the last finger, or a cancelled gesture, drops both bindings.
            // ACTION_POINTER_UP has no case here, so a tracker whose finger lifts early is reset
            // on the next ACTION_MOVE instead.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mGesture.xTracker.reset();
                mGesture.yTracker.reset();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                thisPointerIndex = event.getActionIndex();
                x = (int) event.getX(thisPointerIndex);
                y = (int) event.getY(thisPointerIndex);
                for (int i = 0; i < mGesture.shapeCount; i++)
                    if (mGesture.getShapes()[i].hitTest(x, y)) {
                        // A tracker counts as free when its stored pointer id is not found in this
                        // event. When both trackers are busy, the new finger binds nothing.
                        if (event.findPointerIndex(mGesture.xTracker.pointerId) == MotionEvent.INVALID_POINTER_ID) {
                            mGesture.xTracker.pointerId = event.getPointerId(thisPointerIndex);
                            mGesture.xTracker.lastX = x;
                            mGesture.xTracker.lastY = y;
                            mGesture.xTracker.setTarget(mGesture.getShapes()[i]);
                            break;
                        } else if (event.findPointerIndex(mGesture.yTracker.pointerId) == MotionEvent.INVALID_POINTER_ID) {
                            mGesture.yTracker.pointerId = event.getPointerId(thisPointerIndex);
                            mGesture.yTracker.lastX = x;
                            mGesture.yTracker.lastY = y;
                            mGesture.yTracker.setTarget(mGesture.getShapes()[i]);
                            break;
                        }
                    }
                break;

            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1 for a pointer that is no longer down, and that
                // tracker is then reset.
                int xPointerIndex = event.findPointerIndex(mGesture.xTracker.pointerId);
                if (xPointerIndex != -1) {
                    x = (int) event.getX(xPointerIndex);
                    y = (int) event.getY(xPointerIndex);
                    mGesture.xTracker.track(x, y);
                } else
                    mGesture.xTracker.reset();
                int yPointerIndex = event.findPointerIndex(mGesture.yTracker.pointerId);
                if (yPointerIndex != -1) {
                    x = (int) event.getX(yPointerIndex);
                    y = (int) event.getY(yPointerIndex);
                    mGesture.yTracker.track(x, y);
                } else
                    mGesture.yTracker.reset();
                break;

        }

        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public final GameView getGameView() {
        return gameView;
    }

    /**
     * Matched in onActivityResult to handle the options screen's result.
     */
    private static final int GAME_REQUEST_CODE = 4950345;
    /**
     * Package-visible, unlike GAME_REQUEST_CODE. Results carrying it go to the replay, next and
     * main-menu branch.
     */
    static final int ROUND_REQUEST_CODE = 3399492;
}
