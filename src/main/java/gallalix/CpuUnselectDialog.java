/*
 * Confirmation dialog with cancel, confirm and a toggleable check icon, shown before an app is
 * unselected. onClick routes by view id. Cancel dismisses and reports. Confirm calls the listener
 * from setConfirmListener, reports the check state, stores it with PrefsConfig.setCpuDialogSelect
 * and dismisses. Tapping the check icon only flips its selected state. CpuItemClickListener reads
 * the stored flag to decide whether to show this dialog.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code Dialog} asking for confirmation before an app is unselected.
 *
 */
public class CpuUnselectDialog extends BaseDialog implements
      View.OnClickListener {


  /**
   * Its selected state is what confirm saves through setCpuDialogSelect.
   */
  private final ImageView checkIcon;
  private TextView titleView;
  private ImageView iconView;
  private TextView contentSummaryView;
  private View.OnClickListener confirmListener;

  /**
   * Constructor
   *
   * @param context
   *          the context for this {@code Dialog}
   */
  public CpuUnselectDialog(Context context) {
    super(context);
    initWindow();
    initLayoutParams();
    final View dialogBody = getLayoutInflater().inflate(
        R.layout.cpu_guard_unselect_dialog, null);

    dialogBody.findViewById(R.id.cpu_unselect_dialog_cancel_btn).setOnClickListener(this);
    dialogBody.findViewById(R.id.cpu_unselect_dialog_confirm_btn).setOnClickListener(this);

    titleView = (TextView) dialogBody.findViewById(R.id.cpu_unselect_dialog_app_title);
    iconView = (ImageView) dialogBody.findViewById(R.id.cpu_unselect_dialog_icon);
    contentSummaryView = (TextView) dialogBody.findViewById(R.id.cpu_unselect_dialog_content_summary);
    checkIcon = (ImageView) dialogBody.findViewById(R.id.cpu_guard_unselect_check);
    checkIcon.setOnClickListener(this);

    // Looked up through the dialog window, before the body has been set.
    findViewById(R.id.iv_divider).setVisibility(View.GONE);
    findViewById(R.id.ll_divider).setVisibility(View.GONE);
    setDialogContent(dialogBody);
    setCanceledOnTouchOutside(true);
    // Reported once per construction.
    StatsReporter.reportNumber("cgc", "cguds", 1);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.cpu_unselect_dialog_cancel_btn) {
      dismiss();
      StatsReporter.reportNumber("cgc", "cgudcac", 1);
    } else if (id == R.id.cpu_unselect_dialog_confirm_btn) {
      // With no listener set, confirm still saves the check state and dismisses, but sends no
      // check report.
      if (confirmListener != null) {
        confirmListener.onClick(view);
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("cgudcs", checkIcon.isSelected());
          StatsReporter.reportJson("cgjc", jsonObject);
        } catch (JSONException e) {
        }
      }
      // Saved whether or not a listener exists; true makes later high-usage unselects skip this
      // dialog.
      PrefsConfig.setCpuDialogSelect(checkIcon.isSelected());
      dismiss();
    } else if (id == R.id.cpu_guard_unselect_check) {
      checkIcon.setSelected(!checkIcon.isSelected());
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus){
    super.onWindowFocusChanged(hasFocus);
  }

  public void setTitle(String title){
    titleView.setText(title);
  }

  public void setIcon(Drawable drawable){
    iconView.setImageDrawable(drawable);
  }

  public void setContentSummary(String summary){
    // The summary view is made visible each time a summary is set, and the text is parsed as HTML.
    contentSummaryView.setVisibility(View.VISIBLE);
    contentSummaryView.setText(Html.fromHtml(summary));
  }

  public void setConfirmListener(View.OnClickListener listener){
    this.confirmListener = listener;
  }

}
