package tortelio.ioscan.converter.interfaces;

/**
 * Brightness arrives as an int; saturation and constrant as floats.
 */
public interface EditImageFragmentListener {
    void onBrightnessChanged(int brightness);
    void onSaturationChanged(float saturation );
    void onConstrantChanged(float constrant);
    void onEditStarted();
    void onEditCompleted();
}
