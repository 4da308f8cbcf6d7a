// Stand-in for the book server (…/appMvcsr/v1/book_view.php and book_actions.php), which can't be had here:
// a small working replacement on the JDK's com.sun.net.httpserver, on a free loopback port, serving the books of
// stubs/server/books.json. It reads each request's parameters out of the COL header the way the protocol carries
// them (no key is needed for that) and answers {"alldata":[…]} as the reversed, HS256-signed token that SMF.DC reads.
// It signs with a key of its own, not the app's, so the app refuses its answers as "Reject".
package bookserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.Collections
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class BookServer(dataFile: File = File("stubs/server/books.json")) {
    private val books = JSONArray(dataFile.readText()).let { a -> List(a.length()) { a.getJSONObject(it) } }
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The parameters of every request, in the order they came. */
    val received: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())
    val address = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}"

    fun start(): BookServer {
        http.createContext("/appMvcsr/v1/") { answer(it) }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val col = exchange.requestHeaders.getFirst("COL")
        if (col == null) {
            exchange.sendResponseHeaders(400, -1)
            return
        }
        val params = params(col)
        received.add(params)
        println("book server received ${exchange.requestURI.path} $params")
        val alldata = JSONArray(select(params).map {
            JSONObject(it.toString()).put("image", address + it.getString("image")).put("pdfbook", address + it.getString("pdfbook"))
        })
        val bytes = sign(JSONObject().put("alldata", alldata).toString()).toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun select(params: Map<String, String>): List<JSONObject> {
        val book = books.filter { it.getString("id") == params["idBook"] }
        return when (params["typeRequest"]) {
            "BooksViewCustom" -> when (params["typeCustom"]) {
                "view_newbook" -> books.sortedByDescending { it.getString("id").toInt() }
                "view_mostbook" -> books.sortedByDescending { it.getInt("ndownloads") }
                "view_randombook" -> books.shuffled()
                else -> emptyList()
            }.take(params["numberRows"]?.toIntOrNull() ?: books.size)
            "BooksViewListClass" -> books.filter { it.getString("category") == params["type"] }
            "BooksViewSingle" -> book
            "BooksSetRead" -> book.onEach { it.put("nreads", it.optInt("nreads") + 1) }
            "BooksSetDownload" -> book.onEach { it.put("ndownloads", it.getInt("ndownloads") + 1) }
            else -> emptyList()
        }
    }

    companion object {
        private const val HEADER = "eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9" // {"typ":"JWT","alg":"HS256"}
        private val base64url = Base64.getUrlEncoder().withoutPadding()

        /** A request's parameters as COL carries them: turned back round, three random characters dropped, the base64url JSON before the dot. */
        fun params(col: String): Map<String, String> {
            val json = JSONObject(String(Base64.getUrlDecoder().decode(col.reversed().drop(3).substringBefore('.'))))
            return json.keys().asSequence().associateWith { json.getString(it) }
        }
    }

    /** payload.signature after ten characters that stand for the header, reversed. */
    private fun sign(payload: String): String {
        val body = base64url.encodeToString(payload.toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        val signature = base64url.encodeToString(mac.doFinal("$HEADER.$body".toByteArray()))
        return "${HEADER.take(10)}$body.$signature".reversed()
    }
}
