package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer library's page listener (see PDFView in stubs/). */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
