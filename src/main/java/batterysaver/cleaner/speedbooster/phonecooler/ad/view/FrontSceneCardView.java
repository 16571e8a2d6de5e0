/*
 * Builds a scene ad card from one native ad, showing a title, body, action button, icon and a
 * large rounded cover image. initView swaps in rounded-corner icon options, sizes the big image
 * from a dimension at 1.9:1, and inflates the layout. bindData applies Roboto typefaces and sets
 * the texts. It then loads the cover as a bitmap through a listener instead of into a view: a
 * success sets the bitmap on the rounded image, and a failure reports the load time, failure type,
 * ad channel and card position. getContent exposes the inner content layout to callers.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.ad.floatad.RoundedImageView;

import com.dianxinos.outerads.ad.view.CommonRippleTextView;
import com.doctor.energysaver.batterysaver.R;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;

import gallalix.ImageOptionsBuilder;
import gallalix.LoadFailInfo;
import gallalix.ImageLoadListener;
import gallalix.RoundedCornerDisplayer;
import gallalix.SizedImageAware;

public class FrontSceneCardView extends BaseCardView {
    private static final String logTag = FrontSceneCardView.class.getSimpleName();
    RoundedImageView bigImage;
    NativeAd nativeAd;
    /**
     * Holds the elapsed-realtime value taken in onLoadingStarted; onLoadingFailed subtracts it to
     * get the load duration.
     */
    long imageLoadStartTime;
    /**
     * The card's position, passed unchanged into the failure report.
     */
    int position;
    /**
     * The corner radius in pixels, read from the same dimension the icon displayer uses, so the
     * icon and the big image are rounded alike.
     */
    int cornerRadius;
    private int bigImageWidth;
    private int bigImageHeight;
    private Typeface titleTypeface;
    private Typeface bodyTypeface;
    private CommonRippleTextView actionButton;
    private TextView descText;
    private RelativeLayout contentLayout;
    private View rootView;

    public FrontSceneCardView(Context context, int position, NativeAd nativeAd) {
        super(context, nativeAd);
        this.nativeAd = nativeAd;
        // Stored before bindData, because the load listener reads this field whenever a failure
        // arrives.
        this.position = position;
        bindData();
    }

    @Override
    protected void initView() {
        if (!initialized) {
            // Replaces any icon options already set, only on the first initView. One default
            // drawable covers the loading, empty-URI and failure cases. Decoding uses RGB_565, and
            // the result is cached on disk but not in memory.
            iconOptions = new ImageOptionsBuilder().loadingImage(R.drawable.defualt_notification_icon).emptyUriImage(R.drawable.defualt_notification_icon)
                    .failImage(R.drawable.defualt_notification_icon)
                    .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false).cacheOnDisk(true).
                            displayer(new RoundedCornerDisplayer(context.getResources().getDimensionPixelSize(R.dimen.scene_ad_card_corner_radius)))
                    .build();
            bigImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.scene_ad_card_width);
            // Worked example: a 600 px card width gives 600 / 1.9 = 315.8, truncated to 315 px.
            bigImageHeight = (int) (bigImageWidth / 1.9);
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.scene_ad_card_corner_radius);
            rootView = inflate(context, R.layout.view_front_scene_card, this);
            titleView = (TextView) rootView.findViewById(R.id.ad_name);
            iconView = (ImageView) rootView.findViewById(R.id.ad_icon);
            actionButton = (CommonRippleTextView) rootView.findViewById(R.id.ad_btn);
            bigImage = (RoundedImageView) rootView.findViewById(R.id.ad_big_image);
            descText = (TextView) rootView.findViewById(R.id.ad_des);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams params = bigImage.getLayoutParams();
            params.width = bigImageWidth;
            params.height = bigImageHeight;
            bigImage.setLayoutParams(params);

            initialized = true;
        }
    }


    @Override
    protected void bindData() {
        LogHelper.d(logTag, "initADCardView");
        // Both typefaces are created from assets on every bindData call, before initView, and
        // shared by the title, button and body texts.
        titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        initView();
        titleView.setText(nativeAd.getAdTitle());
        titleView.setTypeface(titleTypeface);
        actionButton.setText(nativeAd.getAdCallToAction());
        actionButton.setTypeface(titleTypeface);
        descText.setText(nativeAd.getAdBody());
        descText.setTypeface(bodyTypeface);
        // ratingBar is never assigned in this class, so the rating is set only when the field is
        // non-null.
        if (ratingBar != null) {
            ratingBar.setRating(nativeAd.getAdStarRating());
        }


        // No view is passed to loadImage, so this object carries the target width and height for
        // the cover. The bitmap is delivered only to the listener below.
        SizedImageAware imageAware = new SizedImageAware(bigImageWidth, bigImageHeight);
        imageLoader.loadImage(nativeAd.getAdCoverImageUrl(), imageAware,
                coverOptions, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {
                        imageLoadStartTime = SystemClock.elapsedRealtime();
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view,
                                                LoadFailInfo failInfo) {
                        // If onLoadingStarted never ran, imageLoadStartTime is still 0, and the
                        // reported duration is the whole elapsed realtime since boot.
                        StatsReportHelper.reportFloatADBigImageSpendTimeFail(
                                context,
                                SystemClock.elapsedRealtime() - imageLoadStartTime,
                                failInfo.getType().name(),
                                nativeAd.getAdChannelType(),
                                position
                        );
                    }

                    @Override
                    public void onLoadingComplete(String uri,
                                                  View view, Bitmap bitmap) {
                        // A null bitmap leaves the big image as it was.
                        if (bitmap != null) {
                            bigImage.setImage(bitmap, cornerRadius, 0x0003);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                    }
                });
        // The icon uses the rounded options built in initView.
        imageLoader.displayImage(nativeAd.getAdIconUrl(),
                iconView, iconOptions);


    }

    @Override
    protected void onViewClick(View v) {

    }


    /**
     * contentLayout is set in initView, which the constructor runs through bindData.
     */
    public RelativeLayout getContent() {
        return contentLayout;
    }

}
