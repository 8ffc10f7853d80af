package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The store button of the rate dialog (popup_rate layout).
 */
public class FlatButton extends Button {
    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
