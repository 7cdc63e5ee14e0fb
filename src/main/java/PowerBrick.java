/*
 * A tile that, when bumped, switches to the empty-brick image, marks itself hit and adds one
 * powerup placed one brick height above itself. reset restores both the flag and the image.
 */
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class PowerBrick extends Tile{
    int id;
    boolean hit;
    public PowerBrick(int x, int y, int width, int height, int id){
        super(x, y, width, height, new ImageIcon("Sprites/Bricks/PowerBrick.png"));
        this.id = id;
        this.hit = false;
    }
    public void spawnPower(ArrayList<Collectable> powerups){
        this.icon = new ImageIcon("Sprites/Bricks/EmptyBrick.png");
        hit = true;
        powerups.add(new Powerup(x, y - height, width, height, 1));
    }

    public void reset(){
        hit = false;
        icon = new ImageIcon("Sprites/Bricks/PowerBrick.png");
    }
}
