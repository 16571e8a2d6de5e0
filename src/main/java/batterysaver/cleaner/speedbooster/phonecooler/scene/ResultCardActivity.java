/*
 * Shows a result page inside this activity's layout. It tints the top bar, hides the right-hand
 * button area, then configures the page with a container, a title colour and scene metadata.
 */
package batterysaver.cleaner.speedbooster.phonecooler.scene;

import android.os.Bundle;
import android.view.View;

import com.doctor.energysaver.batterysaver.R;
import com.duapps.resultcard.ui.ResultPage;

import gallalix.BaseActivity;
import gallalix.ResultPageConfigBuilder;
import gallalix.ResultScene;

public class ResultCardActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_result_card_activity);
        View topTitleBar = findViewById(R.id.top_title);
        topTitleBar.setBackgroundResource(R.color.bl_title_bar_bg_color);
        View rightLayout = topTitleBar.findViewById(R.id.main_right_button_layout);
        rightLayout.setVisibility(View.GONE);
        ResultPage.with(this).setContainerId(R.id.bl_result_page)
        .setConfig(new ResultPageConfigBuilder().setTitleColor(R.color.bl_title_bar_bg_color).build())
        .setMetaDataProvider(new ResultPage.MetaDataProvider("front_scene", ResultScene.OUTER_SCENE))
        .prepare();
        // Called only after prepare() has run on the fully configured builder.
        ResultPage.show(this);
    }
}
