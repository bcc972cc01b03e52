package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/** Stand-in for the PDF viewer library's scroll handle: PDFView in stubs/ renders no pages to scroll. */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
