package com.evlevo.ui.widget;

public final class R {

    private R() {
    }

    public static final class styleable {
        public static final int SquareImageView_hwRatio = 0;
        public static final int[] SquareImageView = {R.attr.hwRatio};

        private styleable() {
        }
    }

    public static final class attr {
        public static final int hwRatio = 2130969003;

        private attr() {
        }
    }


    public static final class string {
        public static final int app_name = 2131755036;

        private string() {
        }
    }


}
