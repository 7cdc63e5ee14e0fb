/*
 * Holds an icon and caches the Image taken from it.
 */
import java.awt.Image;

import javax.swing.ImageIcon;

public class Sprite {
    ImageIcon icon;
    Image sprite;
    public Sprite(ImageIcon icon){
        this.icon = icon;
        this.sprite = icon.getImage();
    }
}
