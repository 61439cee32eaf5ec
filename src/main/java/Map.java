/*
 * Builds a tiled layer from the loaded level and scrolls it to keep the hero centred within the
 * level edges; x and y are the screen offsets added to level coordinates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Map {
final static int TILE_W = 32;
final static int TILE_H = 32;
static Image Layer1;
static TiledLayer tileLayer;
static byte []levelData;

static int x, y, //px screen
	w, h, layers, level_w, level_h,
	minX,minY,
	maxX,maxY;
	
	static void createMap() {
		tileLayer=null;
		tileLayer = new TiledLayer(w, h, Layer1, TILE_W, TILE_H);
		for (int y=0; y<h; y++)
			for (int x=0; x<w; x++) {
				// Only the first w*h bytes are used; adding 1 maps byte -1 to the empty cell 0.
				int s=levelData[x+(y*w)]+1;
			tileLayer.setCell(x,y,(s<0)?0:s);
		}
		levelData=null;
		Layer1=null;
		System.gc();
	}	
	

	static void position() {
		level_w = w*TILE_W;
		level_h = h*TILE_H;

		Battle.x=((level_w)/2);
		Battle.y=TILE_H*4;

		Battle.ex=((level_w)/2)+TILE_W;
		Battle.ey=TILE_H*2;
		
		// A level narrower than the screen stays fixed and centred; otherwise scrolling ranges
		// from screen width minus level width up to 0.
		maxX=(BattleCanvas.w>level_w)?((BattleCanvas.w/2)-(level_w/2)):0;        
		minX=(BattleCanvas.w>level_w)?maxX:BattleCanvas.w-level_w;
		maxY=(BattleCanvas.h>level_h)?((BattleCanvas.h/2)-(level_h/2)):0;
		minY=(BattleCanvas.h>level_h)?maxY:BattleCanvas.h-level_h;
		move();
	}	
	
	

	static void move() {
		x=-(Battle.x+Battle.w/2-BattleCanvas.w/2);
		y=-(Battle.y+Battle.h/2-BattleCanvas.h/2);
		x=(x>0)?maxX:(x<minX)?minX:x;
	    y=(y>0)?maxY:(y<minY)?minY:y;    
	    tileLayer.setPosition(x, y);	
	}
	    

	static void paint(Graphics g) {
		tileLayer.paint(g);
	    Battle.paint(g);    
	}

}
