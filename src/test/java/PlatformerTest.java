import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * One test a job, through Platformer as Display builds it, with the timer stopped so that ticks
 * come only from the test.
 */
public class PlatformerTest {
    static Platformer newGame() {
        Platformer game = new Platformer(800, 600, 20);
        game.gameTimer.stop();
        return game;
    }

    @Test
    public void startsOnTheTitleScreenWhereTicksRunNoPlay() {
        Platformer game = newGame();
        assertEquals(0, game.currentLevel);
        int x = game.player.x;
        int y = game.player.y;
        game.actionPerformed(null);
        assertEquals(x, game.player.x);
        assertEquals(y, game.player.y);
    }
}
