/*
 * Runs the library's home screen: a navigation drawer, an options menu, three horizontal rows
 * filled from the server and three fixed category rows. onCreate sets the layout and toolbar and
 * assigns SMF. It then calls init, adInterstitialLoad and morebutton in that order, so every
 * findViewById runs after setContentView and SMF is set before any request needs it. Each server
 * row goes through getListBooksCustom, and all of them share the one Volley queue held in vol.
 * Requests carry their parameters through SMF.en in a header, and responses pass through SMF.DC
 * before JSON parsing. Drawer items and the three header labels all open ListBooks with a title
 * and a type extra, and onDestroy stops the shared queue.
 */
package com.talvelix.computerlibrary.Native

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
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
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.talvelix.computerlibrary.R

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity implements OnNavigationItemSelectedListener itself, so onCreate can pass this to
 * the NavigationView and every drawer click arrives in onNavigationItemSelected.
 */
class Codeaty : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Null until the first getListBooksCustom call creates the queue; the two later calls from
     * init reuse it, and onDestroy stops it if it exists.
     */
    var vol: RequestQueue? = null
    /**
     * Assigned only in adInterstitialLoad; showAd reads it, so showAd must not run before onCreate
     * has called adInterstitialLoad, or the lateinit access throws.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Assigned in onCreate before init runs; getListBooksCustom reads it when Volley asks for
     * headers and again when a response arrives, so that order must hold.
     */
    lateinit var SMF: SMF


    /**
     * Builds and shows a new dialog from R.layout.dialogsupport on each call; the MenuItem
     * argument is not read.
     */
    fun Supportclick(item: MenuItem) {
        val dialog = Dialog(this)
        // Window features must be requested before setContentView, so this line has to stay above
        // the next one.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogsupport)
        dialog.setTitle("Custom Alert Dialog")
        dialog.show()

    }

    /**
     * Creates the interstitial, starts the first load and installs a listener that loads a fresh
     * ad whenever one is closed, so a later showAd can find an ad ready again.
     */
    fun adInterstitialLoad() {

        // Each call replaces any earlier InterstitialAd held in the field with a new one.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000" // Admob

        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener is set after loadAd, and it reacts only to onAdClosed, which comes after an
        // ad has been shown.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }

    }

    /**
     * Does nothing when no ad has finished loading, for example right after start or while the
     * reload after a close is still pending.
     */
    fun showAd() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }

    /**
     * Opens another app's store page through ACTION_VIEW; the View argument is not read.
     */
    fun codeaty(view: View) {
        val bagolearn = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.example.bagolearn"
            )
        )
        startActivity(bagolearn)
    }


    // Loads the books of the given type from the server into the list
    @SuppressLint("WrongConstant")
    fun getListBooksCustom(
        type: String,
        adapter: RecyclerAdapterMainBooks,
        models: ArrayList<ModelMain>,
        my_recyclerview_main: RecyclerView
    ) {
        // The five stars start filled and are reassigned only in the when below, so a first book
        // whose rounded review falls outside 0..5 shows five filled stars.
        var star1 = R.drawable.ic_star_black_24dp
        var star2 = R.drawable.ic_star_black_24dp
        var star3 = R.drawable.ic_star_black_24dp
        var star4 = R.drawable.ic_star_black_24dp
        var star5 = R.drawable.ic_star_black_24dp

        // System.getProperty returns the default base address unless a "server" system property is
        // set; the path is appended either way.
        val url = System.getProperty("server", "https://library.example") + "/appMvcsr/v1/book_view.php"


        // The three rows share one queue, made by the first call and stopped in onDestroy.
        vol = vol ?: Volley.newRequestQueue(this@Codeaty)
        // Volley delivers both listeners on the main thread, so they can change models and the
        // adapter directly, and they may run well after this method has returned.
        val request: StringRequest = object : StringRequest(Request.Method.POST, url,

            Response.Listener { response ->

                try {
                    // SMF.DC is applied to the raw body before parsing; if the result is not a
                    // JSON object, JSONObject throws JSONException and the error toast shows.
                    val responseJson = SMF.DC(response)

                    val jasonObj = JSONObject(responseJson)
                    // The books sit under the alldata key; if that key is missing or is not an
                    // array, nothing is added and the error toast shows.
                    val jsonArray = jasonObj.getJSONArray("alldata")
                    for (i in 0 until jsonArray.length()) {

                        // A missing key or a value of the wrong type throws JSONException, which
                        // ends the loop. Books added before that entry stay in the list, the rest
                        // are dropped, and a toast tells the user.
                        val obj2 = jsonArray.getJSONObject(i)
                        // getString also turns a numeric id into its text form, so the id reaches
                        // ModelMain as text either way.
                        val id = obj2.getString("id")
                        // getInt accepts numeric strings and truncates decimals, so "12" and 12.7
                        // both become 12, and toString below turns that back into the text "12".
                        val ndownloads = obj2.getInt("ndownloads")
                        val image = obj2.getString("image")
                        // The review arrives as a string. Empty or non-numeric text counts as 0,
                        // an unrated book.
                        val review = obj2.getString("review").toFloatOrNull() ?: 0f

                        // Math.round on a Float rounds half up to an Int. A review of "3.6" gives
                        // 4 (four filled, one off), "2.5" gives 3 and "0.4" gives 0 (all off).
                        // Results outside 0..5 match no branch and keep the stars left over from
                        // the previous book.
                        when (Math.round(review)) {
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
                            2 -> {
                                star1 = R.drawable.ic_star_black_24dp
                                star2 = R.drawable.ic_star_black_24dp
                                star3 = R.drawable.ic_star_off
                                star4 = R.drawable.ic_star_off
                                star5 = R.drawable.ic_star_off
                            }
                            3 -> {
                                star1 = R.drawable.ic_star_black_24dp
                                star2 = R.drawable.ic_star_black_24dp
                                star3 = R.drawable.ic_star_black_24dp
                                star4 = R.drawable.ic_star_off
                                star5 = R.drawable.ic_star_off
                            }
                            4 -> {
                                star1 = R.drawable.ic_star_black_24dp
                                star2 = R.drawable.ic_star_black_24dp
                                star3 = R.drawable.ic_star_black_24dp
                                star4 = R.drawable.ic_star_black_24dp
                                star5 = R.drawable.ic_star_off
                            }
                            5 -> {
                                star1 = R.drawable.ic_star_black_24dp
                                star2 = R.drawable.ic_star_black_24dp
                                star3 = R.drawable.ic_star_black_24dp
                                star4 = R.drawable.ic_star_black_24dp
                                star5 = R.drawable.ic_star_black_24dp
                            }
                        }
                        // ModelMain receives the id, the image, the download count as text and the
                        // five star drawables, in that order.
                        models.add(ModelMain(id, image, ndownloads.toString(),star1,star2,star3,star4,star5))


                        // This runs once per added book, so the row redraws as each entry lands,
                        // and books added before a failing entry are already visible.
                        adapter.notifyDataSetChanged()

                    }

                } catch (e: JSONException) {
                    // Only JSONException is caught here; network failures, including the case
                    // where the retries run out, go to the error listener with its own toast.
                    loadToast("حدث خطأ ما يرجى المحاولة لاحقاً")
                }
            }, Response.ErrorListener { loadToast("يرجى التأكد من أتصالك بالانترنت") }) {
            // Volley calls this when it sends the request, not when the request is built, and the
            // map returned holds a single header, COL.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // typeCustom carries the caller's type, for example view_newbook from init, so the
                // same method serves all three server rows.
                params["typeRequest"] = "BooksViewCustom"
                params["typeCustom"] = type
                // numberRows is sent as the text "10", but the loop adds every entry of alldata,
                // so a row holds whatever count comes back.
                params["numberRows"] = "10"

                val encryptedData = HashMap<String, String>()
                // SMF.en takes the whole params map, so a new parameter belongs in params rather
                // than in encryptedData, which only ever holds COL.
                encryptedData["COL"] = SMF.en(params)
                return encryptedData
            }
        }
        // The timeout is 20 s, with 2 retries and a backoff multiplier of 1.0. Volley doubles the
        // timeout on each retry (20 s, 40 s, then 80 s), so there are up to three attempts before
        // the error listener runs. It is set before the request is queued, where a dispatcher
        // could take it first.
        request.retryPolicy = DefaultRetryPolicy(
            20000,
            2,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // vol was set just above and is never cleared in this class, so the !! holds here.
        vol!!.add(request)
        vol!!.start()

        // The adapter is attached right after the request is queued, while models is still empty;
        // the response fills it later through notifyDataSetChanged.
        my_recyclerview_main.adapter = adapter
        my_recyclerview_main.setHasFixedSize(true)
        // Lint flags LinearLayout.HORIZONTAL here, hence the WrongConstant suppression; its value
        // 0 is the same as the RecyclerView horizontal orientation.
        my_recyclerview_main.layoutManager = LinearLayoutManager(this@Codeaty, LinearLayout.HORIZONTAL, false)
    }


    /**
     * Wires six horizontal rows. The first three each get their own list and adapter and are
     * filled from the server under view_newbook, view_mostbook and view_randombook. The last three
     * are filled locally with fixed ModelBook entries. Because it calls findViewById, it must run
     * after setContentView.
     */
    @SuppressLint("WrongConstant")
    fun init() {

        // // Menu New///
        val modelNewadd: ArrayList<ModelMain> = ArrayList()
        val adapterNew = RecyclerAdapterMainBooks(modelNewadd, this@Codeaty)
        val my_recyclerview_main: RecyclerView = findViewById(R.id.my_recyclerview_main)
        // Each call returns at once; the three responses can arrive in any order, and each touches
        // only its own list, adapter and RecyclerView.
        getListBooksCustom("view_newbook",adapterNew, modelNewadd, my_recyclerview_main)


        // Menu MoreDowwnload///
        val modelMoredowwnloadadd: ArrayList<ModelMain> = ArrayList()
        val adapterMoredownload = RecyclerAdapterMainBooks(modelMoredowwnloadadd, this@Codeaty)
        val my_recyclerview_main2: RecyclerView = findViewById(R.id.my_recyclerview_main2)
        getListBooksCustom("view_mostbook",adapterMoredownload, modelMoredowwnloadadd, my_recyclerview_main2)


        //Random Books///
        val modelRandomadd: ArrayList<ModelMain> = ArrayList()
        val adapterRandom = RecyclerAdapterMainBooks(modelRandomadd, this@Codeaty)
        val my_recyclerview_main3: RecyclerView = findViewById(R.id.my_recyclerview_main3)
        getListBooksCustom("view_randombook",adapterRandom, modelRandomadd, my_recyclerview_main3)



        //Programming
        run {
            // The first ModelBook argument matches the type extra that onNavigationItemSelected
            // sends for the same topic, for example "chash" for C# and "vb.net" for VB.net. All
            // entries are added before the adapter is attached, so no notify call is needed.
            val modelBook1: ArrayList<ModelBook> = ArrayList()
            val adapterModelbook1 = RecyclerAdapterBook(modelBook1, this@Codeaty)
            modelBook1.add(ModelBook("web", R.drawable.b_web, "HTML + CSS"))
            modelBook1.add( ModelBook("js", R.drawable.b_js, "JavaScript"))
            modelBook1.add( ModelBook("cpp", R.drawable.b_cpp, "C++"))
            modelBook1.add( ModelBook("chash", R.drawable.b_csh, "C#"))
            modelBook1.add( ModelBook("vb.net", R.drawable.b_vb, "VB.net"))
            modelBook1.add( ModelBook("asp", R.drawable.b_asp, "ASP.net"))
            modelBook1.add( ModelBook("c", R.drawable.b_c, "C programming"))
            modelBook1.add( ModelBook("python", R.drawable.b_python, "Python"))
            modelBook1.add( ModelBook("php", R.drawable.b_php, "Php"))
            modelBook1.add( ModelBook("android", R.drawable.b_andr, "Android"))
            modelBook1.add( ModelBook("assemply", R.drawable.b_assm, "Assembly"))
            modelBook1.add( ModelBook("java", R.drawable.b_java, "Java"))
            modelBook1.add( ModelBook("sql", R.drawable.b_sql, "Sql"))
            modelBook1.add( ModelBook("ruby", R.drawable.b_ruby, "Ruby"))
            modelBook1.add( ModelBook("xml", R.drawable.b_xml, "Xml"))
            modelBook1.add( ModelBook("ajax", R.drawable.b_ajax, "Ajax"))
            modelBook1.add( ModelBook("matlab", R.drawable.b_mat, "Matlab"))
            modelBook1.add( ModelBook("prolog", R.drawable.b_prolog, "Prolog"))
            modelBook1.add( ModelBook("algorithms", R.drawable.b_algor, "Algorithms الخوارزميات"))
            findViewById<RecyclerView>(R.id.my_recyclerview_main4).adapter = adapterModelbook1
            findViewById<RecyclerView>(R.id.my_recyclerview_main4).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.my_recyclerview_main4).layoutManager= LinearLayoutManager(this@Codeaty, LinearLayout.HORIZONTAL, false)
        }

        //Security
        run {
            val modelBook2: ArrayList<ModelBook> = ArrayList()
            val adapterModelbook2 = RecyclerAdapterBook(modelBook2, this@Codeaty)
            // The keys here, such as "ai" and "os", are the same type values the drawer branches
            // for those topics send to ListBooks.
            modelBook2.add( ModelBook("security", R.drawable.security, "أمن البيانات"))
            modelBook2.add( ModelBook("network", R.drawable.network, "شبكات"))
            modelBook2.add( ModelBook("ai", R.drawable.ai, "الذكاء الأصطناعي"))
            modelBook2.add( ModelBook("os", R.drawable.os, "أنظمة التشغيل"))
            modelBook2.add( ModelBook("hardware", R.drawable.hardware, "صيانة Hardware"))
            findViewById<RecyclerView>(R.id.my_recyclerview_main5).adapter = adapterModelbook2
            findViewById<RecyclerView>(R.id.my_recyclerview_main5).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.my_recyclerview_main5).layoutManager= LinearLayoutManager(this@Codeaty, LinearLayout.HORIZONTAL, false)
        }


        //Learn english
        run {
            val modelBook3: ArrayList<ModelBook> = ArrayList()
            val adapterModelbook3 = RecyclerAdapterBook(modelBook3, this@Codeaty)
            modelBook3.add( ModelBook("english", R.drawable.enlish, "تعلم الانكليزية"))
            modelBook3.add( ModelBook("design", R.drawable.design, "تعلم التصميم"))
            modelBook3.add( ModelBook("office", R.drawable.office, "Office"))
            modelBook3.add( ModelBook("earn", R.drawable.money, "الأعمال الحرة"))
            modelBook3.add( ModelBook("games", R.drawable.games, "برمجة الألعاب"))
            findViewById<RecyclerView>(R.id.my_recyclerview_main6).adapter = adapterModelbook3
            findViewById<RecyclerView>(R.id.my_recyclerview_main6).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.my_recyclerview_main6).layoutManager= LinearLayoutManager(this@Codeaty, LinearLayout.HORIZONTAL, false)
        }



    }




    /**
     * Shows a long toast on this activity; getListBooksCustom calls it for both parse failures and
     * network failures.
     */
    fun loadToast(content: String?) {

        Toast.makeText(this@Codeaty, content, Toast.LENGTH_LONG).show()
    }

    /**
     * Gives the labels m1, m2 and m3 click handlers that open ListBooks with the same type keys
     * the three server rows in init use, so each label opens the full list behind its row.
     */
    fun morebutton() {
        findViewById<TextView>(R.id.m1).setOnClickListener(View.OnClickListener {
            val LBooks = Intent(applicationContext, ListBooks::class.java)
            LBooks.putExtra("title","أحدث الكتب")
            // view_newbook is the same key the first server row sends as typeCustom, so the full
            // list matches that row's source.
            LBooks.putExtra("type","view_newbook")

            startActivity(LBooks)
        })

        findViewById<TextView>(R.id.m2).setOnClickListener(View.OnClickListener {
            val LBooks = Intent(applicationContext, ListBooks::class.java)
            LBooks.putExtra("title","الأكثر تحميلاً")
            LBooks.putExtra("type","view_mostbook")

            startActivity(LBooks)
        })

        findViewById<TextView>(R.id.m3).setOnClickListener(View.OnClickListener {
            val LBooks = Intent(applicationContext, ListBooks::class.java)
            LBooks.putExtra("title","كتب عشوائية")
            LBooks.putExtra("type","view_randombook")

            startActivity(LBooks)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.codeaty)

        // Adding Toolbar to Main screen
        val toolbar: Toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here, so the menu inflated in onCreateOptionsMenu
        // appears in it.
        setSupportActionBar(toolbar);

        // google App Init
        MobileAds.initialize(this@Codeaty, "ca-app-pub-0000000000000000~0000000000")

        // Cipher for request headers and responses
        SMF = SMF()

        // init queues requests whose headers and responses read SMF and looks up views, so it must
        // come after setContentView and the SMF assignment.
        init()
        adInterstitialLoad()
        morebutton()
        // Set behavior of Navigation drawer
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // The toggle ties the drawer to the toolbar's navigation icon; syncState after registering
        // the listener sets the icon to match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This method will trigger on item Click of navigation menu
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        // Passing this routes every drawer item click to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    // this method for menu to inflate in toolbar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.codeaty, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    // Navigation Item Click.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Every branch builds an Intent for ListBooks and differs only in its title and type
        // extras; an id with no branch launches nothing, but the drawer below still closes.
        when (item.itemId) {
            //LearnProgrammingLanguage
            R.id.mostdownload -> {
                // Some branches use applicationContext and others use this as the Intent context;
                // both target the same ListBooks class with the same extras.
                val LBooks = Intent(applicationContext, ListBooks::class.java)
                LBooks.putExtra("title","الأكثر تحميلاً")
                LBooks.putExtra("type","view_mostbook")
                startActivity(LBooks)
            }
            R.id.randombooks -> {

                val LBooks = Intent(applicationContext, ListBooks::class.java)
                LBooks.putExtra("title","كتب عشوائية")
                LBooks.putExtra("type","view_randombook")
                startActivity(LBooks) }
            R.id.newupload -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","أحدث الكتب")
                LBooks.putExtra("type","view_newbook")
                startActivity(LBooks)
            }
            R.id.wd -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Web Design")
                LBooks.putExtra("type","web")
                startActivity(LBooks)
            }

            R.id.javascript -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","JavaScript")
                LBooks.putExtra("type","js")
                startActivity(LBooks)
            }
            R.id.cpp -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","C++")
                LBooks.putExtra("type","cpp")
                startActivity(LBooks)
            }
            // The type key need not match the menu id: R.id.csharp sends "chash" and R.id.al sends
            // "ai", the same keys the fixed rows in init use.
            R.id.csharp -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","C#")
                LBooks.putExtra("type","chash")
                startActivity(LBooks)
            }
            R.id.vb -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","VB.net")
                LBooks.putExtra("type","vb.net")
                startActivity(LBooks)
            }
            R.id.asp -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title", "ASP.net")
                LBooks.putExtra("type","asp")
                startActivity(LBooks)
            }
            R.id.conly -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title", "C Programming")
                LBooks.putExtra("type","c")
                startActivity(LBooks)
            }
            R.id.python -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Python")
                LBooks.putExtra("type","python")
                startActivity(LBooks)
            }
            R.id.php -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","php")
                LBooks.putExtra("type","php")
                startActivity(LBooks)
            }
            R.id.android -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Android")
                LBooks.putExtra("type","android")
                startActivity(LBooks)
            }

            R.id.java -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Java")
                LBooks.putExtra("type","java")
                startActivity(LBooks)
            }
            R.id.angularjs -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Angular.js")
                LBooks.putExtra("type","angularjs")
                startActivity(LBooks)
            }
            R.id.laravel -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Laravel.php")
                LBooks.putExtra("type","laravel")
                startActivity(LBooks)
            }
            R.id.ruby -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Ruby")
                LBooks.putExtra("type","ruby")
                startActivity(LBooks)
            }
            R.id.sql -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","SQL")
                LBooks.putExtra("type","sql")
                startActivity(LBooks)
            }
            R.id.ajax -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Ajax")
                LBooks.putExtra("type","ajax")
                startActivity(LBooks)
            }

            R.id.nosejs -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Nose.js")
                LBooks.putExtra("type","nosejs")
                startActivity(LBooks)
            }

            R.id.xml -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Xml")
                LBooks.putExtra("type","xml")
                startActivity(LBooks)
            }
            R.id.swift -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Swift")
                LBooks.putExtra("type","swift")
                startActivity(LBooks)
            }
            R.id.matlab -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Matlab")
                LBooks.putExtra("type","matlab")
                startActivity(LBooks)
            }
            R.id.prolog -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","Prolog")
                LBooks.putExtra("type","prolog")
                startActivity(LBooks)
            }
            // OtherCategories
            R.id.algorithms -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","الخوارزميات")
                LBooks.putExtra("type","algorithms")
                startActivity(LBooks)
            }
            R.id.security -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","أمن البيانات")
                LBooks.putExtra("type","security")
                startActivity(LBooks)
            }
            R.id.network -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","شبكات")
                LBooks.putExtra("type","network")
                startActivity(LBooks)
            }
            R.id.al -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","الذكاء الأصطناعي")
                LBooks.putExtra("type","ai")
                startActivity(LBooks)
            }
            R.id.os -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","نظم التشغيل")
                LBooks.putExtra("type","os")
                startActivity(LBooks)
            }
            R.id.hardware -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","هاردوير")
                LBooks.putExtra("type","hardware")
                startActivity(LBooks)
            }
            //Offices
            R.id.english -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","تعلم اللغة الأنكليزية")
                LBooks.putExtra("type","english")
                startActivity(LBooks)
            }
            R.id.design -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","تعلم التصميم")
                LBooks.putExtra("type","design")
                startActivity(LBooks)
            }
            R.id.office -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","office")
                LBooks.putExtra("type","office")
                startActivity(LBooks)
            }
            R.id.earn -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","العمل الحر")
                LBooks.putExtra("type","earn")
                startActivity(LBooks)
            }
            R.id.games -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","برمجة الألعاب")
                LBooks.putExtra("type","games")
                startActivity(LBooks)
            }
            R.id.others -> {
                val LBooks = Intent(this, ListBooks::class.java)
                LBooks.putExtra("title","كتب أخرى مفيدة")
                LBooks.putExtra("type","other")
                startActivity(LBooks)
            }

        }
        // The drawer closes after any item, including ids no branch handles, and returning true
        // marks the item as handled.
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        drawer.closeDrawer(Gravity.START);
        return true
    }


    /**
     * The when below has no returns, so every item, handled or not, also reaches
     * super.onOptionsItemSelected, and that result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        when (item.itemId) {
            R.id.privcyp -> {
                val privacyIntent = Intent(applicationContext, PrivcyPolices::class.java)
                startActivity(privacyIntent)
            }
            R.id.itemrating -> {
                val rateIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.computerlibrary"
                    )
                )
                startActivity(rateIntent)
            }
            R.id.closeapp -> {
                // Calls the base back handling directly, which finishes this activity unless
                // something else consumes the back press.
                super.onBackPressed()
            }

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The ?. skips the call when no row was ever loaded; the queue is stopped before the base
        // teardown runs.
        vol?.stop()
        super.onDestroy()
    }

    /**
     * Only delegates to the base class and adds no behavior of its own.
     */
    override fun onSupportNavigateUp(): Boolean {
        return super.onSupportNavigateUp()
    }

    /**
     * Opens this app's store page through ACTION_VIEW, the same page as the itemrating menu entry;
     * the View argument is not read.
     */
    fun rating(view: View) {


        val rateIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.example.computerlibrary"
            )
        )
        startActivity(rateIntent)



    }

    /**
     * Sends the site link as plain text with a subject line; createChooser makes the system ask
     * which app to share with each time instead of using a saved default.
     */
    fun share(view: View) {
        val mesage = "https://library.example"
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "حمل تطبيق المكتبة البرمجية وقم بتنزيل مئات الكتب المختصة في الحاسوب والبرمجة والتكنولوجيا")
        shareIntent.putExtra(Intent.EXTRA_TEXT, mesage)
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }


}
