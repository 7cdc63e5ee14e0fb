/*
 * Collectable that is built with a fixed Amendment sprite image.
 */
import javax.swing.ImageIcon;

public class Amendment extends Collectable {
    public Amendment(int x, int y, int width, int height) {
        super(x, y, width, height, new ImageIcon("Sprites/Amendment.png"));
    }
}
