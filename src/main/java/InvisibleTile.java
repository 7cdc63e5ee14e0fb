/*
 * Tile that blocks and collides like any other but draws nothing, because draw is overridden with
 * an empty body.
 */
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class InvisibleTile extends Tile{
    public InvisibleTile(int x, int y, int width, int height) {
        super(x, y, width, height, new ImageIcon("Sprites/Bricks/Brick.png"));
    }

    @Override
    public void draw(Graphics graphics) {

    }
}
