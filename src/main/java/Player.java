/*
 * Holds a player's position, velocities, power and timer state, and resolves tile collisions one
 * axis at a time. moveX and moveY shift the position and keep the collision rectangle in step with
 * it. onCollideX and onCollideY then snap the player flush against the tile's edge and zero that
 * axis's velocity. Bumping a PowerBrick from below adds a powerup to the caller's list.
 */
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class Player extends Collidable{
    int health;
    int yVelo;
    int xVelo = 0;
    boolean onGround;
    int curPower;
    int powerTimer;
    int airJumps;
    int facing;
    int invincibleTimer;
    int shootCooldown;
    int numAmendments;
    static final int JUMP_HEIGHT = 10;
    static final int POWER_DURATION = 2000;
    static final int I_FRAMES = 67;
    static final int SHOOT_COOLDOWN = 33;
    public Player(int x, int y, int width, int height){
        super(x, y, width, height, new ImageIcon("Sprites/Player/1.png"));
        yVelo = 0;
        onGround = false;
        curPower = 0;
        powerTimer = 0;
        airJumps = 0;
        invincibleTimer = 0;
        shootCooldown = 0;
        health = 3;
        facing = 1;
        numAmendments = 0;
    }

    public void moveX(int distance){
        this.x += distance;
        rect.x = this.x;
    }
    public void moveY(int distance){
        this.y += distance;
        rect.y = this.y;
    }

    public void setLevel(int level){
        if(level >= 2){
            this.icon = new ImageIcon("Sprites/Player/2.png");
        } else {
            this.icon = new ImageIcon("Sprites/Player/" + level + ".png");
        }
    }

    public void onCollideX(Collidable c){
        if(c instanceof Tile){
            // Compares centres: if the player's centre is right of the tile's centre, it is pushed
            // to the tile's right edge. For example, with a tile at x=100 and width 32, a player
            // centre of 120 is past 116, so x becomes 132.
            if(this.x + this.width/2 > c.x + c.width/2){
                this.x = c.x + c.width;
            } else {
                this.x = c.x - width;
            }
            this.xVelo = 0;
            this.rect.x = this.x;
        }
    }

    public void onCollideY(Collidable c, ArrayList<Collectable> powerups){
        if(c instanceof Tile){
            // Zero or downward velocity counts as landing, so resting on a tile keeps onGround
            // true and clears airJumps; upward velocity is a head bump.
            if(this.yVelo >= 0){
                this.y = c.y - this.height;
                this.onGround = true;
                airJumps = 0;
            } else {
                this.y = c.y + c.height;
                if(c instanceof PowerBrick){
                    // The hit flag lets each brick give only one powerup until its reset.
                    if(!((PowerBrick) c).hit)
                        ((PowerBrick) c).spawnPower(powerups);
                }
            }
            this.yVelo = 0;
            this.rect.y = this.y;
        }
        
    }

    public void takeDamage(){
        // Damage only lands once the invincibility window has run out, and each hit sets that
        // window back to I_FRAMES.
        if(invincibleTimer <= 0){
            health--;
            invincibleTimer = I_FRAMES;
        }
        
    }

    public void reset(){
        // Re-syncs the rectangle to x and y but leaves health and the position itself unchanged.
        rect.x = x;
        rect.y = y;
        yVelo = 0;
        xVelo = 0;
        curPower = 0;
        powerTimer = 0;
        airJumps = 0;
        onGround = false;
        invincibleTimer = 0;
        shootCooldown = 0;
        facing = 1;
        numAmendments = 0;
    }
}
