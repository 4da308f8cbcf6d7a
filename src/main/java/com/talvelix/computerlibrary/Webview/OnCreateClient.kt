package com.talvelix.computerlibrary.Webview

import android.os.Build
import android.webkit.WebView
import android.webkit.WebViewClient

internal class OnCreateClient(mWebview: WebView) : WebViewClient() {


    val jsToInject = "javascript:(function() { "+
    "document.getElementsByClassName('item-medium-desktop')[0].style.display='none';" +
            "document.getElementsByClassName('col-md-4 col-xs-12 col-sm-6 f-none-md select')[0].style.display='none';" +
            "document.getElementsByClassName('container body-content')[0].style.display='none';" +
            "document.getElementsByClassName('fixod fixod-sm')[0].style.display='none';" +
            "document.getElementsByClassName('visible-lg visible-md')[0].style.display='none';" +
            "document.getElementsByClassName('visible-lg visible-md')[1].style.display='none';" +
            "document.getElementsByClassName('visible-lg visible-md')[2].style.display='none';" +
            "document.getElementsByClassName('project_container fixpost container-fluid')[0].style.display='none';" +
            "document.getElementsByClassName('navbar navbar-default navoth p-relative')[0].style.display='none';" +
            "document.getElementsByClassName('footer fixed')[0].style.display='none';" +
            "document.getElementsByClassName('container body-content')[0].style.display='block';" +
    "})();"



    override fun onPageFinished(view: WebView, url: String) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(jsToInject, null)
        } else {
            view.loadUrl(jsToInject)
        }
    }

}
