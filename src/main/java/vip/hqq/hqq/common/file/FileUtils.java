package vip.hqq.hqq.common.file;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Makes sure the file at path can be written: creates its missing parent folders and the
     * empty file. False when that fails.
     */
    public static boolean prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
