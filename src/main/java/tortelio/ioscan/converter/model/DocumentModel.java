/*
 * Wraps one filesystem path and lists a folder's .jpg files or subdirectories as new DocumentModel
 * instances. The listing methods never read the instance's own path, so any instance can build
 * them, even one made with the no-arg constructor.
 */
package tortelio.ioscan.converter.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentModel implements Serializable{
    /**
     * Absolute path of the file or folder; stays null when the no-arg constructor is used.
     */
    private String path;

    public DocumentModel(String path){
        this.path = path;
    }

    public DocumentModel(){
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns one entry per direct child whose absolute path ends in lowercase .jpg, so a.JPG and
     * a.jpeg are skipped. A missing folder gives an empty list, and the order follows listFiles,
     * which is unspecified.
     */
    public List<DocumentModel> getLstPathImage(String folder) {

        List<DocumentModel> lstDocs = new ArrayList<>();

        File listFile = new File(folder);
        if (listFile.exists()) {
            File[] files = listFile.listFiles();

            // listFiles() returns null when the path is not a directory
            if (files == null) {
                return lstDocs;
            }

            for (File file : files) {
                try {
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        lstDocs.add(new DocumentModel(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lstDocs;
    }

    /**
     * Returns direct subdirectories only, skipping plain files. Empty when folder is missing or not
     * a directory.
     */
    public List<DocumentModel> getLstDocs(String folder) {

        List<DocumentModel> lstDocs = new ArrayList<>();

        File listFile = new File(folder);
        if (listFile.exists()) {
            File[] files = listFile.listFiles();

            if (files == null) {
                return lstDocs;
            }

            for (File file : files) {
                try {
                    if (file.exists() && file.isDirectory()) {
                        lstDocs.add(new DocumentModel(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lstDocs;
    }

}
