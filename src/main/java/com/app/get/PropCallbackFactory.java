/*
 * Adapts one AProp to three uses chosen by the type code: text for a row (getText), a boolean test
 * (call) and a row callback (createCallback).
 */
package com.app.get;

import app.rows.Command;
import app.rows.ListAdapter;
import app.rows.ItemHolder;

public final class PropCallbackFactory implements Command, TextSupplier {
	public final int type;
	public final AProp prop;

	public PropCallbackFactory(AProp prop, int type) {
		this.type = type;
		this.prop = prop;
	}

	@Override
	public final String getText() {
		AProp mInstance = prop;
		// Only the listed codes are mapped; any other code returns the type name.
		switch (type) {
			case 2:
				return AProp.getHashList(mInstance);
			case 4:
				return AProp.getPrivacyText(mInstance);
			case 6:
				return AProp.getDoneText(mInstance);
			case 8:
				return AProp.getDateText(mInstance);
			case 10:
				return AProp.getAddedText(mInstance);
			case 11:
				return AProp.getPriorityName(mInstance);
			case 13:
				return AProp.getModifiedText(mInstance);
			case 15:
				return AProp.getFullPath(mInstance);
			case 17:
				return AProp.getEncoding(mInstance);
			case 19:
				return AProp.getTags(mInstance);
			case 20:
				return AProp.getVersionText(mInstance);
			case 22:
				return AProp.getTorrentName(mInstance);
			case 23:
				return AProp.getComment(mInstance);
			default:
				return AProp.getTypeName(mInstance);
		}
	}

	@Override
	public final boolean call() {
		AProp mInstance = prop;
		// Codes not listed here, including the text-only codes, return isCommentEmpty.
		switch (type) {
			case 1:
				return AProp.isHashDefault(mInstance);
			case 3:
				return AProp.isSeeding(mInstance);
			case 5:
				return AProp.isZeroSize(mInstance);
			case 7:
				return AProp.hasNoBlocks(mInstance);
			case 9:
				return AProp.hasNoFailures(mInstance);
			case 12:
				return AProp.hasNoErrors(mInstance);
			case 14:
				return AProp.hasNoComment(mInstance);
			case 16:
				return AProp.hasNoSubtitle(mInstance);
			case 18:
				return AProp.hasNoTags(mInstance);
			default:
				return AProp.isCommentEmpty(mInstance);
		}
	}

	/**
	 * Ignores type; every instance wraps the same prop with the given adapter.
	 */
	public final ItemHolder createCallback(ListAdapter mAdapter) {
		AProp mInstance = prop;
		return new PropRowCallback(mInstance, mAdapter);
	}
}
