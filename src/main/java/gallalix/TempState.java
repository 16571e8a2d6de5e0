/*
 * Two-way temperature classification: either normal or abnormal.
 */
package gallalix;

public enum TempState {
  NORMAL,
  ABNORMAL
}
