/*
 * Reads a level resource into Map: three ints for width, height and layer count, then
 * width*height*layers tile bytes.
 */
import java.io.DataInputStream;

public class LevelLoader {

    public void load(String filePath) {
	try {

	    Map.levelData = null;

	    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filePath));

	    Map.w = dis.readInt();

	    Map.h = dis.readInt();

	    Map.layers = dis.readInt();

	    int length = Map.w * Map.h * Map.layers;

	    Map.levelData = new byte[length];

	    for (int i = 0; i < length; i++) {
		Map.levelData[i] = dis.readByte();
	    }

	    dis.close();
	} 
	catch (Exception e) {
		// On failure the error is only printed.
		e.printStackTrace();
	}
    }
}
