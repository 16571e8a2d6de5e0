/*
 * Holds the state shared by the ad cards: view fields that a subclass fills from its own layout,
 * and one ImageLoader with separate default option sets for the cover and the icon. A tap on the
 * card goes through a single listener on the frame to the subclass's onViewClick.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import gallalix.ImageLoader;
import gallalix.ImageOptionsBuilder;

/**
 * Base of the ad cards. Subclasses inflate their layout in initView, fill it in bindData and
 * handle taps in onViewClick. The constructor binds nothing: a subclass stores its ad after super
 * and then calls bindData itself.
 */
public abstract class BaseCardView extends FrameLayout {
    protected Context context;
    protected boolean initialized;
    protected TextView titleView;
    protected TextView descView;
    protected ImageView iconView;
    protected ImageView imageView;
    protected RatingBar ratingBar;
    protected ImageLoader imageLoader;
    protected ImageOptionsBuilder coverOptions;
    protected ImageOptionsBuilder iconOptions;

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        this.context = context;
        // Every card gets the same ImageLoader instance. The cover and icon options are built
        // separately, so a subclass can change one without affecting the other.
        imageLoader = ImageLoader.getInstance();
        coverOptions = new ImageOptionsBuilder().build();
        iconOptions = new ImageOptionsBuilder().build();
        // The listener sits on the whole frame. Taps on child views that have no click handling of
        // their own fall through to it and reach onViewClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
    }

    protected abstract void initView();

    protected abstract void bindData();

    protected abstract void onViewClick(View v);
}
