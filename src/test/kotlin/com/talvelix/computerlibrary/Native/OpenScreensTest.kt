package com.talvelix.computerlibrary.Native

import android.content.Intent
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvelix.computerlibrary.R
import com.talvelix.computerlibrary.Webview.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each screen opens as the app starts it, with its main view and its title. */
@RunWith(RobolectricTestRunner::class)
class OpenScreensTest {
    private val appName = "المكتبة البرمجية"

    @Test fun codeaty() {
        val a = Robolectric.buildActivity(Codeaty::class.java).setup().get()
        assertNotNull(a.findViewById<DrawerLayout>(R.id.drawer_layout))
        assertEquals(appName, a.supportActionBar!!.title)
    }

    @Test fun mainActivity() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(a.findViewById<WebView>(R.id.mWebview))
        assertEquals(appName, a.supportActionBar!!.title)
    }

    @Test fun listBooks() {
        val i = Intent().putExtra("title", "Python").putExtra("type", "python")
        val a = Robolectric.buildActivity(ListBooks::class.java, i).setup().get()
        assertNotNull(a.findViewById<RecyclerView>(R.id.my_recyclerview_list))
        assertEquals("Python", a.supportActionBar!!.title)
    }

    @Test fun contentBook() {
        val a = Robolectric.buildActivity(ContentBook::class.java, Intent().putExtra("id", "1")).setup().get()
        assertNotNull(a.findViewById<CoordinatorLayout>(R.id.main_content))
        assertEquals(appName, a.title)
    }

    @Test fun readPdf() {
        val i = Intent().putExtra("urlBook", "https://books.example/b.pdf")
        val a = Robolectric.buildActivity(ReadPdf::class.java, i).setup().get()
        assertNotNull(a.findViewById<WebView>(R.id.webview))
        assertEquals(appName, a.title)
    }

    @Test fun privcyPolices() {
        val a = Robolectric.buildActivity(PrivcyPolices::class.java).setup().get()
        assertNotNull(a.findViewById<WebView>(R.id.mWebview))
        assertEquals(appName, a.supportActionBar!!.title)
    }
}
