/*
 * Launches each app entry point the way a launcher does. It resolves the LAUNCHER intent against
 * the app's manifest instead of naming a class, so only activities the manifest exposes can be
 * reached. Each test waits for its expected number of server requests, runs the main looper a
 * little longer, and prints a report from the live window. Nothing is asserted.
 */
package com.talvelix.computerlibrary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Start runs, one per program, under Robolectric (not part of the test run; the README gives the commands):
 * starts the book server's stand-in, points the app at it, launches the screen as the launcher would,
 * runs the main looper until the answers are in, then prints what the screen shows and what the stand-in received.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * The rule starts a fresh BookServer before each test and stops it after, so received holds
     * only this test's requests.
     */
    @get:Rule val books = BookServerRule()

    /**
     * answers is how many requests must reach the server before the screen is read. Codeaty is
     * expected to send its three row queries, while the WebView screen sends none, so 0 skips the
     * wait.
     */
    @Test fun codeaty() = start("Native.Codeaty", answers = 3)

    @Test fun mainActivity() = start("Webview.MainActivity", answers = 0)

    private fun start(name: String, answers: Int) {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single fails unless exactly one launcher activity's class name ends with name, so each
        // suffix must be unique among the launcher entries.
        val entry = context.packageManager.queryIntentActivities(launch, 0).single { it.activityInfo.name.endsWith(name) }
        // The same launcher intent, now naming the resolved class, is handed to the activity so it
        // sees what a launcher would send. setup() runs it through creation, resume and first
        // layout.
        val activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name) as Class<Activity>,
            launch.setClassName(context, entry.activityInfo.name)).setup().get()
        // With answers = 0 the condition holds at once. idleUntil returns false after ten seconds
        // instead of throwing, so a short count still prints a report.
        idleUntil { books.server.received.size >= answers }
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } // the last answer's delivery
        println("== ${entry.activityInfo.name}")
        println("title: ${activity.title}")
        println("screen: ${texts(activity.window.decorView)}")
        shown(activity.window.decorView, WebView::class.java).forEach { println("web page: ${shadowOf(it).lastLoadedUrl}") }
        // Toast and dialog lines appear only when one was shown, and the latest dialog is printed
        // only while it is still showing.
        ShadowToast.shownToastCount().takeIf { it > 0 }?.let { println("toast: ${ShadowToast.getTextOfLatestToast()}") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog: ${texts(it.window!!.decorView)}") }
        println("book server received: ${books.server.received}")
    }
}
