/*
 * Single callback that passes a clicked file's path as a string.
 */
package tortelio.ioscan.converter.interfaces;

public interface FileClickListener {
    void onFileClick(String path);
}
