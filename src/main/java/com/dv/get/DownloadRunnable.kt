/*
 * Queues a download of url with the system DownloadManager. The name field's text is used as the
 * title, the description and the file name in a subfolder of the public Downloads directory. The
 * download may run over Wi-Fi or mobile data, but not while roaming. Any failure is shown as a
 * toast, and the popup is dismissed either way.
 */
package com.dv.get

import app.base.common.widget.InputField
import app.base.common.widget.PopupPanel
import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.widget.Toast

class DownloadRunnable(val activity: MainActivity, val menu: PopupPanel, val name: InputField, val url: String, val agent: String?) : Runnable
{
	
	override fun run()
	{
		val title: String = name.value
		val description: String = name.value
		try
		{
			activity.downloadDir()
			val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
			val downloadUri: Uri = Uri.parse(url)
			val request = Request(downloadUri)
			request.setAllowedNetworkTypes(Request.NETWORK_WIFI or Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(title).setDescription(description).setVisibleInDownloadsUi(true).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "DVGet+/$title").setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
			// The WebView's cookies for the URL are sent as a header, so the download shares the
			// browsing session.
			val cookie = CookieManager.getInstance().getCookie(url)
			if (agent != null) request.addRequestHeader("User-Agent", agent)
			if (cookie != null && cookie.isNotEmpty()) request.addRequestHeader("Cookie", cookie)
			downloadManager.enqueue(request)
		}catch (e: Exception)
		{
			e.printStackTrace()
			Toast.makeText(activity, "Download failed: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
		}
		menu.dismiss()
	}
	
}
