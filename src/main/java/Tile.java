/*
 * A plain collidable block; Player treats any Tile as solid floor, ceiling and wall.
 */
import javax.swing.ImageIcon;

public class Tile extends Collidable{
    public Tile(int x, int y, int width, int height, ImageIcon icon){
        super(x, y, width, height, icon);
    }
}
