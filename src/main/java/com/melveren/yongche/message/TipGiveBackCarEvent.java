/*
 * Immutable event whose two values are set together in the constructor. The receiver therefore
 * gets both the button choice and the exact check result the tip was built from, whichever button
 * was pressed.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.ReturnCarResult;

/**
 * The button chosen on the return-car tip: navigate (true) or "I know" (false), with the check
 * result the tip was shown for.
 */
public class TipGiveBackCarEvent {
    private boolean navigate;
    private ReturnCarResult returnCarResult;

    public TipGiveBackCarEvent(boolean navigate, ReturnCarResult returnCarResult) {
        this.navigate = navigate;
        this.returnCarResult = returnCarResult;
    }

    public boolean isNavigate() {
        return navigate;
    }

    public ReturnCarResult getReturnCarResult() {
        return returnCarResult;
    }
}
