/*
 * Swing panel that runs the whole game. A 15 ms Swing Timer calls actionPerformed, which runs
 * gameLoop once play has started and repaints on every tick. Key events mostly just record pressed
 * state in pressedKeys, which gameLoop polls; P, R and O also start, restart and skip levels.
 * gameLoop applies input, gravity, pickups, per-axis movement and collision, shooting, enemies and
 * level progress to lists filled by LevelLoader. draw then renders the world through a camera
 * offset, followed by a screen-fixed HUD. currentLevel 0 is the title screen, and any value above
 * totalLevels is the win screen.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

public class Platformer extends JPanel implements KeyListener, ActionListener {
    final static int GRAVITY = 1;
    final static Color playerColor = Color.RED;
    final static Color tileColor = Color.BLUE;
    final static Color SKY = new Color(135, 206, 235);
    final static Color NIGHT_SKY = new Color(4, 26, 64);
    final static int FRICTION = 1;
    final static int MAXYVELO = 15;
    final static int MAXXVELO = 5;
    final static int totalLevels = 10;
    /**
     * Level n needs numAm[n-1] amendments before touching its flag advances; the ten entries line
     * up with totalLevels.
     */
    static int[] numAm = {4, 5, 10, 18, 6, 6, 5, 5, 6, 23};

    Player player;
    ArrayList<Collidable> collidables;
    ArrayList<Collectable> collectables;
    Flag flag;
    ArrayList<Enemy> enemies;
    ArrayList<Projectile> projectiles;

    int boardWidth;
    int boardHeight;
    int tileSize;
    /**
     * Kills on the current level only, because loadLevel resets it; it gates the spawn waves on
     * levels 4 and totalLevels.
     */
    int enemiesKilled;

    Timer gameTimer;
    HashMap<Integer, Boolean> pressedKeys;
    /**
     * Latches a jump for the whole time the key is held, so holding W or Up does not jump again;
     * it is cleared when the key is released.
     */
    boolean jumpPressed;
    /**
     * World offset subtracted while drawing; gameLoop recomputes it each tick to center the
     * player.
     */
    int cameraX, cameraY;
    int currentLevel;
    boolean allCollected;
    boolean gameOver;
    boolean gameStarted;
    Image heart;
    Image emptyHeart;
    Image slash;
    Image amendmentImg;
    Image powerImg;
    Image pressRImg;
    Image endImg;
    Image winImg;
    Image titleImg;
    ArrayList<Image> numbers;

    public Platformer(int boardWidth, int boardHeight, int tileSize) {
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.tileSize = tileSize;

        setPreferredSize(new Dimension(this.boardWidth, this.boardHeight));

        addKeyListener(this);
        setFocusable(true);
        setLayout(null);

        pressedKeys = new HashMap<Integer, Boolean>();
        jumpPressed = false;
        gameOver = false;
        gameStarted = false;

        setBackground(SKY);
        heart = new ImageIcon("Sprites/Hearts/heart.png").getImage();
        titleImg = new ImageIcon("Sprites/Title.png").getImage();
        emptyHeart = new ImageIcon("Sprites/Hearts/emptyHeart.png").getImage();
        endImg = new ImageIcon("Sprites/end.png").getImage();
        pressRImg = new ImageIcon("Sprites/PressR.png").getImage();
        winImg = new ImageIcon("Sprites/win.png").getImage();

        // At 15 ms per tick, gameLoop runs about 66 times a second, which is why the power HUD
        // divides the remaining ticks by 66.
        gameTimer = new Timer(15, this);

        // The player and flag start just left of x 0 and stay out of view until a level file
        // places them.
        player = new Player(-20, 0, tileSize, tileSize);
        collidables = new ArrayList<Collidable>();
        collectables = new ArrayList<Collectable>();
        enemies = new ArrayList<Enemy>();
        projectiles = new ArrayList<Projectile>();
        flag = new Flag(-20, 0, tileSize, tileSize);
        cameraX = 0;
        cameraY = 0;
        currentLevel = 0;
        enemiesKilled = 0;

        numbers = new ArrayList<Image>();
        for (int i = 0; i < 10; i++) {
            numbers.add(new ImageIcon("Sprites/Numbers/" + i + ".png").getImage());

        }
        slash = new ImageIcon("Sprites/Numbers/Slash.png").getImage();
        amendmentImg = new ImageIcon("Sprites/Amendment.png").getImage();
        powerImg = new ImageIcon("Sprites/Powerup1.png").getImage();

        // The timer runs from construction, so the title screen animates through repaint before
        // gameStarted lets gameLoop run.
        gameTimer.start();
    }

    public void gameLoop() {
        // Once past the last level, ticks change nothing.
        if (currentLevel > totalLevels)
            return;
        // Levels 4 and totalLevels are wave levels. Batches of ten enemies spawn until the kill
        // goal (100 on level 4, 400 on the last level) is reached. A new batch waits for an empty
        // list on level 4, or for five or fewer enemies on the last level. Once the goal is met,
        // the tiles at y 300 with x from 440 to 520 are removed.
        if (currentLevel == 4 || currentLevel == totalLevels) {
            boolean canSpawn;
            if (currentLevel == 4) {
                canSpawn = enemies.isEmpty();
            }
            else {
                canSpawn = enemies.size() <= 5;
            }
            if (enemiesKilled < 100 * (currentLevel == 4 ? 1 : 4) && canSpawn) {
                Random rand = new Random();
                int enemiesToSpawn = 10; 
                
                for (int i = 0; i < enemiesToSpawn; i++) {
                    int randomX = rand.nextInt(700); 
                    // The spawn x is 100 + randomX, so this range is the player standing 20 pixels
                    // left to 40 pixels right of the spawn point. For example, with randomX 200
                    // and player.x 300, randomX becomes 260 and the enemy appears at 360 instead
                    // of 300.
                    if (randomX + 80 <= player.x && player.x <= randomX + 140) {
                        randomX += 60;
                    }
                    enemies.add(new Enemy(100 + randomX, 280, 20, 20, currentLevel));
                }
            }
            else if (enemiesKilled >= 100 * (currentLevel == 4 ? 1 : 4)) {
                collidables.removeIf(tile -> 
                    tile.y == 300 && 
                    tile.x >= 440 && 
                    tile.x <= 520
                );
            }
        }

        // x stops at 0 so the view never scrolls left of the level; y is not clamped.
        cameraX = Math.max(0, player.x - boardWidth / 2);
        cameraY = player.y - boardHeight/2;

        // Recomputed every tick from the running count, so it turns true as soon as the last
        // required amendment is picked up.
        allCollected = player.numAmendments >= numAm[currentLevel - 1];

        // Progress requires touching the flag with enough amendments, and health is refilled to 3.
        // The return skips the rest of this tick so nothing acts on the freshly loaded lists.
        if (player.collidesWith(flag) && allCollected) {
            currentLevel++;
            player.health = 3;
            // The timer stops here and draw switches to the win screen; R restarts from level 1.
            if (currentLevel > totalLevels) {
                gameTimer.stop();
                System.out.println("You win!");
                return;
            }
            loadLevel(currentLevel);
            return;
        }

        // Right takes priority when both directions are held. Speed changes by 1 per tick up to
        // MAXXVELO, so from rest it takes 5 ticks to reach full speed.
        if (isKeyPressed(KeyEvent.VK_D) || isKeyPressed(KeyEvent.VK_RIGHT)) {
            if (player.xVelo < MAXXVELO)
                player.xVelo++;
        } else if (isKeyPressed(KeyEvent.VK_A) || isKeyPressed(KeyEvent.VK_LEFT)) {
            if (player.xVelo > -MAXXVELO)
                player.xVelo--;
        }

        // With no direction held, speed decays by FRICTION each tick toward 0 without
        // overshooting, e.g. 5, 4, 3, 2, 1, 0.
        if (!isKeyPressed(KeyEvent.VK_D) && !isKeyPressed(KeyEvent.VK_RIGHT) &&
                !isKeyPressed(KeyEvent.VK_A) && !isKeyPressed(KeyEvent.VK_LEFT)) {
            if (player.xVelo > 0) {
                player.xVelo = Math.max(0, player.xVelo - FRICTION);
            } else if (player.xVelo < 0) {
                player.xVelo = Math.min(0, player.xVelo + FRICTION);
            }
        }

        boolean isJumpPressed = isKeyPressed(KeyEvent.VK_W) || isKeyPressed(KeyEvent.VK_UP);
        // A ground jump resets airJumps. While power 1 is active, one extra mid-air jump is
        // allowed per ground jump; airJumps is not reset by walking off a ledge.
        if (isJumpPressed && !jumpPressed) {
            if (player.onGround) {
                player.yVelo = -15;
                player.onGround = false;
                jumpPressed = true;
                player.airJumps = 0;
            }
            else if (player.curPower == 1 && player.airJumps < 1) {
                player.yVelo = -15;
                player.airJumps++;
                jumpPressed = true;
            }
        }
        if (!isJumpPressed) {
            jumpPressed = false;
        }

        // Gravity is applied after the jump on the same tick, so a -15 jump moves up 14 first and
        // reaches 0 after 14 ticks; falls are capped at 15 per tick.
        if (player.yVelo < MAXYVELO) {
            player.yVelo += GRAVITY;
        }
        // Dropping below y 1400 reloads the level and costs one health; the decrement comes after
        // the reload.
        if (player.y > 1400) {
            loadLevel(currentLevel);
            player.health--;
        }

        // Powerups fall under gravity and settle on any collidable they overlap, and touching one
        // sets the player's power. Amendments only add to the count when touched.
        Iterator<Collectable> iterator = collectables.iterator();
        while (iterator.hasNext()) {
            Collectable collectable = iterator.next();
            if (collectable instanceof Powerup) {
                Powerup powerup = (Powerup) collectable;

                if (powerup.yVelo < MAXYVELO && !powerup.onGround) {
                    powerup.yVelo += GRAVITY;
                }

                powerup.moveY(powerup.yVelo);
                
                // The powerup lands with its bottom on the tile's top.
                for (Collidable tile : collidables) {
                    if (powerup.collidesWith(tile)) {
                        powerup.yVelo = 0;
                        powerup.onGround = true;
                        powerup.y = tile.y - powerup.height;
                        powerup.rect.y = powerup.y;
                    }
                }
                    
                if (player.collidesWith(powerup)) {
                    // powerTimer is counted in ticks, because it drops by one per gameLoop call.
                    player.curPower = powerup.id;
                    player.powerTimer = Player.POWER_DURATION;
                }
            } else if (collectable instanceof Amendment) {
                if (player.collidesWith(collectable)) {
                    player.numAmendments++;
                }
            }
        }
        // Removal happens after the loop so the iterator is not disturbed. It drops every
        // collectable the player touches, powerups and amendments alike.
        collectables.removeIf(collectable -> player.collidesWith(collectable));

        // Movement is resolved one axis at a time, x before y, so onCollideX and onCollideY each
        // handle overlap caused by a single axis.
        player.moveX(player.xVelo);

        for (Collidable tile : collidables) {
            if (player.collidesWith(tile)) {
                player.onCollideX(tile);
            }
        }

        player.moveY(player.yVelo);
        // onGround is cleared before the y pass and stays false unless onCollideY sets it again
        // this tick.
        player.onGround = false;
        for (Collidable tile : collidables) {
            if (player.collidesWith(tile)) {
                player.onCollideY(tile, collectables);
            }
        }

        // The power ends when its tick countdown reaches 0, which also hides the power HUD.
        if (player.curPower > 0) {
            player.powerTimer--;
                if (player.powerTimer <= 0) {
                    player.curPower = 0;
                }
        }

        // facing keeps the last nonzero direction, so a shot fired from a standstill goes the way
        // the player last moved.
        if (player.xVelo > 0) {
            player.facing = 1;
        } else if (player.xVelo < 0) {
            player.facing = -1;
        }

        if (player.shootCooldown > 0)
            player.shootCooldown--;
        if (player.invincibleTimer > 0)
            player.invincibleTimer--;

        if (isKeyPressed(KeyEvent.VK_SPACE) && player.shootCooldown == 0) {
            // The shot starts just past the leading edge: at the player's right side when facing
            // right, or 10 pixels left of the player otherwise.
            int projX = player.facing == 1 ? (player.x + player.width) : (player.x - 10);
            projectiles.add(new Projectile(projX, player.y, tileSize, 10, currentLevel, player.facing));
            player.shootCooldown = Player.SHOOT_COOLDOWN;
        }

        // Projectiles more than 50 pixels left of the view or 200 pixels past its right edge are
        // dropped.
        projectiles.removeIf(p -> p.x < -50 + cameraX || p.x > boardWidth + cameraX + 200);

        // Looping over a copy lets a projectile be removed from the real list mid-loop without a
        // ConcurrentModificationException; a projectile is removed when it hits any collidable.
        for (Projectile p : new ArrayList<>(projectiles)) {
            p.move();
            for (Collidable t : collidables) {
                if (p.collidesWith(t)) {
                    projectiles.remove(p);
                    break;
                }
            }
        }

        // Enemies patrol against the same collidables the player uses, and any overlap with the
        // player calls takeDamage.
        for (Enemy enemy : enemies) {
            enemy.patrol(collidables);
            if (player.collidesWith(enemy)) {
                player.takeDamage();
            }
        }

        // Stopping the timer freezes the game, and draw then shows the end screen until R is
        // pressed.
        if (player.health <= 0) {
            System.out.print("Game Over - You Died!");
            gameOver = true;
            gameTimer.stop();
        }

        // Each projectile kills at most one enemy: both are removed, the kill counts toward the
        // wave goal, and break moves on to the next projectile.
        for (Projectile projectile : new ArrayList<>(projectiles)) {
            for (Enemy enemy : new ArrayList<>(enemies)) {
                if (projectile.collidesWith(enemy)) {
                    enemies.remove(enemy);
                    enemiesKilled++;
                    projectiles.remove(projectile);
                    break;
                }
            }
        }

        enemies.removeIf(e -> !e.alive);
    } // end of gameLoop

    /**
     * Clears projectiles and the kill count, reloads through LevelLoader, then resets the player
     * and camera. If the file cannot be read, only a message is printed and currentLevel keeps its
     * new value.
     */
    public void loadLevel(int level) {
        projectiles.clear();
        enemiesKilled = 0;
        try {
            LevelLoader.load(tileSize, collidables, collectables, enemies, flag, player, level);
            player.reset();
            player.setLevel(level);
            cameraX = 0;
            cameraY = 0;
        } catch (IOException e) {
            System.out.println("Could not load level " + level);
        }
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // The super call fills the background first, so a color set by setBackground in draw shows
        // up on a later paint.
        super.paintComponent(graphics);
        draw(graphics);
    }

    public void draw(Graphics graphics) {
        if (gameOver) {
            graphics.drawImage(endImg, boardWidth / 2 - 100, boardHeight / 2 - 150, null);
            graphics.drawImage(pressRImg, boardWidth / 2 - 80, boardHeight / 2, null);
            return;
        }

        if (currentLevel > totalLevels) {
            graphics.drawImage(winImg, boardWidth / 2 - 100, boardHeight/2-50, null);
            graphics.drawImage(pressRImg, boardWidth/2 -80, boardHeight/2 + 60, null);
            return;
        }

        // Night on level 6 only; every other level gets the day sky back.
        if (currentLevel == 6)
            this.setBackground(NIGHT_SKY);
        else
            this.setBackground(SKY);

        // World objects are drawn shifted by the camera; the translation is undone after the flag
        // counter so the HUD draws in screen coordinates.
        graphics.translate(-cameraX, -cameraY);

        player.draw(graphics);

        for (Collidable tile : collidables){
            tile.draw(graphics);
        }
        for (Collectable p : collectables)
            p.draw(graphics);
        for (Enemy enemy : enemies){
            enemy.draw(graphics);
        }
        for (Projectile projectile : projectiles){
            projectile.draw(graphics);
        }
        flag.draw(graphics);

        if (currentLevel == 2)
            graphics.drawString("Take a leap of faith....", flag.x-25, flag.y - 400);
        if (currentLevel == 4 || currentLevel == totalLevels) {
            graphics.drawString("Kill " + (100 * ((currentLevel == 4) ? 1 : 4))+ " of them...", 220, 200);
        }
        if (currentLevel == totalLevels) {
            graphics.drawString("Final Level.... Time for the gauntlet", 80, 80);
        }

        // The count is split into digit images, e.g. 18 gives tens 1 and ones 8.
        int ones = player.numAmendments % 10;
        int tens = player.numAmendments / 10;
        // Above the flag, a collected/needed counter shows until the goal is met; a two-digit
        // target takes an extra slot and pushes the icon right.
        if (currentLevel > 0 && player.numAmendments < numAm[currentLevel - 1]) {
            int targetOnes = numAm[currentLevel - 1] % 10;
            int targetTens = numAm[currentLevel - 1] / 10;

            if (tens > 0)
                graphics.drawImage(numbers.get(tens), flag.x - 20, flag.y - 30, null);
            graphics.drawImage(numbers.get(ones), flag.x + 5, flag.y - 30, null);
            graphics.drawImage(slash, flag.x + 28, flag.y - 32, null);

            if (targetTens > 0) {
                graphics.drawImage(numbers.get(targetTens), flag.x + 55, flag.y - 30, null);
                graphics.drawImage(numbers.get(targetOnes), flag.x + 80, flag.y - 30, null);
                graphics.drawImage(amendmentImg, flag.x + 110, flag.y - 30, null);
            } else {
                graphics.drawImage(numbers.get(targetOnes), flag.x + 55, flag.y - 30, null);
                graphics.drawImage(amendmentImg, flag.x + 85, flag.y - 30, null);
            }
        }

        graphics.translate(cameraX, cameraY);

        // Level 8 blacks out the view except a circle of 160-pixel diameter: a black layer is
        // drawn, and the CLEAR composite cuts a transparent hole in it.
        if (currentLevel == 8) {
            BufferedImage shadowOverlay = new BufferedImage(boardWidth, boardHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = shadowOverlay.createGraphics();

            g2d.setColor(Color.BLACK);
            g2d.fillRect(0, 0, boardWidth + 1000, boardHeight + 1000);

            int spotlightX = player.x + player.width/2 - cameraX;
            int spotlightY = player.y + player.height/2 - cameraY;
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
            // The oval's center is (spotlightX, spotlightY - 20), 20 pixels above the player's
            // center.
            g2d.fillOval(spotlightX - 80, spotlightY - 100, 160, 160);

            g2d.dispose();
            graphics.drawImage(shadowOverlay, 0, 0, null);
        }

        // Casting milliseconds to int can give a negative value, so abs of the remainder keeps
        // time in 0 to 1999. Each 500 ms quarter of that cycle gives a bobOffset from 0 to 3, e.g.
        // 1300 gives 2.
        int time = (int) System.currentTimeMillis();
        int cycle = 2000;
        time = Math.abs(time % cycle);
        int bobOffset = 0;
        if (time >= 0 && time <= cycle/4 - 1){
            bobOffset = 0;
        }
        else if (time >= cycle/4 && time <= cycle/2 - 1){
            bobOffset = 1;
        }
        else if (time >= cycle/2 && time <= 3*cycle/4 - 1){
            bobOffset = 2;
        }
        else if (time >= 3*cycle/4 && time <= cycle - 1){
            bobOffset = 3;
        }
        if (currentLevel == 0){
            graphics.drawImage(titleImg, boardWidth/2 - 150, boardHeight/2 - 200, null);
            graphics.drawString("An American Identity Project", boardWidth/2 -75, boardHeight/2 - 40);
            String prompt = "Press P to Start!";
            int x = 340, y=400, spacing = 8;
            for(int i=0; i<prompt.length(); i++){
                char c = prompt.charAt(i);
                int charX = x + (i * spacing);
                // Each letter's phase adds half its index to bobOffset, so neighboring letters sit
                // at different heights and the text waves up to 10 pixels.
                int charY = y + (int)(Math.sin(bobOffset + i * 0.5) * 10);
                graphics.drawString(String.valueOf(c), charX, charY);
            }
        }

        if (currentLevel > 0){
            int adjust = 0;
            // For the first half of each 2-second cycle, the hearts shift 1 pixel right and 2
            // pixels down.
            if (time >= 0 && time <= cycle/2 - 1){
                adjust = 1;
            }
            else if (time >= cycle/2 && time <= cycle - 1){
                adjust = 0;
            }
            // Full hearts fill from x 10 rightward and empty hearts fill from x 50 leftward; with
            // health 2, full hearts sit at 10 and 30 and an empty heart at 50.
            for (int i = 0; i < player.health; i++){
                graphics.drawImage(heart, (i + 1) * 20 - 10 + adjust, 10 + adjust*2, null);
            }   
            for (int i = 0; i < 3 - player.health; i++){
                graphics.drawImage(emptyHeart, 50 - i * 20 + adjust, 10 + adjust*2, null);
            }

            if (tens > 0)
                graphics.drawImage(numbers.get(tens), 315, 10, null);
            
            graphics.drawImage(numbers.get(ones), 340, 10, null);

            // The target is split into digits the same way as the count, e.g. 23 gives 2 and 3.
            int targetOnes = numAm[currentLevel - 1] % 10;
            int targetTens = numAm[currentLevel - 1] / 10;

            graphics.drawImage(slash, 363, 12, null);

            if (targetTens > 0){
                graphics.drawImage(numbers.get(targetTens), 390, 10, null);
                graphics.drawImage(numbers.get(targetOnes), 415, 10, null);
                graphics.drawImage(amendmentImg, 445, 10, null);
            }
            else{
                graphics.drawImage(numbers.get(targetOnes), 390, 10, null);
                graphics.drawImage(amendmentImg, 420, 10, null);
            }
        }
        // Dividing ticks by 66 (about 1000/15) shows roughly the seconds left, e.g. 660 ticks
        // shows 10.
        if (player.curPower == 1){
            int timeLeft = player.powerTimer/66;
            int timeTen = timeLeft/10;
            int timeOne = timeLeft%10;

            if (timeTen > 0)
                graphics.drawImage(numbers.get(timeTen), 184, 10, null);
            
            graphics.drawImage(numbers.get(timeOne), 205, 10, null);
            graphics.drawImage(powerImg, 220, 10, null);
        }

    } // end of draw

    public boolean isKeyPressed(int keyCode) {
        // A key that has never been pressed reads as false.
        return pressedKeys.getOrDefault(keyCode, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Before play starts only repaint runs, which draws the title screen.
        if (gameStarted) {
            gameLoop();
        }
        repaint();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // From the title screen, P starts level 1; at other times it only restarts the timer. The
        // return means P is never recorded in pressedKeys.
        if (e.getKeyCode() == KeyEvent.VK_P) {
            if (currentLevel == 0) {
                currentLevel = 1;
                loadLevel(currentLevel);
                gameStarted = true;
            }
            gameTimer.start();
            return;
        }

        // R works only on the game-over or win screen: it reloads level 1, refills health and
        // clears the jump latch before restarting the timer.
        if (e.getKeyCode() == KeyEvent.VK_R && (gameOver || currentLevel > totalLevels)) {
            gameTimer.stop();
            loadLevel(1);
            currentLevel = 1;
            this.jumpPressed = false;
            this.player.health = 3;

            gameOver = false;

            repaint();
            gameTimer.start();
            gameStarted = true;
        }

        // O advances a level without amendments or the flag; from the title screen it starts play.
        if (e.getKeyCode() == KeyEvent.VK_O) {
            currentLevel++;
            loadLevel(currentLevel);
            gameStarted = true;
        }

        // Every key except P is recorded, and gameLoop polls this map rather than reacting to
        // events.
        pressedKeys.put(e.getKeyCode(), true);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        pressedKeys.put(e.getKeyCode(), false);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Not needed for this implementation
    }
}
