package com.example.animatedexpandablelistview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361831;
        public static final int activity_vertical_margin = 2131361896;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837707;
    }

    public static final class id {
        public static final int textHint = 2131689922;
        public static final int textTitle = 2131689911;
    }

    public static final class layout {
        public static final int activity_main = 2130968610;
        public static final int group_item = 2130968667;
        public static final int list_item = 2130968675;
    }

    public static final class string {
        public static final int action_settings = 2131296362;
        public static final int app_name = 2131296364;
        public static final int hello_world = 2131296397;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427491;
    }
}
