package batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui;

import gallalix.DiagnosticCallback;

/**
 * Minute listener that carries into the hour digit.
 */
class DXScrollTimeView$1 implements DiagnosticCallback {
    final DXScrollTimeView view;

    DXScrollTimeView$1(DXScrollTimeView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onScoreChanged(ScrollNumberView target, int distance) {
        // Each callback with distance 0 and a positive total adds one hour and animates from the
        // previous hour value.
        if (distance == 0 && this.view.totalSeconds > 0) {
            this.view.hours = this.view.hours + 1;
            this.view.hourView.animateNumber(this.view.hours - 1, this.view.hours);
        }
    }
}
