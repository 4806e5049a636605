package com.norlevia.flashlight;

public final class R {

    public static final class anim {
        public static final int btn_animations_type1 = 2130771980;

        private anim() {
        }
    }

    public static final class color {
        public static final int background_color = 2131034141;
        public static final int black = 2131034146;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int text_color = 2131034768;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_shadow_effect = 2131165307;
        public static final int btn_for_rate_this_app = 2131165312;
        public static final int btn_imgoff = 2131165313;
        public static final int btn_imgoff_s = 2131165314;
        public static final int btn_imgon = 2131165315;
        public static final int btn_imgon_s = 2131165316;
        public static final int btn_speed1_selected = 2131165321;
        public static final int btn_speed1_toselected = 2131165322;
        public static final int btn_speed2_selected = 2131165323;
        public static final int btn_speed2_toselected = 2131165324;
        public static final int btn_speed3_selected = 2131165325;
        public static final int btn_speed3_toselected = 2131165326;
        public static final int calculator_app_icon1 = 2131165327;
        public static final int compass_app_icon1 = 2131165347;
        public static final int flashlight_app_icon1 = 2131165353;
        public static final int rgbflashlight_app_icon1 = 2131165439;
        public static final int speedometer_app_icon1 = 2131165440;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_view_container = 2131230791;
        public static final int guideliney1 = 2131230937;
        public static final int mnuAbout = 2131231003;
        public static final int mnuMoreApps = 2131231004;
        public static final int pwr_btn = 2131231077;
        public static final int pwr_btn_strobe = 2131231078;
        public static final int speed_btn_1 = 2131231143;
        public static final int speed_btn_2 = 2131231144;
        public static final int speed_btn_3 = 2131231145;
        public static final int textView_about_app_apprating = 2131231189;
        public static final int textView_about_app_n = 2131231190;
        public static final int textView_apprating_btn = 2131231191;
        public static final int textView_more_apps_status = 2131231192;
        public static final int textView_vma_icon1 = 2131231193;
        public static final int textView_vma_icon2 = 2131231194;
        public static final int textView_vma_icon3 = 2131231195;
        public static final int textView_vma_icon4 = 2131231196;
        public static final int textView_vma_name1 = 2131231197;
        public static final int textView_vma_name2 = 2131231198;
        public static final int textView_vma_name3 = 2131231199;
        public static final int textView_vma_name4 = 2131231200;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_more_apps = 2131427358;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu1 = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int flashlight_app_icon_cr = 2131623936;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int already_selected_or_warning_sound2 = 2131755008;
        public static final int btn_switch_off_sound = 2131755009;
        public static final int btn_switch_on_sound = 2131755010;
        public static final int strobe_speed_select_sound = 2131755011;
        public static final int to_select_or_start_trip_or_ok_sound = 2131755012;

        private raw() {
        }
    }

    public static final class string {
        public static final int about = 2131820571;
        public static final int about_app_aaprating = 2131820572;
        public static final int about_app_n = 2131820573;
        public static final int ad_unit_id = 2131820574;
        public static final int app_name = 2131820576;
        public static final int calculator = 2131820584;
        public static final int compass = 2131820607;
        public static final int more_apps = 2131820653;
        public static final int more_coming_soon = 2131820654;
        public static final int rgbflashlight = 2131820732;
        public static final int speedometer = 2131820746;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886089;

        private style() {
        }
    }

    private R() {
    }
}
