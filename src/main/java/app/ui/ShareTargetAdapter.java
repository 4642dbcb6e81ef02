/*
 * Lists every activity that can receive an ACTION_SEND intent of any MIME type, for use in a share
 * picker. The constructor queries PackageManager once and stores each result as a ShareTarget with
 * its icon, label, package name and class name. getView fills a reused row and tags its layout
 * with the package and class names under R.id.icon and R.id.title. The one shared click listener
 * can then read the chosen target from the clicked view.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.ShareItemBinding;
import com.app.get.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareTargetAdapter extends BaseAdapter {
    private View.OnClickListener clickListener;
    private ArrayList targets;

    public ShareTargetAdapter(ShareClickListener adapter) {
        // The ShareClickListener passed in receives every row click.
        this.clickListener = adapter;
        this.targets = new ArrayList();
        try {
            PackageManager pm = AppUtils.appContext.getPackageManager();
            Intent intent = new Intent("android.intent.action.SEND").setType("*/*");
            List resolveInfos = pm.queryIntentActivities(intent, 0);
            for (Iterator it = resolveInfos.iterator(); it.hasNext();) {
                ResolveInfo resInfo = (ResolveInfo) it.next();
                ShareTarget target = new ShareTarget();
                target.icon = resInfo.loadIcon(pm);
                target.label = resInfo.loadLabel(pm);
                target.packageName = resInfo.activityInfo.packageName;
                target.className = resInfo.activityInfo.name;
                this.targets.add(target);
            }
        } catch (Throwable ignored) {
        }
    }

    public final int getCount() {
        return this.targets.size();
    }

    public final Object getItem(int position) {
        return this.targets.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ShareItemBinding binding;
        View root;

        if (convertView == null) {
            binding = ShareItemBinding.inflate(Dialogs.inflater);
            // The listener is attached once, when a row is inflated. Recycled rows keep it and
            // only have their tags and content replaced below.
            binding.layout.setOnClickListener(this.clickListener);
            root = binding.getRoot();
            root.setTag(binding);
        } else {
            binding = (ShareItemBinding) convertView.getTag();
            root = convertView;
        }

        // Tags are reset on every bind because a recycled row still carries the previous target's
        // names.
        binding.layout.setTag(R.id.icon, ((ShareTarget) this.targets.get(position)).packageName);
        binding.layout.setTag(R.id.title, ((ShareTarget) this.targets.get(position)).className);
        binding.icon.setImageDrawable(((ShareTarget) this.targets.get(position)).icon);
        binding.title.setText(((ShareTarget) this.targets.get(position)).label);

        return root;
    }
}
