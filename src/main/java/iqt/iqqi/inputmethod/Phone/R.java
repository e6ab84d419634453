package iqt.iqqi.inputmethod.Phone;

public final class R {
    public static final class array {
        public static final int default_idiom = 0x7f090000;
        public static final int default_idiom_simp = 0x7f090001;
    }
    public static final class color {
        /**  Highlight button style color for 12key keyboard
             Color end value of btn_highlight pressed style 
         */
        public static final int iqqi_btn_highlit_pressed_end = 0x7f080007;
        /**  
         Color start value of btn_highlight pressed style */
        public static final int iqqi_btn_highlit_pressed_start = 0x7f080006;
        /**  Color for candidate */
        public static final int iqqi_candidate_normal = 0x7f080000;
        /**  Background color for keyboard */
        public static final int iqqi_keyboard_background = 0x7f080001;
        /**  Text color for keyboard */
        public static final int iqqi_keyboard_key_text_color = 0x7f080002;
        public static final int iqqi_keyboard_key_text_color_black = 0x7f080003;
        public static final int iqqi_keyboard_key_text_color_customize = 0x7f080004;
        /**  color gray */
        public static final int iqqi_color_gray = 0x7f080005;
        /**  color white */
        public static final int iqqi_color_white = 0x7f080008;
        /**  color black */
        public static final int iqqi_color_black = 0x7f080009;
        /**  color Orange */
        public static final int iqqi_color_orange = 0x7f08000a;
        /**  color RedColor */
        public static final int iqqi_color_red = 0x7f08000b;
        /**  color Peach red */
        public static final int iqqi_color_peach_red = 0x7f08000c;
        /**  color customize */
        public static final int iqqi_color_customize = 0x7f08000d;
        /**  color transparent */
        public static final int iqqi_transparent = 0x7f08000e;
        /**  color transparent white */
        public static final int iqqi_transparent_white = 0x7f08000f;
        /**  transparent_gray_highlight */
        public static final int iqqi_transparent_gray_highlight = 0x7f080010;
        /**  transparent_gray_function */
        public static final int iqqi_transparent_gray_function = 0x7f080011;
        /**  transparent_heavy_white */
        public static final int iqqi_transparent_heavy_white = 0x7f080012;
        /**  transparent_heavy_gray_highlight */
        public static final int iqqi_transparent_heavy_gray_highlight = 0x7f080013;
        /**  transparent_yellow */
        public static final int iqqi_transparent_yellow = 0x7f080014;
        public static final int iqqi_symbol_parent_background = 0x7f080015;
        public static final int iqqi_symbol_tab_parent_background = 0x7f080016;
        /**  customize skin */
        public static final int iqqi_skin_background_customize_nomal = 0x7f080017;
        public static final int iqqi_skin_background_customize_nomal_highlight = 0x7f080018;
        public static final int iqqi_skin_background_customize_function = 0x7f080019;
        public static final int iqqi_skin_background_customize_function_highlight_start = 0x7f08001a;
        public static final int iqqi_skin_background_customize_function_highlight_end = 0x7f08001b;

        /**  black line skin */
        public static final int iqqi_skin_background_black_nomal = 0x7f08001c;
        public static final int iqqi_skin_background_black_nomal_highlight = 0x7f08001d;
        public static final int iqqi_skin_background_black_function = 0x7f08001e;
        public static final int iqqi_skin_background_black_function_highlight_start = 0x7f08001f;
        public static final int iqqi_skin_background_black_function_highlight_end = 0x7f080020;

        /**  dandelion skin */
        public static final int iqqi_skin_background_dandelion_candidate = 0x7f080076;
        public static final int iqqi_skin_background_dandelion_nomal = 0x7f080077;
        public static final int iqqi_skin_background_dandelion_nomal_highlight = 0x7f080078;
        public static final int iqqi_skin_background_dandelion_function = 0x7f080079;
        public static final int iqqi_skin_background_dandelion_function_highlight = 0x7f08007a;
        /**  blue snow skin */
        public static final int iqqi_skin_background_blue_snow_candidate = 0x7f08003e;
        public static final int iqqi_skin_background_blue_snow_nomal = 0x7f08003f;
        public static final int iqqi_skin_background_blue_snow_nomal_highlight = 0x7f080040;
        public static final int iqqi_skin_background_blue_snow_function = 0x7f080041;
        public static final int iqqi_skin_background_blue_snow_function_highlight = 0x7f080042;
        /**  pink snow skin */
        public static final int iqqi_skin_background_pink_snow_candidate = 0x7f080071;
        public static final int iqqi_skin_background_pink_snow_nomal = 0x7f080072;
        public static final int iqqi_skin_background_pink_snow_nomal_highlight = 0x7f080073;
        public static final int iqqi_skin_background_pink_snow_function = 0x7f080074;
        public static final int iqqi_skin_background_pink_snow_function_highlight = 0x7f080075;
        /**  gray wood skin */
        public static final int iqqi_skin_background_gray_wood_candidate = 0x7f080067;
        public static final int iqqi_skin_background_gray_wood_nomal = 0x7f080068;
        public static final int iqqi_skin_background_gray_wood_nomal_highlight = 0x7f080069;
        public static final int iqqi_skin_background_gray_wood_function = 0x7f08006a;
        public static final int iqqi_skin_background_gray_wood_function_highlight = 0x7f08006b;
        /**  air space skin */
        public static final int iqqi_skin_background_air_space_candidate = 0x7f08006c;
        public static final int iqqi_skin_background_air_space_nomal = 0x7f08006d;
        public static final int iqqi_skin_background_air_space_nomal_highlight = 0x7f08006e;
        public static final int iqqi_skin_background_air_space_function = 0x7f08006f;
        public static final int iqqi_skin_background_air_space_function_highlight = 0x7f080070;
        /**  gray skin */
        public static final int iqqi_skin_background_gray_start_nomal = 0x7f080082;
        public static final int iqqi_skin_background_gray_end_nomal = 0x7f080083;
        public static final int iqqi_skin_background_gray_start_function = 0x7f080084;
        public static final int iqqi_skin_background_gray_end_function = 0x7f080085;
        public static final int iqqi_skin_background_gray_start_hilight = 0x7f080086;
        public static final int iqqi_skin_background_gray_end_hilight = 0x7f080087;
        public static final int iqqi_skin_background_gray_candidate_bar = 0x7f080081;
        /**  blue skin */
        public static final int iqqi_skin_background_blue_candidate_bar = 0x7f08007b;
        /**  planet skin */
        public static final int iqqi_skin_background_planet_candidate = 0x7f08005d;
        public static final int iqqi_skin_background_planet_nomal = 0x7f08005e;
        public static final int iqqi_skin_background_planet_nomal_highlight = 0x7f08005f;
        public static final int iqqi_skin_background_planet_function = 0x7f080060;
        public static final int iqqi_skin_background_planet_function_highlight = 0x7f080061;
        /**  cloud and paper skin */
        public static final int iqqi_skin_background_cloud_paper_candidate = 0x7f080062;
        public static final int iqqi_skin_background_cloud_paper_nomal = 0x7f080063;
        public static final int iqqi_skin_background_cloud_paper_nomal_highlight = 0x7f080064;
        public static final int iqqi_skin_background_cloud_paper_function = 0x7f080065;
        public static final int iqqi_skin_background_cloud_paper_function_highlight = 0x7f080066;
        /**  purple skin */
        public static final int iqqi_skin_background_purple_candidate_bar = 0x7f08007d;
        public static final int iqqi_skin_background_purple_nomal = 0x7f08007e;
        public static final int iqqi_skin_background_purple_function = 0x7f08007f;
        public static final int iqqi_skin_background_purple_hilight = 0x7f080080;
        /**  cowboy skin */
        public static final int iqqi_skin_background_cowboy_candidate_bar = 0x7f08007c;
        /**  pink pental skin */
        public static final int iqqi_skin_background_pink_pental_candidate = 0x7f080039;
        public static final int iqqi_skin_background_pink_pental_nomal = 0x7f08003a;
        public static final int iqqi_skin_background_pink_pental_nomal_highlight = 0x7f08003b;
        public static final int iqqi_skin_background_pink_pental_function = 0x7f08003c;
        public static final int iqqi_skin_background_pink_pental_function_highlight = 0x7f08003d;
        /**  firework skin */
        public static final int iqqi_skin_background_firework_candidate = 0x7f080034;
        public static final int iqqi_skin_background_firework_nomal = 0x7f080035;
        public static final int iqqi_skin_background_firework_nomal_highlight = 0x7f080036;
        public static final int iqqi_skin_background_firework_function = 0x7f080037;
        public static final int iqqi_skin_background_firework_function_highlight = 0x7f080038;
        /**  interstellar skin */
        public static final int iqqi_skin_background_interstellar_candidate = 0x7f08002f;
        public static final int iqqi_skin_background_interstellar_nomal = 0x7f080030;
        public static final int iqqi_skin_background_interstellar_nomal_highlight = 0x7f080031;
        public static final int iqqi_skin_background_interstellar_function = 0x7f080032;
        public static final int iqqi_skin_background_interstellar_function_highlight = 0x7f080033;
        /**  extra cash skin */
        public static final int iqqi_skin_background_extra_cash_candidate = 0x7f08002a;
        public static final int iqqi_skin_background_extra_cash_nomal = 0x7f08002b;
        public static final int iqqi_skin_background_extra_cash_nomal_highlight = 0x7f08002c;
        public static final int iqqi_skin_background_extra_cash_function = 0x7f08002d;
        public static final int iqqi_skin_background_extra_cash_function_highlight = 0x7f08002e;
        /**  heart beat skin */
        public static final int iqqi_skin_background_heart_beat_candidate = 0x7f080025;
        public static final int iqqi_skin_background_heart_beat_nomal = 0x7f080026;
        public static final int iqqi_skin_background_heart_beat_nomal_highlight = 0x7f080027;
        public static final int iqqi_skin_background_heart_beat_function = 0x7f080028;
        public static final int iqqi_skin_background_heart_beat_function_highlight = 0x7f080029;
        /**  awful skin */
        public static final int iqqi_skin_background_pink_candidate_bar = 0x7f080024;
        public static final int iqqi_skin_background_auful_candidate_bar = 0x7f080023;
        /**  androidl skin */
        public static final int iqqi_skin_background_androidl_nomal = 0x7f080021;
        public static final int iqqi_skin_background_androidl_hilight = 0x7f080022;
        /**  ios skin */
        public static final int iqqi_skin_background_ios_pink = 0x7f080043;
        public static final int iqqi_skin_background_ios_pink_nomal = 0x7f080044;
        public static final int iqqi_skin_background_ios_pink_nomal_highlight = 0x7f080045;
        public static final int iqqi_skin_background_ios_pink_function = 0x7f080046;
        public static final int iqqi_skin_background_ios_pink_function_highlight = 0x7f080047;
        public static final int iqqi_skin_background_ios_purple = 0x7f080048;
        public static final int iqqi_skin_background_ios_purple_nomal = 0x7f080049;
        public static final int iqqi_skin_background_ios_purple_nomal_highlight = 0x7f08004a;
        public static final int iqqi_skin_background_ios_purple_function = 0x7f08004b;
        public static final int iqqi_skin_background_ios_purple_function_highlight = 0x7f08004c;
        public static final int iqqi_skin_background_ios_blue = 0x7f08004d;
        public static final int iqqi_skin_background_ios_blue_nomal = 0x7f08004e;
        public static final int iqqi_skin_background_ios_blue_nomal_highlight = 0x7f08004f;
        public static final int iqqi_skin_background_ios_blue_function = 0x7f080050;
        public static final int iqqi_skin_background_ios_blue_function_highlight = 0x7f080051;
        public static final int iqqi_skin_background_ios_gray = 0x7f080052;
        public static final int iqqi_skin_background_ios_gray_nomal = 0x7f080053;
        public static final int iqqi_skin_background_ios_gray_nomal_highlight = 0x7f080054;
        public static final int iqqi_skin_background_ios_gray_function = 0x7f080055;
        public static final int iqqi_skin_background_ios_gray_function_highlight = 0x7f080056;
        public static final int iqqi_skin_background_ios_deep_blue = 0x7f080057;
        public static final int iqqi_skin_background_ios_deep_blue_nomal = 0x7f080058;
        public static final int iqqi_skin_background_ios_deep_blue_nomal_highlight = 0x7f080059;
        public static final int iqqi_skin_background_ios_deep_blue_function = 0x7f08005a;
        public static final int iqqi_skin_background_ios_deep_blue_function_highlight = 0x7f08005b;
        public static final int iqqi_skin_background_ios_deep_blue_shadow = 0x7f08005c;
        /**  light skin */
        public static final int iqqi_skin_background_dreampink_start = 0x7f08008d;
        public static final int iqqi_skin_background_dreampink_end = 0x7f08008e;
        public static final int iqqi_skin_background_seablue_start = 0x7f08008f;
        public static final int iqqi_skin_background_seablue_end = 0x7f080090;
        public static final int iqqi_skin_background_lightningpurple_start = 0x7f080091;
        public static final int iqqi_skin_background_lightningpurple_end = 0x7f080092;
        public static final int iqqi_skin_background_festivityred_start = 0x7f080093;
        public static final int iqqi_skin_background_festivityred_end = 0x7f080094;
        /**  HACKATHON skin */
        public static final int iqqi_skin_background_hackathon_nomal = 0x7f080089;
        public static final int iqqi_skin_background_hackathon_nomal_hilight = 0x7f08008a;
        public static final int iqqi_skin_background_hackathon_function = 0x7f08008b;
        public static final int iqqi_skin_background_hackathon_function_hilight = 0x7f08008c;
        /**  peacock skin */
        public static final int iqqi_skin_background_peacock_nomal = 0x7f080097;
        public static final int iqqi_skin_background_peacock_nomal_hilight = 0x7f080098;
        public static final int iqqi_skin_background_peacock_function = 0x7f080099;
        public static final int iqqi_skin_background_peacock_function_hilight = 0x7f08009a;
        /**  hisense skin */
        public static final int iqqi_skin_background_hisense_nomal = 0x7f0800a0;
        public static final int iqqi_skin_background_hisense_function = 0x7f0800a1;
        public static final int iqqi_skin_background_hisense_press = 0x7f0800a2;
        public static final int iqqi_guide_url_blue = 0x7f0800a4;
        public static final int iqqi_guide_gray = 0x7f0800a5;
        public static final int iqqi_guide_blue = 0x7f0800a3;
        public static final int iqqi_keyboard_peacock_background = 0x7f08009b;
        /**  the text color of key in lenovo skin */
        public static final int iqqi_keyboard_lenovo_key_text_color = 0x7f08009d;
        /**  the background color of keyboard in lenovo skin */
        public static final int iqqi_keyboard_lenovo_background = 0x7f08009c;
        /**  the text color of key in hisense skin */
        public static final int iqqi_keyboard_hisense_key_text_color = 0x7f08009f;
        /**  the background of keyboard in hisense skin */
        public static final int iqqi_keyboard_hisense_background = 0x7f08009e;
        /**  the text color of key in xiaomi skin */
        public static final int iqqi_keyboard_xiaomi_key_text_color = 0x7f080095;
        /**  the text color of subkey in xiaomi skin  */
        public static final int iqqi_keyboard_xiaomi_subkey_text_color = 0x7f080096;

        public static final int iqqi_dialog_background_transport_white = 0x7f080088;
        public static final int iqqi_yahoo_search_tab_selected = 0x7f0800a7;
        public static final int iqqi_yahoo_search_tab_unselected = 0x7f0800a6;
        public static final int iqqi_yahoo_search_theme_selected = 0x7f0800a8;
        public static final int iqqi_yahoo_search_theme_unselected = 0x7f0800a9;
    }
    public static final class dimen {
        public static final int iqqi_6row_adjust_height_bottom = 0x7f0a0000;
        public static final int iqqi_5row_adjust_height_bottom = 0x7f0a0001;
        public static final int iqqi_5row_normal_key_height = 0x7f0a0002;
        public static final int phone_key_height = 0x7f0a0003;
        public static final int phone_input_view_text_size = 0x7f0a0004;
    }
    public static final class drawable {
        public static final int iqqi_anim_item_longclick = 0x7f020026;
        public static final int iqqi_anim_item_vanish = 0x7f020027;
        public static final int iqqi_background_guide_mask = 0x7f020043;
        public static final int iqqi_background_popup_stroke = 0x7f020053;
        public static final int iqqi_background_quicksearch_root = 0x7f020054;
        public static final int iqqi_background_shape_dialog = 0x7f020055;
        public static final int iqqi_btn_blue_dark_normal = 0x7f02005d;
        public static final int iqqi_btn_blue_dark_pressed = 0x7f02005e;
        public static final int iqqi_btn_blue_light_normal = 0x7f02005f;
        public static final int iqqi_btn_checkbox_check = 0x7f020060;
        public static final int iqqi_btn_checkbox_uncheck = 0x7f020061;
        public static final int iqqi_btn_cloud_background_landspace = 0x7f020062;
        public static final int iqqi_btn_cowboy_function = 0x7f020063;
        public static final int iqqi_btn_cowboy_normal = 0x7f020064;
        public static final int iqqi_btn_cowboy_press = 0x7f020065;
        public static final int iqqi_btn_dic_highlight_pressed = 0x7f020066;
        public static final int iqqi_btn_halloween_function = 0x7f02006b;
        public static final int iqqi_btn_halloween_normal = 0x7f02006c;
        public static final int iqqi_btn_halloween_press = 0x7f02006d;
        public static final int iqqi_btn_pink_dark_normal = 0x7f020077;
        public static final int iqqi_btn_pink_dark_pressed = 0x7f020078;
        public static final int iqqi_btn_pink_light_normal = 0x7f020079;
        public static final int iqqi_btn_quicksearch_search = 0x7f02007a;
        public static final int iqqi_btn_shape_anim_flicker = 0x7f02007b;
        public static final int iqqi_btn_shape_anim_item = 0x7f02007c;
        public static final int iqqi_btn_shape_appchannel_focus = 0x7f02007d;
        public static final int iqqi_btn_shape_appchannel_wheel_focus = 0x7f02007e;
        public static final int iqqi_btn_shape_blue = 0x7f02007f;
        public static final int iqqi_btn_shape_blue_focus = 0x7f020080;
        public static final int iqqi_btn_shape_button_default = 0x7f020081;
        public static final int iqqi_btn_shape_button_default_focus = 0x7f020082;
        public static final int iqqi_btn_shape_checkbox_white = 0x7f020083;
        public static final int iqqi_btn_shape_guide_background_content = 0x7f020084;
        public static final int iqqi_btn_shape_guide_background_title = 0x7f020085;
        public static final int iqqi_btn_shape_guide_teach_dialog = 0x7f020086;
        public static final int iqqi_btn_shape_guide_teach_dialog_user = 0x7f020087;
        public static final int iqqi_btn_shape_imelist_cancel = 0x7f020088;
        public static final int iqqi_btn_shape_imelist_focus = 0x7f020089;
        public static final int iqqi_btn_shape_imelist_item = 0x7f02008a;
        public static final int iqqi_btn_shape_imelist_selected = 0x7f02008b;
        public static final int iqqi_btn_shape_native_ad_install = 0x7f02008c;
        public static final int iqqi_btn_shape_popupwindow_domain = 0x7f02008d;
        public static final int iqqi_btn_shape_popupwindow_domain_focus = 0x7f02008e;
        public static final int iqqi_btn_shape_share = 0x7f02008f;
        public static final int iqqi_btn_shape_skin_focus = 0x7f020090;
        public static final int iqqi_btn_shape_skin_hilight = 0x7f020091;
        public static final int iqqi_btn_shape_skin_title = 0x7f020092;
        public static final int iqqi_btn_shape_symbol_item = 0x7f020093;
        public static final int iqqi_btn_shape_symbol_item_background = 0x7f020094;
        public static final int iqqi_btn_shape_symbol_item_focus = 0x7f020095;
        public static final int iqqi_btn_shape_symbol_key_background = 0x7f020096;
        public static final int iqqi_btn_shape_trailpro = 0x7f020097;
        public static final int iqqi_btn_shape_trailpro_using = 0x7f020098;
        public static final int iqqi_btn_tick = 0x7f02009d;
        public static final int iqqi_candidate_bar_background_prettypink = 0x7f02009e;
        public static final int iqqi_candidate_bar_divider = 0x7f02009f;
        public static final int iqqi_candidate_bar_trans = 0x7f0200a1;
        public static final int iqqi_candidate_bar_trans_word = 0x7f0200a2;
        public static final int iqqi_candidate_bar_xiaomi_trans = 0x7f0200a3;
        public static final int iqqi_candidate_bar_xiaomi_trans_word = 0x7f0200a4;
        public static final int iqqi_icon = 0x7f0200a5;
        public static final int iqqi_icon_browser = 0x7f0200a6;
        public static final int iqqi_icon_browser_black = 0x7f0200a7;
        public static final int iqqi_icon_cloud_hotphrase = 0x7f0200a8;
        public static final int iqqi_icon_dialog_essay_edit = 0x7f0200a9;
        public static final int iqqi_icon_dialog_essay_replace = 0x7f0200aa;
        public static final int iqqi_logo = 0x7f0200bf;
        public static final int iqqi_logo_desktop = 0x7f0200c0;
        public static final int iqqi_logo_desktop_old = 0x7f0200c1;
        public static final int iqqi_logo_transparent = 0x7f0200c2;
        public static final int iqqi_skin_extra_cash_preview1 = 0x7f0200cd;
        public static final int iqqi_skin_extra_cash_preview2 = 0x7f0200ce;
        public static final int iqqi_skin_firework_purple = 0x7f0200d1;
        public static final int iqqi_skin_firework_red = 0x7f0200d2;
        public static final int iqqi_skin_firework_yellow = 0x7f0200d3;
        public static final int iqqi_skin_heart_beat_preview1 = 0x7f0200d8;
        public static final int iqqi_skin_heart_beat_preview2 = 0x7f0200d9;
        public static final int iqqi_skin_interinstellar_blue = 0x7f0200da;
        public static final int iqqi_skin_interinstellar_green = 0x7f0200db;
        public static final int iqqi_skin_interinstellar_red = 0x7f0200dc;
        public static final int iqqi_tab_skin_title_focus = 0x7f020118;
    }
    public static final class id {
        public static final int buttonClose = 0x7f0e01f0;
        public static final int iqqi_custom_progress_dialog_close = 0x7f0e0190;
        public static final int iqqi_custom_progress_dialog_loading = 0x7f0e0191;
        public static final int iqqi_custom_progress_dialog_title = 0x7f0e018f;
        public static final int iqqi_dialog_layout_root = 0x7f0e006e;
        public static final int iqqi_dialog_listview_radiobutton_category = 0x7f0e0192;
        public static final int iqqi_dialog_listview_textview_category = 0x7f0e006f;
        public static final int iqqi_floatwindow_webview_back = 0x7f0e01ad;
        public static final int iqqi_floatwindow_webview_browser = 0x7f0e01ae;
        public static final int iqqi_floatwindow_webview_btnroot = 0x7f0e01b0;
        public static final int iqqi_floatwindow_webview_leave = 0x7f0e01b1;
        public static final int iqqi_floatwindow_webview_send_content = 0x7f0e01b2;
        public static final int iqqi_floatwindow_webview_webview = 0x7f0e01af;
        public static final int iqqi_kbd_keypreview_content = 0x7f0e01b3;
        public static final int iqqi_oneword_popupwindow_root = 0x7f0e01e4;
        public static final int iqqi_oneword_popupwindow_scrollview = 0x7f0e01e3;
        public static final int iqqi_popupkeyboardview_close = 0x7f0e01e7;
        public static final int iqqi_popupkeyboardview_root = 0x7f0e01e5;
        public static final int iqqi_popupkeyboardview_view = 0x7f0e01e6;
        public static final int iqqi_popupwindow_defaultdomain_root = 0x7f0e01e9;
        public static final int iqqi_popupwindow_defaultdomain_scrollview = 0x7f0e01e8;
        public static final int iqqi_situation_candidate_1 = 0x7f0e01ea;
        public static final int iqqi_situation_candidate_2 = 0x7f0e01eb;
        public static final int iqqi_situation_candidate_3 = 0x7f0e01ec;
        public static final int iqqi_situation_candidate_more = 0x7f0e01ed;
        public static final int iqqi_withicon_listview_item_icon = 0x7f0e0194;
        public static final int iqqi_withicon_listview_item_root = 0x7f0e0193;
        public static final int iqqi_withicon_listview_item_title = 0x7f0e0195;
        public static final int webview = 0x7f0e01ef;
        public static final int webview_parent = 0x7f0e01ee;
    }
    public static final class layout {
        public static final int iqqi_custom_progress_dialog = 0x7f03003c;
        public static final int iqqi_custom_singlechoice_listview_content = 0x7f03003d;
        public static final int iqqi_custom_withicon_listview_content = 0x7f03003e;
        public static final int iqqi_floatwindow_webview = 0x7f030045;
        public static final int iqqi_kbd_keypreview = 0x7f030046;
        public static final int iqqi_oneword_popupwindow = 0x7f030050;
        public static final int iqqi_popupkeyboardview = 0x7f030051;
        public static final int iqqi_popupwindow_defaultdomain = 0x7f030052;
        public static final int iqqi_situation_candidate_layout = 0x7f030053;
        public static final int iqqi_webview = 0x7f030054;
    }
    public static final class string {
        public static final int apps_name = 0x7f0b001e;
        public static final int iqqi_alternates_for_a = 0x7f0b001f;
        public static final int iqqi_alternates_for_c = 0x7f0b0026;
        public static final int iqqi_alternates_for_e = 0x7f0b0020;
        public static final int iqqi_alternates_for_i = 0x7f0b0021;
        public static final int iqqi_alternates_for_n = 0x7f0b0025;
        public static final int iqqi_alternates_for_o = 0x7f0b0022;
        public static final int iqqi_alternates_for_s = 0x7f0b0024;
        public static final int iqqi_alternates_for_u = 0x7f0b0023;
        public static final int iqqi_alternates_for_y = 0x7f0b0027;
        public static final int iqqi_alternates_for_z = 0x7f0b0028;
        public static final int iqqi_candidate_id_clipboard = 0x7f0b002a;
        public static final int iqqi_candidate_id_fifa_webview = 0x7f0b0034;
        public static final int iqqi_candidate_id_hackathon = 0x7f0b003b;
        public static final int iqqi_candidate_id_handwriting = 0x7f0b002e;
        public static final int iqqi_candidate_id_help = 0x7f0b0037;
        public static final int iqqi_candidate_id_housing = 0x7f0b0039;
        public static final int iqqi_candidate_id_ime_switch = 0x7f0b0036;
        public static final int iqqi_candidate_id_ime_toggle = 0x7f0b0035;
        public static final int iqqi_candidate_id_mic = 0x7f0b0029;
        public static final int iqqi_candidate_id_phrase = 0x7f0b002c;
        public static final int iqqi_candidate_id_project = 0x7f0b0038;
        public static final int iqqi_candidate_id_remote_input = 0x7f0b003a;
        public static final int iqqi_candidate_id_separate = 0x7f0b0031;
        public static final int iqqi_candidate_id_setting = 0x7f0b0033;
        public static final int iqqi_candidate_id_simple_zoom = 0x7f0b0032;
        public static final int iqqi_candidate_id_skin = 0x7f0b002d;
        public static final int iqqi_candidate_id_symbol = 0x7f0b002b;
        public static final int iqqi_candidate_id_trad = 0x7f0b002f;
        public static final int iqqi_candidate_id_yahoo = 0x7f0b003c;
        public static final int iqqi_candidate_id_zoom = 0x7f0b0030;
        public static final int iqqi_preference_cloud_hot_phrase = 0x7f0b0018;
        public static final int iqqi_preference_cloud_hot_phrase_next_time = 0x7f0b0019;
        public static final int iqqi_preference_dialog_imagebutton_height = 0x7f0b0005;
        public static final int iqqi_preference_ga_dau_count = 0x7f0b0014;
        public static final int iqqi_preference_ga_dau_max = 0x7f0b0013;
        public static final int iqqi_preference_ga_dau_next_time = 0x7f0b0015;
        public static final int iqqi_preference_ga_dau_reset_time = 0x7f0b0016;
        public static final int iqqi_preference_ga_symbol_switch = 0x7f0b0017;
        public static final int iqqi_preference_hamipass_check_next_time = 0x7f0b001d;
        public static final int iqqi_preference_input_simple_zoom = 0x7f0b000e;
        public static final int iqqi_preference_input_zoom_landscape_end_x = 0x7f0b000c;
        public static final int iqqi_preference_input_zoom_landscape_end_y = 0x7f0b000d;
        public static final int iqqi_preference_input_zoom_landscape_start_x = 0x7f0b000a;
        public static final int iqqi_preference_input_zoom_landscape_start_y = 0x7f0b000b;
        public static final int iqqi_preference_input_zoom_portrait_end_x = 0x7f0b0008;
        public static final int iqqi_preference_input_zoom_portrait_end_y = 0x7f0b0009;
        public static final int iqqi_preference_input_zoom_portrait_start_x = 0x7f0b0006;
        public static final int iqqi_preference_input_zoom_portrait_start_y = 0x7f0b0007;
        public static final int iqqi_preference_instagram_user_id = 0x7f0b001b;
        public static final int iqqi_preference_instagram_user_self_feed = 0x7f0b001c;
        public static final int iqqi_preference_instagram_user_token = 0x7f0b001a;
        public static final int iqqi_preference_key_candidateview_height = 0x7f0b0004;
        public static final int iqqi_preference_key_candidateview_word_size = 0x7f0b0010;
        public static final int iqqi_preference_key_height_landscape = 0x7f0b0003;
        public static final int iqqi_preference_key_height_portrait = 0x7f0b0002;
        public static final int iqqi_preference_key_idiom_input = 0x7f0b0011;
        public static final int iqqi_preference_key_previous_skin = 0x7f0b0012;
        public static final int iqqi_preference_key_separetion = 0x7f0b000f;
        public static final int iqqi_sentence_separators = 0x7f0b0001;
        public static final int iqqi_setting_handwriting_key_demo = 0x7f0b003d;
        public static final int iqqi_setting_handwriting_key_hong_kong_word = 0x7f0b0045;
        public static final int iqqi_setting_handwriting_key_input_mode = 0x7f0b0042;
        public static final int iqqi_setting_handwriting_key_is_full_screen = 0x7f0b0047;
        public static final int iqqi_setting_handwriting_key_pen_color = 0x7f0b0041;
        public static final int iqqi_setting_handwriting_key_pen_width = 0x7f0b0040;
        public static final int iqqi_setting_handwriting_key_rarely_word = 0x7f0b0044;
        public static final int iqqi_setting_handwriting_key_sc_word = 0x7f0b0046;
        public static final int iqqi_setting_handwriting_key_stroke = 0x7f0b003e;
        public static final int iqqi_setting_handwriting_key_tc_word = 0x7f0b0043;
        public static final int iqqi_setting_handwriting_key_wait_time = 0x7f0b003f;
        public static final int iqqi_word_separators = 0x7f0b0000;
        public static final int phone_app_name = 0x7f0b004e;
    }
    public static final class style {
        public static final int CandidateButtonBaseStyle = 0x7f070000;
        public static final int CandidateFunctionButton = 0x7f070001;
        public static final int CustomBlurTheme = 0x7f070005;
        public static final int KeyboardViewBaseStyle = 0x7f070006;
        public static final int KeyboardViewStyle = 0x7f070007;
        public static final int SearchAnimation = 0x7f070004;
        public static final int hackathon_dialog_theme = 0x7f070003;
        public static final int shadow_dialog_theme = 0x7f070002;
    }
    public static final class xml {
        public static final int iqqi_candidate_bar_scroll_background = 0x7f050019;
        public static final int iqqi_candidate_bar_scroll_background_hackathon = 0x7f05001a;
        public static final int iqqi_candidate_directionl_background = 0x7f05001b;
        public static final int iqqi_kbd_12key_symbols = 0x7f050023;
        public static final int iqqi_kbd_12key_symbols_hisense = 0x7f050024;
        public static final int iqqi_kbd_keypreview_background = 0x7f050025;
        public static final int iqqi_kbd_popup_boder = 0x7f050026;
        public static final int iqqi_kbd_popup_chinese_punctuation = 0x7f050027;
        public static final int iqqi_kbd_popup_common_use = 0x7f050028;
        public static final int iqqi_kbd_popup_domains = 0x7f050029;
        public static final int iqqi_kbd_popup_punctuation = 0x7f05002a;
        public static final int iqqi_kbd_popup_template = 0x7f05002b;
        public static final int iqqi_kbd_symbols = 0x7f05002c;
        public static final int iqqi_kbd_symbols_abc = 0x7f05002d;
        public static final int iqqi_kbd_symbols_persian = 0x7f05002e;
        public static final int iqqi_kbd_symbols_shift = 0x7f05002f;
        public static final int iqqi_kbd_text_toolbox = 0x7f050030;
        /**  Background for key */
        public static final int iqqi_key_background = 0x7f050031;
        public static final int iqqi_key_background_air_space = 0x7f050032;
        public static final int iqqi_key_background_android_l = 0x7f050033;
        public static final int iqqi_key_background_blue = 0x7f050034;
        public static final int iqqi_key_background_blue_cloud_paper = 0x7f050035;
        public static final int iqqi_key_background_blue_snow = 0x7f050036;
        public static final int iqqi_key_background_cowboy = 0x7f050037;
        public static final int iqqi_key_background_customize = 0x7f050038;
        public static final int iqqi_key_background_dandelion = 0x7f050039;
        public static final int iqqi_key_background_extra_cash = 0x7f05003a;
        public static final int iqqi_key_background_firework = 0x7f05003b;
        public static final int iqqi_key_background_gray = 0x7f05003c;
        public static final int iqqi_key_background_gray_wood = 0x7f05003d;
        public static final int iqqi_key_background_hackathon = 0x7f05003e;
        public static final int iqqi_key_background_halloween = 0x7f05003f;
        public static final int iqqi_key_background_heart_beat = 0x7f050040;
        public static final int iqqi_key_background_hisense = 0x7f050041;
        public static final int iqqi_key_background_interstellar = 0x7f050042;
        public static final int iqqi_key_background_ios_blue = 0x7f050043;
        public static final int iqqi_key_background_ios_deep_blue = 0x7f050044;
        public static final int iqqi_key_background_ios_gray = 0x7f050045;
        public static final int iqqi_key_background_ios_pink = 0x7f050046;
        public static final int iqqi_key_background_ios_purple = 0x7f050047;
        /**  Lenovo skin */
        public static final int iqqi_key_background_lenovo = 0x7f050048;
        public static final int iqqi_key_background_peacock = 0x7f050049;
        public static final int iqqi_key_background_pink = 0x7f05004a;
        public static final int iqqi_key_background_pink_pental = 0x7f05004b;
        public static final int iqqi_key_background_pink_snow = 0x7f05004c;
        public static final int iqqi_key_background_planet_surface = 0x7f05004d;
        public static final int iqqi_key_background_purple = 0x7f05004e;
        public static final int iqqi_key_background_transparent_gray = 0x7f05004f;
        public static final int iqqi_key_background_transparent_half_rounded = 0x7f050050;
        public static final int iqqi_key_background_transparent_oval = 0x7f050051;
        public static final int iqqi_key_background_transparent_rounded = 0x7f050052;
        public static final int iqqi_key_background_transparent_shadow = 0x7f050053;
        public static final int iqqi_key_background_transparent_white = 0x7f050054;
        public static final int iqqi_key_background_xiaomi = 0x7f050055;
        public static final int iqqi_keyboard_background_androidl = 0x7f050056;
        public static final int iqqi_keyboard_background_awful = 0x7f050057;
        public static final int iqqi_keyboard_background_black = 0x7f050058;
        public static final int iqqi_keyboard_background_blue = 0x7f050059;
        public static final int iqqi_keyboard_background_cowboy = 0x7f05005a;
        public static final int iqqi_keyboard_background_customize = 0x7f05005b;
        public static final int iqqi_keyboard_background_dreampink = 0x7f05005c;
        public static final int iqqi_keyboard_background_gray = 0x7f05005d;
        public static final int iqqi_keyboard_background_hackathon = 0x7f05005e;
        public static final int iqqi_keyboard_background_ios_blue = 0x7f05005f;
        public static final int iqqi_keyboard_background_ios_deep_blue = 0x7f050060;
        public static final int iqqi_keyboard_background_ios_gray = 0x7f050061;
        public static final int iqqi_keyboard_background_ios_pink = 0x7f050062;
        public static final int iqqi_keyboard_background_ios_purple = 0x7f050063;
        public static final int iqqi_keyboard_background_lightningpurple = 0x7f050064;
        public static final int iqqi_keyboard_background_peacock = 0x7f050065;
        public static final int iqqi_keyboard_background_pink = 0x7f050066;
        public static final int iqqi_keyboard_background_purple = 0x7f050067;
        public static final int iqqi_keyboard_background_red = 0x7f050068;
        public static final int iqqi_keyboard_background_seablue = 0x7f050069;
        public static final int iqqi_keyboard_background_xiaomi = 0x7f05006a;
        public static final int iqqi_keypreview_background_air_space = 0x7f05006b;
        public static final int iqqi_keypreview_background_blue_snow = 0x7f05006c;
        public static final int iqqi_keypreview_background_cloud_paper = 0x7f05006d;
        public static final int iqqi_keypreview_background_dandelion = 0x7f05006e;
        public static final int iqqi_keypreview_background_gray_wood = 0x7f05006f;
        public static final int iqqi_keypreview_background_ios_blue = 0x7f050070;
        public static final int iqqi_keypreview_background_ios_deep_blue = 0x7f050071;
        public static final int iqqi_keypreview_background_ios_gray = 0x7f050072;
        public static final int iqqi_keypreview_background_ios_pink = 0x7f050073;
        public static final int iqqi_keypreview_background_ios_purple = 0x7f050074;
        public static final int iqqi_keypreview_background_pink_pental = 0x7f050075;
        public static final int iqqi_keypreview_background_pink_snow = 0x7f050076;
        public static final int iqqi_keypreview_background_planet = 0x7f050077;
        public static final int iqqi_searchtyping_kbd_symbols = 0x7f050078;
        public static final int iqqi_situation_textview = 0x7f050079;
        public static final int iqqi_symbol_tab_textview = 0x7f05007a;
        public static final int iqqi_symbol_tab_textview_androidl = 0x7f05007b;
        public static final int iqqi_symbol_tab_textview_androidl_selected = 0x7f05007c;
        public static final int iqqi_symbol_tab_textview_gray = 0x7f05007d;
        public static final int iqqi_symbol_tab_textview_gray_selected = 0x7f05007e;
        public static final int iqqi_symbol_tab_textview_hackathon = 0x7f05007f;
        public static final int iqqi_symbol_tab_textview_hackathon_selected = 0x7f050080;
        /**  the textview for hisense */
        public static final int iqqi_symbol_tab_textview_hisense = 0x7f050081;
        public static final int iqqi_symbol_tab_textview_hisense_selected = 0x7f050082;
        public static final int iqqi_symbol_tab_textview_peacock = 0x7f050083;
        public static final int iqqi_symbol_tab_textview_peacock_selected = 0x7f050084;
        public static final int iqqi_symbol_tab_textview_selected = 0x7f050085;
        public static final int iqqi_symbol_tab_textview_transparent_gray = 0x7f050086;
        public static final int iqqi_symbol_tab_textview_transparent_gray_selected = 0x7f050087;
        public static final int iqqi_symbol_tab_textview_xiaomi = 0x7f050088;
        public static final int iqqi_symbol_tab_textview_xiaomi_selected = 0x7f050089;
        public static final int iqqi_textview_item = 0x7f05008a;
        public static final int iqqi_zhuyin_show_num_bakcground = 0x7f05008b;
        public static final int phone_kbd_phone = 0x7f05008c;
        public static final int phone_kbd_phone_symbols = 0x7f05008d;
        public static final int phone_kbd_popup_template = 0x7f05008e;
        public static final int phone_kbd_szflycom_phone = 0x7f05008f;
    }
}
