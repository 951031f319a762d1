/*
 * Lets a caller write its bytes into the stream that FileIOUtils.writeFile opens, flushes and
 * closes.
 */
package tortelio.ioscan.converter.utils;

import java.io.FileOutputStream;

public interface FileWritingCallback {
    void write(FileOutputStream fOut);
}
