/*
 * Entry point: builds a window that cannot be resized and exits on close, and adds an 800x600 game
 * panel with 20-pixel tiles. It packs the frame to the panel's preferred size and gives the panel
 * focus so its key listener receives input.
 */
import javax.swing.JFrame;

public class Display {
    public static void main(String[] args){
        int boardWidth = 800;
        int boardHeight = 600;
        int tileSize = 20;
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(boardWidth, boardHeight);
        frame.setVisible(true);
        frame.setLocationRelativeTo(null);
        frame.setResizable(false);

        Platformer platformer = new Platformer(boardWidth, boardHeight, tileSize);
        frame.add(platformer);
        frame.pack();
        platformer.requestFocus();
    }
}
