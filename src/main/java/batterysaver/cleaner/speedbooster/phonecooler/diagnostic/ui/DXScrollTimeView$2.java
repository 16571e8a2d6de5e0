package batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui;

import gallalix.DiagnosticCallback;

/**
 * Hour listener. Every callback is empty, so hour changes trigger nothing further.
 */
class DXScrollTimeView$2 implements DiagnosticCallback {
    final DXScrollTimeView view;

    DXScrollTimeView$2(DXScrollTimeView view) {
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
    }
}
