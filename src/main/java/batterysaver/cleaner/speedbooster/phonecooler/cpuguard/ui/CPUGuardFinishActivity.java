/*
 * Shows the result of a CPU cool-down. It reads a temperature status and a normal flag from the
 * launching intent, then picks a summary message and background colour from them. It then plays a
 * cool-down animation: the animation's start prepares a result page, and its finish swaps the
 * summary for that page.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import com.doctor.energysaver.batterysaver.R;
import com.duapps.resultcard.ui.ResultPage;

import gallalix.ActionListener;
import gallalix.BaseActivity;
import gallalix.DialogColor;
import gallalix.ResultPageConfigBuilder;
import gallalix.ResultScene;

public class CPUGuardFinishActivity extends BaseActivity {

    /**
     * Status code from the intent; only 32 to 35 are handled, and any other value leaves the
     * summary text as laid out and starts no animation.
     */
    private int tempStatus;
    private boolean isNormal = true;
    private CoolDownView coolDownView;
    ViewGroup contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_finish_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 32, but a null intent leaves tempStatus at 0, so no
            // message is set and no animation runs.
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            isNormal = intent.getBooleanExtra("cpu_guard_is_normal", true);
        }
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen, whether or not the animation or result page has finished.
        finish();
    }

    private void initViews() {
        contentView = (ViewGroup) findViewById(R.id.interval_anim_content);
        TextView explainInfo = (TextView) contentView.findViewById(R.id.optimize_summary_text);

        // Statuses 32 and 35 share the same message; 33 and 34 each have their own.
        if (tempStatus == 32) {
            explainInfo.setText(getString(R.string.cpu_haved_close_app_remind_txt));
        } else if (tempStatus == 33) {
            explainInfo.setText(getString(R.string.cpu_guard_temp_lowing));
        } else if (tempStatus == 34) {
            explainInfo.setText(getString(R.string.cpu_no_close_app_remind_txt));
        } else if (tempStatus == 35) {
            explainInfo.setText(getString(R.string.cpu_haved_close_app_remind_txt));
        }

        coolDownView = (CoolDownView) contentView.findViewById(R.id.cool_down_view);
        // Every handled status runs the same cool-down, so a status of 40 leaves the cool-down
        // view untouched and the result page is never shown.
        switch (tempStatus) {
            case 32:
                startCoolDown();
                break;
            case 33:
                startCoolDown();
                break;
            case 34:
                startCoolDown();
                break;
            case 35:
                startCoolDown();
                break;
        }
        CpuGuardChangeBgView gradientView = (CpuGuardChangeBgView) findViewById(R.id.gradient_view);
        // An abnormal reading starts red and transitions to blue, while a normal one stays blue
        // with no transition.
        gradientView.setColorType(isNormal ? DialogColor.BLUE : DialogColor.RED);
        if (!isNormal) {
            gradientView.startTransition(DialogColor.BLUE);
        }
    }

    private void startCoolDown() {
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.startAnimation(new ActionListener() {
            @Override
            public void onStart() {
                // prepare the result page while the cool-down animation runs
                ResultPage.with(CPUGuardFinishActivity.this)
                        .setContainerId(R.id.bl_result_page)
                        .setConfig(new ResultPageConfigBuilder()
                                .setTitleBarColor(R.color.bl_title_bar_bg_color)
                                .build())
                        .setMetaDataProvider(new ResultPage.MetaDataProvider("cpu", ResultScene.OUTER_SCENE))
                        .prepare();
            }

            @Override
            public void onFinish() {
                // Waits 500 ms after the animation ends before swapping the summary content for
                // the prepared result page; contentView is a field so this callback can reach it.
                BatterySaverLiteApp.postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                        findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
                        ResultPage.show(CPUGuardFinishActivity.this);
                    }
                }, 500);
            }
        });
    }
}
