/*
 * Shows one book fetched from the server, a horizontal row of random books, two banner ads and an
 * interstitial, and lets the user read or download the book. onCreate drives everything: it builds
 * SMF, loads the ads, asks for storage permission, then calls getBook and getBooksRandom, which
 * share the RequestQueue held in vol; setRead and setDownload reuse that queue later from the
 * button handlers. Every request is a POST whose parameters go through SMF.en into a COL header,
 * and every response goes through SMF.DC before its alldata array is parsed. getBook's response
 * fills linkdownload, namelinkdownload, id_book and urlBook, which the read and download buttons
 * use, so these hold empty strings until that response arrives.
 */
package com.talvelix.computerlibrary.Native

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import com.talvelix.computerlibrary.R
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.HashMap

import jp.wasabeef.picasso.transformations.BlurTransformation

import org.json.JSONException
import org.json.JSONObject

/**
 * The lateinit fields are assigned in onCreate, or for progressDialog in getBook, which onCreate
 * calls; touching one before its assignment throws UninitializedPropertyAccessException.
 */
class ContentBook : AppCompatActivity() {
    lateinit var progressDialog: ProgressDialog
    lateinit var mAdView: AdView
    lateinit var mAdView2: AdView;
    /**
     * Created by adInterstitialLoad and read by showAd and onBackPressed, so both depend on
     * onCreate having called adInterstitialLoad first.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Built in onCreate before getBook runs. Every request's getHeaders and both response parsers
     * call into it, so it must be set before any request is queued.
     */
    lateinit var SMF: SMF

    /**
     * Null until getBook creates it in onCreate. setRead and setDownload dereference it with !!,
     * which holds because they only run from button clicks wired up after getBook.
     */
    var vol: RequestQueue? = null
    /**
     * Pdf link and title kept from the last item of getBook's response; the download handler
     * builds the DownloadManager request and the file name from them.
     */
    var linkdownload: String = "";
    var namelinkdownload: String = "";
    /**
     * Book id from getBook's response, sent by setRead and setDownload; empty until that response
     * is parsed.
     */
    var id_book: String = "";
    var oneinsert: Boolean = true;
    var oneinsertDU: Boolean = true;
    var oneinsertD: Boolean = true;
    var numStarsComment: String = "5";
    var oneinsertComment: Boolean = true;

    /**
     * Millisecond durations built from SECOND: MINUTE is 60,000, HOUR 3,600,000 and DAY
     * 86,400,000.
     */
    val SECOND = 1000
    val MINUTE = 60 * SECOND
    val HOUR = 60 * MINUTE
    val DAY = 24 * HOUR
    val Month = 30 * DAY
    val Year = 12 * Month
    /**
     * Same pdf link as linkdownload, handed to ReadPdf as the urlBook extra when the read button
     * is pressed.
     */
    var urlBook: String = "";
    /**
     * Reports a download of the book to the server. The download button calls it before its
     * empty-link check, so the request goes out on every press.
     */
    private fun setDownload(idBook: String) {
        val postRequest = object : StringRequest(
                Request.Method.POST,
                System.getProperty("server", "https://books.example") + "/appMvcsr/v1/book_actions.php",
                Response.Listener<String> { response ->

                },
                Response.ErrorListener {
                }) {
            // request parameters are sent encrypted in the "COL" header
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params.put("typeRequest", "BooksSetDownload")
                params.put("idBook", idBook)
                val headers = HashMap<String, String>()
                headers.put("COL", SMF.en(params))
                return headers
            }
        }
        // The timeout starts at 20 s with up to 2 retries. Backoff multiplier 1 doubles the
        // timeout on each retry, giving 20 s, then 40 s, then 80 s. It is set before the request
        // is queued, where a dispatcher could take it first.
        postRequest.retryPolicy = DefaultRetryPolicy(20000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        // The request goes on the screen's queue, which getBook made. Both listeners ignore the
        // outcome, so only the request reaching the server matters.
        vol!!.add(postRequest)
    }
    /**
     * Reports that the book was opened for reading. It has the same shape as setDownload apart
     * from typeRequest, and its outcome is ignored as well.
     */
    private fun setRead(idBook: String) {
        val postRequest = object : StringRequest(
                Request.Method.POST,
                System.getProperty("server", "https://books.example") + "/appMvcsr/v1/book_actions.php",
                Response.Listener<String> { response ->

                },
                Response.ErrorListener {
                }) {
            // Volley calls this when it sends the request. Nothing is overridden for the body, so
            // typeRequest and idBook travel only inside the COL header.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params.put("typeRequest", "BooksSetRead")
                params.put("idBook", idBook)
                val headers = HashMap<String, String>()
                headers.put("COL", SMF.en(params))
                return headers
            }
        }
        // Same retry settings as setDownload: a 20 s timeout and up to 2 retries.
        postRequest.retryPolicy = DefaultRetryPolicy(20000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        vol!!.add(postRequest)
    }
    /**
     * Shows a long snackbar anchored to the main_content CoordinatorLayout; the error paths of
     * getBook and the download button use it.
     */
    fun SnackbarFun(text: String) {
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.main_content), text, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show()
    }
    /**
     * Creates the interstitial and starts its first load. onCreate calls it before the banners, so
     * showAd and onBackPressed find mInterstitialAd assigned.
     */
    fun adInterstitialLoad() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener is set before any show, so every close starts a fresh load and the next
        // showAd or back press can find a loaded ad.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }
    }
    /**
     * Shows the interstitial only when a load has finished. While it is still loading, or after a
     * failed load, the call does nothing and the caller carries on.
     */
    fun showAd() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }

    /**
     * Fetches the book whose id came in the launching intent and keeps a progress dialog up until
     * the reply is handled, then fills the detail views and the link fields.
     */
    fun getBook() {
        // A new dialog is made on each call. Each of the three outcomes below (parsed, JSON error,
        // network error) dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("يرجى الأنتظار")
        progressDialog.show()
        // The screen must be started with an "id" extra; without one the !! throws and onCreate
        // fails.
        val id: String = intent.extras!!.getString("id")!!
        // getBooksRandom runs right after this in onCreate and adds its request to this same
        // queue, which onDestroy stops.
        vol = Volley.newRequestQueue(this)
        val postRequest = object : StringRequest(
                Request.Method.POST,
                System.getProperty("server", "https://books.example") + "/appMvcsr/v1/book_view.php",
                Response.Listener<String> { response ->
                    try {
                        // Per-item locals, overwritten for each element of alldata; only the view
                        // updates and field copies inside the loop read them.
                        var id_book = "";
                        var namebook_book = ""
                        var namepublish_book = "";
                        var npages_book = "";
                        var size_book = "";
                        var pdf_book = "";
                        var image_book = "";
                        var likes_book = 0;
                        var downloads_book = "";
                        var lang_book = "";
                        var review_book = "";

                        // All five stars start filled. When the rounded score is outside 0..5, no
                        // branch of the when below changes them, so that book shows five filled
                        // stars.
                        var star1 = R.drawable.ic_star_black_24dp;
                        var star2 = R.drawable.ic_star_black_24dp;
                        var star3 = R.drawable.ic_star_black_24dp;
                        var star4 = R.drawable.ic_star_black_24dp;
                        var star5 = R.drawable.ic_star_black_24dp;

                        // The raw response goes through SMF.DC first, and the result must be a
                        // JSON object with an alldata array; anything else throws JSONException
                        // and lands in the catch below.
                        val data = SMF.DC(response)
                        val jsonarray = JSONObject(data).getJSONArray("alldata");
                        // Every item rewrites the same views, so with several items the screen and
                        // the link fields show the last one. With an empty array nothing changes:
                        // the views keep their layout values and linkdownload stays empty, which
                        // the download handler checks.
                        for (i in 0 until jsonarray.length()) {
                            val data = jsonarray.getJSONObject(i);
                            // getString and getInt throw JSONException on a missing key. If that
                            // happens on a later item, the views already filled from earlier items
                            // stay as they are.
                            id_book = data.getString("id");
                            namebook_book = data.getString("namebook");
                            namepublish_book = data.getString("namepublish");
                            npages_book = data.getString("npages");
                            size_book = data.getString("size");
                            pdf_book = data.getString("pdfbook");
                            image_book = data.getString("image");
                            likes_book = data.getInt("nlikes");
                            downloads_book = data.getString("ndownloads");
                            lang_book = data.getString("language");
                            review_book = data.getString("review");

                            // filled stars follow the rounded review score; an empty or
                            // non-numeric review counts as 0
                            when (Math.round(review_book.toFloatOrNull() ?: 0f)) {
                                // Worked example: review "3.5" rounds to 4 and shows four filled
                                // stars, "2.49" rounds to 2, and "-0.4" rounds to 0 and shows
                                // none.
                                0 -> {
                                    star1 = R.drawable.ic_star_off;
                                    star2 = R.drawable.ic_star_off;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                1 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_off;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                2 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                3 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                4 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_black_24dp;
                                    star5 = R.drawable.ic_star_off;
                                }
                                5 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_black_24dp;
                                    star5 = R.drawable.ic_star_black_24dp;
                                }
                            }
                            findViewById<ImageView>(R.id.star1).setImageDrawable(resources.getDrawable(star1));
                            findViewById<ImageView>(R.id.star2).setImageDrawable(resources.getDrawable(star2));
                            findViewById<ImageView>(R.id.star3).setImageDrawable(resources.getDrawable(star3));
                            findViewById<ImageView>(R.id.star4).setImageDrawable(resources.getDrawable(star4));
                            findViewById<ImageView>(R.id.star5).setImageDrawable(resources.getDrawable(star5));
                            findViewById<TextView>(R.id.namepublish).setText(namepublish_book);
                            findViewById<TextView>(R.id.tooltext).setText(namebook_book);
                            findViewById<TextView>(R.id.pages).setText(npages_book);
                            findViewById<TextView>(R.id.sizetText).setText(size_book);
                            findViewById<TextView>(R.id.downloadsText).setText(downloads_book);
                            findViewById<TextView>(R.id.languageText).setText(lang_book);

                            // Picasso loads the same image twice: once plain into imagBook and
                            // once through BlurTransformation into the background view. Inside the
                            // listener, this is the activity, which serves as the Context.
                            Picasso.with(this).load(image_book)
                                    .into(findViewById<ImageView>(R.id.imagBook));
                            Picasso.with(this).load(image_book).transform(BlurTransformation(this))
                                    .into(findViewById<ImageView>(R.id.dogBlurImageView))
                            linkdownload = pdf_book
                            namelinkdownload = namebook_book
                            // this. is needed because the local id_book declared above shadows the
                            // field of the same name.
                            this.id_book = id_book;
                            urlBook = pdf_book;
                        }
                        // Dismissed only after the loop, so the dialog stays up while the views
                        // are filled.
                        progressDialog.dismiss();
                    } catch (error: JSONException) {
                        // A malformed reply shows a snackbar and still dismisses the dialog,
                        // leaving the screen with whatever was set before the failure.
                        SnackbarFun("حدث خطأ ما يرجى المحاولة لاحقا")
                        progressDialog.dismiss();
                    }
                },
                Response.ErrorListener {
                    // A network failure, including running out of retries, shows a different
                    // snackbar message and dismisses the dialog.
                    SnackbarFun("يرجى التأكد من أتصالك بالانترنت")
                    progressDialog.dismiss();
                }) {
            // The id read from the intent is captured here and sent as idBook with typeRequest
            // BooksViewSingle.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params.put("typeRequest", "BooksViewSingle")
                params.put("idBook", id)
                val headers = HashMap<String, String>()
                headers.put("COL", SMF.en(params))
                return headers
            }
        }
        postRequest.retryPolicy = DefaultRetryPolicy(20000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        vol!!.add(postRequest)
        vol!!.start()
    }

    /**
     * Builds an empty list and an adapter over it, then hands both to getListBooksCustom, which
     * fills the list from the server and attaches the adapter to my_recyclerview_main.
     */
    fun getBooksRandom() {
        val ccBooks: ArrayList<ModelMain> = ArrayList<ModelMain>()
        val adapterContentBooks = RecyclerAdapterContentBooks(ccBooks, applicationContext)
        val my_recyclerview: RecyclerView = findViewById(R.id.my_recyclerview_main)
        getListBooksCustom(adapterContentBooks, ccBooks, my_recyclerview)
    }

    /**
     * Asks the server for ten random books (numberRows 10) and appends one ModelMain per returned
     * item to models, refreshing adapter. It then sets up the RecyclerView as a horizontal,
     * non-reversed list.
     */
    @SuppressLint("WrongConstant")
    fun getListBooksCustom(adapter: RecyclerAdapterContentBooks, models: ArrayList<ModelMain>, my_recyclerview_main: RecyclerView) {
        // Random books are loaded on the same queue as the single-book request.
        vol = vol ?: Volley.newRequestQueue(this)
        val postRequest = object : StringRequest(
                Request.Method.POST,
                System.getProperty("server", "https://books.example") + "/appMvcsr/v1/book_view.php",
                Response.Listener<String> { response ->
                    try {
                        // Unlike getBook, this reads ndownloads with getInt and turns it back into
                        // a string for ModelMain.
                        var id_book = "";
                        var image_book = "";
                        var downloads_book = 0;
                        var review_book = "";

                        // These star values are declared outside the loop and carry over between
                        // items. An item whose rounded score falls outside 0..5 gets the stars of
                        // the item before it, or five filled stars if it is the first.
                        var star1 = R.drawable.ic_star_black_24dp;
                        var star2 = R.drawable.ic_star_black_24dp;
                        var star3 = R.drawable.ic_star_black_24dp;
                        var star4 = R.drawable.ic_star_black_24dp;
                        var star5 = R.drawable.ic_star_black_24dp;

                        // Both failure paths below are silent. A bad reply or a network error
                        // leaves the list as it is, with no snackbar and no progress dialog
                        // involved.
                        val data = SMF.DC(response);
                        val jsonarray = JSONObject(data).getJSONArray("alldata");
                        for (i in 0 until jsonarray.length()) {
                            val data = jsonarray.getJSONObject(i);
                            id_book = data.getString("id");
                            downloads_book = data.getInt("ndownloads");
                            image_book = data.getString("image");
                            review_book = data.getString("review");

                            when (Math.round(review_book.toFloatOrNull() ?: 0f)) {
                                0 -> {
                                    star1 = R.drawable.ic_star_off;
                                    star2 = R.drawable.ic_star_off;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                1 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_off;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                2 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_off;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                3 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_off;
                                    star5 = R.drawable.ic_star_off;
                                }
                                4 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_black_24dp;
                                    star5 = R.drawable.ic_star_off;
                                }
                                5 -> {
                                    star1 = R.drawable.ic_star_black_24dp;
                                    star2 = R.drawable.ic_star_black_24dp;
                                    star3 = R.drawable.ic_star_black_24dp;
                                    star4 = R.drawable.ic_star_black_24dp;
                                    star5 = R.drawable.ic_star_black_24dp;
                                }
                            }
                            // Each item adds one ModelMain built from its id, image, download
                            // count and the five star drawables chosen above.
                            models.add(ModelMain(id_book, image_book, downloads_book.toString(), star1, star2, star3, star4,star5))
                            // notifyDataSetChanged runs once per item, so the list is redrawn
                            // after every add. Items added before a JSONException stay in the
                            // list.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (error: JSONException) {
                    }
                },
                Response.ErrorListener {
                }) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // Selects the random-book query and asks for 10 rows; changing numberRows changes
                // how many cards the server is asked for.
                params.put("typeRequest", "BooksViewCustom")
                params.put("typeCustom", "view_randombook")
                params.put("numberRows", "10")
                val headers = HashMap<String, String>()
                headers.put("COL", SMF.en(params))
                return headers
            }
        }
        postRequest.retryPolicy = DefaultRetryPolicy(20000,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        vol!!.add(postRequest)
        vol!!.start()
        // The adapter and layout manager are attached right after queuing. The response listener
        // runs later on the main thread, so the RecyclerView is set up before any item is added.
        my_recyclerview_main.adapter = adapter
        my_recyclerview_main.setHasFixedSize(true)
        my_recyclerview_main.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }
    fun loadToast(stringToast: String?) {
        Toast.makeText(this, stringToast, Toast.LENGTH_LONG).show()
    }

    /**
     * The interstitial is shown if loaded, and super.onBackPressed then finishes the screen
     * straight away without waiting for the ad.
     */
    override fun onBackPressed() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
        super.onBackPressed()
    }
    /**
     * Order matters here. The layout must be set before any findViewById, SMF must exist before
     * getBook and getBooksRandom queue requests that use it, and getBook must run before the
     * buttons are wired so that vol exists when setRead or setDownload run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_book)
        // The ads SDK is initialized before the interstitial and the banners below are created and
        // loaded.
        MobileAds.initialize(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        SMF = SMF()
        adInterstitialLoad();
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)
        // Each banner's container becomes visible only once its ad loads. Until then the layout's
        // own visibility for AdShowHide and lineafterads stands.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                findViewById<LinearLayout>(R.id.AdShowHide).visibility = View.VISIBLE;
                findViewById<LinearLayout>(R.id.lineafterads).visibility = View.VISIBLE;
            }
        }
        // The same AdRequest is reused for the second banner, whose load reveals AdShowHideFull.
        mAdView2 = findViewById(R.id.adView2)
        mAdView2.loadAd(adRequest)
        mAdView2.adListener = object : AdListener() {
            override fun onAdLoaded() {
                findViewById<LinearLayout>(R.id.AdShowHideFull).visibility = View.VISIBLE;
            }
        }
        // Runtime permission only applies from Android 6.0 (M). Below that, or when it is already
        // granted, no dialog is shown and loading goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // When the user has denied before, a non-cancelable dialog explains the need first;
            // otherwise the system prompt appears directly. Both paths use request code 1, which
            // onRequestPermissionsResult handles.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val alertBuilder = AlertDialog.Builder(this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("السماح بالوصول الى التخزين");
                alertBuilder.setMessage("يجب السماح للتطبيق بتنزيل الكتب في  حافظة Downloads  لتفادي المشاكل");
                alertBuilder.setPositiveButton("واجهة السماح") { dialog, which ->

                    dialog.cancel()
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                };
                alertBuilder.setNegativeButton("أغلاق") { dialog, which ->
                    dialog.cancel();
                    // super.onBackPressed bypasses this class's onBackPressed override, so
                    // declining closes the screen without showing the interstitial.
                    super.onBackPressed();
                };
                alertBuilder.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        }
        // requestPermissions does not block, so the book and the random list load whether or not
        // storage permission is later granted.
        getBook();
        getBooksRandom();
        // The read button reports the read, then opens ReadPdf with urlBook, which holds getBook's
        // pdf link once its response has been parsed.
        findViewById<Button>(R.id.readBook).setOnClickListener {
            setRead(id_book);
            val intent = Intent(this, ReadPdf::class.java);
            intent.putExtra("urlBook", urlBook);
            startActivity(intent);

        }
        findViewById<Button>(R.id.download).setOnClickListener {
            // The interstitial is shown if loaded, and the download goes on behind it without
            // waiting for it to close.
            showAd();

            setDownload(id_book)
            // DownloadManager.Request accepts only http or https URIs and throws
            // IllegalArgumentException otherwise. linkdownload is still empty while getBook's
            // response hasn't arrived, or after it failed.
            if (linkdownload.isEmpty()) {
                SnackbarFun("حدث خطأ ما يرجى المحاولة لاحقا")
                return@setOnClickListener
            }
            val uri = Uri.parse(linkdownload)
            val request = DownloadManager.Request(uri)
            request.setDescription("جاري التحميل")
            // This title appears in the download notification. The saved file name below uses the
            // same title, so "C/C++" becomes "C_C++.pdf".
            request.setTitle("كتاب : " + namelinkdownload)
            request.allowScanningByMediaScanner()
            // The system notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The saved file is named after the book title, with ".pdf" appended; a "/" in the
            // title would lead out of the Downloads folder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, namelinkdownload.replace("/", "_") +".pdf")
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue hands the work to the system DownloadManager. The snackbar that follows
            // confirms only the enqueue, not that the file arrived.
            manager.enqueue(request)
            Snackbar.make(findViewById<CoordinatorLayout>(R.id.main_content), "جاري التنزيل في حافظة Downloads", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show()
        }

        // finish() closes the screen directly, so this button never shows the interstitial, unlike
        // the system back key.
        findViewById<Button>(R.id.back).setOnClickListener {
            finish()
        }
    }
    /**
     * Stopping the shared queue halts its dispatchers, so none of this screen's requests still
     * waiting in the queue are processed after it is destroyed.
     */
    override fun onDestroy() {
        vol?.stop()
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty grantResults, as when the request is interrupted, counts as a denial. A
                // denial on code 1 closes the screen through super.onBackPressed, skipping the
                // interstitial, and shows a long toast.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this@ContentBook, "تم السماح بتنزيل الكتب في حافظة Downloads", Toast.LENGTH_LONG).show()
                } else {
                    super.onBackPressed();
                    Toast.makeText(this@ContentBook, "عذراً لا يمكنك  تنزيل اي كتاب لعدم السماح بتنزيل الكتب في حافظة Downloads", Toast.LENGTH_LONG).show()
                }
                return
            }
            // Code 2 only shows a toast for either outcome and does not close the screen.
            2 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this@ContentBook, "تم السماح ", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@ContentBook, "أسف لا يمكنك  ", Toast.LENGTH_LONG).show()
                }
                return
            }
        }
    }

}
