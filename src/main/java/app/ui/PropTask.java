/*
 * Runs one deferred step on an AProp: action 0 schedules a refresh, and any other value finishes
 * it.
 */
package app.ui;

import com.app.get.AProp;

public final class PropTask implements Runnable
{
    public final int action;
    public final AProp prop;
    
    public PropTask(final AProp prop, final int action) {
        this.action = action;
        this.prop = prop;
    }
    
    @Override
    public final void run() {
        final int action = this.action;
        final AProp prop = this.prop;
        if (action != 0) {
            prop.finish();
            return;
        }
        AProp.scheduleRefresh(prop);
    }
}
