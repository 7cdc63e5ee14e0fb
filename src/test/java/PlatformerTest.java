/*
 * Drives a Platformer through its fields and key handlers to check the title screen, loading,
 * running, jumping, collecting, shooting, enemies, falling, game over, winning and drawing. The
 * static helpers build a game with its timer stopped, send KeyEvents for presses and releases, and
 * advance it by calling gameLoop directly, so each test sets the exact number of ticks. playing
 * presses P first and then loads the wanted level, so tests start past the title screen.
 * Assertions read positions, velocities and counts straight from the game's public fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * One test a job, through Platformer as Display builds it, with the timer stopped so that ticks
 * come only from the test.
 */
public class PlatformerTest {
    /**
     * The timer is stopped at once so that no tick runs unless a test calls one.
     */
    static Platformer newGame() {
        Platformer game = new Platformer(800, 600, 20);
        game.gameTimer.stop();
        return game;
    }

    /**
     * Builds a KEY_PRESSED event with the game as its source, no modifiers and no key character,
     * and hands it to the game's own handler.
     */
    static void press(Platformer game, int keyCode) {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        // P and R start the timer again.
        game.gameTimer.stop();
    }

    /**
     * Sends the matching KEY_RELEASED event; tests pair it with press to end a held key.
     */
    static void release(Platformer game, int keyCode) {
        game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Each call of gameLoop counts as one tick in these tests, so a count such as 150 means 150
     * steps of play.
     */
    static void tick(Platformer game, int times) {
        for (int i = 0; i < times; i++) {
            game.gameLoop();
        }
    }

    /** Starts from the title screen, then loads the given level as the game does. */
    static Platformer playing(int level) {
        Platformer game = newGame();
        press(game, KeyEvent.VK_P);
        // currentLevel is set as well as loaded because tests read currentLevel to see level
        // changes.
        game.currentLevel = level;
        game.loadLevel(level);
        return game;
    }

    /**
     * Moves by the offset from the current position through moveX and moveY rather than writing x
     * and y. For example, going from (20, 260) to (300, 260) is moveX(280) then moveY(0).
     */
    static void moveTo(Player player, int x, int y) {
        player.moveX(x - player.x);
        player.moveY(y - player.y);
    }

    /**
     * Linear search of collidables for a tile at exactly (x, y); isInstance also matches
     * subclasses of type.
     */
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
        // actionPerformed gets null, so the handler must not read its event while on the title
        // screen.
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
        // These values come from level 1's file: the player at (20, 260), tiles on a 20-unit grid,
        // two enemies, five collectables and the flag at (1020, 240).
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
        // numAm[0] is level 1's target; one amendment short of it, touching the flag changes
        // nothing.
        game.player.numAmendments = Platformer.numAm[0] - 1;
        tick(game, 1);
        assertEquals(1, game.currentLevel);

        game.player.numAmendments = Platformer.numAm[0];
        game.player.health = 1;
        tick(game, 1);
        // At the target the flag loads level 2, sets health from 1 back to 3 and resets the
        // amendment count to 0.
        assertEquals(2, game.currentLevel);
        assertEquals(3, game.player.health);
        assertEquals(0, game.player.numAmendments);
    }

    @Test
    public void waveLevelsSpawnUntilTheKillGoalThenOpenTheWay() {
        Platformer game = playing(4);
        tick(game, 1);
        // On level 4 the first tick is expected to spawn ten enemies.
        assertEquals(10, game.enemies.size());
        assertTrue(hasTileAt(game, Brick.class, 480, 300));

        game.enemies.clear();
        // With the list empty and enemiesKilled at 100, the next tick must spawn nothing and
        // remove the bricks from x 440 to 520 on row 300, while 420 and 540 stay.
        game.enemiesKilled = 100;
        tick(game, 1);
        assertTrue(game.enemies.isEmpty());
        for (int x = 440; x <= 520; x += 20) {
            assertFalse(hasTileAt(game, Brick.class, x, 300));
        }
        assertTrue(hasTileAt(game, Brick.class, 420, 300));
        assertTrue(hasTileAt(game, Brick.class, 540, 300));
    }

    @Test
    public void runningSpeedsUpToFiveStopsAtTilesAndSlowsByFriction() {
        Platformer game = playing(1);
        press(game, KeyEvent.VK_D);
        tick(game, 4);
        // Holding D adds one to xVelo each tick, so four ticks give 4, and the speed is capped at
        // 5.
        assertEquals(4, game.player.xVelo);
        tick(game, 3);
        assertEquals(5, game.player.xVelo);

        release(game, KeyEvent.VK_D);
        tick(game, 1);
        // After the release it falls by one per tick, from 5 to 4 and then to 0 four ticks later.
        assertEquals(4, game.player.xVelo);
        tick(game, 4);
        assertEquals(0, game.player.xVelo);

        // The step at x 480 stops the player, and the camera keeps it at the view's centre.
        press(game, KeyEvent.VK_RIGHT);
        tick(game, 150);
        assertEquals(460, game.player.x);
        // Here 460 - 60 = 400, which is half of the 800-wide view.
        assertEquals(60, game.cameraX);

        // Turning at full speed slows the player and runs it the other way.
        moveTo(game.player, 300, 260);
        game.player.xVelo = 5;
        release(game, KeyEvent.VK_RIGHT);
        press(game, KeyEvent.VK_A);
        // Starting at +5 with A held, ten ticks must be enough to reverse all the way to the -5
        // cap.
        tick(game, 10);
        assertEquals(-5, game.player.xVelo);
    }

    @Test
    public void jumpsOnlyFromTheGroundAndOncePerPress() {
        Platformer game = playing(1);
        tick(game, 1);
        assertTrue(game.player.onGround);

        // Held through the landing, the key jumps once.
        press(game, KeyEvent.VK_W);
        tick(game, 1);
        // The first tick of the jump lifts the player 14, from 260 to 246; 40 ticks later the
        // player has landed back at 260.
        assertEquals(246, game.player.y);
        tick(game, 40);
        assertEquals(260, game.player.y);
        assertTrue(game.player.onGround);

        // Pressed again in the air, it does not jump.
        release(game, KeyEvent.VK_W);
        tick(game, 1);
        // This UP press comes on the ground and jumps. The one after the release comes in the air,
        // and -12 is what the test expects if that second press adds nothing.
        press(game, KeyEvent.VK_UP);
        tick(game, 1);
        release(game, KeyEvent.VK_UP);
        tick(game, 1);
        press(game, KeyEvent.VK_UP);
        tick(game, 1);
        assertEquals(-12, game.player.yVelo);
    }

    @Test
    public void touchingAnAmendmentTakesItAndCountsIt() {
        Platformer game = playing(1);
        press(game, KeyEvent.VK_D);
        tick(game, 50);
        // Fifty ticks of running right reach the first amendment; taking it moves the count from 0
        // to 1 and the collectables from 5 to 4.
        assertEquals(1, game.player.numAmendments);
        assertEquals(4, game.collectables.size());
    }

    @Test
    public void aPowerBrickDropsOnePowerupThatGivesAnAirJumpUntilItRunsOut() {
        Platformer game = playing(1);
        game.enemies.clear();
        // The player stands at (160, 260), with one empty cell between its head and the PowerBrick
        // at (160, 220).
        moveTo(game.player, 160, 260);
        tick(game, 1);
        PowerBrick brick = null;
        // Keeps the last PowerBrick found in collidables.
        for (Collidable c : game.collidables) {
            if (c instanceof PowerBrick) {
                brick = (PowerBrick) c;
            }
        }
        // Two jumps into the brick from below; afterwards the brick is hit and a sixth collectable
        // appears.
        for (int bump = 0; bump < 2; bump++) {
            press(game, KeyEvent.VK_W);
            tick(game, 40);
            release(game, KeyEvent.VK_W);
            tick(game, 1);
        }
        assertTrue(brick.hit);
        assertEquals(6, game.collectables.size());
        // Index 5 assumes the dropped item is added after the level's five, at y 200, one cell
        // above the brick at 220.
        Collectable powerup = game.collectables.get(5);
        assertTrue(powerup instanceof Powerup);
        assertEquals(200, powerup.y);

        moveTo(game.player, powerup.x, powerup.y);
        tick(game, 1);
        // Touching the powerup sets curPower to 1 and removes it, leaving five collectables again.
        assertEquals(1, game.player.curPower);
        assertEquals(5, game.collectables.size());

        // Three presses: the jump, one air jump, and nothing.
        tick(game, 30);
        for (int press = 0; press < 3; press++) {
            press(game, KeyEvent.VK_W);
            tick(game, 1);
            release(game, KeyEvent.VK_W);
            tick(game, 1);
        }
        // Six ticks after the jump from the Q, the air jump restarted the rise once: -15 + 4.
        assertEquals(-11, game.player.yVelo);

        // The power ends on the 2000th tick from the touch; 37 have passed.
        tick(game, 1962);
        assertEquals(1, game.player.curPower);
        // The touch tick plus 30 plus 6 is 37, and 37 + 1962 = 1999 ticks still leave power 1; the
        // next tick, the 2000th, clears it to 0.
        tick(game, 1);
        assertEquals(0, game.player.curPower);
    }

    @Test
    public void shotsLeaveTheFacingSideWithACooldownAndKillEnemies() {
        Platformer game = playing(1);
        Enemy first = game.enemies.get(0);
        press(game, KeyEvent.VK_SPACE);
        tick(game, 1);
        assertEquals(1, game.projectiles.size());
        // No left key has been pressed yet, so the shot is expected to start on the right of the
        // player.
        assertTrue(game.projectiles.get(0).x > game.player.x);
        tick(game, 32);
        assertEquals(1, game.player.shootCooldown);
        // Within 40 more ticks a shot reaches the first enemy, which is removed from enemies and
        // counted in enemiesKilled.
        tick(game, 40);
        assertEquals(1, game.enemiesKilled);
        assertFalse(game.enemies.contains(first));
        release(game, KeyEvent.VK_SPACE);

        // Facing left, a shot meets the wall left of x=0 and is gone.
        tick(game, 40);
        assertTrue(game.projectiles.isEmpty());
        moveTo(game.player, 200, 260);
        press(game, KeyEvent.VK_A);
        // One tick with A held turns the player to face left before SPACE is pressed.
        tick(game, 1);
        release(game, KeyEvent.VK_A);
        press(game, KeyEvent.VK_SPACE);
        tick(game, 1);
        release(game, KeyEvent.VK_SPACE);
        assertTrue(game.projectiles.get(0).x < game.player.x);
        tick(game, 15);
        // From x 200 the leftward shot is still alive 16 ticks after firing and gone by 26.
        assertEquals(1, game.projectiles.size());
        tick(game, 10);
        assertTrue(game.projectiles.isEmpty());
    }

    @Test
    public void enemiesHurtOnceAWhileAndTurnAtTilesAndLedges() {
        Platformer game = playing(1);
        Enemy enemy = game.enemies.get(0);
        // The first tick on the enemy costs one heart, and health stays at 2 through every one of
        // the I_FRAMES ticks in the loop; the tick after them costs another heart.
        for (int i = 0; i < Player.I_FRAMES; i++) {
            moveTo(game.player, enemy.x, enemy.y);
            tick(game, 1);
            assertEquals(2, game.player.health);
        }
        moveTo(game.player, enemy.x, enemy.y);
        tick(game, 1);
        assertEquals(1, game.player.health);

        // The second enemy walks right to the bricks at x 960, then left to the ledge at x 720.
        Enemy patrol = game.enemies.get(1);
        int turns = 0;
        int velo = patrol.xVelo;
        for (int i = 0; i < 200; i++) {
            // Health is put back to 3 each tick so that contact cannot end the game; turns counts
            // sign changes of xVelo, and two or more show a reversal at both ends.
            game.player.health = 3;
            tick(game, 1);
            assertTrue(patrol.x + patrol.width <= 960);
            assertTrue(patrol.x + patrol.width > 720);
            if (patrol.xVelo != velo) {
                turns++;
                velo = patrol.xVelo;
            }
        }
        assertTrue(turns >= 2);
    }

    @Test
    public void fallingBelowTheLevelReloadsItAndCostsAHeart() {
        Platformer game = playing(1);
        game.collectables.clear();
        // The player is placed over a drop at (680, 200) with the collectables cleared. Within 100
        // ticks the level must reload with five collectables, the player back at x 20 and health
        // down from 3 to 2.
        moveTo(game.player, 680, 200);
        tick(game, 100);
        assertEquals(2, game.player.health);
        assertEquals(20, game.player.x);
        assertEquals(5, game.collectables.size());
    }

    @Test
    public void losingTheLastHeartEndsTheGameUntilR() {
        Platformer game = playing(1);
        game.player.health = 1;
        Enemy enemy = game.enemies.get(0);
        moveTo(game.player, enemy.x, enemy.y);
        // The 60000 delay keeps the running timer from firing during the test; the fatal tick must
        // set gameOver and stop it.
        game.gameTimer.setInitialDelay(60000);
        game.gameTimer.start();
        tick(game, 1);
        assertTrue(game.gameOver);
        assertFalse(game.gameTimer.isRunning());

        // R restarts at level 1 with full health and the player back at x 20.
        press(game, KeyEvent.VK_R);
        assertFalse(game.gameOver);
        assertEquals(1, game.currentLevel);
        assertEquals(3, game.player.health);
        assertEquals(20, game.player.x);
    }

    @Test
    public void theLastFlagWinsAndRStartsOver() {
        Platformer game = playing(10);
        moveTo(game.player, game.flag.x, game.flag.y);
        // numAm[9] is level 10's target; reaching it at the last flag moves currentLevel past the
        // last level to 11.
        game.player.numAmendments = Platformer.numAm[9];
        tick(game, 1);
        assertEquals(11, game.currentLevel);

        // R then rebuilds level 1, with the flag back at x 1020.
        press(game, KeyEvent.VK_R);
        assertEquals(1, game.currentLevel);
        assertEquals(20, game.player.x);
        assertEquals(1020, game.flag.x);
    }

    @Test
    public void oSkipsToTheNextLevel() {
        Platformer game = newGame();
        press(game, KeyEvent.VK_P);
        press(game, KeyEvent.VK_O);
        // O from level 1 loads level 2, whose flag sits at y 720.
        assertEquals(2, game.currentLevel);
        assertEquals(720, game.flag.y);
    }

    @Test
    public void levelLooks() {
        Platformer game = playing(8);
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 800, 600);
        game.draw(image.getGraphics());
        // After drawing, the far corner is expected black, while points 10 and 30 below the
        // player's top are not.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(799, 599));
        assertTrue(image.getRGB(game.player.x + 10, game.player.y + 10) != Color.BLACK.getRGB());
        assertTrue(image.getRGB(game.player.x + 10, game.player.y + 30) != Color.BLACK.getRGB());

        game = playing(6);
        game.draw(image.getGraphics());
        // Level 6 draws on NIGHT_SKY; skipping to level 7 with O draws on SKY again.
        assertEquals(Platformer.NIGHT_SKY, game.getBackground());
        press(game, KeyEvent.VK_O);
        game.draw(image.getGraphics());
        assertEquals(Platformer.SKY, game.getBackground());
        // Game over on level 6, then R: level 1 has the day sky again.
        game = playing(6);
        game.draw(image.getGraphics());
        game.gameOver = true;
        press(game, KeyEvent.VK_R);
        game.draw(image.getGraphics());
        assertEquals(Platformer.SKY, game.getBackground());

        // Level 3's bridge of X tiles holds the player up.
        game = playing(3);
        // Placed at (500, 200), the player has 30 ticks to fall onto the X tiles and rest at y
        // 260.
        moveTo(game.player, 500, 200);
        tick(game, 30);
        assertEquals(260, game.player.y);
        assertTrue(game.player.onGround);
    }
}
