/*
 * Reuses BlueComet instances: obtain takes the oldest pooled comet or builds a new one, and
 * recycle resets a comet before queueing it.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;

import java.util.LinkedList;

public class CometPool {

    LinkedList<BlueComet> pool;

    final FrontCometView view;

    public CometPool(FrontCometView cometView) {
        this.view = cometView;
        this.pool = new LinkedList<>();
    }

    BlueComet obtain() {
        return this.pool.size() > 0 ? this.pool.poll() : new BlueComet(view);
    }

    void recycle(BlueComet blueComet) {
        blueComet.reset();
        this.pool.add(blueComet);
    }
}
