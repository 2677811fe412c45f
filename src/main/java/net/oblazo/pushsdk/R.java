package net.oblazo.pushsdk;

public final class R {

    public static final class attr {
        public static final int imageAspectRatioAdjust = 0x7f010000;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int circleCrop = 0x7f010002;
    }

    public static final class color {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }

    public static final class drawable {
        public static final int btn_check_buttonless_on = 0x7f020000;
        public static final int common_full_open_on_phone = 0x7f020001;
        public static final int empty_image = 0x7f020014;
        public static final int oblazo_ic_check = 0x7f02001a;
        public static final int oblazo_ic_check_white = 0x7f02001b;
        public static final int oblazo_ic_close = 0x7f02001c;
        public static final int oblazo_ic_phone = 0x7f02001d;
        public static final int oblazo_ic_share = 0x7f02001e;
        public static final int oblazo_ic_youtube = 0x7f02001f;
        public static final int small_icon_background = 0x7f020021;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0a0000;
        public static final int adjust_width = 0x7f0a0001;
        public static final int none = 0x7f0a0002;
        public static final int layout = 0x7f0a0009;
        public static final int header_content = 0x7f0a000a;
        public static final int icon_content = 0x7f0a000b;
        public static final int large_icon = 0x7f0a000c;
        public static final int small_icon_content = 0x7f0a000d;
        public static final int small_icon_background = 0x7f0a000e;
        public static final int small_icon = 0x7f0a000f;
        public static final int title = 0x7f0a0010;
        public static final int body = 0x7f0a0011;
        public static final int image = 0x7f0a0012;
        public static final int buttons_content = 0x7f0a0013;
        public static final int button1 = 0x7f0a0014;
        public static final int icon_button1 = 0x7f0a0015;
        public static final int text_button1 = 0x7f0a0016;
        public static final int button2 = 0x7f0a0017;
        public static final int icon_button2 = 0x7f0a0018;
        public static final int text_button2 = 0x7f0a0019;
        public static final int app_content = 0x7f0a001a;
        public static final int app_name = 0x7f0a001b;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }

    public static final class layout {
        public static final int custom_notification = 0x7f040000;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f060000;
        public static final int common_google_play_services_enable_text = 0x7f060001;
        public static final int common_google_play_services_enable_title = 0x7f060002;
        public static final int common_google_play_services_install_button = 0x7f060003;
        public static final int common_google_play_services_install_title = 0x7f060005;
        public static final int common_google_play_services_notification_ticker = 0x7f060006;
        public static final int common_google_play_services_unknown_issue = 0x7f060007;
        public static final int common_google_play_services_unsupported_text = 0x7f060008;
        public static final int common_google_play_services_update_button = 0x7f060009;
        public static final int common_google_play_services_update_text = 0x7f06000a;
        public static final int common_google_play_services_update_title = 0x7f06000b;
        public static final int common_google_play_services_updating_text = 0x7f06000c;
        public static final int common_open_on_phone = 0x7f06000e;
        public static final int common_signin_button_text = 0x7f06000f;
        public static final int common_signin_button_text_long = 0x7f060010;
        public static final int action_settings = 0x7f060011;
        public static final int app_name = 0x7f060013;
        public static final int hello_world = 0x7f060014;
    }

    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
         @see #LoadingImageView_circleCrop
         @see #LoadingImageView_imageAspectRatio
         @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
                0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link net.oblazo.pushsdk.R.attr#circleCrop}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
         * <p>This symbol is the offset where the {@link net.oblazo.pushsdk.R.attr#imageAspectRatio}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
         * <p>This symbol is the offset where the {@link net.oblazo.pushsdk.R.attr#imageAspectRatioAdjust}
         * attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
