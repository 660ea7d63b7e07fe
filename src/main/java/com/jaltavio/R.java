package com.jaltavio;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f080000;
    }
    public static final class style {
        public static final int BaseUnityTheme = 0x7f090000;
        public static final int UnityThemeSelector = 0x7f090001;
        public static final int UnityThemeSelector_Translucent = 0x7f090002;
    }
}
