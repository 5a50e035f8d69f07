// Stand-in for KJFrame's org.kymjs.kjframe.utils.FileUtils: a file in a folder of the external
// storage.
package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** The file fileName in folder under the external storage directory; the folder is created. */
    public static File getSaveFile(String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
