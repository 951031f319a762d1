/*
 * Groups three nested interfaces for a document list. The model supplies path strings. The
 * presenter turns a storage path into DocumentModel lists and formats page counts, image paths and
 * modification times. Presenter and view take the same click and long-click callbacks.
 */
package tortelio.ioscan.converter.interfaces;

import java.io.File;
import java.util.List;

import tortelio.ioscan.converter.model.DocumentModel;

public interface DocsContract {

    interface IDocsModel {
        List<String> getLstPathDoc();
    }

    interface IDocsPresenter {
         List<DocumentModel> getListDocs(String sdcard);

         String getPagePdf(File file);

         int getNumberOfImage(File file);

         String getImagePath(File file);

         String bindLastModify(long date);

         void onItemClick(File file);

         void onItemLongClick(File file);


    }
    interface IDocsView {
        void onItemClick(File file);

        void onItemLongClick(File file);
    }

}
