package gallalix;

/**
 * Broadcast actions the app sends to itself. They carry the application package as a prefix so
 * no other app's action can match.
 */
public class BroadcastActions {
    /** Sent by ChargeMonitor on each tick of the trickle phase. */
    public static final String ACTION_CHARGE_UPDATE = "com.doctor.energysaver.batterysaver.action.CHARGE_UPDATE";
    /** Sent by the chargers when the charge state or its remaining time changed. */
    public static final String ACTION_CHARGE_STATE_CHANGED = "com.doctor.energysaver.batterysaver.action.CHARGE_STATE_CHANGED";
    /** Sent after the main screen has stopped the draining apps. */
    public static final String CLEAN_ACTION = "com.doctor.energysaver.batterysaver.action.CLEAN";
}
