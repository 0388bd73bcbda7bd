/*
 * Offers camera, gallery and cancel buttons. The first two are forwarded to a
 * PersonProblemDialog.OnClickPhoto listener that is set after construction.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Chooses the source of a photo: the camera or the gallery. The choice goes to the listener set
 * with setL, and the dialog closes.
 */
public class SelectPhotoDialog extends AlertDialog {

    /**
     * Read when a button is tapped; while it is null, both photo buttons only dismiss.
     */
    private PersonProblemDialog.OnClickPhoto listener;

    public SelectPhotoDialog(Activity activity) {
        super(activity);
        setTitle("添加照片");
        setButton(BUTTON_POSITIVE, "拍照", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.takePhotoFramCamera();
                }
            }
        });
        // The gallery choice uses the neutral slot, so the three choices map to positive, neutral
        // and negative.
        setButton(BUTTON_NEUTRAL, "从相册选择", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.takePhotoFromSrc();
                }
            }
        });
        // Cancel calls no listener method.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setL(PersonProblemDialog.OnClickPhoto listener) {
        this.listener = listener;
    }

    /** The same callback as PersonProblemDialog's. */
    public interface OnClickPhoto extends PersonProblemDialog.OnClickPhoto {
    }
}
