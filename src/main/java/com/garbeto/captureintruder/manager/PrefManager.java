package com.garbeto.captureintruder.manager;

import android.content.Context;

public class PrefManager {

    public PrefManager(Context context) {
    }
}
