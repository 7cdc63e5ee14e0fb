/*
 * A horizontal shot moving 10 units per move in direction dir, so dir -1 gives xVelo -10. An id of
 * 1 picks image 1, and any other id picks image 2.
 */
import javax.swing.ImageIcon;

public class Projectile extends Collidable{
    int xVelo;
    public Projectile(int x, int y, int width, int height, int id, int dir){
        super(x, y, width, height, new ImageIcon("Sprites/Projectiles/" + (id == 1 ? "1" : "2") + ".png"));
        this.xVelo = 10 * dir;
    }

    public void move(){
        this.x += xVelo;
        this.rect.x = this.x;
    }
}
