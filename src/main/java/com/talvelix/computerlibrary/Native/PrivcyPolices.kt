/*
 * Activity that shows a remote privacy policy page in a WebView under a toolbar. onCreate
 * configures the WebView, starts loading the page, then installs a client whose load-error
 * callback swaps in a bundled offline page, shows a long toast and closes the activity. The menu
 * inflated in onCreateOptionsMenu supplies the backFinish item, which onOptionsItemSelected
 * handles by finishing.
 */
package com.talvelix.computerlibrary.Native

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.talvelix.computerlibrary.R

class PrivcyPolices : AppCompatActivity() {

    fun loadToast(masg: String?) {
        Toast.makeText(this, masg, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pp)
        // The toolbar must be set as the action bar before onCreateOptionsMenu can place the menu
        // items on it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val mywebVew = findViewById<WebView>(R.id.mWebview)

        // settings of webView
        mywebVew.settings.javaScriptEnabled = true
        mywebVew.settings.allowFileAccess = true
        mywebVew.settings.javaScriptCanOpenWindowsAutomatically = true
        mywebVew.loadUrl("https://reader-app.example/privacy_policy_co.html")

        // if there is no internet
        mywebVew.webViewClient = object : WebViewClient() {
            // On a failed load it loads the bundled offline page, shows the toast, then finishes,
            // so the user is returned to the previous screen.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                mywebVew.loadUrl("file:///android_asset/no_internet.html")
                loadToast("تأكد من أتصالك بالانترنت")
                finish()
            }
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.listcourses__icons, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.backFinish) {
            finish()
            return true
        }
        // Any item other than backFinish falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
