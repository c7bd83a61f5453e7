package app.game;

/**
 * One level's progress; prefix starts each of its saved keys.
 */
public final class LevelData {
    public String prefix;
    public int score;
    public int highScore;
    /**
     * Counts from 1 and holds the balloon in play; load and save keep it per level.
     */
    public int blnCounter = 1;
    public boolean unlocked;

    public LevelData(String prefix) {
        this.prefix = prefix;
    }
}
