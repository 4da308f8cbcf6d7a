/*
 * Gives the WebView a client that, after each page finishes loading, runs a fixed script to hide
 * certain elements of the site. The script is built once per client as a single javascript:
 * string. onPageFinished sends it to the page that just loaded. MainActivity installs this client
 * at startup and again on every drawer choice.
 */
package com.talvelix.computerlibrary.Webview

import android.os.Build
import android.webkit.WebView
import android.webkit.WebViewClient

internal class OnCreateClient(mWebview: WebView) : WebViewClient() {


    // each statement stands alone, so an element that a page lacks stops neither the rest nor the content showing again
    val jsToInject = "javascript:(function() { "+
    "try{document.getElementsByClassName('item-medium-desktop')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('col-md-4 col-xs-12 col-sm-6 f-none-md select')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('container body-content')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('fixod fixod-sm')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('visible-lg visible-md')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('visible-lg visible-md')[1].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('visible-lg visible-md')[2].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('project_container fixpost container-fluid')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('navbar navbar-default navoth p-relative')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('footer fixed')[0].style.display='none';}catch(e){}" +
            "try{document.getElementsByClassName('container body-content')[0].style.display='block';}catch(e){}" +
    "})();"



    /**
     * Runs after every load, including links followed inside the WebView. KitKat and later use
     * evaluateJavascript; older versions run the same string as a javascript: URL.
     */
    override fun onPageFinished(view: WebView, url: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(jsToInject, null)
        } else {
            view.loadUrl(jsToInject)
        }
    }

}
