/*
 * Drives the native Codeaty home screen against a local BookServer started by the rule. It checks
 * the toolbar and drawer, the three row queries the screen sends, the category rows, and where
 * each click leads. Clicks go through views, menus and dialogs, and started intents are then taken
 * one at a time from the shadow activity, so each check must follow the click it belongs to. Tests
 * that need a readable reply switch in ShadowSMF and set its answer before the screen is first
 * touched. Others fill an adapter's list by hand.
 */
package com.talvelix.computerlibrary.Native

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.talvelix.computerlibrary.BookServerRule
import com.talvelix.computerlibrary.R
import com.talvelix.computerlibrary.ShadowSMF
import com.talvelix.computerlibrary.filled
import com.talvelix.computerlibrary.idleUntil
import com.talvelix.computerlibrary.settlesClosed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CodeatyTest {
    @get:Rule val books = BookServerRule()
    /**
     * Lazy, so the activity is created only inside a test, after the rule's before() has started
     * the server and set the property. A plain initializer would run when JUnit builds the
     * instance, before any rule.
     */
    private val codeaty by lazy { Robolectric.buildActivity(Codeaty::class.java).setup().get() }

    private fun row(id: Int) = codeaty.findViewById<RecyclerView>(id)
    /**
     * nextStartedActivity removes and returns the oldest started intent. Each call consumes one,
     * so intents must be read in the order the clicks happened.
     */
    private fun next() = shadowOf(codeaty).nextStartedActivity
    private fun assertOpensList(title: String, type: String) {
        val intent = next()
        assertEquals(ListBooks::class.java.name, intent.component!!.className)
        assertEquals(title, intent.getStringExtra("title"))
        assertEquals(type, intent.getStringExtra("type"))
    }

    @Test fun opensWithToolbarDrawerServerRowsAndCategoryRows() {
        val toolbar = codeaty.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("المكتبة البرمجية", codeaty.supportActionBar!!.title)
        assertEquals(codeaty.getString(R.string.navigation_drawer_open), toolbar.navigationContentDescription)
        // The three requests arrive from other threads, so the test waits for all of them.
        // Comparing as sets ignores the order in which they land.
        assertTrue(idleUntil { books.server.received.size == 3 })
        assertEquals(listOf("view_newbook", "view_mostbook", "view_randombook").map {
            mapOf("typeRequest" to "BooksViewCustom", "typeCustom" to it, "numberRows" to "10") }.toSet(),
            books.server.received.toSet())
        // The three category rows are expected to hold 19, 5 and 5 items, in this id order.
        assertEquals(listOf(19, 5, 5), listOf(R.id.my_recyclerview_main4, R.id.my_recyclerview_main5, R.id.my_recyclerview_main6)
            .map { row(it).adapter!!.itemCount })
        val first = row(R.id.my_recyclerview_main5).getChildAt(0)
        assertEquals("أمن البيانات", first.findViewById<TextView>(R.id.numDownload).text)
        // The cover is polled rather than read once because it is set only after the looper has
        // run further.
        assertTrue(idleUntil { first.findViewById<ImageView>(R.id.imagBook).drawable != null })
    }

    @Test fun categoryItemOpensItsListAndShowsTheInterstitial() {
        // The ad must be loaded before the click; the later assertFalse only shows the ad was used
        // if it had been loaded first.
        idleUntil { codeaty.mInterstitialAd.isLoaded }
        row(R.id.my_recyclerview_main5).getChildAt(1).performClick()
        assertOpensList("شبكات", "network")
        assertFalse(codeaty.mInterstitialAd.isLoaded)
    }

    @Test fun moreLabelsOpenTheCustomLists() {
        codeaty.findViewById<TextView>(R.id.m1).performClick()
        assertOpensList("أحدث الكتب", "view_newbook")
        codeaty.findViewById<TextView>(R.id.m2).performClick()
        assertOpensList("الأكثر تحميلاً", "view_mostbook")
        codeaty.findViewById<TextView>(R.id.m3).performClick()
        assertOpensList("كتب عشوائية", "view_randombook")
    }

    @Test fun drawerItemsOpenTheirListsAndCloseTheDrawer() {
        val drawer = codeaty.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = codeaty.findViewById<NavigationView>(R.id.nav_view).menu
        // Starts at index 1, so the first item is skipped. Each remaining item must start an
        // activity whose title extra equals the item's own title.
        for (i in 1 until menu.size()) {
            val item = menu.getItem(i)
            menu.performIdentifierAction(item.itemId, 0)
            assertEquals(item.title, next().getStringExtra("title"))
        }
        // Opened without animation so the click has something to close. settlesClosed then drives
        // the closing by hand.
        drawer.openDrawer(Gravity.START, false)
        menu.performIdentifierAction(R.id.al, 0)
        assertOpensList("الذكاء الأصطناعي", "ai")
        assertTrue(settlesClosed(drawer))
    }

    @Test fun menuAndSupportDialog() {
        // Cast to MenuBuilder for performItemAction, which the support item needs because it is
        // found by its title, not by an id.
        val menu = codeaty.findViewById<Toolbar>(R.id.toolbar).menu as MenuBuilder
        val store = "https://play.google.com/store/apps/details?id=com.example.computerlibrary"
        menu.performIdentifierAction(R.id.privcyp, 0)
        assertEquals(PrivcyPolices::class.java.name, next().component!!.className)
        menu.performIdentifierAction(R.id.itemrating, 0)
        assertEquals(store, next().dataString)

        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "ادعمنا" }, 0)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's custom layout is the first child under android.R.id.content. Its children
        // 0, 1 and 2 are checked by position as rate, share and the other app.
        val content = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        content.getChildAt(0).performClick()
        assertEquals(store, next().dataString)
        content.getChildAt(1).performClick()
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent travels inside the chooser as EXTRA_INTENT; its subject is only checked
        // by prefix.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://library.example", share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("حمل تطبيق المكتبة البرمجية"))
        content.getChildAt(2).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.bagolearn", next().dataString)

        menu.performIdentifierAction(R.id.closeapp, 0)
        assertTrue(codeaty.isFinishing)
    }

    /**
     * The shadow applies to this test only, so the answer set on the next line is what DC gives
     * for every reply the screen reads.
     */
    @Config(shadows = [ShadowSMF::class])
    @Test fun anUnratedBookOrOneWithoutANumberShowsNoStar() {
        // Three books with reviews "4", "0" and an empty one; the expected star counts are 4, 0
        // and 0.
        ShadowSMF.answer = ShadowSMF.books(books.server.address, "4", "0", "")
        val adapter = row(R.id.my_recyclerview_main).adapter as RecyclerAdapterMainBooks
        // The main server row fills from that answer once the reply arrives, so the test waits
        // until it holds three models.
        assertTrue(idleUntil { adapter.modelsList.size == 3 })
        assertEquals(listOf(4, 0, 0), adapter.modelsList.map { filled(it.star1, it.star2, it.star3, it.star4, it.star5) })
    }

    @Test fun filledServerRowShowsDownloadsAndStarsAndOpensTheBook() {
        val adapter = row(R.id.my_recyclerview_main).adapter as RecyclerAdapterMainBooks
        val on = R.drawable.ic_star_black_24dp
        val off = R.drawable.ic_star_off
        // Adds a model straight to the adapter, so binding and clicking can be checked without a
        // server answer. The stars are four on and one off.
        adapter.modelsList.add(ModelMain("7", books.server.address + "/files/7.png", "230", on, on, on, on, off))
        adapter.notifyDataSetChanged()
        // notifyDataSetChanged only schedules a layout, so the looper must run before the one
        // child exists.
        idleUntil { row(R.id.my_recyclerview_main).childCount == 1 }
        val item = row(R.id.my_recyclerview_main).getChildAt(0)
        assertEquals("230", item.findViewById<TextView>(R.id.numDownload).text)
        assertEquals(listOf(on, on, on, on, off), listOf(R.id.star1v, R.id.star2v, R.id.star3v, R.id.star4v, R.id.star5v)
            .map { shadowOf(item.findViewById<ImageView>(it).drawable).createdFromResId })
        item.performClick()
        val intent = next()
        assertEquals(ContentBook::class.java.name, intent.component!!.className)
        // The id extra is the model's first field, here "7".
        assertEquals("7", intent.getStringExtra("id"))
    }
}
