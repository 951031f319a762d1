/*
 * Single callback that reports a clicked item's integer type, file path and effect name.
 */
package tortelio.ioscan.converter.interfaces;

public interface OnClickAddFilteredImageListener {
    void onClickItem(int type, String path, String effectName);
}
