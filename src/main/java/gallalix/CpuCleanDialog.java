/*
 * Shows an app's CPU usage in a dialog. The constructor runs the BaseDialog window setup and
 * inflates the body. It then wires the cancel button, caches the text and icon views, hands the
 * body to the content area, hides two dividers and reports a display stat. Callers fill the dialog
 * through the setters, which only touch the cached views, so they work in any order after
 * construction.
 */
package gallalix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

/**
 * The {@code Dialog} showing the CPU usage details of an app.
 *
 */
public class CpuCleanDialog extends BaseDialog implements
      View.OnClickListener {


  private TextView titleView;
  private ImageView iconView;
  private TextView appSummaryView;
  private TextView contentTitleView;
  private TextView contentSummaryView;

  /**
   * Constructor
   *
   * @param context
   *          the context for this {@code Dialog}
   */
  public CpuCleanDialog(Context context) {
    super(context);
    // The window and layout parameters are set up before the body is inflated and attached.
    initWindow();
    initLayoutParams();
    // Inflated with a null parent, because setDialogContent places it afterwards.
    final View dialogBody = getLayoutInflater().inflate(
        R.layout.cpu_guard_clean_dialog, null);

    dialogBody.findViewById(R.id.cpu_cancel_btn).setOnClickListener(this);

    titleView = (TextView) dialogBody.findViewById(R.id.cpu_app_title);
    iconView = (ImageView) dialogBody.findViewById(R.id.cpu_icon);
    appSummaryView = (TextView) dialogBody.findViewById(R.id.cpu_app_summary);
    contentTitleView = (TextView) dialogBody.findViewById(R.id.cpu_content_title);
    contentSummaryView = (TextView) dialogBody.findViewById(R.id.cpu_content_summary);

    setDialogContent(dialogBody);
    // Looked up through the dialog window rather than dialogBody, after the body has been
    // attached.
    findViewById(R.id.iv_divider).setVisibility(View.GONE);
    findViewById(R.id.ll_divider).setVisibility(View.GONE);
    setCanceledOnTouchOutside(true);
    // Counted once per construction, whether or not the dialog is ever shown.
    StatsReporter.reportNumber("cgc", "cgcds", 1);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Only the cancel button is registered with this listener.
    if (id == R.id.cpu_cancel_btn) {
      dismiss();
    }
  }

  public void setTitle(String title){
    titleView.setText(title);
  }

  public void setIcon(Drawable drawable){
    iconView.setImageDrawable(drawable);
  }

  public void setAppSummary(String summary){
    // The summary string is parsed as HTML.
    appSummaryView.setText(Html.fromHtml(summary));
  }

  public void setContentTitle(String title){
    contentTitleView.setVisibility(View.VISIBLE);
    contentTitleView.setText(Html.fromHtml(title));
  }

  public void setTempColor(int percent){
    // The cutoff is 4: 4 or 12 use the abnormal color and 3 uses the normal one.
    // CpuItemClickListener uses the same cutoff before asking to confirm an unselect.
    if (percent >= 4) {
      contentTitleView.setTextColor(getContext().getResources().getColor(R.color.cpu_guard_temp_abnormal_color));
    } else {
      contentTitleView.setTextColor(getContext().getResources().getColor(R.color.cpu_guard_temp_normal_color));
    }
  }

  public void setContentSummary(int resId){
    // Takes a string resource id, not literal text.
    contentSummaryView.setText(resId);
  }
}
