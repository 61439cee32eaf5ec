/*
 * Hosts the game on a full-screen canvas: the constructor loads images and the level, builds the
 * map and sprites, then starts a thread that runs Battle.cpu, Battle.keys and repaint about every
 * 33 ms. Key events set static direction flags that Battle reads.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BattleCanvas extends Canvas implements Runnable { 
    
    volatile Thread thread;
    final long FRAME_TIME=33;
    LevelLoader levelLoader;
    int lastKey;
    boolean running;
    
    static int w,h;
    static boolean KL,KR,KU,KD;

    public void run() {
	while(running) {
	    long time=System.currentTimeMillis();
	    Battle.cpu();
	    Battle.keys();
	    repaint();		
	    time=System.currentTimeMillis()-time;
	    // Sleeps only for the rest of the frame, so a 10 ms tick sleeps 23 ms.
	    if (time<FRAME_TIME) {
		try { Thread.sleep(FRAME_TIME-time); }
		catch (InterruptedException e){System.out.println(e.toString());}}}
    }
    
    protected void paint(Graphics g) {
    	g.setColor(0x00000000);
    	g.fillRect(0, 0, w, h);
    	Map.paint(g);
    }
    
    protected void keyPressed(int key) {
    	lastKey=key;
	    keys(key,true);
	    Battle.keys(lastKey);
	}
    
	protected void keyReleased(int key) {
		lastKey=0;
	    keys(key,false);
	}	
	
	protected void keys(int key, boolean k) {
	    int i = getGameAction(key);
	    // A direction flag stays set from the press until the release of the same game action.
	    if(i==UP) KU=k;
	    else if(i==DOWN) KD=k;
	    else if(i==LEFT) KL=k;
	    else if(i==RIGHT) KR=k;
	}
    
    public BattleCanvas() {
    	setFullScreenMode(true);
    	w=getWidth();
    	h=getHeight();
    	levelLoader = new LevelLoader();
    	Load.start();
	    levelLoader.load("/Levels/Map 1");
	    Map.createMap();
	    Battle.createSprite();
	    Map.position();
	    Battle.setPosition(Battle.x+Map.x, Battle.y+Map.y, Battle.ex+Map.x, Battle.ey+Map.y);
    	running=true;
	    thread=new Thread(this);
	    thread.start();
    }	
}
