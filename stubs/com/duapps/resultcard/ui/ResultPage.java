/*
 * Stand-in for the outside result-card SDK's result page. It shows a plain view in the container:
 * a title bar in the configured colour and one line of text.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import java.util.Map;
import java.util.WeakHashMap;

import gallalix.ResultPageConfigBuilder;
import gallalix.ResultScene;

public class ResultPage {
    /** The page prepared for each activity, waiting for show(activity). */
    private static final Map<Activity, ResultPage> prepared = new WeakHashMap<Activity, ResultPage>();

    private final Activity activity;
    private int containerId;
    private ResultPageConfigBuilder config = new ResultPageConfigBuilder();

    /** Where the page is shown and from which scene; the stand-in keeps nothing of it. */
    public static class MetaDataProvider {
        public MetaDataProvider(String entry, ResultScene scene) {
        }
    }

    private ResultPage(Activity activity) {
        this.activity = activity;
    }

    public static ResultPage with(Activity activity) {
        return new ResultPage(activity);
    }

    public ResultPage setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public ResultPage setConfig(ResultPageConfigBuilder config) {
        this.config = config;
        return this;
    }

    public ResultPage setMetaDataProvider(MetaDataProvider provider) {
        return this;
    }

    public void prepare() {
        prepared.put(activity, this);
    }

    /**
     * Puts the page prepared for this activity into its container. Without a prepared page nothing
     * is shown.
     */
    public static void show(Activity activity) {
        ResultPage page = prepared.remove(activity);
        if (page == null) {
            return;
        }
        ViewGroup container = (ViewGroup) activity.findViewById(page.containerId);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        TextView title = new TextView(activity);
        title.setText(R.string.app_name);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        if (page.config.getTitleBarColor() != 0) {
            title.setBackgroundColor(activity.getResources().getColor(page.config.getTitleBarColor()));
        }

        TextView line = new TextView(activity);
        line.setText(R.string.result_page_done);
        line.setTextSize(16);
        line.setPadding(padding, padding, padding, padding);

        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        view.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
