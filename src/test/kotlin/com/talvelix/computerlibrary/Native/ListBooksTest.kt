/*
 * Checks the ListBooks screen, opened with a title and a type. It covers which request each type
 * sends, how refused, missing and shadowed answers show, how a filled row binds and opens its
 * book, and how the toolbar closes the list. Every list talks to the rule's BookServer, and
 * answers are awaited with idleUntil because they arrive off the main thread.
 */
package com.talvelix.computerlibrary.Native

import android.app.ProgressDialog
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talvelix.computerlibrary.BookServerRule
import com.talvelix.computerlibrary.R
import com.talvelix.computerlibrary.ShadowSMF
import com.talvelix.computerlibrary.filled
import com.talvelix.computerlibrary.idleUntil
import com.talvelix.computerlibrary.texts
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListBooksTest {
    @get:Rule val books = BookServerRule()

    /**
     * The title extra becomes the toolbar title, and the type extra is sent in the request.
     */
    private fun open(title: String, type: String) =
        Robolectric.buildActivity(ListBooks::class.java, Intent().putExtra("title", title).putExtra("type", type)).setup().get()

    @Test fun categoryListAsksForItsTypeUnderItsTitle() {
        val list = open("Python", "python")
        assertEquals("Python", list.supportActionBar!!.title)
        assertTrue(idleUntil { books.server.received.isNotEmpty() })
        // A category type goes out as BooksViewListClass carrying only its type, unlike the custom
        // lists below.
        assertEquals(listOf(mapOf("typeRequest" to "BooksViewListClass", "type" to "python")), books.server.received)
        // the stand-in's answer is refused by SMF.DC: a category list stays empty and says so
        assertTrue(idleUntil { !list.progressDialog.isShowing })
        assertEquals("حدث خطأ ما يرجى المحاولة لاحقاً", ShadowToast.getTextOfLatestToast())
        // Only the toast and the empty adapter show the refusal; the progress dialog closes either
        // way.
        assertEquals(0, list.adapter.itemCount)
    }

    @Test fun customListsAskForTwentyAndToastARefusedAnswer() {
        val types = listOf("view_newbook", "view_mostbook", "view_randombook")
        for (type in types) {
            open("أحدث الكتب", type)
            // Each list is awaited before the next opens, so received stays in type order and can
            // be compared as a list.
            assertTrue(idleUntil { books.server.received.size == types.indexOf(type) + 1 })
        }
        // Custom lists ask for 20 rows, against the 10 Codeaty and ContentBook ask for.
        assertEquals(types.map { mapOf("typeRequest" to "BooksViewCustom", "typeCustom" to it, "numberRows" to "20") },
            books.server.received)
        // One refused-answer toast per list, three in all.
        assertTrue(idleUntil { ShadowToast.shownToastCount() == 3 })
        assertEquals("حدث خطأ ما يرجى المحاولة لاحقاً", ShadowToast.getTextOfLatestToast())
    }

    @Config(shadows = [ShadowSMF::class])
    @Test fun aBookWithoutANumberForItsReviewShowsNoStar() {
        // Two books, the second with an empty review. The expected star counts are 4 and 0.
        ShadowSMF.answer = ShadowSMF.books(books.server.address, "4", "")
        val list = open("Python", "python")
        assertTrue(idleUntil { !list.progressDialog.isShowing })
        assertEquals(listOf(4, 0), list.models.map { filled(it.star1, it.star2, it.star3, it.star4, it.star5) })
    }

    @Test fun noAnswerToastsTheConnectionAndClosesTheProgressDialog() {
        books.server.stop()
        val list = open("Python", "python")
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
        assertTrue(idleUntil { !list.progressDialog.isShowing })
        assertEquals("يرجى التأكد من أتصالك بالانترنت", ShadowToast.getTextOfLatestToast())
    }

    @Test fun filledRowsShowTheBookOpenItAndBackCloses() {
        val list = open("Python", "python")
        val on = R.drawable.ic_star_black_24dp
        val off = R.drawable.ic_star_off
        // Added straight to the list's models. The row should show four of its text fields and
        // then the 980 download count, with three stars on.
        list.models.add(ModelListBooks("5", books.server.address + "/files/5.png", "980", "تعلم Python خطوة بخطوة",
            "دار البرمجة", "400", "8 MB", "5", on, on, on, off, off))
        list.adapter.notifyDataSetChanged()
        val rows = list.findViewById<RecyclerView>(R.id.my_recyclerview_list)
        // notifyDataSetChanged only schedules a layout, so the row appears after the looper runs.
        assertTrue(idleUntil { rows.childCount == 1 })
        val row = rows.getChildAt(0)
        assertEquals(listOf("تعلم Python خطوة بخطوة", "دار البرمجة", "400", "8 MB", "980"), texts(row))
        assertEquals(listOf(on, on, on, off, off), listOf(R.id.star1v, R.id.star2v, R.id.star3v, R.id.star4v, R.id.star5v)
            .map { shadowOf(row.findViewById<ImageView>(it).drawable).createdFromResId })
        row.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ContentBook::class.java.name, intent.component!!.className)
        assertEquals("5", intent.getStringExtra("id"))
        // Unlike ContentBook's related row, opening a book here leaves the list open. Only the
        // toolbar's backFinish item closes it.
        assertFalse(list.isFinishing)
        list.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.backFinish, 0)
        assertTrue(list.isFinishing)
    }
}
