/*
 * Collidable subtype that passes its bounds and icon straight through to Collidable.
 */
import javax.swing.ImageIcon;

public class Collectable extends Collidable{
    public Collectable(int x, int y, int width, int height, ImageIcon icon){
        super(x, y, width, height, icon);

    }
    
}
