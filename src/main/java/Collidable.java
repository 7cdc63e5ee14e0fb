/*
 * Axis-aligned box with a sprite image. It keeps x, y, width and height in fields and in a
 * matching Rectangle. draw stretches the icon to the box, and collidesWith tests overlap through
 * the Rectangles only. Any subclass that moves must update both the fields and rect so that
 * drawing and collision agree.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class Collidable extends Sprite{
    int x;
    int y;
    int width;
    int height;
    Rectangle rect;

    public Collidable(int x, int y, int width, int height, ImageIcon icon) {
        super(icon);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rect = new Rectangle(x, y, width, height);
    }

    public void draw(Graphics graphics) {
        sprite = icon.getImage();
        graphics.drawImage(sprite, x, y, width, height, null);
    }

    public boolean collidesWith(Collidable other) {
        return this.rect.intersects(other.rect);
    }

    public void onCollide(Collidable other){
        
    }
}
