package com.veldadex.pidecita;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771970;
        public static final int colorScheme = 2130771972;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int scopeUris = 2130771973;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131230728;
        public static final int common_google_signin_btn_text_dark_default = 2131230720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230721;
        public static final int common_google_signin_btn_text_dark_focused = 2131230722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230723;
        public static final int common_google_signin_btn_text_light = 2131230729;
        public static final int common_google_signin_btn_text_light_default = 2131230724;
        public static final int common_google_signin_btn_text_light_disabled = 2131230725;
        public static final int common_google_signin_btn_text_light_focused = 2131230726;
        public static final int common_google_signin_btn_text_light_pressed = 2131230727;
        public static final int common_google_signin_btn_tint = 2131230730;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int btn_check_buttonless_on = 2130837504;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837509;
        public static final int common_google_signin_btn_icon_disabled = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_focused = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837514;
        public static final int common_google_signin_btn_text_dark = 2130837515;
        public static final int common_google_signin_btn_text_dark_focused = 2130837516;
        public static final int common_google_signin_btn_text_dark_normal = 2130837517;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837518;
        public static final int common_google_signin_btn_text_disabled = 2130837519;
        public static final int common_google_signin_btn_text_light = 2130837520;
        public static final int common_google_signin_btn_text_light_focused = 2130837521;
        public static final int common_google_signin_btn_text_light_normal = 2130837522;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837523;
        public static final int empty_image = 2130837524;
        public static final int googleg_disabled_color_18 = 2130837525;
        public static final int googleg_standard_color_18 = 2130837526;
        public static final int ic_action_next_item = 2130837527;
        public static final int ic_action_previous_item = 2130837528;
        public static final int ic_action_remove = 2130837529;
        public static final int oblazo_ic_check = 2130837530;
        public static final int oblazo_ic_check_white = 2130837531;
        public static final int oblazo_ic_close = 2130837532;
        public static final int oblazo_ic_phone = 2130837533;
        public static final int oblazo_ic_share = 2130837534;
        public static final int oblazo_ic_youtube = 2130837535;
        public static final int screen = 2130837536;
        public static final int small_icon_background = 2130837537;
    }

    public static final class id {
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int app_content = 2131361818;
        public static final int app_name = 2131361819;
        public static final int auto = 2131361798;
        public static final int body = 2131361809;
        public static final int button1 = 2131361812;
        public static final int button2 = 2131361815;
        public static final int buttons_content = 2131361811;
        public static final int dark = 2131361799;
        public static final int header_content = 2131361802;
        public static final int icon_button1 = 2131361813;
        public static final int icon_button2 = 2131361816;
        public static final int icon_content = 2131361803;
        public static final int icon_only = 2131361795;
        public static final int image = 2131361810;
        public static final int large_icon = 2131361804;
        public static final int layout = 2131361801;
        public static final int light = 2131361800;
        public static final int none = 2131361794;
        public static final int small_icon = 2131361807;
        public static final int small_icon_background = 2131361806;
        public static final int small_icon_content = 2131361805;
        public static final int standard = 2131361796;
        public static final int text_button1 = 2131361814;
        public static final int text_button2 = 2131361817;
        public static final int title = 2131361808;
        public static final int wide = 2131361797;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int custom_notification = 2130968576;
    }

    public static final class mipmap {
        public static final int icon = 2130903040;
        public static final int ldpi = 2130903041;
    }

    public static final class string {
        public static final int action_settings = 2131099665;
        public static final int activity_name = 2131099666;
        public static final int app_name = 2131099667;
        public static final int common_google_play_services_enable_button = 2131099648;
        public static final int common_google_play_services_enable_text = 2131099649;
        public static final int common_google_play_services_enable_title = 2131099650;
        public static final int common_google_play_services_install_button = 2131099651;
        public static final int common_google_play_services_install_text = 2131099652;
        public static final int common_google_play_services_install_title = 2131099653;
        public static final int common_google_play_services_notification_ticker = 2131099654;
        public static final int common_google_play_services_unknown_issue = 2131099655;
        public static final int common_google_play_services_unsupported_text = 2131099656;
        public static final int common_google_play_services_update_button = 2131099657;
        public static final int common_google_play_services_update_text = 2131099658;
        public static final int common_google_play_services_update_title = 2131099659;
        public static final int common_google_play_services_updating_text = 2131099660;
        public static final int common_google_play_services_wear_update_text = 2131099661;
        public static final int common_open_on_phone = 2131099662;
        public static final int common_signin_button_text = 2131099663;
        public static final int common_signin_button_text_long = 2131099664;
        public static final int hello_world = 2131099668;
        public static final int launcher_name = 2131099669;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class xml {
        public static final int config = 2131034112;
    }
}
