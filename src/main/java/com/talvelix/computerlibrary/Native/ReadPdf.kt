/*
 * Activity that opens a document address, passed in the launching intent, through the Google Docs
 * viewer inside a WebView. onCreate reads the urlBook extra, configures and loads the WebView,
 * then attaches a client that shows a toast and finishes on a load error. It also attaches a
 * chrome client that, once progress reaches 100, hides the progress and no-internet views and
 * reveals the content container. Helpclient keeps followed links inside the WebView by loading
 * them itself.
 */
package com.talvelix.computerlibrary.Native

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdView
import com.talvelix.computerlibrary.R

class ReadPdf : AppCompatActivity() {
    private var progressBar: ProgressBar? = null
    private var mAdView: AdView? = null
    private var frameLayout: FrameLayout? = null
    private var webview:WebView? = null
    fun loadToast(masg:String?){
        Toast.makeText(this,masg,Toast.LENGTH_LONG).show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_pdf)
        // Extras are required; the non-null assertion throws if the activity is started without
        // them.
        val b=intent.extras!!

        // data from intent
        val url=b.getString("urlBook")
        val webview=findViewById<WebView>(R.id.webview)
        // setting of web viwe
        webview.settings.javaScriptEnabled = true
        webview.settings.allowFileAccess = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.webViewClient = Helpclient()

        // clear color default of Web view
        webview.setBackgroundColor(Color.TRANSPARENT)

        // open the book in the Google Docs viewer
        val urlFinal="https://docs.google.com/viewer?url="+url
        webview.loadUrl(urlFinal)

        // if there is no internet
        webview.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                Toast.makeText(applicationContext,"تأكد من اتصالك بالانترنت", Toast.LENGTH_LONG).show()
                // Any load error closes the reader and returns to the previous screen.
                finish()
            }
        }

        // web chrome client
         webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Only the final callback at 100 swaps the views, so the loading view stays
                // visible for all intermediate progress values.
                if(newProgress==100){
                    findViewById<LinearLayout>(R.id.progr).visibility=View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.noInternet).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.show).visibility=View.VISIBLE
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }


    private inner class Helpclient : WebViewClient() {
        /**
         * Loading the url in the same view and returning true keeps navigation inside the WebView
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }
}
