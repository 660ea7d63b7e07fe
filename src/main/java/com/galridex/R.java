package com.galridex;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int background_light_dark = 2130837504;
        public static final int black = 2130837505;
        public static final int colorAccent = 2130837506;
        public static final int colorControlActivated = 2130837507;
        public static final int colorPrimaryDark = 2130837508;
        public static final int colorSplashBackground = 2130837509;
        public static final int colorToolbarText = 2130837510;
        public static final int colorTransparent = 2130837511;
        public static final int defaultDivisionLine = 2130837512;
        public static final int defaultHintText = 2130837513;
        public static final int defaultLinkText = 2130837514;
        public static final int defaultMainText = 2130837515;
        public static final int switch_blue = 2130837530;
        public static final int w1 = 2130837531;
        public static final int w2 = 2130837532;
        public static final int w3 = 2130837533;
        public static final int w4 = 2130837534;
        public static final int w5 = 2130837535;
        public static final int white = 2130837536;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 2130903040;
        public static final int mohist_utility_large_pad_min_width = 2130903041;
    }

    public static final class id {
        private id() {
        }

        public static final int text_tip = 2131034165;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_simulate = 2131099648;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131230720;
        public static final int hours_ago = 2131230797;
        public static final int just_now = 2131230798;
        public static final int minutes_ago = 2131230799;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseUnityTheme = 2131296256;
        public static final int UnityThemeSelector = 2131296257;
        public static final int UnityThemeSelector_Translucent = 2131296258;
    }
}
