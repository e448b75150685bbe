/*
 * Holds the popup width, in pixels, that both popup helpers use.
 */
package baseclasses;

public class APPCONST {
	public static final int POP_WINDOW_WIDTH = 180;
}
