/*
 * Runs a fight in level pixels: keys walk the hero, the enemy follows the hero's x, and a fired
 * ball rises to hit it. State is static; after createSprite, each tick calls cpu for enemy and
 * ball, then keys for the hero and screen placement.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Battle {
final static byte w = 32;
final static byte h = 48;
final static byte bw = 12;
final static byte bh = 12;

final static byte spx = 4;
final static byte vpx = 2;
final static byte sby = 4;
final static byte time_frames = 1;
final static byte time_death = 2;


/**
 * Walking left uses frames 0 to 3, right 4 to 7, standing 8, dying 9 to 15.
 */
final static byte WALK = 4;
final static byte KILL = 7;
final static int LEFT = 0;
final static int RIGHT = 4;
final static int STOP = 8;
final static int DEATH = 9;

final static int ENABLE = 0xf;
final static int BLINK = 0x10;


static Image heroImage;
static Image enemyImage;
static Image ballImage;

	
static Sprite hero;
static Sprite enemy;
static Sprite ball;
	
/**
 * Slot 0 is the hero and slot 1 the enemy; the ball arrays use slot 0 only.
 */
static int []frame;
static int []animTick;
static int []bx;
static int []by;
static int []ballDist;
static int []ballAnim;
static int []ballAnimTick;
static int []speed;

static int x, y, ex, ey, eLife, spare, hLife;  
static boolean iDeath, iKillHero, iKillEnemy, iVisible;
static boolean iBlink;
	
	static void createSprite() {
		hero=null;
		enemy=null;
		iBlink=false;
		iDeath=false;
		iKillHero=false;
		iKillEnemy=false;
		
		frame=new int[2];
		animTick=new int[2];
		bx=new int[2];
		by=new int[2];
		ballDist=new int[2];
		ballAnim=new int[2];
		ballAnimTick=new int[2];
		speed=new int[2];
		
		frame[0]=STOP;
		frame[1]=STOP;
		
		hero = new Sprite(heroImage, w, h);
		enemy = new Sprite(enemyImage, w, h);
		ball = new Sprite(ballImage, bw, bh);
		
		hero.setFrame(frame[0]);
		enemy.setFrame(frame[1]);
		ball.setFrame(0);
		
		// Images are dropped once the sprites hold them, so this runs once, after Load.start.
		heroImage=null;
		enemyImage=null;
		ballImage=null;
		System.gc();
	} 	
	
	static void setPosition(int x1, int y1, int x2, int y2) {
		hero.setPosition(x1, y1);
		enemy.setPosition(x2, y2);
	}	
	
	static void paint(Graphics g) {
		if (!iKillEnemy) enemy.paint(g);
		if (iVisible) ball.paint(g);
		if (!iKillHero) hero.paint(g);		
	}
	
	/**
	 * Steps one frame when the tick count exceeds time, so time 1 advances every second tick; a
	 * frame outside start to start+num-1, such as 8 when walking left begins, snaps back to start.
	 */
	static void animation(int start, int num, int time, int id) {
		animTick[id]+=1;
		if (animTick[id]>time) {frame[id]+=1; animTick[id]=0;}
		if (frame[id]>=start+num || frame[id]<start) frame[id]=start;
	}
	
	static void stop(int id) {
		animTick[id]=0;
		frame[id]=STOP;
	}

	static void move(int k) {
		x+=k;
		x=(x<0)?0:(x>=Map.level_w-w)?(Map.level_w-w-k):x;
	}	
	
	static void enemyMove(int k) {
		ex+=k;
		ex=(ex<0)?0:(ex>=Map.level_w-w)?(Map.level_w-w-k):ex;
	}
	
	static void cpu() {
		if (iDeath) {
			// Death frames play up to 15, after which the enemy is no longer painted.
			if (frame[1]!=KILL+8) animation(DEATH,KILL,time_death,1);
			else iKillEnemy=true;
		}
		if (!iDeath) {
			if (x<ex) {enemyMove(-vpx); animation(LEFT,WALK,time_frames,1);}
			else if (x>ex) {enemyMove(vpx); animation(RIGHT,WALK,time_frames,1);}
			else stop(1);
		}

		// The ball rises 4 px a tick and changes among its 4 frames every 16 px.
		if (iVisible) {
			by[0]-=sby;
			ballDist[0]+=sby;
			ballAnimTick[0]+=sby;
			if (ballAnimTick[0] >= 16) {
				ballAnimTick[0] = 0;
				ballAnim[0]++;
				if (ballAnim[0] >= 4) {
					ballAnim[0] = 0;
				}
			}
			// Hits are tested only after 64 px of flight; hit or miss, the ball is then reset and
			// hidden.
			if (ballDist[0]>=w*2) {
				if (!iDeath && ball.collidesWith(enemy, true)) {
					eLife--;
					if (eLife<-5) {
						frame[1]=DEATH; 
						iDeath=true;
					}
					else frame[1]+=BLINK;
				}
				ballDist[0]=ballAnim[0]=ballAnimTick[0]=0;
				iVisible=false;
			}
		}
		ball.setFrame(ballAnim[0]);
		
		enemy.setFrame(frame[1]);		
	}
	
	static void keys() {	
		if (BattleCanvas.KL) {
			move(-spx);
			animation(LEFT,WALK,time_frames,0);
		}
		else if (BattleCanvas.KR) {
			move(spx);
			animation(RIGHT,WALK,time_frames,0);
		}
		else stop(0);

		Map.move();
		setPosition(x+Map.x, y+Map.y, ex+Map.x, ey+Map.y);	
		ball.setPosition(bx[0]+Map.x, by[0]+Map.y);	
		hero.setFrame(frame[0]);
	}

	static void keys(int k) {
		if (k==BattleCanvas.KEY_NUM5 && !iVisible) {
			// Fires only while no ball is in flight, launching 20 px right of the hero's left edge
			// at half its height.
			bx[0]=x+w-bw;
			by[0]=y+h/2;
			iVisible=true;
		}
	}
}
