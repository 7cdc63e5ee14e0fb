/*
 * A collectable with its own velocities, starting at yVelo -7 so it moves upward out of the brick.
 * moveX and moveY keep the collision rectangle matched to the position.
 */
import javax.swing.ImageIcon;

public class Powerup extends Collectable{
    int yVelo;
    int xVelo = 0;
    int id;
    boolean onGround;

    public Powerup(int x, int y, int width, int height, int id){
        super(x, y, width, height, new ImageIcon("Sprites/Powerup" + id + ".png"));
        this.yVelo = -7;
        this.onGround = false;
        this.id = id;
    }

    public void moveX(int distance){
        this.x += distance;
        rect.x = this.x;
    }
    public void moveY(int distance){
        this.y += distance;
        rect.y = this.y;
    }
}
