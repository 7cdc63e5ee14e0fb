import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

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

    static void press(Platformer game, int keyCode) {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        // P and R start the timer again.
        game.gameTimer.stop();
    }

    /** Starts from the title screen and plays the given level, as O would reach it. */
    static Platformer playing(int level) {
        Platformer game = newGame();
        press(game, KeyEvent.VK_P);
        game.currentLevel = level;
        game.loadLevel(level);
        return game;
    }

    static void moveTo(Collidable c, int x, int y) {
        c.x = x;
        c.y = y;
        c.rect.setLocation(x, y);
    }

    static boolean hasTileAt(Platformer game, Class<?> type, int x, int y) {
        for (Collidable c : game.collidables) {
            if (type.isInstance(c) && c.x == x && c.y == y) {
                return true;
            }
        }
        return false;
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

    @Test
    public void pressingPLoadsLevelOneFromItsFile() {
        Platformer game = newGame();
        press(game, KeyEvent.VK_P);
        assertEquals(1, game.currentLevel);
        assertTrue(game.gameStarted);
        assertEquals(20, game.player.x);
        assertEquals(260, game.player.y);
        assertTrue(hasTileAt(game, Brick.class, 0, 280));
        assertTrue(hasTileAt(game, PowerBrick.class, 160, 220));
        assertEquals(2, game.enemies.size());
        assertEquals(31, game.enemies.get(0).width);
        assertEquals(5, game.collectables.size());
        assertEquals(1020, game.flag.rect.x);
        assertEquals(240, game.flag.rect.y);
    }

    @Test
    public void theFlagNeedsTheLevelsTargetToFinishIt() {
        Platformer game = playing(1);
        moveTo(game.player, game.flag.x, game.flag.y);
        game.player.numAmendments = Platformer.numAm[0] - 1;
        game.gameLoop();
        assertEquals(1, game.currentLevel);

        game.player.numAmendments = Platformer.numAm[0];
        game.player.health = 1;
        game.gameLoop();
        assertEquals(2, game.currentLevel);
        assertEquals(3, game.player.health);
        assertEquals(0, game.player.numAmendments);
    }

    @Test
    public void waveLevelsSpawnUntilTheKillGoalThenOpenTheWay() {
        Platformer game = playing(4);
        game.gameLoop();
        assertEquals(10, game.enemies.size());
        assertTrue(hasTileAt(game, Brick.class, 480, 300));

        game.enemies.clear();
        game.enemiesKilled = 100;
        game.gameLoop();
        assertTrue(game.enemies.isEmpty());
        for (int x = 440; x <= 520; x += 20) {
            assertFalse(hasTileAt(game, Brick.class, x, 300));
        }
        assertTrue(hasTileAt(game, Brick.class, 420, 300));
        assertTrue(hasTileAt(game, Brick.class, 540, 300));
    }
}
