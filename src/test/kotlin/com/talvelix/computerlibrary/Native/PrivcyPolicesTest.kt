/*
 * Checks that PrivcyPolices loads its privacy page under the app title and closes from the
 * toolbar. On a load error it should switch to the bundled no-internet asset, toast and finish;
 * the error is raised by calling the WebView client directly.
 */
package com.talvelix.computerlibrary.Native

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.talvelix.computerlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrivcyPolicesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly set up
     * activity.
     */
    private val privacy = Robolectric.buildActivity(PrivcyPolices::class.java).setup().get()
    private val page = privacy.findViewById<WebView>(R.id.mWebview)

    @Test fun loadsThePrivacyPageAndBackCloses() {
        assertEquals("المكتبة البرمجية", privacy.supportActionBar!!.title)
        assertEquals("https://reader-app.example/privacy_policy_co.html", shadowOf(page).lastLoadedUrl)
        privacy.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.backFinish, 0)
        assertTrue(privacy.isFinishing)
    }

    @Test fun aLoadErrorShowsTheBundledPageToastsAndCloses() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The callback is called by hand because
        // Robolectric's WebView loads nothing.
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://reader-app.example/")
        assertEquals("file:///android_asset/no_internet.html", shadowOf(page).lastLoadedUrl)
        // The asset is read to confirm it carries the same message as the toast.
        assertTrue(privacy.assets.open("no_internet.html").reader().readText().contains("تأكد من أتصالك بالانترنت"))
        assertEquals("تأكد من أتصالك بالانترنت", ShadowToast.getTextOfLatestToast())
        assertTrue(privacy.isFinishing)
    }
}
