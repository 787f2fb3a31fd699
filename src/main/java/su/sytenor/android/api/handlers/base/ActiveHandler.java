/*
 * Posts runnables to the handler's looper queue unless paused; while paused, postActive keeps them
 * in a buffer and returns false. resume clears the flag and posts the buffered runnables in
 * arrival order.
 */
package su.sytenor.android.api.handlers.base;

import android.os.Handler;

import java.util.Vector;

public class ActiveHandler extends Handler {
    private boolean paused;
    final Vector<Runnable> runnablesQueueBuffer = new Vector<Runnable>();

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        while (runnablesQueueBuffer.size() > 0) {
            Runnable runnable = runnablesQueueBuffer.elementAt(0);
            runnablesQueueBuffer.removeElementAt(0);
            // Plain post is used, so replayed runnables go straight to the queue instead of back
            // into the buffer.
            post(runnable);
        }
    }
    public boolean postActive(Runnable runnable) {
        boolean posted;
        if (paused) {
            runnablesQueueBuffer.add(runnable);
            posted = false;
        } else
            posted = super.post(runnable);
        return posted;
    }

}
