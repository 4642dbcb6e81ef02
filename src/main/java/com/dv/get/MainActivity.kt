/*
 * Holds the Runnables and click listeners that MainActivity passes to menus, animations and
 * dialogs. Removing a download calls releaseFile with a fade-and-slide animation and drops the row
 * from DownloadRegistry.downloads. When the fade ends, it may delete the file, detaches the row
 * and starts a FileProcessor thread on the first sorted file of the state directory. The namer
 * task moves to the UI thread and replaces any open namer view. The m3u8 listener opens the namer
 * and, once a name arrives, starts XDownloadService with the URL, the page URL and a target path.
 */
package com.dv.get

import a.a.a.AnimConstants
import a.a.a.DownloadRegistry
import a.a.a.DownloadRow
import a.a.a.FileComparator
import a.a.a.FileProcessor
import a.a.a.XFile
import a.a.a.f7.CleanupListener
import a.a.a.f7.FadeUpdateListener
import a.a.a.f7.MessageBar
import a.a.a.f7.SlideUpdateListener
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.ValueCallback
import android.widget.LinearLayout
import com.dv.get.downloadService.XDownloadService
import java.io.File
import kotlin.jvm.internal.Ref

class MediaMenuTask(
    val activity: MainActivity,
    val title: String,
    val url: String,
    val container: LinearLayout,
    val source: String,
    val note: String,
    val onDone: Runnable
) : Runnable {
    override fun run() {
        // Passes the "media" menu type and a MediaMenuCallback wrapping this task, so the callback
        // can read the task's fields.
        activity.showMenu(title, url, "media", container, MediaMenuCallback(this), true, source)
    }
}

class RemoveDownloadTask(
    val activity: MainActivity,
    val item: DownloadRow,
    val file: File,
    val row: LinearLayout
) : Runnable {
    override fun run() {
        val animation = RemoveAnimation()
        activity.releaseFile(file, animation)
        // The registry entry goes at once, while the visual removal waits for the animation handed
        // to releaseFile.
        DownloadRegistry.downloads!!.remove(item)
    }

    // Fades the row out while sliding it to the right.
    inner class RemoveAnimation : Runnable {
        override fun run() {
            val afterFade = AfterFade()
            val layout = row
            val width = AnimConstants.layoutWidth
            val fade = ValueAnimator.ofFloat(1.0f, 0.0f)
            fade.addUpdateListener(FadeUpdateListener(layout))
            // CleanupListener runs AfterFade when the 200 ms fade ends, so file deletion and view
            // removal wait until the row is invisible.
            fade.addListener(CleanupListener(afterFade))
            fade.duration = 200
            fade.start()
            val slidingLayout = row
            val startX = slidingLayout.translationX
            // The slide moves 150 px right of the row's current offset and uses the animator's
            // default duration, since none is set.
            val endX = row.translationX + 150.0f
            val slideWidth = AnimConstants.layoutWidth
            val slide = ValueAnimator.ofFloat(startX, endX)
            slide.addUpdateListener(SlideUpdateListener(slidingLayout))
            slide.start()
        }

        inner class AfterFade : Runnable {
            override fun run() {
                // Only rows flagged deleteOnRemove lose their file on disk; others just leave the
                // list.
                if (item.deleteOnRemove) {
                    file.delete()
                }
                row.alpha = 0.0f
                val root = activity.rootLayout!!
                root.removeView(row)
                row.visibility = View.GONE
                try {
                    // Any exception from creating, listing or sorting the state directory is
                    // caught and printed, so the animation callback does not throw.
                    val dir = DownloadRegistry.stateDirectory()
                    dir.mkdirs()
                    val files: Array<File> = dir.listFiles()
                    if (files.size > 1) {
                        // FileComparator's order decides which file counts as first; a single file
                        // needs no sort.
                        files.sortWith(FileComparator())
                    }
                    // Only the first file after sorting is processed.
                    if (files.size > 0) {
                        val first = files[0]
                        // The processor runs on a new thread, off the thread that ran the
                        // animation callback.
                        Thread(FileProcessor(first)).start()
                    }
                } catch (e: Exception) {
                    val message = "xset error ${e.message}"
                    println(message)
                    e.printStackTrace()
                }
            }
        }
    }
}

class DownloadNamerTask(
    val activity: MainActivity,
    val name: String,
    val url: String,
    val details: String,
    val origin: String
) : Runnable {
    override fun run() {
        // run may be called from any thread, but the namer view is only touched on the UI thread.
        activity.runOnUiThread(ShowOnUiThread())
    }

    inner class ShowOnUiThread : Runnable {
        override fun run() {
            // Any open namer is removed first, so only one is shown at a time.
            if (activity.downloadNamerView != null) {
                activity.removeDownloadNamerView()
            }
            activity.showDownloadNamer(name, url, details, null, null, origin)
        }
    }
}

class RefererClickListener(
    val referer: String,
    val tab: AnimConstants,
    val url: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val headers = HashMap<String, String>()
        // The page is loaded with an explicit Referer header built from the stored referer string.
        headers["Referer"] = referer
        tab.web.loadUrl(url, headers)
    }
}

class M3u8DownloadClickListener(
    val activity: MainActivity,
    val nameRef: Ref.ObjectRef<String?>,
    val url: String,
    val tab: AnimConstants
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // nameRef is read at click time, so a name set in the Ref after the listener was built is
        // still used.
        activity.showDownloadNamer(nameRef.element, url, null, NameCallback())
    }

    // Receives the chosen file name and starts the m3u8 download service.
    inner class NameCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // The chosen name is resolved against the download directory before the existence
            // check.
            val file = XFile.GenerateUniqueFile(File(activity.downloadDirectory(), value))
            if (file.exists()) {
                MessageBar.show("File name already exists, choose another", activity.messageBarParent)
            } else {
                val downloadUrl = url
                // The tab's current page URL is sent as the "token" extra; the !! throws if the
                // WebView has no URL.
                val referer = tab.web.url!!
                val context: Activity = activity
                val intent = Intent(context, XDownloadService::class.java)
                intent.action = ".m3u8"
                intent.putExtra("url", downloadUrl)
                intent.putExtra("token", referer)
                val target = XFile.GenerateUniqueFile(file)
                intent.putExtra("dlfile", target.path)
                // The service is started through the application context with the ".m3u8" action
                // and the url, token and dlfile extras.
                context.applicationContext.startService(intent)
            }
        }
    }
}

/**
 * A shared Runnable that does nothing, for callers that need a Runnable but no action.
 */
object EmptyRunnable : Runnable {
    override fun run() {}
}
