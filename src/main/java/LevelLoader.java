/*
 * Rebuilds a level from Levels/level<n>.txt, where each character is one tile-sized grid cell: the
 * line index gives y and the column index gives x. It empties the caller's tile, collectable and
 * enemy lists and refills them. The existing player and flag are moved in place rather than
 * replaced. Characters without a case, such as spaces, leave the cell empty.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class LevelLoader {
    /**
     * Entry n gives the size of the enemies on level n, and the level number is also used as the
     * enemy's sprite id.
     */
    static int[] enemyWidth = {0, 31, 20, 20, 20, 20, 20, 29, 29, 20, 20};
    static int[] enemyHeight = {0, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
    
    public static void load(int tileSize, ArrayList<Collidable> tiles, ArrayList<Collectable> collectables, ArrayList<Enemy> enemies, Flag flag, Player player, int level) throws IOException{
        tiles.clear();
        collectables.clear();
        enemies.clear();

        // A 2000-pixel-tall brick one column left of x 0 is added before any file content, so each
        // level has a solid edge on its left side.
        Brick wall = new Brick(-20, 0, 20, 2000);
        tiles.add(wall);

        // If the file cannot be opened, IOException is thrown after the lists have already been
        // cleared and the wall added.
        BufferedReader reader = new BufferedReader(new FileReader("Levels/level" + level + ".txt"));
        String line;
        
        int row = 0;
        while ((line = reader.readLine()) != null) {
            for (int col = 0; col < line.length(); col++) {
                char cur = line.charAt(col);
                int xPos = col * tileSize;
                int yPos = row * tileSize;

                switch (cur) {
                    case 'B':
                        tiles.add(new Brick(xPos, yPos, tileSize, tileSize));
                        break;

                    case 'X':
                        tiles.add(new InvisibleTile(xPos, yPos, tileSize, tileSize));
                        break;

                    case 'P':
                        // Both the fields and rect are set, because movement draws from x and y
                        // while collision reads rect.
                        player.x = xPos;
                        player.y = yPos;
                        player.rect.x = xPos;
                        player.rect.y = yPos;
                        break;

                    case 'E':
                        enemies.add(new Enemy(xPos, yPos, enemyWidth[level] ,enemyHeight[level], level));
                        break;

                    case 'A':
                        collectables.add(new Amendment(xPos, yPos, tileSize, tileSize));
                        break;

                    case 'F':
                        flag.setPosition(xPos, yPos, tileSize, tileSize);
                        break;
                    case 'Q':
                        tiles.add(new PowerBrick(xPos, yPos, tileSize, tileSize,  1));
                        break;
                }
            }
            row++;
        }

        reader.close();
    }
}
