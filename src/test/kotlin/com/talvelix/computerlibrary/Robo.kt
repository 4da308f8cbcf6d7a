/*
 * Shared helpers for the Robolectric tests. There is a JUnit rule that runs a BookServer per test
 * and publishes its address, and a polling loop that advances the main looper until a condition
 * holds. There are also view-tree searches for shown views and texts, small readers for snackbars
 * and star counts, and a shadow that lets a test choose what SMF.DC returns. settlesClosed and
 * most test waits are conditions handed to idleUntil, so they share its ten-second limit and its
 * false-on-timeout result.
 */
package com.talvelix.computerlibrary

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import bookserver.BookServer
import com.talvelix.computerlibrary.Native.SMF
import org.json.JSONArray
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration

/** Starts the book server's stand-in and points the app's "server" setting at it. */
class BookServerRule : ExternalResource() {
    lateinit var server: BookServer

    override fun before() {
        server = BookServer().start()
        // A JVM-wide property. Tests using the rule must not overlap in one JVM, or one rule's
        // after() clears another's address.
        System.setProperty("server", server.address)
    }

    override fun after() {
        server.stop()
        // Cleared so a later test without the rule sees no leftover address.
        System.clearProperty("server")
    }
}

/** Runs the main looper, its clock going on with the time, until [done] holds, for at most ten seconds; answers come from other threads. */
fun idleUntil(done: () -> Boolean): Boolean {
    // The limit uses the wall clock because the looper's clock advances 20 ms per round whatever
    // time really passes.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        // Each round advances the looper 20 ms so delayed posts fire, then checks done; the sleep
        // gives worker threads time to deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Every shown view of [type] under [view], depth first. */
fun <T : View> shown(view: View, type: Class<T>): List<T> = when {
    // A hidden view hides its whole subtree, so a GONE or INVISIBLE parent yields nothing. A
    // matching view is returned without searching its children.
    view.visibility != View.VISIBLE -> emptyList()
    type.isInstance(view) -> listOf(type.cast(view))
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), type) }
    else -> emptyList()
}

/** The texts of every shown TextView under [view], depth first. */
fun texts(view: View): List<String> = shown(view, TextView::class.java).map { it.text.toString() }

/** Runs the main looper until the drawer has settled closed; Robolectric draws no frames, so computeScroll stands in for them. */
fun settlesClosed(drawer: DrawerLayout) = idleUntil { drawer.computeScroll(); !drawer.isDrawerOpen(Gravity.START) }

/**
 * Null when no snackbar is shown. Otherwise it is the text of the Material snackbar found anywhere
 * in the activity's window.
 */
fun Activity.snackbarText(): String? =
    findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** How many of a book's five stars are filled. */
fun filled(vararg stars: Int) = stars.count { it == R.drawable.ic_star_black_24dp }

/**
 * For the tests that name it in their Config: SMF.DC's check of the book server's signature, which no answer of the
 * stand-in can pass, gives way to [answer], read as the verified payload.
 */
@Implements(SMF::class)
class ShadowSMF {
    /**
     * Ignores tk and returns answer, so every reply read in a configured test becomes the same
     * payload.
     */
    @Implementation fun DC(tk: String): String? = answer

    /**
     * Example: books(addr, "4", "0") gives ids "1" and "2", pdf and png files under addr/files,
     * downloads 100 and 101, and reviews "4" and "0".
     */
    companion object {
        /**
         * Read at every DC call, so a test sets it before the screen sends its requests.
         */
        var answer = "Reject"

        /** {"alldata":[…]} with a book, numbered from 1, for each review given. */
        fun books(server: String, vararg reviews: String) = JSONObject().put("alldata", JSONArray(reviews.mapIndexed { i, review ->
            JSONObject().put("id", "${i + 1}").put("namebook", "كتاب ${i + 1}").put("namepublish", "دار الويب").put("npages", "200")
                .put("size", "4 MB").put("pdfbook", "$server/files/${i + 1}.pdf").put("image", "$server/files/${i + 1}.png")
                .put("nlikes", 3).put("ndownloads", 100 + i).put("language", "العربية").put("review", review)
        })).toString()
    }
}
