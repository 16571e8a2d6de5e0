/* Stand-in for the outside ad SDK's error object. */
package com.duapps.ad;

public class AdError {
    /** What the stand-in ad loaders answer: no ad to deliver. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
