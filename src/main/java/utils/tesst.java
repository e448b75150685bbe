/*
 * AndroidTestCase with an empty testSave and a non-null check on an empty string.
 */
package utils;

import android.test.AndroidTestCase;

public class tesst extends AndroidTestCase {
    public void testSave() throws Exception {
    }

    public void TestMat(){
        String s="";
        assertNotNull(s);


    }
}
