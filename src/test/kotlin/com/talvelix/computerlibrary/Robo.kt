package com.talvelix.computerlibrary

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bookserver.BookServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the book server's stand-in and points the app's "server" setting at it. */
class BookServerRule : ExternalResource() {
    lateinit var server: BookServer

    override fun before() {
        server = BookServer().start()
        System.setProperty("server", server.address)
    }

    override fun after() {
        server.stop()
        System.clearProperty("server")
    }
}

/** Runs the main looper, its clock going on with the time, until [done] holds, for at most ten seconds; answers come from other threads. */
fun idleUntil(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** The texts of every shown TextView under [view], depth first. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.snackbarText(): String? =
    findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
