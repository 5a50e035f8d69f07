// Stand-in for KJFrame's FileUtils under its obfuscated name c_2 (org.kymjs.kjframe.i.c_2):
// a file in a folder of the external storage.
package org.kymjs.kjframe.i;

import android.os.Environment;

import java.io.File;

public class c_2 {

    /** The file fileName in folder under the external storage directory; the folder is created. */
    public static File g(String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
