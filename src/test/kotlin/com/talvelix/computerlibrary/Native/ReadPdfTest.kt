/*
 * Opens ReadPdf with a book URL. It checks that the book loads through the docs viewer, that the
 * progress and content views swap as the chrome client reports progress, and that a load error
 * toasts and finishes. Both callbacks are invoked by hand on the shadow WebView.
 */
package com.talvelix.computerlibrary.Native

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.talvelix.computerlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadPdfTest {
    private val url = "https://library.example/files/5.pdf"
    private val reader = Robolectric.buildActivity(ReadPdf::class.java, Intent().putExtra("urlBook", url)).setup().get()
    private val page = reader.findViewById<WebView>(R.id.webview)

    /**
     * Visibility of the progress, no-internet and content views, in that order.
     */
    private fun visibility() = listOf(R.id.progr, R.id.noInternet, R.id.show).map { reader.findViewById<View>(it).visibility }

    @Test fun loadsTheBookInTheDocsViewerAndShowsItAtFullProgress() {
        assertEquals("المكتبة البرمجية", reader.title)
        // The book URL follows url= as given, without encoding.
        assertEquals("https://docs.google.com/viewer?url=$url", shadowOf(page).lastLoadedUrl)
        val chrome = shadowOf(page).webChromeClient
        chrome.onProgressChanged(page, 60)
        // Below 100, progress and noInternet stay visible and the content stays hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), visibility())
        chrome.onProgressChanged(page, 100)
        // At 100 all three flip: progress and noInternet hide, and the content shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), visibility())
    }

    @Test fun aLoadErrorToastsAndCloses() {
        assertFalse(reader.isFinishing)
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        assertEquals("تأكد من اتصالك بالانترنت", ShadowToast.getTextOfLatestToast())
        assertTrue(reader.isFinishing)
    }
}
