/*
 * Holds one open PDDocument for the object's whole life. Call addFile any number of times, then
 * write to save every page added so far, then close to release the document.
 */
package tortelio.ioscan.converter.utils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds one PDF from image files, one page per image, each page the size of its image.
 */
public class PDFWriterUtil {
    private final PDDocument document = new PDDocument();

    public void addFile(File file) throws IOException {
        PDImageXObject image = PDImageXObject.createFromFile(file.getAbsolutePath(), document);
        // The image's pixel size becomes the page size in points: a 60 by 90 image gives a 60 by
        // 90 point page, with the image drawn from the corner at 0, 0.
        PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            content.drawImage(image, 0, 0);
        }
    }

    public void write(FileOutputStream out) throws IOException {
        document.save(out);
    }

    public void close() throws IOException {
        document.close();
    }
}
