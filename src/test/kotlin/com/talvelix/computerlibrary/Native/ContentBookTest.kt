/*
 * Tests the ContentBook screen opened with a book id. It covers the two requests sent on open; how
 * refused, missing and shadowed answers show; the storage permission flow; and the read, download,
 * back and related-book actions. The plain server answer is refused, so actions that need a book
 * first set its fields through the filled extension, and rows are given models directly. Answers
 * and reports arrive on other threads, so results are polled with idleUntil while the main looper
 * runs. Snackbar, toast and dialog state is read back through Robolectric's shadows.
 */
package com.talvelix.computerlibrary.Native

import android.Manifest
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talvelix.computerlibrary.BookServerRule
import com.talvelix.computerlibrary.R
import com.talvelix.computerlibrary.ShadowSMF
import com.talvelix.computerlibrary.filled
import com.talvelix.computerlibrary.idleUntil
import com.talvelix.computerlibrary.snackbarText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentBookTest {
    @get:Rule val books = BookServerRule()
    /**
     * WRITE_EXTERNAL_STORAGE, the one permission the screen is expected to ask for.
     */
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Each call builds a new, fully set up ContentBook. The default id "9" matches the id the
     * filled fields use.
     */
    private fun open(id: String = "9") =
        Robolectric.buildActivity(ContentBook::class.java, Intent().putExtra("id", id)).setup().get()

    /** Fills the fields as an accepted answer for the book would. */
    private fun ContentBook.filled() = apply {
        id_book = "9"
        // urlBook and linkdownload point at the same server file, so read and download checks can
        // compare either with what was sent.
        urlBook = books.server.address + "/files/9.pdf"
        linkdownload = urlBook
        namelinkdownload = "مبادئ أمن المعلومات"
    }

    /**
     * Keeps only the server requests of one typeRequest, so a check ignores the other requests the
     * screen sends.
     */
    private fun received(type: String) = books.server.received.filter { it["typeRequest"] == type }

    @Test fun asksForTheBookAndTheRandomRowAndShowsARefusedAnswer() {
        val book = open()
        assertEquals("المكتبة البرمجية", book.title)
        // The progress dialog is already showing once setup returns, before any answer.
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
        assertTrue(idleUntil { book.snackbarText() != null })
        assertEquals("حدث خطأ ما يرجى المحاولة لاحقا", book.snackbarText())
        // Two requests are expected: the single book by id and a random row of 10.
        assertTrue(idleUntil { books.server.received.size == 2 })
        assertEquals(listOf(mapOf("typeRequest" to "BooksViewSingle", "idBook" to "9")), received("BooksViewSingle"))
        assertEquals(listOf(mapOf("typeRequest" to "BooksViewCustom", "typeCustom" to "view_randombook", "numberRows" to "10")),
            received("BooksViewCustom"))
        // The progress dialog is closed after a refused answer too, not only after a failed
        // connection.
        assertFalse(book.progressDialog.isShowing)
    }

    @Test fun noAnswerShowsTheConnectionSnackbarAndClosesTheProgressDialog() {
        // Stopping the server before open makes every request fail to connect, which drives the
        // connection-error path.
        books.server.stop()
        val book = open()
        assertTrue(idleUntil { !book.progressDialog.isShowing })
        assertEquals("يرجى التأكد من أتصالك بالانترنت", book.snackbarText())
        // with no book there is nothing to download
        book.findViewById<Button>(R.id.download).performClick()
        assertTrue(idleUntil { book.snackbarText() == "حدث خطأ ما يرجى المحاولة لاحقا" })
        // requestCount 0 shows the click on an empty book queued nothing with DownloadManager.
        assertEquals(0, shadowOf(book.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
    }

    @Config(shadows = [ShadowSMF::class])
    @Test fun anUnratedBookShowsNoStarHereAndInTheRandomRow() {
        // Both requests get this same answer. The related row expects 4 and 0 filled stars, and
        // the page's own five star views expect none.
        ShadowSMF.answer = ShadowSMF.books(books.server.address, "4", "0")
        val book = open()
        val adapter = book.findViewById<RecyclerView>(R.id.my_recyclerview_main).adapter as RecyclerAdapterContentBooks
        assertTrue(idleUntil { adapter.modelsList.size == 2 && !book.progressDialog.isShowing })
        assertEquals(listOf(4, 0), adapter.modelsList.map { filled(it.star1, it.star2, it.star3, it.star4, it.star5) })
        // The spread operator passes the resource ids the page's star drawables were made from,
        // and filled counts the star-on ones.
        assertEquals(0, filled(*listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)
            .map { shadowOf(book.findViewById<ImageView>(it).drawable).createdFromResId }.toIntArray()))
    }

    @Test fun eachBannerRowShowsOnceItsAdHasLoaded() {
        val ids = listOf(R.id.AdShowHide, R.id.lineafterads, R.id.AdShowHideFull)
        val book = open()
        // A fresh inflation shows the three banner rows start GONE in the layout, so their later
        // VISIBLE state comes from the running screen.
        val layout = LayoutInflater.from(book).inflate(R.layout.activity_content_book, null)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), ids.map { layout.findViewById<View>(it).visibility })
        assertTrue(idleUntil { ids.all { book.findViewById<LinearLayout>(it).visibility == View.VISIBLE } })
    }

    @Test fun storagePermissionIsAskedAndEachAnswerToasts() {
        val book = open()
        // Setup already requested the permission. Its request code is reused below for both
        // answers.
        val asked = shadowOf(book).lastRequestedPermission
        assertEquals(listOf(storage), asked.requestedPermissions.toList())
        book.onRequestPermissionsResult(asked.requestCode, arrayOf(storage), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("تم السماح بتنزيل الكتب في حافظة Downloads", ShadowToast.getTextOfLatestToast())
        assertFalse(book.isFinishing)
        // A denial toasts and finishes the screen, while the earlier grant left it open.
        book.onRequestPermissionsResult(asked.requestCode, arrayOf(storage), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("عذراً لا يمكنك  تنزيل اي كتاب"))
        assertTrue(book.isFinishing)
    }

    @Test fun afterADenialTheRationaleDialogAsksAgainOrCloses() {
        // With the rationale flag set, an AlertDialog is expected instead of an immediate request.
        // Its positive button then asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(storage, true)
        val book = open()
        // filterIsInstance skips the progress dialog, and last takes the newest AlertDialog.
        val rationale = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals("يجب السماح للتطبيق بتنزيل الكتب في  حافظة Downloads  لتفادي المشاكل",
            rationale.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { shadowOf(book).lastRequestedPermission != null })
        assertEquals(listOf(storage), shadowOf(book).lastRequestedPermission.requestedPermissions.toList())

        // A second screen supplies a fresh rationale dialog. Its negative button is expected to
        // close that screen.
        val other = open()
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { other.isFinishing })
    }

    @Test fun readReportsTheReadAndOpensTheReader() {
        // The book fields are filled before the click, so the read button has a URL to pass to the
        // reader.
        val book = open().filled()
        book.findViewById<Button>(R.id.readBook).performClick()
        val reader = shadowOf(book).nextStartedActivity
        assertEquals(ReadPdf::class.java.name, reader.component!!.className)
        assertEquals(book.urlBook, reader.getStringExtra("urlBook"))
        // The read report reaches the server on another thread, after the reader has already been
        // started.
        assertTrue(idleUntil { received("BooksSetRead").isNotEmpty() })
        assertEquals(listOf(mapOf("typeRequest" to "BooksSetRead", "idBook" to "9")), received("BooksSetRead"))
    }

    @Test fun downloadShowsTheAdReportsAndHandsTheBookToDownloadManager() {
        val book = open().filled()
        // The ad must be loaded first, so that assertFalse after the click shows it was used.
        assertTrue(idleUntil { book.mInterstitialAd.isLoaded })
        book.findViewById<Button>(R.id.download).performClick()
        assertFalse(book.mInterstitialAd.isLoaded)
        val manager = shadowOf(book.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, manager.requestCount)
        val request = shadowOf(manager.getRequest(0))
        assertEquals(book.linkdownload, request.uri.toString())
        // The destination is the public Downloads folder, named from namelinkdownload plus ".pdf".
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "مبادئ أمن المعلومات.pdf"),
            File(request.destination.path!!))
        assertTrue(idleUntil { book.snackbarText() == "جاري التنزيل في حافظة Downloads" })
        assertTrue(idleUntil { received("BooksSetDownload").isNotEmpty() })
        assertEquals(listOf(mapOf("typeRequest" to "BooksSetDownload", "idBook" to "9")), received("BooksSetDownload"))
    }

    @Test fun backButtonClosesAndBackKeyShowsTheAdFirst() {
        val book = open()
        assertTrue(idleUntil { book.mInterstitialAd.isLoaded })
        // Both key-down and key-up are sent, because Activity runs its back handling on the key-up
        // that follows a tracked key-down.
        book.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        book.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(book.mInterstitialAd.isLoaded)
        assertTrue(book.isFinishing)

        // The toolbar back button is checked on a second screen, since the first is already
        // finishing.
        val other = open()
        other.findViewById<Button>(R.id.back).performClick()
        assertTrue(other.isFinishing)
    }

    @Test fun aBookOfTheRandomRowOpensInsteadOfThisOne() {
        val book = open()
        val row = book.findViewById<RecyclerView>(R.id.my_recyclerview_main)
        val adapter = row.adapter as RecyclerAdapterContentBooks
        val on = R.drawable.ic_star_black_24dp
        // All five stars on. Only the download count and the click are checked.
        adapter.modelsList.add(ModelMain("4", books.server.address + "/files/4.png", "410", on, on, on, on, on))
        adapter.notifyDataSetChanged()
        assertTrue(idleUntil { row.childCount == 1 })
        assertEquals("410", row.getChildAt(0).findViewById<TextView>(R.id.numDownload).text)
        row.getChildAt(0).performClick()
        val next = shadowOf(book).nextStartedActivity
        assertEquals(ContentBook::class.java.name, next.component!!.className)
        assertEquals("4", next.getStringExtra("id"))
        // Opening a related book also finishes this screen.
        assertTrue(book.isFinishing)
    }
}
