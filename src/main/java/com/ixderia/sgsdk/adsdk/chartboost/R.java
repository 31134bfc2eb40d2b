package com.ixderia.sgsdk.adsdk.chartboost;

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
        public static final int mobvista_black = 2131034112;
        public static final int mobvista_reward_black = 2131034113;
        public static final int mobvista_reward_black_transparent = 2131034114;
        public static final int mobvista_reward_cta_color = 2131034115;
        public static final int mobvista_reward_gray = 2131034116;
        public static final int mobvista_reward_green = 2131034117;
        public static final int mobvista_reward_line_one_color = 2131034118;
        public static final int mobvista_reward_line_two_color = 2131034119;
        public static final int mobvista_reward_six_black_transparent = 2131034120;
        public static final int mobvista_reward_white = 2131034121;
		public static final int common_google_signin_btn_text_dark = 2131034130;
		public static final int common_google_signin_btn_text_dark_default = 2131034122;
		public static final int common_google_signin_btn_text_dark_disabled = 2131034123;
		public static final int common_google_signin_btn_text_dark_focused = 2131034124;
		public static final int common_google_signin_btn_text_dark_pressed = 2131034125;
		public static final int common_google_signin_btn_text_light = 2131034131;
		public static final int common_google_signin_btn_text_light_default = 2131034126;
		public static final int common_google_signin_btn_text_light_disabled = 2131034127;
		public static final int common_google_signin_btn_text_light_focused = 2131034128;
		public static final int common_google_signin_btn_text_light_pressed = 2131034129;
    }
    public static final class drawable {
        public static final int mobvista_cm_backward = 2130837530;
        public static final int mobvista_cm_backward_disabled = 2130837531;
        public static final int mobvista_cm_backward_nor = 2130837532;
        public static final int mobvista_cm_backward_selected = 2130837533;
        public static final int mobvista_cm_end_animation = 2130837534;
        public static final int mobvista_cm_exits = 2130837535;
        public static final int mobvista_cm_exits_nor = 2130837536;
        public static final int mobvista_cm_exits_selected = 2130837537;
        public static final int mobvista_cm_forward = 2130837538;
        public static final int mobvista_cm_forward_disabled = 2130837539;
        public static final int mobvista_cm_forward_nor = 2130837540;
        public static final int mobvista_cm_forward_selected = 2130837541;
        public static final int mobvista_cm_head = 2130837542;
        public static final int mobvista_cm_highlight = 2130837543;
        public static final int mobvista_cm_progress = 2130837544;
        public static final int mobvista_cm_refresh = 2130837545;
        public static final int mobvista_cm_refresh_nor = 2130837546;
        public static final int mobvista_cm_refresh_selected = 2130837547;
        public static final int mobvista_cm_tail = 2130837548;
        public static final int mobvista_reward_close = 2130837549;
        public static final int mobvista_reward_download = 2130837550;
        public static final int mobvista_reward_full_star = 2130837551;
        public static final int mobvista_reward_full_while_star = 2130837552;
        public static final int mobvista_reward_half_star = 2130837553;
        public static final int mobvista_reward_shape_btn = 2130837554;
        public static final int mobvista_reward_shape_progress = 2130837555;
        public static final int mobvista_reward_sound_close = 2130837556;
        public static final int mobvista_reward_sound_open = 2130837557;
		public static final int common_full_open_on_phone = 2130837506;
		public static final int common_google_signin_btn_icon_dark = 2130837507;
		public static final int common_google_signin_btn_icon_dark_disabled = 2130837508;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837509;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837510;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837511;
		public static final int common_google_signin_btn_icon_light = 2130837512;
		public static final int common_google_signin_btn_icon_light_disabled = 2130837513;
		public static final int common_google_signin_btn_icon_light_focused = 2130837514;
		public static final int common_google_signin_btn_icon_light_normal = 2130837515;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837516;
		public static final int common_google_signin_btn_text_dark = 2130837517;
		public static final int common_google_signin_btn_text_dark_disabled = 2130837518;
		public static final int common_google_signin_btn_text_dark_focused = 2130837519;
		public static final int common_google_signin_btn_text_dark_normal = 2130837520;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837521;
		public static final int common_google_signin_btn_text_light = 2130837522;
		public static final int common_google_signin_btn_text_light_disabled = 2130837523;
		public static final int common_google_signin_btn_text_light_focused = 2130837524;
		public static final int common_google_signin_btn_text_light_normal = 2130837525;
		public static final int common_google_signin_btn_text_light_pressed = 2130837526;
		public static final int common_ic_googleplayservices = 2130837527;
		public static final int app_banner = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int default_icon = 2130837528;
		public static final int icon = 2130837529;
    }
    public static final class id {
        public static final int mobvista_reward_big = 2131230735;
        public static final int mobvista_reward_iv_finish_close = 2131230741;
        public static final int mobvista_reward_iv_icon = 2131230737;
        public static final int mobvista_reward_ll_loading = 2131230733;
        public static final int mobvista_reward_ll_starLevel = 2131230739;
        public static final int mobvista_reward_rl_finish_bottom = 2131230736;
        public static final int mobvista_reward_sound_switch = 2131230732;
        public static final int mobvista_reward_surfaceview = 2131230730;
        public static final int mobvista_reward_tv_appName = 2131230738;
        public static final int mobvista_reward_tv_cta = 2131230740;
        public static final int mobvista_reward_tv_sound = 2131230731;
        public static final int mobvista_rl_play_page = 2131230729;
        public static final int progressBar = 2131230734;
		public static final int auto = 2131230726;
		public static final int adjust_height = 2131230720;
		public static final int adjust_width = 2131230721;
		public static final int dark = 2131230727;
		public static final int icon_only = 2131230723;
		public static final int light = 2131230728;
		public static final int none = 2131230722;
		public static final int standard = 2131230724;
		public static final int wide = 2131230725;
		public static final int notify_image = 2131230743;
		public static final int notify_layout = 2131230742;
		public static final int uniplay_layout_mid = 2131230744;
		public static final int uniplay_notify_text = 2131230746;
		public static final int uniplay_notify_title = 2131230745;
    }
    public static final class integer {
		public static final int google_play_services_version = 2131099648;
    }
    public static final class layout {
        public static final int mobvista_reward_activity_mvrewardvideo = 2130903040;
        public static final int uniplay_notify_layout = 2130903041;
        public static final int uniplay_notify_text_layout = 2130903042;
    }
    public static final class string {
		public static final int app_name = 2130968610;
		public static final int common_google_play_services_enable_button = 2130968591;
		public static final int common_google_play_services_enable_text = 2130968592;
		public static final int common_google_play_services_enable_title = 2130968593;
		public static final int common_google_play_services_install_button = 2130968594;
		public static final int common_google_play_services_install_text_phone = 2130968595;
		public static final int common_google_play_services_install_text_tablet = 2130968596;
		public static final int common_google_play_services_install_title = 2130968597;
		public static final int common_google_play_services_notification_ticker = 2130968598;
		public static final int common_google_play_services_unknown_issue = 2130968590;
		public static final int common_google_play_services_unsupported_text = 2130968599;
		public static final int common_google_play_services_unsupported_title = 2130968600;
		public static final int common_google_play_services_update_button = 2130968601;
		public static final int common_google_play_services_update_text = 2130968602;
		public static final int common_google_play_services_update_title = 2130968603;
		public static final int common_google_play_services_updating_text = 2130968604;
		public static final int common_google_play_services_updating_title = 2130968605;
		public static final int common_google_play_services_wear_update_text = 2130968606;
		public static final int common_open_on_phone = 2130968607;
		public static final int common_signin_button_text = 2130968608;
		public static final int common_signin_button_text_long = 2130968609;
		public static final int down_app_toast_msg = 2130968576;
		public static final int down_failed_msg = 2130968577;
		public static final int down_finished_msg = 2130968578;
		public static final int down_londing_msg = 2130968579;
		public static final int down_pregress_msg = 2130968580;
		public static final int pc_dialog_cancel_msg = 2130968581;
		public static final int pc_dialog_ok_msg = 2130968582;
		public static final int pc_dialog_video_close_msg = 2130968583;
		public static final int pc_toast_cannot_network_msg = 2130968584;
		public static final int pc_toast_no_network_msg = 2130968585;
		public static final int pc_video_close_msg = 2130968586;
		public static final int pc_video_details_msg = 2130968587;
		public static final int pc_video_down_time_msg = 2130968588;
		public static final int web_reload_msg = 2130968589;
    }
    public static final class style {
		public static final int UnityThemeSelector = 2131165184;
    }
	public static final class styleable {
		public static final int[] LoadingImageView = { 2130771968, 2130771969, 2130771970 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = { 2130771971, 2130771972, 2130771973 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
