/*
 * Plain holder pairing an integer value with its display label.
 */
package gallalix;

public class InfoValue
{
  public String label;
  public int value;

  public InfoValue(int value, String label)
  {
    this.value = value;
    this.label = label;
  }
}
