/* Stand-in for the host runtime (not served by any registry): its file access; a path is read as a file of this machine. */
package io.dcloud.common.adapter.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlatformUtil {
    /** Returns null when the file cannot be opened. */
    public static InputStream getInputStream(String path, int type) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }
}
