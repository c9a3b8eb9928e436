package com.lz.lzadutis;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int transparent = 2131034244;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_kp_click_tips = 2131165286;
        public static final int bg_kp_djs = 2131165287;
        public static final int bg_kp_logo = 2131165288;
        public static final int lz_appdownloader_action_bg = 2131165323;
        public static final int lz_appdownloader_download_progress_bar_horizontal_new = 2131165324;
        public static final int progress_ad_loading = 2131165345;
        public static final int shape_ad_loading = 2131165354;
        public static final int ttdownloader_icon_download = 2131165381;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fl_ad_kp = 2131230872;
        public static final int fl_click_tip = 2131230874;
        public static final int fl_container = 2131230876;
        public static final int iv_hand = 2131230937;
        public static final int iv_kp = 2131230945;
        public static final int iv_qq = 2131230950;
        public static final int ll_djs = 2131230986;
        public static final int pb_load = 2131231053;
        public static final int tt_appdownloader_action = 2131231172;
        public static final int tt_appdownloader_desc = 2131231173;
        public static final int tt_appdownloader_download_progress_new = 2131231175;
        public static final int tt_appdownloader_download_size = 2131231176;
        public static final int tt_appdownloader_download_status = 2131231177;
        public static final int tt_appdownloader_download_success = 2131231178;
        public static final int tt_appdownloader_download_success_size = 2131231179;
        public static final int tt_appdownloader_download_success_status = 2131231180;
        public static final int tt_appdownloader_download_text = 2131231181;
        public static final int tt_appdownloader_icon = 2131231182;
        public static final int tt_appdownloader_root = 2131231183;
        public static final int tv_click_tip = 2131231197;
        public static final int tv_djs = 2131231210;
        public static final int tv_load_dialog = 2131231219;
        public static final int web_float = 2131231296;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_reward_video = 2131427367;
        public static final int dialog_ad_loading = 2131427391;
        public static final int view_kp = 2131427428;
        public static final int view_lzad_download_notify = 2131427432;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int hand_click_kp = 2131492900;
        public static final int qq_kp_click = 2131492961;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int default_filedownloader_notification_content = 2131689518;
        public static final int default_filedownloader_notification_title = 2131689519;

        private string() {
        }
    }

    public static final class style {
        public static final int adLoadingDialog = 2131755523;
        public static final int lz_appdownloader_style_progress_bar_new = 2131755528;

        private style() {
        }
    }
}
