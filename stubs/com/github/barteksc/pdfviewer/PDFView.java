/*
 * Draws no pages, unlike the library's PDFView: load() opens the file synchronously with PDFBox,
 * where the library decodes on a background thread, then reports the page count and default page
 * to the listeners.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF viewer library's PDFView, whose renderer needs pdfium's native Android
 * libraries. It draws no pages: load() reads the document with PDFBox and reports its real page
 * count and outline to the listeners, as the library does once a document is open.
 */
public class PDFView extends View {
    private final List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();
    private PdfDocument.Meta documentMeta;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return documentMeta;
    }

    private static void addOutline(PDOutlineNode node, List<PdfDocument.Bookmark> into) {
        for (PDOutlineItem item : node.children()) {
            // Bookmarks keep only the outline's shape; titles and page indexes stay unset, unlike
            // the library, which fills them from the document.
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            addOutline(item, bookmark.getChildren());
            into.add(bookmark);
        }
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public void load() {
            int pageCount;
            try (PDDocument document = Loader.loadPDF(new File(uri.getPath()))) {
                pageCount = document.getNumberOfPages();
                tableOfContents.clear();
                if (document.getDocumentCatalog().getDocumentOutline() != null) {
                    addOutline(document.getDocumentCatalog().getDocumentOutline(), tableOfContents);
                }
                documentMeta = new PdfDocument.Meta();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + uri, e);
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
