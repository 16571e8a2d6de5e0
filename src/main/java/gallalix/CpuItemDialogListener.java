/*
 * Confirm action of the unselect dialog: flips the parent's item selection, calls the adapter's
 * change listener if set, then refreshes the list.
 */
package gallalix;

import android.view.View;

class CpuItemDialogListener implements View.OnClickListener {

  final CpuItemClickListener parent;

  CpuItemDialogListener(CpuItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View view) {
    parent.item.selected = !parent.item.selected;
    if (parent.adapter.listener != null) {
      parent.adapter.listener.onChanged();
    }
    parent.adapter.notifyDataSetChanged();
  }
}
