/*
 * Hosts a book-library website inside a single WebView and wires the native side around it: a
 * navigation drawer, an options menu, an interstitial ad, file downloads and a JavaScript bridge.
 * onCreate must run first, because it creates the ad, finds the progress views and configures the
 * WebView that every later handler reuses by looking it up again with findViewById. Page loads
 * report progress to a WebChromeClient that shows or hides the progress frame. OnCreateClient
 * hides page elements after each load. Downloads go to the system DownloadManager. The page calls
 * back into the app through WebAppInterface, registered under the name "Android".
 */
package com.talvelix.computerlibrary.Webview

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.talvelix.computerlibrary.Native.ReadPdf
import com.talvelix.computerlibrary.R

import java.io.File

import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Registers itself as the drawer's item listener in onCreate, so onNavigationItemSelected receives
 * every drawer tap.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    var dialog_search: Dialog? = null

    private var mAdView: AdView? = null
    /**
     * Created and first loaded in onCreate, and replaced only by prepareAd; every use asserts it
     * is non-null, so onCreate must have run before any method that touches it.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var wv: WebView? = null
    /**
     * Assigned in onCreate; the WebChromeClient sets its value from 0 to 100 as pages load.
     */
    private var progressBar: ProgressBar? = null
    /**
     * The container that holds the progress bar; its visibility, rather than the bar's own,
     * decides whether the loading indicator is on screen.
     */
    private var frameLayout: FrameLayout? = null
    internal var success: Boolean = false


    /**
     * Calls the superclass back handling directly, because this class overrides onBackPressed with
     * an empty body; this gives the default back behaviour, which normally finishes the activity.
     */
    fun Canclee(view: View) {
        super.onBackPressed()


    }

    /**
     * Takes a MenuItem, so it can be bound from a menu resource's onClick attribute; it shows the
     * dialogsupport layout as a dialog without a title bar.
     */
    fun Supportclick(item: MenuItem) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogsupport)
        dialog.setTitle("Custom Alert Dialog")
        dialog.show()
    }

    /**
     * Like the other one-argument View handlers here, this can be bound from a layout onClick
     * attribute; it hands the store URL to whichever installed app handles ACTION_VIEW for it.
     */
    fun appg5code(view: View) {
        val toMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.codeapp"))
        startActivity(toMarket)
    }

    /**
     * Same pattern as appg5code: a fixed store URL sent out with ACTION_VIEW.
     */
    fun appkot(view: View) {
        val toMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.kotlinapp"))
        startActivity(toMarket)
    }

    /**
     * Same pattern as appg5code, with a different fixed store URL.
     */
    fun appnov(view: View) {
        val toMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.novelsapp"))
        startActivity(toMarket)
    }

    /**
     * Wraps the base context so that views inflated by this activity pick up the Calligraphy font
     * settings; this must happen here, before any layout is inflated.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * Same pattern as appg5code, with a different fixed store URL.
     */
    fun codeaty(view: View) {
        val toMarket = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.learnapp"))
        startActivity(toMarket)
    }


    /**
     * Can be reached from the page's JavaScript thread through WebAppInterface.showToast, so the
     * ad work runs on the UI thread. If no ad has finished loading, the call does nothing; after
     * showing an ad, it requests the next one at once.
     */
    fun displayLoadedAd() {
        runOnUiThread {
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
                mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Opens a fixed web page through ACTION_VIEW, in the same way as the store-link handlers.
     */
    fun facebook(view: View) {
        val uri = Uri.parse("https://www.facebook.com/example.library")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    /**
     * Shows the same dialogsupport layout as Supportclick, but takes a View so it can be bound
     * from a layout.
     */
    fun ok(view: View) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogsupport)
        dialog.show()
    }

    // The back key is handled by the WebView key listener
    override fun onBackPressed() {

    }

    /**
     * Order matters here: the content view is set first so that findViewById can locate the frame,
     * progress bar, WebView, toolbar and drawer used below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Initialize Calligraphy
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/test4.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        )


        //تعريف الاعلانات للاعلان البيني
        mInterstitialAd = InterstitialAd(this)
        // The unit id must be set before loadAd is called.
        mInterstitialAd!!.adUnitId = "YOUR_AD_UNIT_ID"
        // Starts the first ad request now, so that displayLoadedAd can find a loaded ad later.
        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

        // onAdClosed requests a fresh ad, so each ad that is closed is followed by another ready
        // to be shown.
        mInterstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {}

            override fun onAdClosed() {
                mInterstitialAd!!.loadAd(AdRequest.Builder().build())
            }
        })


//ربط حقل البروجريس بالفقكس
        frameLayout = findViewById(R.id.frame) as FrameLayout

        progressBar = findViewById(R.id.progress) as ProgressBar
        // Matches the 0 to 100 range that WebChromeClient.onProgressChanged reports, so progress
        // is shown directly as a percentage.
        progressBar!!.setMax(100)


        // Local to onCreate; the other handlers obtain the same view again by id instead of
        // through the wv field.
        val mWebview = findViewById(R.id.mWebview) as WebView

        // Enable javascript in your app
        val webSettings = mWebview.settings
        // Needed both for the page's own scripts and for the injected script and the "Android"
        // bridge to run.
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Insert the url of the page and when your app opens it opens the page by default
        mWebview.loadUrl("https://www.booksite.example/andrhome")
        // This client is replaced two lines below by OnCreateClient, because a WebView keeps only
        // the last client set.
        mWebview.setWebViewClient(Helpclient())

        // Makes the bridge methods available to page scripts as window.Android; only methods
        // marked @JavascriptInterface can be called.
        mWebview.addJavascriptInterface(WebAppInterface(this), "Android")
        // This is the client that stays in effect; it runs the element-hiding script after each
        // page finishes loading.
        mWebview.setWebViewClient(OnCreateClient(mWebview))

        // A transparent background lets the layout behind the WebView show through while a page
        // has not yet painted.
        mWebview.setBackgroundColor(Color.TRANSPARENT)
        // On KitKat and later the WebView is drawn in a hardware layer; older versions use a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }


        // Back key: close the drawer, go back in the history, or offer to close the app
        mWebview.setOnKeyListener(object : View.OnKeyListener {
            // Decides what back does inside the WebView: it closes an open drawer first, then goes
            // back through the page history, and only at the first page does it ask before leaving
            // the app.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Acting only on key-down means that the key-up event of the same press cannot
                // trigger a second back step.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val webView = v as WebView

                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // The drawer is looked up by id on every key press; it is the same
                            // drawer that onCreate attaches the toggle to.
                            val mDrawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout
                            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(GravityCompat.START)
                            } else {
                                // When there is history, the event is consumed by returning true,
                                // so nothing else handles this back press.
                                if (webView.canGoBack()) {
                                    webView.goBack()
                                    return true
                                } else {
                                    // This is reached only when there is no history left; the app
                                    // closes only from the dialog's negative button.
                                    val closing = AlertDialog.Builder(this@MainActivity)
                                    closing.setTitle("أغلاق التطبيق")
                                    closing.setMessage("هل حقاً تريد أغلاق التطبيق ")

                                    // The positive button does not close the app; it dismisses the
                                    // prompt and opens the support dialog instead.
                                    closing.setPositiveButton("نحتاج دعمكم", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            dialog.cancel()
                                            val supportDialog = Dialog(this@MainActivity)
                                            supportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                            supportDialog.setContentView(R.layout.dialogsupport)
                                            supportDialog.setTitle("Custom Alert Dialog")
                                            supportDialog.show()
                                        }
                                    })
                                    closing.setNegativeButton("أغلاق", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, id: Int) {
                                            dialog.cancel()
                                            // Calls the superclass version because this class's
                                            // own onBackPressed does nothing; this is what
                                            // actually leaves the activity.
                                            super@MainActivity.onBackPressed()
                                        }
                                    })
                                    closing.show()

                                }
                            }
                        }
                    }
                }
                // Every path that does not return true above ends here, including closing the
                // drawer, showing the dialog, and any key other than back. Those events stay
                // unconsumed.
                return false
            }
        })


        mWebview.setWebChromeClient(object : WebChromeClient() {

            // Called repeatedly during a load. For example, at 40 the frame is visible and the bar
            // shows 40; at 100 the frame is hidden. Each new load makes the frame visible again on
            // its first progress event.
            override fun onProgressChanged(view: WebView, progress: Int) {
                frameLayout!!.visibility = View.VISIBLE
                progressBar!!.progress = progress
                if (progress == 100) {
                    frameLayout!!.visibility = View.GONE
                }
                super.onProgressChanged(view, progress)
            }
        })

        // Resets the bar so that nothing stale shows before the first progress callback.
        progressBar!!.progress = 0


        // Runtime permission checks exist only from Android M; on older versions the permission
        // declared in the manifest applies without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Explain to the user why storage access is needed
                    val builder = AlertDialog.Builder(this@MainActivity)
                    builder.setTitle("السماح بالوصول الى التخزين")
                    builder.setMessage("يجب السماح للتطبيق بتنزيل الكتب في  حافظة Downloads  لتفادي المشاكل")
                    builder.setPositiveButton("واجهة السماح", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, id: Int) {
                            dialog.cancel()

                            // Request code 1 is the value that onRequestPermissionsResult uses to
                            // pick its storage-permission branch.
                            ActivityCompat.requestPermissions(this@MainActivity,
                                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

                        }
                    })
                    builder.setNegativeButton("أغلاق", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, id: Int) {
                            dialog.cancel()
                            // Refusing the explanation leaves the app through the superclass back
                            // behaviour.
                            super@MainActivity.onBackPressed()

                        }
                    })
                    builder.show()

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

                }
            }
        }

        // Hands every download the page starts to the system DownloadManager, which saves the file
        // to the public Downloads folder and shows a notification when it finishes.
        mWebview.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                val request = DownloadManager.Request(Uri.parse(url))

                request.setMimeType(mimetype)
                // Copies the WebView's cookies and user agent onto the request, so the download is
                // made with the same session as the page that started it.
                val cookies = CookieManager.getInstance().getCookie(url)
                request.addRequestHeader("cookie", cookies)
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading file...")
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type; the same guess is used for both the notification title and the saved
                // file name.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                // Lets the media scanner index the file once it has been written.
                request.allowScanningByMediaScanner()
                // The notification stays visible while the download runs and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))
                val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // before Android 10 the Downloads folder needs the storage permission that the user may have denied
                try {
                    // Enqueuing without write access to shared storage throws SecurityException;
                    // the catch handles that case instead of letting the app crash.
                    dm.enqueue(request)
                } catch (e: SecurityException) {
                    Toast.makeText(applicationContext, "عذراً لا يمكنك  تنزيل اي كتاب لعدم السماح بتنزيل الكتب في حافظة Downloads", Toast.LENGTH_LONG).show()
                    // Returning here means the "downloading" toast below appears only when the
                    // request was actually queued.
                    return
                }
                Toast.makeText(applicationContext, "جاري التنزيل في حافظة Downloads", Toast.LENGTH_LONG).show()

            }
        })

        // The toolbar must be set as the action bar before onCreateOptionsMenu can place the menu
        // in it.
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)


        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        // Connects the drawer to the toolbar's navigation button and uses the two strings as
        // accessibility descriptions for the open and closed states.
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.setDrawerListener(toggle)
        // Brings the toggle icon into line with the drawer's current open or closed state.
        toggle.syncState()

        val navigationView = findViewById(R.id.nav_view) as NavigationView
        // Sends drawer item taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this)


    }


    /**
     * Returning true makes the inflated menu visible; its taps arrive in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }


    /**
     * An inner class, so each bridge method can start activities and reach the ad through the
     * enclosing MainActivity. Page scripts call these methods on a WebView background thread
     * rather than the UI thread.
     */
    inner class WebAppInterface(internal var mContext: Context) {

        @JavascriptInterface
        fun showToast() {
            // Despite its name, this shows the interstitial ad; displayLoadedAd moves that work
            // onto the UI thread itself.
            displayLoadedAd()
        }


        @JavascriptInterface
        fun showG5codeApp() {
            // Several bridge methods share this pattern: a fixed URL sent out with ACTION_VIEW;
            // the page chooses which method to call.
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
            startActivity(goToMarket)
        }

        @JavascriptInterface
        fun showKotlin() {
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
            startActivity(goToMarket)
        }
        @JavascriptInterface
        fun showBagoLearn() {
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.learnapp"))
            startActivity(goToMarket)
        }

        @JavascriptInterface
        fun showNovel() {
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
            startActivity(goToMarket)
        }

        @JavascriptInterface
        fun showG5code() {
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("http://www.codesite.example"))
            startActivity(goToMarket)
        }


        @JavascriptInterface
        fun showToastFacebook() {

            val goToMarket1 =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://www.facebook.com/example.developer"))
            startActivity(goToMarket1)
        }

        @JavascriptInterface
        fun showToastTwitter() {
            val goToMarket1 = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://twitter.com/example_codesite"))
            startActivity(goToMarket1)
        }

        @JavascriptInterface
        fun showG5codeY() {
            val goToMarket1 = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"))
            startActivity(goToMarket1)
        }

        @JavascriptInterface
        fun showG5codeF() {
            val goToMarket1 = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://www.facebook.com/example.codesite"))
            startActivity(goToMarket1)
        }

        @JavascriptInterface
        fun showApps() {
            // the page calls in on the WebView's own thread: the dialog is made on the UI thread
            runOnUiThread {
                val dialog = Dialog(this@MainActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialogapps)
                dialog.setTitle("Custom Alert Dialog")
                dialog.show()
            }
        }

        @JavascriptInterface
        fun showRating() {
            val goToMarket =
                    Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
            startActivity(goToMarket)

        }

        @JavascriptInterface
        fun showShare() {
            // Opens the system share sheet with a fixed subject and store link; the chooser lets
            // the user pick the app each time.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ثبت تطبيق المكتبة البرمجية وقم بتنزيل مئات الكتب المختصة في الحاسوب والبرمجة والتكنولوجيا")
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.computerlibrary")
            startActivity(Intent.createChooser(shareIntent, "Share via"))

        }


        @JavascriptInterface
        fun showReadPdf(url: String) {

            // The book URL from the page is passed on unchanged under the extra key "urlBook",
            // which ReadPdf must read using the same key.
            val readPdf = Intent(this@MainActivity, ReadPdf::class.java)
            readPdf.putExtra("urlBook", url)

            startActivity(readPdf)
        }


    }

    // Loads every link inside the WebView and shows the progress frame
    private inner class Helpclient : WebViewClient() {
        /**
         * Returning true tells the WebView the app has handled the navigation; loading the URL
         * here keeps every link inside this WebView and shows the progress frame until progress
         * reaches 100.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            frameLayout!!.visibility = View.VISIBLE
            return true
        }
    }

    /**
     * Takes a View, so it can be bound from a layout onClick attribute.
     */
    fun share(view: View) {
        val mWebview = findViewById(R.id.mWebview) as WebView
        // A javascript: URL runs shareAjax() in the page currently loaded; it has an effect only
        // if that page defines the function.
        mWebview.loadUrl("javascript:shareAjax()")
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "حمل تطبيق المكتبة البرمجية وقم بتنزيل مئات الكتب المختصة في الحاسوب والبرمجة والتكنولوجيا")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://booksite.example")
        startActivity(Intent.createChooser(shareIntent, "Share via"))


    }

    /**
     * Replaces the ad object with a new one and starts loading it. The new object gets no
     * AdListener, so the reload-on-close set in onCreate does not carry over to it.
     */
    fun prepareAd() {
        mInterstitialAd = InterstitialAd(this)
    mInterstitialAd!!.adUnitId = "YOUR_AD_UNIT_ID"
        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

    }


    fun rating(view: View) {
        val goToMarket =
                Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
        startActivity(goToMarket)
    }


    /**
     * Each branch follows the same steps: set the activity title, enable JavaScript, load a fixed
     * page on the site, then install OnCreateClient. An unknown id changes nothing, but the drawer
     * still closes.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {


        // Handle navigation view item clicks here.
        val id = item.itemId


        // The title is set before the load, so it changes at once and does not wait for the page.
        if (id == R.id.home) {
            setTitle("المكتبة البرمجية")
            val mWebview = findViewById(R.id.mWebview) as WebView

            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/andrhome")
            mWebview.setWebViewClient(WebViewClient())
            // Setting OnCreateClient replaces the plain client set on the line above; this keeps
            // element hiding active after a drawer choice.
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.newupload) {
            setTitle("حديثة الرفع")
            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/newupload_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))
        } else if (id == R.id.mostdownload) {
            setTitle("الأكثر تحميلاً")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/mostdownload_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))
        } else if (id == R.id.randombooks) {
            setTitle("كتب عشوائية")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/randombook_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))
        } else if (id == R.id.php) {
            setTitle("PHP")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/php_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))
        } else if (id == R.id.laravel) {
            setTitle("Laravel.php")


            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/laravel_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.python) {
            setTitle("Python")


            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/python_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.javascript) {
            setTitle("JavaScript")


            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/js_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.angularjs) {
            setTitle("Angular.js")


            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/angularjs_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.nosejs) {
            setTitle("Nose.js")


            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/nosejs_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.wd) {
            setTitle("Web Design")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/web_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.vb) {
            setTitle("VB.net")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/vb.net_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.asp) {
            setTitle("ASP.net")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/asp_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.cpp) {
            setTitle("C++")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/cpp_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.csharp) {
            setTitle("C#")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/chash_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.conly) {
            setTitle("C Programming")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/c_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.java) {
            setTitle("Java")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/java_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.sql) {
            setTitle("SQL")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/sql_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.android) {
            setTitle("Android")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/android_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.swift) {
            setTitle("Swift")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/swift_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.prolog) {
            setTitle("Prolog")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/prolog_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.ruby) {
            setTitle("Ruby")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/ruby_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))



        } else if (id == R.id.ajax) {
            setTitle("Ajax")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/ajax_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.xml) {
            setTitle("Xml")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/xml_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.matlab) {
            setTitle("Matlab")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/matlab_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))


        } else if (id == R.id.algorithms) {
            setTitle("الخوارزميات")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/algorithms_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.games) {
            setTitle("برمجة الألعاب")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/games_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.security) {
            setTitle("أمن البيانات")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/security_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.al) {
            setTitle("الذكاء الأصطناعي")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/ai_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.os) {
            setTitle("نظم التشغيل")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/os_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.network) {
            setTitle("شبكات")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/network_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.hardware) {
            setTitle("صيانة")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/hardware_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.english) {
            setTitle("تعلم اللغة الأنكليزية")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/english_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.design) {
            setTitle("تعلم التصميم")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/design_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.office) {
            setTitle("office")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/office_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.earn) {
            setTitle("الربح من الأنترنت")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/earn_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        } else if (id == R.id.others) {
            setTitle("كتب أخرى مفيدة")

            val mWebview = findViewById(R.id.mWebview) as WebView
            // Enable javascript in your app
            val webSettings = mWebview.settings
            webSettings.javaScriptEnabled = true
            mWebview.loadUrl("https://booksite.example/other_andrbooks1")
            mWebview.setWebViewClient(WebViewClient())
            mWebview.setWebViewClient(OnCreateClient(mWebview))

        }


        // Every drawer choice closes the drawer, including ids that match no branch.
        val drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as the selected item.
        return true

    }


    /**
     * Handles the toolbar menu; each branch works on its own and then falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Handle item selection
        when (item.itemId) {

            // Uses the same confirm-close dialog as the WebView back-key listener.
            R.id.closeapp -> {

                val closing = AlertDialog.Builder(this)
                closing.setTitle("أغلاق التطبيق")
                closing.setMessage("هل حقاً تريد أغلاق التطبيق ")

                closing.setPositiveButton("نحتاج دعمكم", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        dialog.cancel()
                        val supportDialog = Dialog(this@MainActivity)
                        supportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        supportDialog.setContentView(R.layout.dialogsupport)
                        supportDialog.setTitle("Custom Alert Dialog")
                        supportDialog.show()
                    }
                })
                closing.setNegativeButton("أغلاق", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        dialog.cancel()
                        // Uses the superclass back behaviour to leave, because this class's own
                        // onBackPressed does nothing.
                        super@MainActivity.onBackPressed()
                    }
                })
                closing.show()
            }

            R.id.itemrating -> {
                val goToMarket =
                        Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.computerlibrary"))
                startActivity(goToMarket)
            }
            // Loads a local asset page with a plain WebViewClient, so the element-hiding script no
            // longer runs until a drawer item installs OnCreateClient again.
            R.id.privcyp -> {
                setTitle("privacy policy")

                val mWebview = findViewById(R.id.mWebview) as WebView
                // Enable javascript in your app
                val webSettings = mWebview.settings
                webSettings.javaScriptEnabled = true
                mWebview.loadUrl("file:///android_asset/privacy_policy_co.html")
                mWebview.setWebViewClient(WebViewClient())
            }
        }
        // Returns the superclass result rather than true, even for the items handled above.
        return super.onOptionsItemSelected(item)

    }

    /**
     * Receives the result of the request made in onCreate with code 1 and tells the user whether
     * downloads can be saved.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty grantResults array means the request was interrupted; it is treated the
                // same as a denial.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "تم السماح بتنزيل الكتب في حافظة Downloads", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "عذراً لا يمكنك  تنزيل اي كتاب لعدم السماح بتنزيل الكتب في حافظة Downloads", Toast.LENGTH_LONG).show()
                }
                return
            }
            // Code 2 uses the same grant-or-deny check, each with its own toast.
            2 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "تم السماح ", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this, "أسف لا يمكنك  ", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * deleteDir is kept in the companion so it can be called without an activity instance.
     */
    companion object {

        //static method of deleteDir
        fun deleteDir(dir: File?): Boolean {
            // Deletes depth first. For a folder a containing file f and folder b with file g, the
            // order is f, then g, then b, then a. The first failure stops the walk and returns
            // false, and anything not yet visited is left in place.
            if (dir != null && dir.isDirectory()) {
                val children = dir.list()
                for (i in children.indices) {
                    // Each child is deleted before its parent, because File.delete removes a
                    // directory only when it is empty.
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
                return dir.delete()
            } else if (dir != null && dir.isFile()) {
                return dir.delete()
            } else {
                // Null input, or a path that is neither a file nor a directory (for example, one
                // that does not exist), returns false without deleting anything.
                return false
            }

        }
    }


}
