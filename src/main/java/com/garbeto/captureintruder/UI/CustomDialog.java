package com.garbeto.captureintruder.UI;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class CustomDialog extends AlertDialog.Builder {

    public CustomDialog(Context context) {
        super(context);
    }
}
