/*
 * Launch-only activity with no layout: it counts the launch under a key chosen by the "ong_type"
 * extra, then opens DiagnosticActivity tagged with "extra_from" 2 and finishes at once, so it
 * never stays on screen.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.content.Intent;
import android.os.Bundle;

import gallalix.BaseActivity;
import gallalix.StatsReporter;

public class OnGoingBlankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int onGoingType = getIntent().getIntExtra("ong_type", 0);
        if (1 == onGoingType) {
            StatsReporter.reportNumber("ogc", "ogc1", 1);
        } else if (2 == onGoingType) {
            StatsReporter.reportNumber("ogc", "ogc2", 1);
        } else if (3 == onGoingType) {
            StatsReporter.reportNumber("ogc", "ogc3", 1);
        } else {
            // Any other value, including a missing extra (which defaults to 0), is counted under
            // "ogc0".
            StatsReporter.reportNumber("ogc", "ogc0", 1);
        }
        //启动诊断界面
        Intent intent = new Intent(this, DiagnosticActivity.class);
        intent.putExtra("extra_from", 2);
        startActivity(intent);
        finish();
    }
}
