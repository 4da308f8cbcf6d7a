/*
 * Exercises the WebView-based MainActivity. Robolectric's WebView runs no pages, so the tests call
 * its clients, download listener, key listener and JavaScript interface by hand, then inspect
 * intents, loaded URLs, toasts, dialogs and DownloadManager requests. The injected script is run
 * in Nashorn against a small document object defined in the test. Started intents are consumed in
 * order through next(), and dialogs through shownDialog(), so each assertion must follow the
 * action it checks. deleteDir is tested on a temporary folder without the activity.
 */
package com.talvelix.computerlibrary.Webview

import android.Manifest
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.talvelix.computerlibrary.Native.ReadPdf
import com.talvelix.computerlibrary.R
import com.talvelix.computerlibrary.idleUntil
import com.talvelix.computerlibrary.settlesClosed
import com.talvelix.computerlibrary.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import uk.co.chrisjenx.calligraphy.TypefaceUtils
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Gives the deleteDir test a fresh directory and removes it after the test.
     */
    @get:Rule val folder = TemporaryFolder()
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Lazy, so a test that only calls deleteDir never creates the activity; page and js are
     * created from it on first use.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val page by lazy { main.findViewById<WebView>(R.id.mWebview) }
    /**
     * The object MainActivity registered under the name Android, cast so the tests can call it as
     * page script would.
     */
    private val js by lazy { shadowOf(page).getJavascriptInterface("Android") as MainActivity.WebAppInterface }
    private val store = "https://play.google.com/store/apps/details?id=com.example.computerlibrary"

    private fun next() = shadowOf(main).nextStartedActivity
    /**
     * mInterstitialAd is private, so it is read by reflection. It is read anew on every call
     * because prepareAd replaces the object.
     */
    private fun interstitial() =
        MainActivity::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.get(main) as InterstitialAd
    /**
     * Also asserts the latest dialog is still showing, so a dismissed one fails here.
     */
    private fun shownDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    /**
     * Finds a button by its exact text among the children of the custom layout's root. single
     * fails on no match or on two.
     */
    private fun Dialog.button(text: String): TextView {
        val buttons = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.single { it.text == text }
    }
    /**
     * The support dialog is recognised by its three button texts, in screen order.
     */
    private fun assertSupportDialog() = assertEquals(listOf("قيم التطبيق", "شارك التطبيق", "تطبيقاتنا"), texts(shownDialog().window!!.decorView))
    private fun assertChooser(text: String) {
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(text, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun opensWithItsFontAdToolbarDrawerAndTheHomePage() {
        assertEquals("المكتبة البرمجية", main.supportActionBar!!.title)
        assertEquals("fonts/test4.ttf", CalligraphyConfig.get().fontPath)
        js.showApps()
        // assertSame passes only if the dialog button uses the very Typeface instance
        // TypefaceUtils.load hands back for the configured font.
        assertSame(TypefaceUtils.load(main.assets, "fonts/test4.ttf"), shownDialog().button("Code").typeface)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(main.getString(R.string.navigation_drawer_open), toolbar.navigationContentDescription)
        assertEquals(100, main.findViewById<ProgressBar>(R.id.progress).max)
        // The home URL is checked after the ad wait, so it is the page loaded during setup.
        assertTrue(idleUntil { interstitial().isLoaded })
        assertEquals("https://www.booksite.example/andrhome", shadowOf(page).lastLoadedUrl)
        val client = shadowOf(page).webViewClient as OnCreateClient
        client.onPageFinished(page, "https://www.booksite.example/andrhome")
        // The client is expected to evaluate exactly its jsToInject when a page finishes.
        assertEquals(client.jsToInject, shadowOf(page).lastEvaluatedJavascript)
        // on a page that has its content block and none of the rest, the script still shows the content
        val script = NashornScriptEngineFactory().scriptEngine
        // The getElementsByClassName defined here returns content only for that one class name and
        // an empty array for any other.
        script.eval("var content = {style: {}}; var document = {getElementsByClassName: function(c) { return c == 'container body-content' ? [content] : [] }};")
        script.eval(client.jsToInject)
        assertEquals("block", script.eval("content.style.display"))
        // Setup has already asked for storage. Both answers below are delivered with the same
        // request code.
        assertEquals(listOf(storage), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        main.onRequestPermissionsResult(1, arrayOf(storage), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("تم السماح بتنزيل الكتب في حافظة Downloads", ShadowToast.getTextOfLatestToast())
        main.onRequestPermissionsResult(1, arrayOf(storage), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("عذراً لا يمكنك  تنزيل اي كتاب"))
        // Unlike ContentBook, a denial here only toasts and leaves the activity open.
        assertFalse(main.isFinishing)
    }

    @Test fun afterADenialTheRationaleDialogAsksAgainOrCloses() {
        // Set before main is first read, since the lazy activity is created on the next line and
        // shows the rationale during setup.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(storage, true)
        // The positive button is expected to lead to a permission request, which is polled below.
        val first = main
        (shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { shadowOf(first).lastRequestedPermission != null })
        // A second activity shows its own rationale dialog, which is now the latest; its negative
        // button should finish it.
        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { other.isFinishing })
    }

    @Test fun theProgressFrameShowsWhileAPageLoads() {
        val frame = main.findViewById<FrameLayout>(R.id.frame)
        val chrome = shadowOf(page).webChromeClient
        // At 40 the frame shows and the bar follows the progress; at 100 the frame hides.
        chrome.onProgressChanged(page, 40)
        assertEquals(View.VISIBLE, frame.visibility)
        assertEquals(40, main.findViewById<ProgressBar>(R.id.progress).progress)
        chrome.onProgressChanged(page, 100)
        assertEquals(View.GONE, frame.visibility)
    }

    @Test fun eachDrawerItemLoadsItsOwnPageUnderItsOwnTitleAndClosesTheDrawer() {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Before each item the client is reset to a plain WebViewClient, so the is-check proves
        // the item's own click installed an OnCreateClient.
        val pages = (0 until menu.size()).map { menu.getItem(it) }.map { item ->
            page.webViewClient = WebViewClient()
            menu.performIdentifierAction(item.itemId, 0)
            assertTrue(shadowOf(page).webViewClient is OnCreateClient)
            main.title.toString() to shadowOf(page).lastLoadedUrl
        }
        // All 37 items must differ in both title and URL, so no two items share a page.
        assertEquals(37, pages.map { it.first }.distinct().size)
        assertEquals(37, pages.map { it.second }.distinct().size)
        assertEquals("المكتبة البرمجية" to "https://booksite.example/andrhome", pages.first())
        assertTrue(pages.all { it.second.startsWith("https://") })
        // Four items are found by URL suffix to check their titles; single also fails if a suffix
        // matches two pages.
        assertEquals(listOf("Swift", "Matlab", "Prolog", "الخوارزميات"),
            listOf("swift", "matlab", "prolog", "algorithms").map { p -> pages.single { it.second.endsWith("/${p}_andrbooks1") }.first })
        // The item is clicked with the drawer open to show that a drawer click closes it.
        drawer.openDrawer(Gravity.START, false)
        menu.performIdentifierAction(R.id.python, 0)
        assertTrue(settlesClosed(drawer))
    }

    @Test fun theBackKeyClosesTheDrawerThenGoesBackThenAsksToClose() {
        // Robolectric's WebView has no engine to hand keys on to the View's OnKeyListener: the test hands them itself
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(page)
        // mListenerInfo and mOnKeyListener are private View fields. The listener given to
        // setOnKeyListener is read by reflection, which ties this test to those field names.
        val keys = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener
        // Only a key-down is sent, carrying the page, the back key code and the event.
        val back = { keys.onKey(page, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Order matters: an open drawer takes the first back, page history takes the next, and
        // only then does the exit dialog appear.
        drawer.openDrawer(Gravity.START, false)
        back()
        assertTrue(settlesClosed(drawer))
        // With canGoBack true, the back goes back once in the page history instead of opening the
        // dialog.
        shadowOf(page).setCanGoBack(true)
        back()
        assertEquals(1, shadowOf(page).goBackInvocations)
        shadowOf(page).setCanGoBack(false)
        back()
        val closing = shownDialog() as AlertDialog
        // The exit dialog's positive button is expected to close it and open the support dialog,
        // not to finish.
        closing.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { !closing.isShowing })
        assertSupportDialog()
        // With no drawer and no history, back opens the exit dialog again. Its negative button is
        // expected to finish the activity.
        back()
        (shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { main.isFinishing })
    }

    @Test fun theJavaScriptInterfaceOpensPagesDialogsTheReaderAndShowsAds() {
        // mapOf keeps insertion order. Each call must start exactly one intent with its paired
        // URL, consumed in that order.
        mapOf<() -> Unit, String>(js::showG5codeApp to store, js::showKotlin to store, js::showNovel to store, js::showRating to store,
            js::showBagoLearn to "https://play.google.com/store/apps/details?id=com.example.learnapp",
            js::showG5code to "http://www.codesite.example",
            js::showToastFacebook to "https://www.facebook.com/example.developer",
            js::showToastTwitter to "https://twitter.com/example_codesite",
            js::showG5codeY to "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID",
            js::showG5codeF to "https://www.facebook.com/example.codesite"
        ).forEach { (call, url) -> call(); assertEquals(url, next().dataString) }
        js.showShare()
        assertChooser(store)
        js.showReadPdf("https://library.example/files/5.pdf")
        val reader = next()
        assertEquals(ReadPdf::class.java.name, reader.component!!.className)
        assertEquals("https://library.example/files/5.pdf", reader.getStringExtra("urlBook"))
        thread { js.showApps() }.join() // a page's script calls in on the WebView's own thread
        // join waits only for the call itself. The dialog is looked for after idle runs what
        // reached the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Code", "Kotlin", "Novels", "Facebook", "نحتاج دعمكم", "أغلاق"), texts(shownDialog().window!!.decorView))

        assertTrue(idleUntil { interstitial().isLoaded })
        // showToast is expected to show the loaded ad, leaving isLoaded false; the next wait shows
        // a new one loads.
        js.showToast()
        assertFalse(interstitial().isLoaded)
        assertTrue(idleUntil { interstitial().isLoaded })
        val shown = interstitial()
        // The object is captured before the call, so assertNotSame shows prepareAd replaced it.
        main.prepareAd()
        assertNotSame(shown, interstitial())
        assertTrue(idleUntil { interstitial().isLoaded })
    }

    @Test fun aDownloadFromThePageGoesToDownloadManager() {
        val url = "https://booksite.example/files/book.pdf"
        // The cookie stored for this URL is expected as the request's cookie header.
        CookieManager.getInstance().setCookie(url, "session=42")
        // The listener is called directly with a user agent, MIME type and length. The expected
        // title and file name match the URL's last segment.
        shadowOf(page).downloadListener.onDownloadStart(url, "TestAgent", "", "application/pdf", 1000)
        val manager = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = shadowOf(manager.getRequest(0))
        assertEquals(url, request.uri.toString())
        // Comparing as a list also checks the order: cookie first, then User-Agent.
        assertEquals(listOf("cookie" to "session=42", "User-Agent" to "TestAgent"), request.requestHeaders.map { it.first to it.second })
        assertEquals("book.pdf", request.title)
        assertEquals("application/pdf", request.mimeType)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "book.pdf"), File(request.destination.path!!))
        assertEquals("جاري التنزيل في حافظة Downloads", ShadowToast.getTextOfLatestToast())
    }

    @Test fun theMenuAndTheDialogButtons() {
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu as MenuBuilder
        menu.performIdentifierAction(R.id.itemrating, 0)
        assertEquals(store, next().dataString)
        menu.performIdentifierAction(R.id.privcyp, 0)
        // Here privcyp loads the bundled privacy page in the WebView and sets the title, while
        // Codeaty starts PrivcyPolices.
        assertEquals("file:///android_asset/privacy_policy_co.html", shadowOf(page).lastLoadedUrl)
        assertEquals("privacy policy", main.title)
        menu.performIdentifierAction(R.id.closeapp, 0)
        // The close item shows a confirmation dialog instead of finishing at once.
        assertEquals("هل حقاً تريد أغلاق التطبيق ", shownDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "ادعمنا" }, 0)
        assertSupportDialog()
        val support = shownDialog()
        support.button("قيم التطبيق").performClick()
        assertEquals(store, next().dataString)
        support.button("شارك التطبيق").performClick()
        // Share first loads a script URL into the page, then starts a chooser with the site
        // address as its text.
        assertEquals("javascript:shareAjax()", shadowOf(page).lastLoadedUrl)
        assertChooser("https://booksite.example")
        support.button("تطبيقاتنا").performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.learnapp", next().dataString)

        // Each app button starts one intent. The support button opens the support dialog instead,
        // and close finishes the activity.
        js.showApps()
        val apps = shownDialog()
        mapOf("Code" to "com.example.codeapp", "Kotlin" to "com.example.kotlinapp", "Novels" to "com.example.novelsapp").forEach { (text, app) ->
            apps.button(text).performClick()
            assertEquals("https://play.google.com/store/apps/details?id=$app", next().dataString)
        }
        apps.button("Facebook").performClick()
        assertEquals("https://www.facebook.com/example.library", next().dataString)
        apps.button("نحتاج دعمكم").performClick()
        assertSupportDialog()
        apps.button("أغلاق").performClick()
        assertTrue(main.isFinishing)
    }

    @Test fun deleteDirRemovesATreeAndAnswersFalseForAMissingPath() {
        val root = folder.newFolder("books")
        File(root, "a/b").mkdirs()
        File(root, "a/b/c.pdf").writeText("pdf")
        File(root, "d.txt").writeText("text")
        // Nested folders and files go too, and the call returns true.
        assertTrue(MainActivity.deleteDir(root))
        assertFalse(root.exists())
        // A second call on the removed path, and a call with null, both return false.
        assertFalse(MainActivity.deleteDir(root))
        assertFalse(MainActivity.deleteDir(null))
    }
}
