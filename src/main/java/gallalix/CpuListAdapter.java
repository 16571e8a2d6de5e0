/*
 * ArrayAdapter over CpuItem rows, each showing an app icon, label, CPU percent bar and checkbox.
 * The list passed to the constructor is kept as items and also handed to the superclass, so
 * replaceItems refills that same list in place. getView reuses rows through CpuItemViewHolder and
 * attaches a fresh CpuItemClickListener on each bind. Those listeners share the package-private
 * context, resources, listener and dialog fields.
 */
package gallalix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CpuGuardProgressBar;

import com.doctor.energysaver.batterysaver.R;

import java.util.ArrayList;
import java.util.List;

public class CpuListAdapter extends ArrayAdapter {

  Resources resources;
  Context context;
  private List<CpuItem> items;
  private final LayoutInflater inflater;
  ChangeListener listener;
  /**
   * Holds the current unselect dialog so only one is shown at a time; CpuItemClickListener assigns
   * it.
   */
  CpuUnselectDialog dialog;

  @Override
  public Object getItem(int position) {
    // Reads from items through getItemAt.
    return this.getItemAt(position);
  }

  public CpuListAdapter(Context context, List<CpuItem> data) {
    // Resource id 0, because getView inflates its own layout.
    super(context, 0, data);
    this.context = context;
    this.items = data;
    this.resources = context.getResources();
    this.inflater = LayoutInflater.from(context);
  }

  public void replaceItems(List<CpuItem> newItems) {
    // A null list is rejected before the current items are touched.
    if (newItems == null) {
      throw new IllegalArgumentException();
    }
    // The list is edited directly, and a single notifyDataSetChanged refreshes the views;
    // ArrayAdapter's notifyDataSetChanged also turns auto-notify back on.
    setNotifyOnChange(false);
    items.clear();
    items.addAll(newItems);
    notifyDataSetChanged();
  }

  public List<CpuItem> getItems() {
    // Returns a copy, so callers cannot change the adapter's list through it.
    return new ArrayList<CpuItem>(items);
  }

  public List<CpuItem> getSelectedItems(){
    // Keeps list order, and is empty when nothing is selected.
    List<CpuItem> selectedItems = new ArrayList<CpuItem>();
    for (CpuItem item : items) {
      if (item.selected) {
        selectedItems.add(item);
      }
    }
    return selectedItems;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, in line with hasStableIds returning false.
    return position;
  }

  public CpuItem getItemAt(int position) {
    return items.get(position);
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    CpuItemViewHolder holder;

    // New rows get a holder stored as the view's tag, and recycled rows read it back.
    if (view == null) {
      view = inflater.inflate(R.layout.cpu_guard_list_item, parent, false);
      holder = new CpuItemViewHolder();
      holder.icon = (ImageView) view.findViewById(R.id.cpu_icon);
      holder.name = (TextView) view.findViewById(R.id.cpu_name);
      holder.percentBar  = (CpuGuardProgressBar) view.findViewById(R.id.percent_bar);
      holder.percentTitle  = (TextView) view.findViewById(R.id.percent_title);
      holder.percentSummary  = (TextView) view.findViewById(R.id.percent_summary);
      holder.checkBox = (CheckBox) view
          .findViewById(R.id.cpu_checkbox);
      view.setTag(holder);
    } else {
      holder = (CpuItemViewHolder) view.getTag();
    }

    CpuItem item = getItemAt(position);
    // If the package is not found, the row shows the system's default icon.
    try {
      Drawable icon = BatterySaverLiteApp.instance.getPackageManager()
          .getApplicationIcon(item.appInfo.packageName);
      // The icon is converted with ColorInterpolator.drawableToBitmap before it is set.
      holder.icon.setImageBitmap(ColorInterpolator.drawableToBitmap(icon));
    } catch (PackageManager.NameNotFoundException e) {
      holder.icon.setImageDrawable(BatterySaverLiteApp.instance.getPackageManager().getDefaultActivityIcon());
    }

    holder.name.setText(item.appInfo.getLabel());
    holder.percentBar.setProgress(item.percent);
    // The percent is shown as a plain integer, so 12 displays "12".
    holder.percentTitle.setText(Integer.toString(item.percent));
    holder.percentSummary.setText(resources
        .getString(R.string.cpu_guard_list_percent_summer));
    holder.checkBox.setChecked(item.selected);
    // A new listener is attached on every bind, so a recycled row acts on its current item.
    holder.checkBox.setOnClickListener(new CpuItemClickListener(this, item, holder));

    return view;
  }

  public void setListener(ChangeListener listener){
    this.listener = listener;
  }
}
