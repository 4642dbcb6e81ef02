/*
 * Gives one property row of an AProp its text and a boolean test, chosen by the fixed index.
 * getText sends even indexes up to 18, and also 21, 23, 25 and 27, to matching AProp formatters.
 * call sends odd indexes up to 17, and also 20, 22, 24 and 26, to matching AProp checks. Any other
 * index falls back to the status text or the status-default test.
 */
package app.ui;

import com.app.get.TextSupplier;
import app.rows.Command;
import com.app.get.AProp;

public final class PropAccessor implements TextSupplier, Command
{
    public final int index;
    public final AProp prop;
    
    public PropAccessor(final AProp prop, final int index) {
        this.index = index;
        this.prop = prop;
    }
    
    @Override
    public final String getText() {
        // The default branch covers every index not listed below, including all odd ones up to 17,
        // so each of them shows the status text.
        final int index = this.index;
        final AProp prop = this.prop;
        switch (index) {
            default: {
                return AProp.getStatusText(prop);
            }
            case 27: {
                return AProp.getHashes(prop);
            }
            case 25: {
                return AProp.getFlagsText(prop);
            }
            case 23: {
                return AProp.getLicense(prop);
            }
            case 21: {
                return AProp.getMaxSpeed(prop);
            }
            case 19: {
                return AProp.getSpeedLimit(prop);
            }
            case 18: {
                return AProp.getLimitText(prop);
            }
            case 16: {
                return AProp.getCreatedLine(prop);
            }
            case 14: {
                return AProp.getPieceProgress(prop);
            }
            case 12: {
                return AProp.getPiecesText(prop);
            }
            case 10: {
                return AProp.getFilesRatio(prop);
            }
            case 8: {
                return AProp.getPeersRatio(prop);
            }
            case 6: {
                return AProp.getSeedPeers(prop);
            }
            case 4: {
                return AProp.getUploadLine(prop);
            }
            case 2: {
                return AProp.getProgressFormatted(prop);
            }
            case 0: {
                return AProp.getDownloadedLine(prop);
            }
        }
    }
    
    @Override
    public final boolean call() {
        // Every even index up to 18 lands in the default branch and returns the status-default
        // check.
        final int index = this.index;
        final AProp prop = this.prop;
        switch (index) {
            default: {
                return AProp.isStatusDefault(prop);
            }
            case 26: {
                return AProp.isDescDefault(prop);
            }
            case 24: {
                return AProp.isFlagsDefault(prop);
            }
            case 22: {
                return AProp.isLicenseEmpty(prop);
            }
            case 20: {
                return AProp.isNotOpen(prop);
            }
            case 17: {
                return AProp.isComplete(prop);
            }
            case 15: {
                return AProp.hasNoPeersOk(prop);
            }
            case 13: {
                return AProp.isProgressDone(prop);
            }
            case 11: {
                return AProp.hasNoPieces(prop);
            }
            case 9: {
                return AProp.hasNoFiles(prop);
            }
            case 7: {
                return AProp.hasNoTrackers(prop);
            }
            case 5: {
                return AProp.hasNoSeedersLeft(prop);
            }
            case 3: {
                return AProp.hasNoPeers(prop);
            }
            case 1: {
                return AProp.isProgressZero(prop);
            }
        }
    }
}
