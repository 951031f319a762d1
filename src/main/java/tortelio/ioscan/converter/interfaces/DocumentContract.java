/*
 * Pairs a presenter that lists DocumentModel entries for a path and shares, opens or renames a
 * file with a view that shows folder and file names. Both take item clicks by list position.
 */
package tortelio.ioscan.converter.interfaces;

import java.util.List;

import tortelio.ioscan.converter.model.DocumentModel;

public interface DocumentContract {

    interface IDocumentPresenter {

         List<DocumentModel> getListDocument(String pathDoc);

        void shareFile(String filePath);

        void openWith(String filePath);

        void reName(String filePath);

        void onItemClick(int position);

    }

    interface DocumentView {



        void setFolderName(String name);

        String getDefaultName();

        void setNameFile(String filePath);

        void onItemClick(int position);

    }

}
