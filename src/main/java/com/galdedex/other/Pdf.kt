package com.galdedex.other

import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import com.galdedex.other.theme.PeptideCalculatorTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Renders [content] in the light theme, [pageWidth] px wide and as tall as it needs, onto one
 * PDF page, and saves it in the app's documents folder as "<fileName>_<time>.pdf". The Uri is a
 * FileProvider one that a PDF viewer can be granted; null when nothing could be drawn.
 */
suspend fun generatePdfFromComposable(
    activity: AppCompatActivity,
    pageWidth: Int,
    fileName: String,
    content: @Composable () -> Unit,
): Uri? {
    val document = PdfDocument()
    try {
        withContext(Dispatchers.Main) {
            // Attached to the window (invisible) so that the composition runs, then laid out at the page width.
            val view = ComposeView(activity).apply {
                visibility = View.INVISIBLE
                setContent { PeptideCalculatorTheme(darkTheme = false) { content() } }
            }
            val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
            root.addView(view, ViewGroup.LayoutParams(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            try {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                if (view.measuredHeight > 0) {
                    val page = document.startPage(PdfDocument.PageInfo.Builder(pageWidth, view.measuredHeight, 1).create())
                    view.draw(page.canvas)
                    document.finishPage(page)
                }
            } finally {
                root.removeView(view)
            }
        }
        if (document.pages.isEmpty()) return null
        return withContext(Dispatchers.IO) {
            val folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: File(activity.filesDir, "Documents")
            folder.mkdirs()
            val file = File(folder, "${fileName}_${System.currentTimeMillis()}.pdf")
            file.outputStream().use { document.writeTo(it) }
            FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        }
    } finally {
        document.close()
    }
}
