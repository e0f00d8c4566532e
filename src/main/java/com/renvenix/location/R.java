package com.renvenix.location;

public final class R {
    public static final class attr {
        public static final int title_backgroud = 2130969790;
        public static final int commomButtonStyle = 2130968794;
    }
    public static final class dimen {
        public static final int diag_title_textsize = 2131165460;
        public static final int padding_default = 2131165947;
        public static final int dialog_title_height = 2131165478;
        public static final int pop_max_Wid = 2131165978;
        public static final int item_model_height = 2131165756;
    }

    public static final class drawable {
        public static final int background_pop = 2131230974;
        public static final int icon_marker = 2131232565;
    }

    public static final class id {
        public static final int tv_title = 2131301765;
        public static final int tv_confirm = 2131300972;
        public static final int tv_message = 2131301307;
        public static final int map_view = 2131299545;
    }

    public static final class layout {
        public static final int dialog_message = 2131427590;
        public static final int fragment_baidu_maker = 2131427686;
    }

    public static final class string {
        public static final int gps_title = 2131759027;
        public static final int open_gps = 2131760566;
        public static final int confirm = 2131757757;
    }

    public static final class style {
        public static final int app_theme = 2131821489;
    }

}
