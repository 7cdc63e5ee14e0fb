/*
 * Walking enemy. Each patrol call moves it by xVelo and reverses it when it overlaps any
 * collidable or has no ground under its next step. moveX and moveY keep rect aligned with x and y,
 * so collision tests match the drawn position.
 */
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Enemy extends Collidable{
    int xVelo = 2;
    int yVelo = 0;
    boolean alive = true;
    
    public Enemy(int x, int y, int width, int height, int spriteId) {
        super(x, y, width, height, new ImageIcon("Sprites/Enemies/" + spriteId + ".png"));
    }

    public void moveX(int distance) {
        x += distance;
        rect.x = x;
    }

    public void moveY(int distance) {
        y += distance;
        rect.y = y;
    }

    public void patrol(ArrayList<Collidable> tiles) {
        moveX(xVelo);
        for (Collidable tile : tiles) {
            if (this.collidesWith(tile)) {
                xVelo = -xVelo;
                // Backing off by twice the new velocity undoes the move into the wall and takes
                // one step the other way. For example, with xVelo 2 it moves +2, hits, xVelo
                // becomes -2 and it moves -4, ending 2 pixels left of where it started.
                moveX(xVelo * 2);
                break;
            }
        }

        // turn around when there is no tile directly below the next position
        boolean noGround = true;
        int nextX = x + xVelo;

        for (Collidable collidable : tiles) {
            if (collidable instanceof Tile) {
                if (nextX + width > collidable.x && nextX < collidable.x + collidable.width && collidable.y == this.y + this.height) {
                    noGround = false;
                    break;
                }
            }
        }

        if (noGround) {
            xVelo = -xVelo;
        }
    }
}
