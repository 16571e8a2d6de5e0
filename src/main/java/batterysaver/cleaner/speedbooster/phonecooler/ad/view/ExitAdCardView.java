/*
 * Builds an exit-screen ad card by inflating a layout into itself and filling it from one native
 * ad. The cover image is sized to the screen width, less margins and padding, at a 1.9:1 ratio.
 * The constructor stores the ad, then calls bindData, which runs initView first so the views exist
 * before any text or image is set.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianxinos.outerads.ad.view.CommonRippleTextView;
import com.doctor.energysaver.batterysaver.R;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;


public class ExitAdCardView extends BaseCardView {
  private static final  String  logTag         = ExitAdCardView.class.getSimpleName();
  private              View     rootView;
  private              int      imageWidth;
  private              int      imageHeight;
  private              NativeAd nativeAd;
  private              CommonRippleTextView installButton;

  public ExitAdCardView(Context context, NativeAd nativeAd) {
    super(context, nativeAd);
    // bindData reads this field, so it must be assigned before the call below.
    this.nativeAd = nativeAd;
    bindData();
  }



  @Override
  protected void initView() {
    // The guard lets bindData run initView more than once without inflating or resizing again.
    if (!initialized) {
      // Worked example: a 1080 px screen with a 16 px margin and 8 px padding gives 1080 - 32 - 16
      // = 1032 px.
      imageWidth = context.getResources().getDisplayMetrics().widthPixels -
          context.getResources().getDimensionPixelSize(R.dimen.exit_card_magin_boundry) * 2 -
          context.getResources().getDimensionPixelSize(R.dimen.exit_card_padding) * 2;
      // The cast truncates toward zero, so 1032 / 1.9 = 543.15 gives 543 px.
      imageHeight = (int) (imageWidth / 1.9);
      rootView = inflate(context, R.layout.ad_exit_layout, this);
      titleView = (TextView) rootView.findViewById(R.id.ad_title);
      // inflate attaches the layout to this view and returns it, so searching this or rootView
      // finds the same child.
      descView = (TextView) findViewById(R.id.ad_desc);
      iconView = (ImageView) rootView.findViewById(R.id.ad_icon);
      installButton = (CommonRippleTextView) rootView.findViewById(R.id.tv_install);
      imageView = (ImageView) rootView.findViewById(R.id.ad_image);
      ViewGroup.LayoutParams params =  imageView.getLayoutParams();
      params.width =  imageWidth;
      params.height = imageHeight;
      imageView.setLayoutParams(params);

      initialized = true;
    }
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Requests a redraw from any thread once the new size has been applied.
    postInvalidate();
  }

  @Override
  protected void bindData() {
    LogHelper.d(logTag, "initADCardView");
    initView();
    titleView.setText(nativeAd.getAdTitle());
    installButton.setText(nativeAd.getAdCallToAction());
    descView.setText(nativeAd.getAdBody());
    // The cover image goes to the view whose width and height were fixed in initView.
    imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), imageView,
                  coverOptions);
    imageLoader.displayImage(nativeAd.getAdIconUrl(),
                  iconView, iconOptions);
  }

  @Override
  protected void onViewClick(View v) {

 }
}
