/*
 * Checks both ends of SMF against the rule's BookServer. A token from en must decode through
 * BookServer.params to exactly the given parameters, and DC is expected to answer Reject both for
 * a real server reply and for arbitrary text.
 */
package com.talvelix.computerlibrary.Native

import bookserver.BookServer
import com.talvelix.computerlibrary.BookServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SMFTest {
    @get:Rule val books = BookServerRule()

    @Test fun enCarriesExactlyTheGivenParameters() {
        val params = hashMapOf("typeRequest" to "BooksViewCustom", "typeCustom" to "view_mostbook", "numberRows" to "20")
        // Equality with the original map shows that no parameter was added, dropped or changed on
        // the way.
        assertEquals(params, BookServer.params(SMF().en(params)))
    }

    @Test fun dcRejectsATokenItCannotVerify() {
        // A real POST carrying the token in the COL header, so DC is given a reply the BookServer
        // actually produced.
        val post = URL(books.server.address + "/appMvcsr/v1/book_view.php").openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.setRequestProperty("COL", SMF().en(hashMapOf("typeRequest" to "BooksViewSingle", "idBook" to "9")))
        val answer = post.inputStream.reader().readText()
        assertEquals("Reject", SMF().DC(answer))
        // Text that is not a token at all gives the same Reject.
        assertEquals("Reject", SMF().DC("not a token at all"))
    }
}
