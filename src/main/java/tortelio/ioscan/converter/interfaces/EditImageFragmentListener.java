package tortelio.ioscan.converter.interfaces;

/**
 * Brightness arrives as an int; saturation and contrast as floats.
 */
public interface EditImageFragmentListener {
    void onBrightnessChanged(int brightness);
    void onSaturationChanged(float saturation );
    void onContrastChanged(float contrast);
    void onEditStarted();
    void onEditCompleted();
}
