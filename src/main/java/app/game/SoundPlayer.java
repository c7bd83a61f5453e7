/*
 * Prepares game audio: a looping music player created with music enabled, and a SoundPool limited
 * to four streams with game-usage sonification attributes. Four missile clips and six explosion
 * clips are loaded into the pool. The pool returns one sound id per clip, kept in missileSoundIds
 * and explosionSoundIds.
 */
package app.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import util.Checks;

import com.lannorel.balloonsmasher.R;

import java.util.Random;

public final class SoundPlayer {
    public MediaPlayer music;
    public boolean musicEnabled;
    public int[] missileSoundIds = new int[4];
    public int[] explosionSoundIds = new int[6];
    public Random random = new Random();
    public boolean soundEnabled = true;
    public SoundPool soundPool;

    public SoundPlayer(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.music);
        // MediaPlayer.create returns null when the player cannot be created, and the result goes
        // through Checks before it is stored.
        Checks.checkNotNullExpressionValue(player, "create(context, R.raw.music)");
        this.music = player;
        this.musicEnabled = true;
        SoundPool.Builder builder = new SoundPool.Builder();
        this.music.setLooping(true);
        // Beyond four concurrent sounds, the pool stops one stream based on priority.
        builder.setMaxStreams(4);
        builder.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        SoundPool pool = builder.build();
        Checks.checkNotNullExpressionValue(pool, "builder.build()");
        this.soundPool = pool;
        // SoundPool.load returns an id at once but loads asynchronously, so playing the id before
        // loading completes produces no sound.
        this.missileSoundIds[0] = pool.load(context, R.raw.missile_1, 1);
        this.missileSoundIds[1] = this.soundPool.load(context, R.raw.missile_2, 1);
        this.missileSoundIds[2] = this.soundPool.load(context, R.raw.missile_3, 1);
        this.missileSoundIds[3] = this.soundPool.load(context, R.raw.missile_4, 1);
        this.explosionSoundIds[0] = this.soundPool.load(context, R.raw.explosion_1, 1);
        this.explosionSoundIds[1] = this.soundPool.load(context, R.raw.explosion_2, 1);
        this.explosionSoundIds[2] = this.soundPool.load(context, R.raw.explosion_3, 1);
        this.explosionSoundIds[3] = this.soundPool.load(context, R.raw.explosion_4, 1);
        this.explosionSoundIds[4] = this.soundPool.load(context, R.raw.explosion_5, 1);
        this.explosionSoundIds[5] = this.soundPool.load(context, R.raw.explosion_6, 1);
    }
}
