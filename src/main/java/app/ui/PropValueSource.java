/*
 * Exposes one AProp property through both the TextSupplier and Command interfaces, choosing which
 * static AProp helper to call by the mode code fixed at construction. getText returns formatted
 * values such as a path, size line, ratio or speed. call returns yes/no conditions such as whether
 * the item is private, idle or has no seeds. Even codes map to text and odd codes map to
 * conditions.
 */
package app.ui;

import com.app.get.AProp;
import com.app.get.TextSupplier;
import app.rows.Command;

public final class PropValueSource implements TextSupplier, Command {
    public final int mode;
    public final AProp prop;

    public PropValueSource(AProp prop, int mode) {
        this.mode = mode;
        this.prop = prop;
    }

    @Override
    public final String getText() {
        int mode = this.mode;
        AProp prop = this.prop;
        // Only the even codes 0 to 26 have their own text. Any other code, including every odd
        // one, returns getPathString.
        switch (mode) {
            case 0:
                return AProp.getSavePath(prop);
            case 2:
                return AProp.getPath(prop);
            case 4:
                return AProp.getSubtitle(prop);
            case 6:
                return AProp.getMagnet(prop);
            case 8:
                return AProp.getPercent(prop);
            case 10:
                return AProp.getSizeLine(prop);
            case 12:
                return AProp.getCompletedLine(prop);
            case 14:
                return AProp.getStartedLine(prop);
            case 16:
                return AProp.getPieceSizeText(prop);
            case 18:
                return AProp.getAddedLine(prop);
            case 20:
                return AProp.getRatio(prop);
            case 22:
                return AProp.getDownloadSpeed(prop);
            case 24:
                return AProp.getUploadSpeed(prop);
            case 26:
                return AProp.getCreatedTime(prop);
            default:
                return AProp.getPathString(prop);
        }
    }

    @Override
    public final boolean call() {
        int mode = this.mode;
        AProp prop = this.prop;
        // Only the odd codes 1 to 27 have their own test. Any other code, including every even
        // one, returns hasNoWebSeeds.
        switch (mode) {
            case 1:
                return AProp.isPrivate(prop);
            case 3:
                return AProp.isTitleEqual(prop);
            case 5:
                return AProp.isHashNotSet(prop);
            case 7:
                return AProp.isOffsetZero(prop);
            case 9:
                return AProp.hasNoLength(prop);
            case 11:
                return AProp.isFullySeeded(prop);
            case 13:
                return AProp.hasNoFiles(prop);
            case 15:
                return AProp.isRemainingZero(prop);
            case 17:
                return AProp.isNotDone(prop);
            case 19:
                return AProp.isRatioZero(prop);
            case 21:
                return AProp.isIdle(prop);
            case 23:
                return AProp.isUnfinishedPending(prop);
            case 25:
                return AProp.hasNoSize(prop);
            case 27:
                return AProp.hasNoSeeds(prop);
            default:
                return AProp.hasNoWebSeeds(prop);
        }
    }
}
