package com.dv.get

import a.a.a.AnimConstants
import a.a.a.AppState
import a.a.a.AssetReader
import a.a.a.f7.Dimens
import a.a.a.f7.PopupMenu
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Plays a media request, chosen by kind; both kinds first dismiss the menu. Kind 0 builds an
 * in-app player tab from the player.html asset. Kind 1 hands the URL to an external app.
 */
class PlayerTask(val kind: Int, val c: Any, val d: Any) : Runnable {
    override fun run() { if (kind == 0) {
        val menu = d as PopupMenu; val req = c as PlayerRequest
        menu.dismiss()
        val prev = AppState.tabMode; AppState.tabMode=1; val holder = req.activity
        val tab = AnimConstants(holder); tab.tabBar = holder.tabBar; tab.rootLayout = holder.rootLayout
        // Private mode is turned off, and media may start without a user gesture, so the player
        // can begin playback without a tap.
        tab.setPrivateMode(false); tab.webView.settings.setMediaPlaybackRequiresUserGesture(false)
        tab.webView.configure()
        // The placeholders are filled in: CONTENT_URL with the HTML-encoded URL, and XTYPE and
        // XEXTRA_ATTR with the request's type and extra strings.
        val html = AssetReader.readAssets(req.activity, "pages/player.html")
            .replace("CONTENT_URL", TextUtils.htmlEncode(req.url), false).replace("XTYPE", req.type.element as String, false).replace("XEXTRA_ATTR", req.extra.element as String, false)
        tab.webView.loadData(html, "text/html", "UTF-8")
        // Audio-only requests shrink the tab to 120 dp high.
        val lp = tab.layoutParams as ConstraintLayout.LayoutParams; if (req.audioOnly.element) lp.height = Dimens.dpSize(120)
        // A fresh LayoutParams copies only the width and height; the two listed fields are set to
        // 0, and the tab is offset down by three spacing units.
        val nlp = ConstraintLayout.LayoutParams(lp.width, lp.height)
        nlp.h_2=0; nlp.g=0; tab.y = (Dimens.spacing*3).toFloat()
        tab.layoutParams = nlp
        tab.titleBar.setText("Player"); tab.titleBar.setOnClickListener(null)
        tab.titleBar.inAppPip.visibility = View.GONE
        AppState.tabMode=prev
        // When playback is set up, the media inspector is toggled.
        req.activity.toggleMediaInspector()
    } else { if (kind != 1) throw NullPointerException()
        // external media player
        val menu2 = d as PopupMenu; val req2 = c as PlayerRequest
        menu2.dismiss()
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(req2.url)
            val mimeType = if (req2.audioOnly.element) "audio/*" else "video/*"
            intent.setDataAndType(uri, mimeType)
            // FLAG_ACTIVITY_NEW_TASK launches the player in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            req2.activity.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no app handling the intent, shows a short toast instead of
            // crashing.
            Toast.makeText(req2.activity, "No app found to open this media", Toast.LENGTH_SHORT).show()
        }
    } }
}
