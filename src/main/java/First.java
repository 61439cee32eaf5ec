/*
 * Entry point that creates the battle canvas and shows it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class First extends MIDlet {
	public Display d;
	public static First midlet;
	
	public void startApp() {
		// The null check stops a resume after pause from building a second canvas.
		if (d==null) {
			midlet = this;
			BattleCanvas canvas = new BattleCanvas();
			d = Display.getDisplay(this);
			d.setCurrent(canvas);	
		}
	}
	
	public void pauseApp() {}
	public void destroyApp(boolean unconditional) {notifyDestroyed();}

}
