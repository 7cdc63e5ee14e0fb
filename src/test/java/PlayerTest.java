/*
 * Tests Player's collision responses on their own, with a 20-unit Brick and Players built directly
 * and no game. A sideways hit must place the player beside the brick and zero xVelo. A vertical
 * hit must either land it on top, setting onGround and clearing airJumps, or stop a rise under the
 * brick.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class PlayerTest {
    @Test
    public void aSidewaysHitPushesThePlayerOutOnTheSideItOverlaps() {
        Brick brick = new Brick(100, 0, 20, 20);
        Player fromLeft = new Player(85, 0, 20, 20);
        fromLeft.xVelo = 5;
        // The right edge at 85 + 20 overlaps the brick at 100, so the player goes to 100 - 20 =
        // 80.
        fromLeft.onCollideX(brick);
        assertEquals(80, fromLeft.rect.x);
        assertEquals(0, fromLeft.xVelo);

        Player fromRight = new Player(115, 0, 20, 20);
        fromRight.xVelo = -5;
        fromRight.onCollideX(brick);
        assertEquals(120, fromRight.rect.x);
        assertEquals(0, fromRight.xVelo);
    }

    @Test
    public void landingRestoresAirJumpsAndAHeadBumpStopsTheRise() {
        Brick brick = new Brick(0, 100, 20, 20);
        ArrayList<Collectable> powerups = new ArrayList<Collectable>();
        Player falling = new Player(0, 85, 20, 20);
        falling.yVelo = 5;
        falling.airJumps = 1;
        // Falling into the top at 100, rect.y becomes 100 - 20 = 80 and airJumps drops from 1 to
        // 0.
        falling.onCollideY(brick, powerups);
        assertEquals(80, falling.rect.y);
        assertTrue(falling.onGround);
        assertEquals(0, falling.airJumps);

        Player rising = new Player(0, 115, 20, 20);
        rising.yVelo = -10;
        // Rising into the underside puts the player at 100 + 20 = 120; a plain Brick adds nothing
        // to the powerups list.
        rising.onCollideY(brick, powerups);
        assertEquals(120, rising.rect.y);
        assertEquals(0, rising.yVelo);
        assertFalse(rising.onGround);
        assertTrue(powerups.isEmpty());
    }
}
