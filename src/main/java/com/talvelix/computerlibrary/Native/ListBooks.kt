/*
 * Shows a list of books fetched from a backend through Volley. onCreate reads the "title" and
 * "type" extras, builds the SMF helper, the progress dialog and the adapter over models, then runs
 * one of two loaders. Each loader posts to the same endpoint with its parameters packed into a
 * single "COL" header by SMF.en. It passes the response through SMF.DC, parses the "alldata" array
 * into ModelListBooks rows with star drawables, and notifies the adapter. Success, parse failure
 * and network error each dismiss the dialog, and onDestroy stops the latest queue.
 */
package com.talvelix.computerlibrary.Native

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.snackbar.Snackbar
import com.talvelix.computerlibrary.R
import kotlinx.android.synthetic.main.activity_list_books.*
import org.json.JSONException
import org.json.JSONObject

class ListBooks : AppCompatActivity() {
    /**
     * Set in onCreate before any loader runs; both loaders use it for the header and the response,
     * so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var SMF: SMF
    /**
     * Built in onCreate over models; each loader attaches it to the recycler view and notifies it
     * after every appended row.
     */
    lateinit var adapter: RecyclerAdapterListBooks
    /**
     * Shown in onCreate before the request is sent and dismissed on success, on a JSONException or
     * in the error listener.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * Null until a loader runs; each loader replaces it with a new queue, so onDestroy stops only
     * the most recent one.
     */
    var vol: RequestQueue? = null
    /**
     * onCreate replaces this list before building the adapter, and the loaders append to that same
     * instance.
     */
    var models:ArrayList<ModelListBooks> = ArrayList()
    /**
     * Anchored on the recycler view, so it can only be called after setContentView in onCreate.
     */
    fun SnackbarFun(text: String) {
        Snackbar.make(my_recyclerview_list, text, Snackbar.LENGTH_LONG ).setAction("Action", null).show()
    }
    /**
     * Volley delivers both listeners on the main thread, so they update models, the adapter and
     * the dialog directly.
     */
    @SuppressLint("WrongConstant")
    fun getListBooks(type:String) {
        // The stars are declared outside the item loop. A rating that rounds outside 0 to 5 keeps
        // the previous item's stars, or all filled for the first item.
        var star1= R.drawable.ic_star_black_24dp
        var star2= R.drawable.ic_star_black_24dp
        var star3= R.drawable.ic_star_black_24dp
        var star4= R.drawable.ic_star_black_24dp
        var star5= R.drawable.ic_star_black_24dp
        // A new queue is created for every call.
        vol = Volley.newRequestQueue(this)
        // The URL host comes from the "server" system property, or the fallback when it is unset.
        // Both loaders hit the same path, and the typeRequest value in the header tells the
        // requests apart. getParams is not overridden, so the POST has no form body.
        val request: StringRequest = object : StringRequest(Method.POST, System.getProperty("server", "https://app-backend.example") + "/appMvcsr/v1/book_view.php", Response.Listener { response ->
            try {
                // The raw response goes through SMF.DC before parsing. If the result is not a JSON
                // object, the constructor throws JSONException, which the catch below handles.
                val parsedObject  = SMF.DC(response)
                val jsonObj     = JSONObject(parsedObject)
                // A missing "alldata" key, or a missing field in any item, throws mid-loop. Rows
                // added before the failure stay in models and on screen.
                val jsonArray      = jsonObj.getJSONArray("alldata")
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val id = jsonObject.getString("id")
                    val nameBook = jsonObject.getString("namebook")
                    val namePublish = jsonObject.getString("namepublish")
                    val nPages = jsonObject.getString("npages")
                    val size = jsonObject.getString("size")
                    val image = jsonObject.getString("image")
                    // The "ndownloads" value must be numeric. A numeric string such as "12" is
                    // accepted by getInt, but "abc" throws JSONException.
                    val nDownloads = jsonObject.getInt("ndownloads")
                    val review = jsonObject.getString("review")
                    // Rounds to the nearest whole star, so "3.6" becomes 4: four filled stars and
                    // the fifth off. An empty or non-numeric review counts as 0, all off.
                    when (Math.round(review.toFloatOrNull() ?: 0f)) {
                        0 -> {
                            star1 = R.drawable.ic_star_off
                            star2 = R.drawable.ic_star_off
                            star3 = R.drawable.ic_star_off
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        1 -> {
                             star1 = R.drawable.ic_star_black_24dp
                             star2 = R.drawable.ic_star_off
                             star3 = R.drawable.ic_star_off
                             star4 = R.drawable.ic_star_off
                             star5 = R.drawable.ic_star_off
                        }
                        2->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_off
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        3->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        4->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_black_24dp
                            star5 = R.drawable.ic_star_off
                        }
                        5->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_black_24dp
                            star5 = R.drawable.ic_star_black_24dp
                        }
                    }
                    // Every row gets its download count as text and the constant "5" in that
                    // position.
                    models.add(ModelListBooks(id,image,nDownloads.toString(),nameBook,namePublish,nPages,size,
                            "5",star1,star2,star3,star4,star5))
                    // Runs once per item, so a 30-item array triggers 30 full refreshes.
                    adapter.notifyDataSetChanged()
                }
                // Reached only after the whole array parses. An empty array dismisses the dialog
                // and adds no rows.
                progressDialog.dismiss()
            } catch (e: JSONException) {
                loadToast("حدث خطأ ما يرجى المحاولة لاحقاً")
                progressDialog.dismiss()
            } }, Response.ErrorListener { error ->
            loadToast("يرجى التأكد من أتصالك بالانترنت")
            progressDialog.dismiss()
            }
        ) { //this is one of the places to add headers
            // All request parameters travel in one header. The map goes through SMF.en, and its
            // result is the only header sent, under "COL".
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["typeRequest"] = "BooksViewListClass"
                params["type"] = type

                val headers = HashMap<String, String>()
                headers["COL"] = SMF.en(params)
                return headers
            }
        }
        // The policy is set before the request is queued, where a dispatcher could take it first.
        request.retryPolicy = DefaultRetryPolicy(
                20000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        vol!!.add(request)
        vol!!.start()
        // The response arrives on the main thread only after this method returns, so the adapter
        // is in place before any row is added.
        my_recyclerview_list.adapter = adapter
        my_recyclerview_list.setHasFixedSize(true)
        // LinearLayout.VERTICAL has the same value, 1, as RecyclerView's vertical orientation,
        // which is why WrongConstant is suppressed.
        my_recyclerview_list.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
    }
    @SuppressLint("WrongConstant")
    fun getListBooksCustom(type:String) {
        var star1= R.drawable.ic_star_black_24dp
        var star2= R.drawable.ic_star_black_24dp
        var star3= R.drawable.ic_star_black_24dp
        var star4= R.drawable.ic_star_black_24dp
        var star5= R.drawable.ic_star_black_24dp
        vol = Volley.newRequestQueue(this)
        val request: StringRequest = object : StringRequest(Method.POST, System.getProperty("server", "https://app-backend.example") + "/appMvcsr/v1/book_view.php", Response.Listener { response ->
            try {
                val parsedObject  = SMF.DC(response)
                val jsonObj     = JSONObject(parsedObject)
                val jsonArray      = jsonObj.getJSONArray("alldata")
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val id = jsonObject.getString("id")
                    val nameBook = jsonObject.getString("namebook")
                    val namePublish = jsonObject.getString("namepublish")
                    val nPages = jsonObject.getString("npages")
                    val size = jsonObject.getString("size")
                    val image = jsonObject.getString("image")
                    val nDownloads = jsonObject.getInt("ndownloads")
                    val review = jsonObject.getString("review")
                    when (Math.round(review.toFloatOrNull() ?: 0f)) {
                        0 -> {
                            star1 = R.drawable.ic_star_off
                            star2 = R.drawable.ic_star_off
                            star3 = R.drawable.ic_star_off
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        1 -> {
                            star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_off
                            star3 = R.drawable.ic_star_off
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        2->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_off
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        3->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_off
                            star5 = R.drawable.ic_star_off
                        }
                        4->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_black_24dp
                            star5 = R.drawable.ic_star_off
                        }
                        5->{ star1 = R.drawable.ic_star_black_24dp
                            star2 = R.drawable.ic_star_black_24dp
                            star3 = R.drawable.ic_star_black_24dp
                            star4 = R.drawable.ic_star_black_24dp
                            star5 = R.drawable.ic_star_black_24dp
                        }
                    }
                    models.add(ModelListBooks(id,image,nDownloads.toString(),nameBook,namePublish,nPages,size,
                            "5",star1,star2,star3,star4,star5))
                    adapter.notifyDataSetChanged()
                }
                progressDialog.dismiss()
            } catch (e: JSONException) {
                // As in getListBooks, a malformed response shows a toast and closes the progress
                // dialog.
                loadToast("حدث خطأ ما يرجى المحاولة لاحقاً")
                progressDialog.dismiss()
            } }, Response.ErrorListener { error ->
            loadToast("يرجى التأكد من أتصالك بالانترنت")
            progressDialog.dismiss()
            }
        ) { //this is one of the places to add headers
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["typeRequest"] = "BooksViewCustom"
                params["typeCustom"] = type
                // The row count is sent as the string "20" and is not changed by any caller.
                params["numberRows"] = "20"

                val headers = HashMap<String, String>()
                headers["COL"] = SMF.en(params)
                return headers
            }
        }
        // The policy is set before the request is queued, where a dispatcher could take it first.
        request.retryPolicy = DefaultRetryPolicy(
                20000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        vol!!.add(request)
        vol!!.start()
        my_recyclerview_list.adapter = adapter
        my_recyclerview_list.setHasFixedSize(true)
        my_recyclerview_list.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
    }
    // The queue made by either loader stops with the screen.
    override fun onDestroy() {
        vol?.stop()
        super.onDestroy()
    }
    // create an fun to load Toast
    fun loadToast(content: String?) {
        Toast.makeText(this,content, Toast.LENGTH_LONG).show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_books)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The activity must be started with extras: b!! throws if they are absent, and "type" is
        // required by the !! below. A missing "title" only leaves the toolbar title null.
        val b = intent.extras
        val title = b!!.getString("title")
        supportActionBar?.title = title

        // The order matters. SMF, the dialog and the adapter must exist before a loader runs,
        // because the loader reads the adapter at once and its listeners use SMF and the dialog.
        SMF = SMF()
        progressDialog = ProgressDialog(this)
        progressDialog.show()
        models = ArrayList()
        adapter = RecyclerAdapterListBooks(models, this.applicationContext)
        val type = b.getString("type")!!
        // The three listed types go to getListBooksCustom, which sends the type as typeCustom. Any
        // other value, including an empty string, goes to getListBooks, which sends it as type.
        if ( type == "view_newbook" ) {
            getListBooksCustom(type)
        } else if (type == "view_mostbook"){
            getListBooksCustom(type)
        }else if (type == "view_randombook"){
            getListBooksCustom(type)
        } else {
            getListBooks(type)
        }
    }

    // create an action bar button
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only backFinish in this menu is handled here; other items fall through to the
        // superclass.
        menuInflater.inflate(R.menu.listcourses__icons, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            R.id.backFinish -> {
                // Finishing leads to onDestroy, which stops the request queue.
                finish()
                true
            } else -> { // If we got here, the user's action was not recognized.
            // Invoke the superclass to handle it.
            super.onOptionsItemSelected(item)
        } }
    }
}
