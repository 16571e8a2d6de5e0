/*
 * Handles the checkbox click for one row, holding its adapter, item and views. It either flips the
 * item's selected flag at once or shows a CpuUnselectDialog whose confirm callback does the flip
 * later. In both cases the adapter is refreshed afterwards.
 */
package gallalix;

import android.view.View;

import com.doctor.energysaver.batterysaver.R;

class CpuItemClickListener implements View.OnClickListener {

  final CpuListAdapter adapter;
  final CpuItem item;
  final CpuItemViewHolder holder;

  CpuItemClickListener(CpuListAdapter adapter, CpuItem item,
      CpuItemViewHolder holder) {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Unselecting an item at 4 percent or more opens a confirmation dialog unless
    // PrefsConfig.isCpuDialogSelect() is true.
    if(item.selected && item.percent >= 4 && !PrefsConfig.isCpuDialogSelect()) {
      // Ignores clicks while a dialog is showing, so two dialogs cannot stack.
      if (adapter.dialog != null && adapter.dialog.isShowing()) {
        return;
      }
      // The CheckBox toggles itself before this listener runs. Resetting it to the stored state
      // keeps it checked until the user confirms.
      holder.checkBox.setChecked(item.selected);
      // Stored on the adapter so the check above sees it on later clicks.
      adapter.dialog = new CpuUnselectDialog(adapter.context);
      adapter.dialog.setIcon(item.appInfo.getIcon());
      adapter.dialog.setTitle(item.appInfo.getLabel());
      adapter.dialog.setContentSummary(adapter.resources.getString(R.string.cpu_guard_unselect_dialog_summary_text,
          item.percent));
      adapter.dialog.setConfirmListener(new CpuItemDialogListener(CpuItemClickListener.this));
      adapter.dialog.show();
    } else {
      item.selected = !item.selected;
      if (adapter.listener != null) {
        adapter.listener.onChanged();
      }
    }
    // Rebinds the rows so each checkbox matches its item's selected flag.
    adapter.notifyDataSetChanged();
  }
}
