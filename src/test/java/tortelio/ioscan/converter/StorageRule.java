package tortelio.ioscan.converter;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Gives every test the same, emptied external storage folder. The app keeps its folders in static
 * constants, so a folder that changed from test to test would leave them pointing at an old one.
 */
public class StorageRule extends ExternalResource {
    private static Path storage;

    @Override
    protected void before() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        for (File child : storage.toFile().listFiles()) {
            delete(child);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
