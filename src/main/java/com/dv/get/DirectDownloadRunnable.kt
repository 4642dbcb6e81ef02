package com.dv.get

import app.base.common.FileDownloader
import app.base.common.widget.InputField
import app.base.common.widget.PopupPanel
import java.io.File

// Downloads into the app's own download folder instead of the system DownloadManager
class DirectDownloadRunnable(val activity: MainActivity, val menu: PopupPanel, val name: InputField, val url: String, val agent: String?) : Runnable
{
	
	override fun run()
	{
		menu.dismiss()
		val directory = activity.downloadDir()
		val title: String = name.value
		// Unlike DownloadRunnable, this passes the title through validFileName first.
		val fileName = activity.validFileName(title)
		FileDownloader.download(File(directory, fileName).path, url, agent, false)
	}
	
}
