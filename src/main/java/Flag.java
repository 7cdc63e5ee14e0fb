import javax.swing.ImageIcon;

/**
 * Touching it with the level's target of amendments loads the next level; LevelLoader moves it to
 * the 'F' cell.
 */
public class Flag extends Collidable {
    public Flag(int x, int y, int width, int height) {
        super(x, y, width, height, new ImageIcon("Sprites/Flag.png"));
    }

    public void setPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        rect.setBounds(x, y, width, height);
    }
}
