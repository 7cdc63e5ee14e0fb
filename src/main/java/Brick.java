/*
 * Tile at the given bounds, drawn with the brick sprite image.
 */
import javax.swing.ImageIcon;

public class Brick extends Tile{

    public Brick(int x, int y, int width, int height) {
        super(x, y, width, height, new ImageIcon("Sprites/Bricks/Brick.png"));
    }
    
}
