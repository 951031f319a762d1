/*
 * Provides small file helpers that each resolve their folder or path argument against the external
 * storage root, then list, create, empty, write, delete or rename there. Only writeFile reports a
 * problem, by throwing IOException. The others return nothing about success.
 */
package tortelio.ioscan.converter.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FileIOUtils {
    /**
     * Returns the folder's direct children sorted oldest first by lastModified. A missing or
     * non-directory folder gives an empty list.
     */
    public static List<File> getAllFiles(String folderName) {
        List<File> listFile = new ArrayList<>();
        File dir = Environment.getExternalStorageDirectory();
        File projDir = new File(dir, folderName);
        if (projDir.listFiles() != null) {
            for (File temp : projDir.listFiles()) {
                listFile.add(temp);
            }
        }
        listFile.sort(new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return Long.compare(file.lastModified(), t1.lastModified());
            }
        });
        return listFile;
    }

    /**
     * Uses mkdir, not mkdirs, so it creates only the last level and does nothing when a parent
     * folder is missing.
     */
    public static void mkdir(String folderName) {
        File dir = Environment.getExternalStorageDirectory();
        File projDir = new File(dir, folderName);
        if (!projDir.exists()) {
            projDir.mkdir();
        }
    }

    /**
     * Deletes only direct children; File.delete refuses non-empty subdirectories, so those stay.
     */
    public static void clearDirectory(String folderName) {
        File dir = Environment.getExternalStorageDirectory();
        File projDir = new File(dir, folderName);
        if (projDir.listFiles() != null) {
            for (File temp : projDir.listFiles()) {
                temp.delete();
            }
        }
    }

    /**
     * folderName and fileName are concatenated, so folderName needs a trailing separator. The
     * callback writes first, and then the stream is flushed and closed.
     */
    public static void writeFile(String folderName, String fileName, FileWritingCallback callback) throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        File saveFile = new File(dir, folderName + fileName);
        FileOutputStream fOut = new FileOutputStream(saveFile);
        callback.write(fOut);
        fOut.flush();
        fOut.close();
    }

    public static void removeFile(String filePath) {
        File dir = Environment.getExternalStorageDirectory();
        File removeFile = new File(dir, filePath);
        removeFile.delete();
    }
    public static void moveFile(String oldPath, String newPath) {
        File dir = Environment.getExternalStorageDirectory();

        File oldFile = new File(dir, oldPath);
        File newFile = new File(dir, newPath);
        oldFile.renameTo(newFile);
    }

}
