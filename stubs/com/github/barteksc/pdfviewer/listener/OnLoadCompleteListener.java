package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer library's load listener (see PDFView in stubs/). */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
