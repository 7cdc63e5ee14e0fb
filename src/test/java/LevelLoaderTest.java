/*
 * Checks that loading a level with no file only prints a message. Standard output is captured
 * around loadLevel. The level must then hold one collidable and no collectables or enemies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LevelLoaderTest {
    @Test
    public void aMissingFileLeavesTheLevelEmptyAndIsOnlyPrinted() {
        Platformer game = PlatformerTest.playing(1);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer stands in for standard output so the one printed line can be compared; the
        // finally block puts the real stream back even if loading throws.
        System.setOut(new PrintStream(printed));
        try {
            game.loadLevel(11);
        } finally {
            System.setOut(out);
        }
        assertEquals("Could not load level 11", printed.toString().trim());
        // Only the wall left of x=0 remains.
        assertEquals(1, game.collidables.size());
        assertTrue(game.collectables.isEmpty());
        assertTrue(game.enemies.isEmpty());
    }
}
