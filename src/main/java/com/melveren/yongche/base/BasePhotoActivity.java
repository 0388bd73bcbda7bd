/*
 * Passes activity results to the TakePhoto library and leaves the three result callbacks empty for
 * subclasses to fill.
 */
package com.melveren.yongche.base;

import android.content.Intent;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * Base of screens that take photos with the camera: getTakePhoto() gives the TakePhoto instance
 * (it gets this activity's results), and the result comes back to takeSuccess,
 * takeFail or takeCancel, which subclasses override.
 */
public class BasePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees each result first, so a photo result reaches takeSuccess, takeFail or
        // takeCancel. The superclass then gets the same result as well.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created on first use, at the latest when a result arrives, so onActivityResult works
            // even if the screen never called getTakePhoto.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
