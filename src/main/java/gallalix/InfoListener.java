/*
 * Callback that receives the info item whose data just changed.
 */
package gallalix;

public abstract interface InfoListener {
	public abstract void onInfoChanged(InfoItem item);
}
