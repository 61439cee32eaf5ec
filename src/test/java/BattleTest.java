/*
 * Drives the battle game end to end under a headless MicroEmulator, checking level load, walking,
 * enemy chase, firing and quitting. start launches the MIDlet and waits for its BattleCanvas. The
 * first test stops the canvas thread, and later tests advance the game by hand through ticks. The
 * tests share static game state and must run in name order, each starting where the last left the
 * hero, enemy and bullets.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The jobs of ../shared/JOBS.md, in order, on the game as MicroEmulator starts it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	static BattleCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "First"});
		// Polls up to 500 times at 20 ms, about ten seconds, before giving up with canvas still
		// null.
		for (int i = 0; i < 500 && canvas == null; i++) {
			if (First.midlet != null && First.midlet.d.getCurrent() instanceof BattleCanvas) canvas = (BattleCanvas) First.midlet.d.getCurrent();
			else Thread.sleep(20);
		}
	}

	static void ticks(int n) {
		// Each tick runs cpu before keys, so step counts in the asserts are exact.
		for (int i = 0; i < n; i++) {Battle.cpu(); Battle.keys();}
	}

	static int colourAt(int x, int y) {
		Image screen = Image.createImage(BattleCanvas.w, BattleCanvas.h);
		canvas.paint(screen.getGraphics());
		int[] rgb = new int[1];
		// Offsets level coordinates by the map scroll; the mask drops alpha.
		screen.getRGB(rgb, 0, 1, x + Map.x, y + Map.y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void a_startLoadsLevelPlacesSpritesAndRunsLoop() throws Exception {
		assertEquals(16, Map.w);
		assertEquals(6, Map.h);
		assertEquals(512, Map.level_w);
		assertEquals(1, Map.tileLayer.getCell(0, 0));
		assertEquals(0, Map.tileLayer.getCell(1, 0));
		assertEquals(256, Battle.x);
		assertEquals(128, Battle.y);
		assertEquals(64, Battle.ey);
		assertTrue(Battle.ex >= 256 && Battle.ex <= 288);
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		for (int i = 0; i < 500 && Battle.x == 256; i++) Thread.sleep(20);
		canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		// Stopping the loop here keeps the thread from moving sprites while later tests tick by
		// hand.
		canvas.running = false;
		canvas.thread.join();
		assertTrue(Battle.x > 256);
		assertEquals(0x0060ff, colourAt(Battle.x + 16, Battle.y + 40));
		assertEquals(0x808080, colourAt(Battle.x + 16, 184));
	}

	@Test
	public void b_walk() {
		int x = Battle.x;
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		ticks(1);
		assertEquals(x + 4, Battle.x);
		assertTrue(Battle.hero.getFrame() >= 4 && Battle.hero.getFrame() <= 7);
		canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
		ticks(1);
		assertEquals(x, Battle.x);
		assertTrue(Battle.hero.getFrame() <= 3);
		// 200 ticks of 4 pixels is far past the start, so the hero and the scroll must clamp at 0.
		for (int i = 0; i < 200; i++) {ticks(1); assertTrue(Battle.x >= 0);}
		assertEquals(0, Battle.x);
		assertEquals(0, Map.x);
		canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
		ticks(1);
		assertEquals(8, Battle.hero.getFrame());
	}

	@Test
	public void c_enemyChases() {
		// Enemy starts 6 pixels right of the hero: one tick brings it to 4, then it stops on the
		// hero with frame 8.
		Battle.ex = Battle.x + 6;
		ticks(1);
		assertEquals(Battle.x + 4, Battle.ex);
		assertTrue(Battle.enemy.getFrame() <= 3);
		ticks(3);
		assertEquals(Battle.x, Battle.ex);
		assertEquals(8, Battle.enemy.getFrame());
	}

	static void fire() {
		canvas.keyPressed(Canvas.KEY_NUM5);
		canvas.keyReleased(Canvas.KEY_NUM5);
	}

	@Test
	public void d_fire() {
		fire();
		ticks(2);
		int by = Battle.by[0];
		// A second shot while the first is in flight must not reset the bullet.
		fire();
		assertEquals(by, Battle.by[0]);
		ticks(14);
		assertFalse(Battle.iVisible);
		assertEquals(-1, Battle.eLife);
		assertEquals(24, Battle.enemy.getFrame());
		// A shot that misses leaves eLife at -1.
		Battle.ex = Battle.x + 100;
		fire();
		ticks(16);
		assertEquals(-1, Battle.eLife);
		// Five more hits after the first kill the enemy.
		for (int hit = 2; hit <= 6; hit++) {
			Battle.ex = Battle.x;
			fire();
			ticks(16);
		}
		assertTrue(Battle.iDeath);
		assertEquals(9, Battle.enemy.getFrame());
		ticks(30);
		assertEquals(0, colourAt(Battle.ex + 16, Battle.ey + 24));
	}

	@Test
	public void e_quit() {
		First.midlet.destroyApp(true);
		assertNotSame(First.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
