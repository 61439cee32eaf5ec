/*
 * Loads the tile sheet and the hero, enemy and ball images into static fields; this must run
 * before the map and sprites are built.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Load {

	static void start() {
		try {

			Map.Layer1 = Image.createImage("/Graphics/battle0.png");

			Battle.heroImage = Image.createImage("/Graphics/hero.png");
			Battle.enemyImage = Image.createImage("/Graphics/enemy.png");
			Battle.ballImage = Image.createImage("/Graphics/ball.png");

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
}
