/*
 * A SurfaceView that runs the game on its own loop thread from surfaceCreated until
 * surfaceDestroyed. Each pass locks the canvas and calls drawFrame under lock with the
 * milliseconds since the last pass. drawFrame advances the background, balloon and dragged missile
 * with per-piece time accumulators, then scores a hit or counts an escape. It hands the next
 * balloon and the missile to background Reloader threads and, after a level's last balloon, opens
 * the round screen through playActivity, which must be set by then. load and save map each level's
 * record and the settings to preference keys built from the level prefixes.
 */
package com.lannorel.balloonsmasher;

import app.game.ArchAnimation;
import app.game.BackgroundSprite;
import app.game.BalloonGroup;
import app.game.ExplosionAnimation;
import app.game.LevelData;
import app.game.Missile;
import app.game.MotionTracker;
import app.game.ShapeSet;
import app.game.SoundPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The play field: holds the game's pieces and its progress, and draws a frame on its own loop
 * thread while its surface lives.
 */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * drawFrame runs holding this on the loop thread, and onSizeChanged takes it too, so a resize
     * never changes sizes or start positions in the middle of a frame.
     */
    public final Object lock = new Object();
    /**
     * Sixteen records indexed by level, filled in the constructor with prefixes "level0" to
     * "level15"; level must stay in 0..15 wherever it indexes this array.
     */
    public LevelData[] levels = new LevelData[16];
    public int level;
    public int score;
    public int highscore;
    /**
     * The 1-based number of the current balloon; it passes balloonsPerLevel only once the level's
     * last balloon is done, and that is the sign restartLevel uses to reset.
     */
    public int blnCounter = 1;
    /**
     * load replaces this with 20 × 1.2^level truncated, so level 2 gives 28 and level 3 gives 34.
     */
    public int balloonsPerLevel = 20;
    public boolean music = true;
    public boolean sound = true;
    /**
     * While set, drawFrame treats every delta as 0: frames are still drawn and hits still checked,
     * but nothing moves by time.
     */
    public boolean doNothing;
    /**
     * Set when the latest balloon left the top unhit, and cleared by a hit.
     */
    public boolean crossed;
    /**
     * When set before the view is sized, onSizeChanged keeps the pieces where they were instead of
     * restarting the level.
     */
    public boolean restored;
    /**
     * The missile's resting position, derived from the screen size in onSizeChanged; a hit and
     * restartLevel put the missile back here.
     */
    public int missileX;
    public int missileY;
    public int balloonStartX;
    public int screenWidth;
    public int screenHeight;
    public BackgroundSprite sprite;
    public ArchAnimation arch;
    public BalloonGroup balloon;
    public Missile missile;
    public ExplosionAnimation explosion;
    public SoundPlayer soundPlayer;
    private final ShapeSet gesture = new ShapeSet();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect area = new Rect();
    private PlayActivity playActivity;
    /**
     * Whether a finger held the missile on the previous frame, so the missile sound plays once
     * when a hold begins and not on every frame.
     */
    private boolean held;
    /**
     * Written from the UI thread and read by the loop thread, so it is volatile and the loop sees
     * a stop without a lock.
     */
    private volatile boolean running;
    private Thread loop;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        for (int i = 0; i < 16; i++) {
            levels[i] = new LevelData("level" + i);
        }
        sprite = new BackgroundSprite(res);
        arch = new ArchAnimation(res);
        balloon = new BalloonGroup(res);
        missile = new Missile(res);
        explosion = new ExplosionAnimation(res);
        soundPlayer = new SoundPlayer(context);
        // The missile is the set's only shape, and holds accepts a tracker only when its target is
        // this missile.
        gesture.shapes = new Missile[]{missile};
        gesture.shapeCount = 1;
        text.setColor(Color.BLACK);
        // 16 density-independent pixels turned into pixels: at density 2 the text is 32 px tall.
        text.setTextSize(16 * res.getDisplayMetrics().density);
        // Registering this callback ties the loop thread's life to the surface's.
        getHolder().addCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (lock) {
            screenWidth = w;
            screenHeight = h;
            // The missile waits at the middle of the bottom; balloons rise in the middle of the
            // left half.
            missileX = (w - missile.frameWidth) / 2;
            missileY = h - missile.frameHeight;
            // With w = 1080 and a 100 px balloon, balloons start at x = (540 − 100) / 2 = 220.
            balloonStartX = (w / 2 - balloon.frameWidth) / 2;
            // The missile's scale is the same on every level, while the balloon's depends on level
            // below.
            missile.configure(1.25f, 0.75f, w, h);
            // Restored pieces skip restartLevel, which would move balloon and missile back to
            // their starts.
            if (restored) {
                // The pieces keep their restored state; only their random sets are decoded again.
                balloon.configure(balloon.scaleX, balloon.scaleY, w, h);
                balloon.reload(getResources());
                missile.reload(getResources());
                explosion.reload(getResources());
            } else {
                // The balloon grows with the level: level 0 gives 0.1875 by 0.1125, and level 3
                // gives 0.375 by 0.225.
                balloon.configure(0.1875f + 0.0625f * level, 0.1125f + 0.0375f * level, w, h);
                // The second background tile starts one screen height above the top.
                sprite.y2 = -h;
                // This also zeroes score and counter if the level was already finished.
                restartLevel();
            }
        }
    }

    /**
     * One frame, delta milliseconds after the last: moves the pieces, scores a hit or lets a
     * balloon escape, then draws. While doNothing is set the game stands still.
     */
    public void drawFrame(Canvas canvas, float delta) {
        if (doNothing) {
            delta = 0;
        }
        // The background's two tiles scroll down a pixel every 50 ms.
        sprite.speedY += delta;
        // Leftover time carries over: 30 ms stored plus a 75 ms delta gives two 1 px steps and
        // keeps 5 ms. A tile reaching the bottom jumps up two screen heights, so with h = 800 a
        // tile at 800 moves to −800.
        for (; sprite.speedY >= 50; sprite.speedY -= 50) {
            if (++sprite.posY >= screenHeight) {
                sprite.posY -= 2 * screenHeight;
            }
            if (++sprite.y2 >= screenHeight) {
                sprite.y2 -= 2 * screenHeight;
            }
        }
        // One scratch Rect serves both tiles, each scaled to the full screen size at its own y.
        area.set(0, sprite.posY, screenWidth, sprite.posY + screenHeight);
        canvas.drawBitmap(sprite.getImage(), null, area, null);
        area.offsetTo(0, sprite.y2);
        canvas.drawBitmap(sprite.getImage(), null, area, null);
        arch.draw(canvas, delta);

        // While a balloon is reloading on its thread, it neither moves nor is drawn nor can be
        // hit.
        if (!balloon.isReloading) {
            balloon.speedY += delta;
            // intervalMs is milliseconds per pixel of rise, so a smaller value is faster: with 10
            // ms and 35 ms of delta the balloon rises 3 px and keeps 5 ms.
            for (; balloon.speedY >= balloon.intervalMs; balloon.speedY -= balloon.intervalMs) {
                balloon.posY--;
            }
            balloon.elapsed += delta;
            // At most one animation step per frame; the remainder is kept, so 600 ms elapsed steps
            // once and leaves 350 ms for the next frame.
            if (balloon.elapsed > 250) {
                balloon.frameIndex = (balloon.frameIndex + 1) % balloon.frameLimit;
                balloon.elapsed -= 250;
            }
        }

        // The x tracker wins when both hold the missile; otherwise the y tracker, otherwise no
        // finger.
        MotionTracker finger = holds(gesture.xTracker) ? gesture.xTracker : holds(gesture.yTracker) ? gesture.yTracker : null;
        if (finger != null && !held) {
            play(soundPlayer.missileSoundIds);
        }
        held = finger != null;
        if (held) {
            // The missile's middle moves toward the finger a pixel every period on each axis.
            missile.shiftX += delta;
            for (; missile.shiftX >= missile.periodX; missile.shiftX -= missile.periodX) {
                // Each step moves the missile's middle one pixel toward the finger and stops once
                // they match: with lastX 500, posX 400 and width 60 the sign of 70 gives +1.
                missile.posX += Integer.signum(finger.lastX - missile.posX - missile.frameWidth / 2);
            }
            missile.shiftY += delta;
            for (; missile.shiftY >= missile.periodY; missile.shiftY -= missile.periodY) {
                missile.posY += Integer.signum(finger.lastY - missile.posY - missile.frameHeight / 2);
            }
        }

        // From here area is the missile's box; Rect.intersects needs a real overlap, so edges that
        // only touch do not count as a hit.
        area.set(missile.posX, missile.posY, missile.posX + missile.frameWidth, missile.posY + missile.frameHeight);
        if (!balloon.isReloading && !missile.destroyed
                && area.intersects(balloon.posX, balloon.posY, balloon.posX + balloon.frameWidth, balloon.posY + balloon.frameHeight)) {
            // The explosion is centred over the balloon: x 200, balloon 100 wide and explosion 160
            // wide gives 170.
            explosion.posX = balloon.posX + (balloon.frameWidth - explosion.frameWidth) / 2;
            explosion.posY = balloon.posY;
            explosion.frameIndex = 0;
            explosion.elapsed = 0;
            explosion.playing = true;
            // groups 0..9 are worth 10..100, then 400 and 800
            int index = balloon.randomIndex;
            // Group 4 scores 10 × 5 = 50, and any group of 11 or more scores 800.
            score += index < 10 ? 10 * (index + 1) : index == 10 ? 400 : 800;
            highscore = Math.max(highscore, score);
            play(soundPlayer.explosionSoundIds);
            crossed = false;
            missile.posX = missileX;
            missile.posY = missileY;
            // A destroyed missile stays out of the hit test until the flag is cleared again.
            missile.destroyed = true;
            new Thread(missile.new Reloader(getResources())).start();
            // A hit balloon counts toward the level like an escaped one.
            nextBalloon();
        } else if (!balloon.isReloading && balloon.posY + balloon.frameHeight < 0) {
            crossed = true;
            nextBalloon();
        }

        if (!balloon.isReloading) {
            // frameOrder maps the animation step to the bitmap drawn for it.
            canvas.drawBitmap(balloon.bitmaps[balloon.frameOrder[balloon.frameIndex]], balloon.posX, balloon.posY, null);
        }
        missile.draw(canvas, delta);
        if (explosion.playing) {
            explosion.draw(getResources(), canvas, delta);
        }
        // The two status lines sit below the arch, one text height plus 4 px apart.
        float line = text.getTextSize() + 4;
        canvas.drawText(getResources().getString(R.string.score, score, highscore), 8, arch.frameHeight + line, text);
        canvas.drawText(getResources().getString(R.string.progress, level + 1, blnCounter, balloonsPerLevel), 8, arch.frameHeight + 2 * line, text);
    }

    // A tracker holds the missile while its pointer is down (444444 marks none) on it.
    private boolean holds(MotionTracker tracker) {
        return tracker.pointerId != 444444 && tracker.target == missile;
    }

    private void play(int[] soundIds) {
        if (sound) {
            // The sound is picked at random from the given set and played at full volume on both
            // sides, priority 1, without looping, at normal rate.
            soundPlayer.soundPool.play(soundIds[soundPlayer.random.nextInt(soundIds.length)], 1, 1, 1, 0, 1);
        }
    }

    // The next balloon comes from the bottom with a fresh group; after the level's last one the
    // round ends and the round screen opens.
    private void nextBalloon() {
        balloon.posX = balloonStartX;
        // The new balloon starts just below the bottom edge.
        balloon.posY = screenHeight;
        // This is set before the thread starts, so the next frame already skips the balloon.
        balloon.isReloading = true;
        new Thread(balloon.new Reloader(getResources())).start();
        // The counter rises for every balloon, hit or escaped: after balloon 20 of 20 it becomes
        // 21 and the round ends.
        if (++blnCounter > balloonsPerLevel) {
            LevelData record = levels[level];
            record.highScore = Math.max(record.highScore, score);
            // Finishing level 15 unlocks level 0.
            levels[(level + 1) % 16].unlocked = true;
            // The game stays frozen until the round screen's answer arrives.
            doNothing = true;
            // drawFrame runs on the loop thread, so the round screen is started on the UI thread.
            playActivity.runOnUiThread(() -> playActivity.startActivityForResult(
                    new Intent(playActivity, RoundActivity.class), PlayActivity.ROUND_REQUEST_CODE));
        }
    }

    /**
     * Balloon, missile and explosion go back to their starts; a finished level starts again from
     * score 0 and balloon 1.
     */
    public void restartLevel() {
        // Only a finished level resets; a level left midway keeps its score and balloon count.
        if (blnCounter > balloonsPerLevel) {
            score = 0;
            blnCounter = 1;
        }
        balloon.posX = balloonStartX;
        balloon.posY = screenHeight;
        missile.posX = missileX;
        missile.posY = missileY;
        explosion.playing = false;
        explosion.frameIndex = 0;
        explosion.elapsed = 0;
    }

    /**
     * Each stored value defaults to the field's current value, so a missing key leaves the
     * in-memory value. The chosen level's record then becomes the live score, high score and
     * counter.
     */
    public void load(SharedPreferences settings) {
        for (LevelData record : levels) {
            record.score = settings.getInt(record.prefix + "_mScore", record.score);
            record.highScore = settings.getInt(record.prefix + "_mHighScore", record.highScore);
            record.blnCounter = settings.getInt(record.prefix + "_mBlnCounter", record.blnCounter);
            record.unlocked = settings.getBoolean(record.prefix + "_mUnlocked", record.unlocked);
        }
        level = settings.getInt("mLevel", level);
        music = settings.getBoolean("mMusic", music);
        sound = settings.getBoolean("mSound", sound);
        score = levels[level].score;
        highscore = levels[level].highScore;
        blnCounter = levels[level].blnCounter;
        // For level 3: 1.2^3 = 1.728, and 20 × 1.728 = 34.56, which truncates to 34.
        balloonsPerLevel = (int) (20 * Math.pow(1.2f, level));
    }

    /**
     * Folds the live score into the current level's record, as onSaveInstanceState does, then
     * writes every level, the current level, music and sound.
     */
    public void save(SharedPreferences.Editor editor) {
        // The live score and counter are written into the current record first, so the loop below
        // saves them.
        LevelData current = levels[level];
        current.highScore = Math.max(current.highScore, score);
        current.score = score;
        current.blnCounter = blnCounter;
        for (LevelData record : levels) {
            editor.putInt(record.prefix + "_mScore", record.score);
            editor.putInt(record.prefix + "_mHighScore", record.highScore);
            editor.putInt(record.prefix + "_mBlnCounter", record.blnCounter);
            editor.putBoolean(record.prefix + "_mUnlocked", record.unlocked);
        }
        editor.putInt("mLevel", level);
        editor.putBoolean("mMusic", music);
        editor.putBoolean("mSound", sound);
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Stops the loop and silences the music; the players stay usable for the next start.
     */
    public void release() {
        // The loop ends after the frame it is in; this does not wait for the thread.
        running = false;
        if (soundPlayer.music.isPlaying()) {
            soundPlayer.music.pause();
        }
    }

    @Override
    public void run() {
        // The first delta measures from here, so the first frame moves little.
        long last = System.nanoTime();
        while (running) {
            Canvas canvas = getHolder().lockCanvas();
            if (canvas == null) {
                // Without a canvas the loop tries again and last stays, so the next delta covers
                // the wait.
                continue;
            }
            long now = System.nanoTime();
            try {
                synchronized (lock) {
                    // Nanoseconds to milliseconds: 16,666,667 ns gives a delta of about 16.67 ms.
                    drawFrame(canvas, (now - last) / 1e6f);
                }
            } finally {
                // The canvas is posted even if drawFrame throws, so the surface is never left
                // locked.
                getHolder().unlockCanvasAndPost(canvas);
            }
            last = now;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running is set before the thread starts, so the loop's first check sees true.
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // no frame may be drawn once this returns
        running = false;
        try {
            // The loop thread may be inside a frame; joining waits for it to finish.
            loop.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * nextBalloon uses this activity to open the round screen, so it must be set before a level's
     * last balloon is done.
     */
    public void setMPlayActivity(PlayActivity activity) {
        playActivity = activity;
    }

    public void setMLevel(int value) {
        level = value;
    }

    public void setMScore(int value) {
        score = value;
    }

    public void setMHighscore(int value) {
        highscore = value;
    }

    public void setMBlnCounter(int value) {
        blnCounter = value;
    }

    public void setMBalloonsPerLevel(int value) {
        balloonsPerLevel = value;
    }

    public LevelData[] getMLevels() {
        return levels;
    }

    public boolean getMMusic() {
        return music;
    }

    public boolean getMSound() {
        return sound;
    }

    public void setMMusic(boolean value) {
        music = value;
    }

    public void setMSound(boolean value) {
        sound = value;
    }

    public SoundPlayer getMMusicSound() {
        return soundPlayer;
    }

    public void setMDoNothing(boolean value) {
        doNothing = value;
    }

    public ShapeSet getMGesture() {
        return gesture;
    }
}
