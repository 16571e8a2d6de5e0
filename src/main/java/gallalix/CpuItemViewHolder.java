/*
 * Holds one list row's child views; CpuListAdapter stores it as the row's tag, so recycled rows
 * skip the lookups.
 */
package gallalix;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CpuGuardProgressBar;

class CpuItemViewHolder {
  public ImageView icon;
  public TextView name;
  public CpuGuardProgressBar percentBar;
  public TextView percentTitle;
  public TextView percentSummary;
  public CheckBox checkBox;
}
