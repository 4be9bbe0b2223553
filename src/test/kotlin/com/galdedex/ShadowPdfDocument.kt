package com.galdedex

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream

/**
 * Test host's stand-in for PdfDocument's native PDF writer, which Robolectric lacks: pages are
 * drawn on canvases without pixels, and the document is written as a plain PDF of blank pages of the pages' sizes.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @RealObject
    private lateinit var document: PdfDocument

    @Implementation
    protected fun nativeCreateDocument(): Long = 1

    @Implementation
    protected fun nativeFinishPage(document: Long) = Unit

    @Implementation
    protected fun nativeClose(document: Long) = Unit

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        val pages = this.document.pages
        val kids = pages.indices.joinToString(" ") { "${it + 3} 0 R" }
        val text = buildString {
            append("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n")
            append("2 0 obj << /Type /Pages /Kids [$kids] /Count ${pages.size} >> endobj\n")
            pages.forEachIndexed { i, page ->
                append("${i + 3} 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.pageWidth} ${page.pageHeight}] >> endobj\n")
            }
            append("trailer << /Root 1 0 R >>\n%%EOF\n")
        }
        out.write(text.toByteArray())
    }

    companion object {
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long =
            // A canvas with no pixels, under native graphics; the page's release() frees it.
            Canvas::class.java.getDeclaredMethod("nInitRaster", Long::class.java).apply { isAccessible = true }.invoke(null, 0L) as Long
    }
}
