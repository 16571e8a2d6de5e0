package gallalix;

/**
 * Same as Logger.
 */
public class DebugLog2 extends Logger {
}
