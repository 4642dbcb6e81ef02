/*
 * Backs the web screen's video list: each refresh rebuilds rows from the tasks
 * Web.videosForCurrentView returns, turning each task, or each part of a multi-part task, into a
 * DownloadItem. A task that repeats one already listed, or that matches a part of a multi-part
 * task, is skipped. An empty DownloadItem is inserted after every task that added rows, to act as
 * a divider. Rows and dividers are two view types, and rows carry their task and part index as
 * view tags so the shared click listeners can find them.
 */
package com.app.get;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import app.binding.VideoItemBinding;
import download.DownloadTask;
import app.graph.ProviderHandle;
import app.ui.AppUtils;
import app.ui.WebClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

final class WebListAdapter extends BaseAdapter {

	/**
	 * Rebuilt from scratch on each notifyDataSetChanged; holds DownloadItem rows, with empty items
	 * as dividers.
	 */
	private ArrayList items = new ArrayList();
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener buttonClickListener;
	/**
	 * Reused for each torrent row's detail text and cleared before every use.
	 */
	private StringBuilder textBuilder = new StringBuilder();
	final Web web;

    WebListAdapter(Web web, WebClickListener webClickListener,
                   LongClickHandler longClickHandler,
                   WebClickListener buttonClickListener) {
		super();
		this.web = web;
		clickListener = webClickListener;
		longClickListener = longClickHandler;
		this.buttonClickListener = buttonClickListener;
	}

    /**
     * Walks the tasks once; the loop exits only when the iterator runs out.
     */
    public final void buildItems() {
		items.clear();
        ArrayList videos = Web.videosForCurrentView(web);
        Iterator it = videos.iterator();
		while (true) {
            DownloadTask InfoTask;
            boolean added;
            if (it.hasNext()) {
                added = false;
                InfoTask = (DownloadTask) it.next();
            } else if (items.size() > 1 && ((DownloadItem) items.get(items.size() - 1)).empty) {
                items.remove(items.size() - 1);
                return;
            } else return;
			if (InfoTask.isMultiPart()) {
				// A multi-part task with a single part is skipped when some multi-part task with
				// several parts has a part with the same stringListA name, the same longListB
				// value and the same nestedListA size.
				if (InfoTask.stringListA.size() == 1) {
					// skip a single part that another multi-part task already lists
					boolean isSame = false;
                    Iterator videoIter = videos.iterator();
					while (true) {
						if (videoIter.hasNext()) {
                            DownloadTask videoTask = (DownloadTask) videoIter.next();
							if (videoTask.isMultiPart() && videoTask.stringListA.size() > 1) {
								for (int i = 0; i < videoTask.stringListA.size(); i++) {
									isSame = ((String) videoTask.stringListA.get(i)).compareTo((String) InfoTask.stringListA.get(0)) == 0 &&
											((AtomicLong) videoTask.longListB.get(i)).get() == ((AtomicLong) InfoTask.longListB.get(0)).get() &&
                                            ((ArrayList) videoTask.nestedListA.get(i)).size() == ((ArrayList) InfoTask.nestedListA.get(0)).size();
									if (isSame) {
										break;
									}
								}
							}
							if (isSame) {
								break;
							}
						} else break;
					}
					if (!isSame && items.add(new DownloadItem(InfoTask, 0))) {
						added = true;
					}
				} else {
					// A task with several parts gets one row per part index.
					for (int i = 0; i < InfoTask.stringListA.size(); i++) {
						if (items.add(new DownloadItem(InfoTask, i))) {
							added = true;
						}
					}
				}
			} else {
				// skip a task already listed or contained in a multi-part task
				boolean isSame = false;
                // First compares against rows already built, ignoring torrent rows and dividers,
                // by targetName and totalBytes. Only if none match does it look for a part of a
                // several-part task with that name and size.
                Iterator itemIter = items.iterator();
				while (true) {
					if (itemIter.hasNext()) {
                        DownloadItem listItem = (DownloadItem) itemIter.next();
						if (!listItem.isTorrent && !listItem.empty) {
							isSame = listItem.source.targetName.compareTo(InfoTask.targetName) == 0 &&
                                    listItem.source.totalBytes == InfoTask.totalBytes;
							if (isSame) {
								break;
							}
						}
					} else {
						Iterator videoIter = videos.iterator();
						while (true) {
							if (videoIter.hasNext()) {
                                DownloadTask videoTask = (DownloadTask) videoIter.next();
								if (videoTask.isMultiPart() && videoTask.stringListA.size() > 1) {
									for (int i = 0; i < videoTask.stringListA.size(); i++) {
										isSame = ((String) videoTask.stringListA.get(i)).compareTo(InfoTask.targetName) == 0 &&
												((AtomicLong) videoTask.longListB.get(i)).get() == InfoTask.totalBytes;
										if (isSame) {
											break;
										}
									}
								}
								if (isSame) {
									break;
								}
							} else break;
						}
						break;
					}
				}
				if (!isSame && items.add(new DownloadItem(InfoTask, 0))) {
					added = true;
				}
			}
			// A divider follows each task that produced at least one row.
			if (added) {
				DownloadItem emptyItem = new DownloadItem();
				items.add(emptyItem);
			}
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Dividers are type 0 and task rows type 1, matching the count of 2 in getViewTypeCount.
	 */
	@Override
	public final int getItemViewType(int position) {
        boolean empty = ((DownloadItem) items.get(position)).empty;
		return !empty ? 1 : 0;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadItem item = (DownloadItem) items.get(position);
        VideoItemBinding binding;
        int type = getItemViewType(position);
        View view = convertView;
		binding = null;
        // Only a newly created row gets listeners and its binding tag. A recycled row of type 1
        // gets its binding back from the tag, and a recycled divider is returned as it is.
        if (convertView == null) {
            if (type == 0) {
                View root = web.inflater.inflate(R.layout.item_video_divi, null, false);
                if (root == null) {
                    throw new NullPointerException("rootView");
                }
                view = new ProviderHandle((FrameLayout) root).asFrameLayout();
            } else {
                binding = VideoItemBinding.inflate(web.inflater);
                binding.layout.setOnClickListener(clickListener);
                binding.layout.setOnLongClickListener(longClickListener);
                binding.button.setOnClickListener(buttonClickListener);
                AppUtils.styleButton(binding.button);
                binding.button.setVisibility(View.VISIBLE);
                view = binding.getRoot();
                view.setTag(binding);
            }
		} else if (type == 1) {
            binding = (VideoItemBinding) view.getTag();
		}
		if (binding != null) {
			// The icon and info tags hold the task and the part index, so the shared listeners can
			// tell which row was touched.
			binding.layout.setTag(R.id.icon, item.source);
			binding.layout.setTag(R.id.info, item.index);
			binding.button.setTag(R.id.icon, item.source);
			binding.button.setTag(R.id.info, item.index);
            // A sizeText shorter than two characters shows the progress indicator in place of the
            // icon and size.
            binding.icon.setVisibility(item.sizeText.length() < 2 ? View.GONE : View.VISIBLE);
            binding.info.setVisibility(item.sizeText.length() < 2 ? View.GONE : View.VISIBLE);
            binding.progress.setVisibility(item.sizeText.length() < 2 ? View.VISIBLE : View.GONE);
            binding.details.setVisibility(item.isTorrent ? View.VISIBLE : View.GONE);
            AppUtils.setImage(binding.icon, item.type == 0 ? R.drawable.file_video : R.drawable.file_music);
            AppUtils.setText(binding.info, item.sizeText);
            AppUtils.setItemTitle(binding.title, item.name);
			if (item.isTorrent) {
				// Each present part is prefixed with the three-character separator. Example: url
				// "u" and fileCount 3 give sep+"u"+sep+"3 "+s1002, and deleting the first three
				// characters removes the leading sep.
				textBuilder.setLength(0);
				if (item.url.length() != 0) {
                    textBuilder.append(" \u2022 ");
					textBuilder.append(item.url);
				}
				if (item.progressText.length() != 0) {
                    textBuilder.append(" \u2022 ");
					textBuilder.append(item.progressText);
				}
				if (item.pathText.length() != 0) {
                    textBuilder.append(" \u2022 ");
					textBuilder.append(item.pathText);
				}
				if (item.fileCount > 1) {
                    textBuilder.append(" \u2022 ");
					textBuilder.append(item.fileCount);
					textBuilder.append(" ");
					textBuilder.append(AppUtils.getString(R.string.s1002));
				}
				if (textBuilder.length() > 0) {
					textBuilder.delete(0, 3);
				}
                AppUtils.setText(binding.details, textBuilder.toString());
				binding.details.setVisibility(textBuilder.length() == 0 ?
                        View.GONE : View.VISIBLE);
				if (textBuilder.length() != 0) {
					// The button's layout tag is set only when the details text is non-empty.
					binding.button.setTag(R.id.layout,
                            textBuilder.toString());
				}
			}
			binding.button.setTag(R.id.prog, item.name);

		}
		return view;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Task rows are always enabled; a divider is enabled only when its sizeText is longer than
		// one character.
		return !((DownloadItem) items.get(position)).empty || ((DownloadItem) items.get(position)).sizeText.length() > 1;
	}

	@Override
	public final void notifyDataSetChanged() {
        // An exception while building is swallowed, which leaves whatever rows were built before
        // it.
        try {
			buildItems();
		} catch (Throwable ignored) {
		}
		if (Pref.isWebBottomEnabled()) {
			// Runs on the freshly built list, so repeated refreshes do not flip the order back and
			// forth.
			Collections.reverse(items);
		}
		super.notifyDataSetChanged();
	}
}
