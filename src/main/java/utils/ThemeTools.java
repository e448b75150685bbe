/*
 * Holds a package-private setTheme method whose body does nothing.
 */
package utils;

import android.content.Context;

public class ThemeTools {
    static void setTheme(Context ct){
    }
}
