/*
 * Describes one charging stage by its title and tips resources and its position. It tracks whether
 * the stage is waiting, running or finished through the three state constants.
 */
package gallalix;

/**
 * One of the three charging stages (rapid, continuous, trickle), with its title and tips text.
 */
public class ChargingStage {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;

    public final int titleRes;
    public final int index;
    public final int tipsRes;
    /**
     * Every stage starts idle until one of the setters is called.
     */
    private int state = STATE_IDLE;

    public ChargingStage(int titleRes, int index, int tipsRes) {
        this.titleRes = titleRes;
        this.index = index;
        this.tipsRes = tipsRes;
    }

    public void setIdle() {
        state = STATE_IDLE;
    }

    public void setActive() {
        state = STATE_ACTIVE;
    }

    public void setDone() {
        state = STATE_DONE;
    }
}
