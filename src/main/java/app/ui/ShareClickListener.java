/*
 * Sends either a queued download's file or plain text to the app picked in a share list, then
 * finishes the ANote activity. The clicked view supplies the target: its R.id.icon tag is used as
 * the package name and its R.id.title tag as the class name, so every row needs both tags.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.get.ANote;
import com.app.get.R;
import download.DownloadQueue;

import java.util.ArrayList;

public final class ShareClickListener implements View.OnClickListener {
    public final ANote note;
    public final boolean attachFile;
    public final int itemIndex;
    public final String text;

    public ShareClickListener(ANote aNote, boolean shouldShare, int position, String str) {
        this.note = aNote;
        this.attachFile = shouldShare;
        this.itemIndex = position;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        int i = ANote.DEFAULT_ID;
        Activity activity = this.note;
        activity.getClass();
        Intent intent;
        if (this.attachFile) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(DownloadQueue.getItem(this.itemIndex).getUri());
            intent = new Intent("android.intent.action.SEND").setType("*/*").setClassName((String) view.getTag(R.id.icon), (String) view.getTag(R.id.title)).putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        } else {
            intent = new Intent("android.intent.action.SEND").setType("text/plain").setClassName((String) view.getTag(R.id.icon), (String) view.getTag(R.id.title)).putExtra("android.intent.extra.TEXT", this.text);
        }
        AppUtils.launch(intent);
        activity.finish();
    }
}
