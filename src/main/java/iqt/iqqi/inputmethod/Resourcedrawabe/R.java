package iqt.iqqi.inputmethod.Resourcedrawabe;

public final class R
{



    
    public static final class anim
    {

        public static final int bottom_slip_in = 0x7f040000;
        public static final int bottom_slip_out = 0x7f040001;
        public static final int disappear = 0x7f040002;
        public static final int fade_in = 0x7f040003;
        public static final int fade_out = 0x7f040004;
        public static final int grow_from_bottom = 0x7f040005;
        public static final int grow_from_bottomleft_to_topright = 0x7f040006;
        public static final int grow_from_bottomright_to_topleft = 0x7f040007;
        public static final int grow_from_top = 0x7f040008;
        public static final int grow_from_topleft_to_bottomright = 0x7f040009;
        public static final int grow_from_topright_to_bottomleft = 0x7f04000a;
        public static final int left_slip_in = 0x7f04000b;
        public static final int left_slip_out = 0x7f04000c;
        public static final int pump_bottom = 0x7f04000d;
        public static final int pump_top = 0x7f04000e;
        public static final int rail = 0x7f04000f;
        public static final int right_slip_in = 0x7f040010;
        public static final int right_slip_out = 0x7f040011;
        public static final int shrink_from_bottom = 0x7f040012;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040013;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040014;
        public static final int shrink_from_top = 0x7f040015;
        public static final int shrink_from_topleft_to_bottomright = 0x7f040016;
        public static final int shrink_from_topright_to_bottomleft = 0x7f040017;

        public anim()
        {
        }
    }

    
    public static final class color
    {

        public static final int iqqi_hackathon_dark_gray = 0x7f0800ac;
        public static final int iqqi_hackathon_dark_gray_background = 0x7f0800ad;
        public static final int iqqi_hackathon_dark_yellow = 0x7f0800b3;
        public static final int iqqi_hackathon_gray = 0x7f0800aa;
        public static final int iqqi_hackathon_guide_background = 0x7f0800b0;
        public static final int iqqi_hackathon_light_gray = 0x7f0800ab;
        public static final int iqqi_hackathon_orange = 0x7f0800b4;
        public static final int iqqi_hackathon_red = 0x7f0800b1;
        public static final int iqqi_hackathon_red_peach = 0x7f0800b2;
        public static final int iqqi_hackathon_transport_black = 0x7f0800af;
        public static final int iqqi_hackathon_transport_heavey_gray = 0x7f0800ae;
        public static final int setup_text_hint = 0x7f0800b5;
        public static final int setup_text_typed = 0x7f0800b6;

        public color()
        {
        }
    }

    
    public static final class drawable
    {

        public static final int iqqi_anim_arrow_down = 0x7f02001e;
        public static final int iqqi_anim_arrow_down_1 = 0x7f02001f;
        public static final int iqqi_anim_arrow_down_2 = 0x7f020020;
        public static final int iqqi_anim_arrow_down_3 = 0x7f020021;
        public static final int iqqi_anim_arrow_up = 0x7f020022;
        public static final int iqqi_anim_arrow_up_1 = 0x7f020023;
        public static final int iqqi_anim_arrow_up_2 = 0x7f020024;
        public static final int iqqi_anim_arrow_up_3 = 0x7f020025;
        public static final int iqqi_anim_loading = 0x7f020028;
        public static final int iqqi_anim_loading_1 = 0x7f020029;
        public static final int iqqi_anim_loading_10 = 0x7f02002a;
        public static final int iqqi_anim_loading_2 = 0x7f02002b;
        public static final int iqqi_anim_loading_3 = 0x7f02002c;
        public static final int iqqi_anim_loading_4 = 0x7f02002d;
        public static final int iqqi_anim_loading_5 = 0x7f02002e;
        public static final int iqqi_anim_loading_6 = 0x7f02002f;
        public static final int iqqi_anim_loading_7 = 0x7f020030;
        public static final int iqqi_anim_loading_8 = 0x7f020031;
        public static final int iqqi_anim_loading_9 = 0x7f020032;
        public static final int iqqi_assistant_backaground_popup = 0x7f020033;
        public static final int iqqi_assistant_dialog_shape_btn_close = 0x7f020034;
        public static final int iqqi_assistant_dialog_shape_btn_send = 0x7f020035;
        public static final int iqqi_assistant_ipeen_more = 0x7f020036;
        public static final int iqqi_assistant_ipeen_more_press = 0x7f020037;
        public static final int iqqi_assistant_listview_shape_btn = 0x7f020038;
        public static final int iqqi_assistant_listview_shape_ipeen_more = 0x7f020039;
        public static final int iqqi_assistant_listview_shape_item = 0x7f02003a;
        public static final int iqqi_assistant_listview_shape_send = 0x7f02003b;
        public static final int iqqi_assistant_loading = 0x7f02003c;
        public static final int iqqi_assistant_send = 0x7f02003d;
        public static final int iqqi_assistant_send_press = 0x7f02003e;
        public static final int iqqi_assistant_shape_btn = 0x7f02003f;
        public static final int iqqi_assistant_slidingdrawer_shape_btn = 0x7f020040;
        public static final int iqqi_background_guide_emoji = 0x7f020041;
        public static final int iqqi_background_guide_emoji_land = 0x7f020042;
        public static final int iqqi_background_guide_step_1 = 0x7f020044;
        public static final int iqqi_background_guide_step_1_land = 0x7f020045;
        public static final int iqqi_background_guide_step_2 = 0x7f020046;
        public static final int iqqi_background_guide_step_2_land = 0x7f020047;
        public static final int iqqi_background_mic = 0x7f020048;
        public static final int iqqi_background_mic_10 = 0x7f020049;
        public static final int iqqi_background_mic_100 = 0x7f02004a;
        public static final int iqqi_background_mic_20 = 0x7f02004b;
        public static final int iqqi_background_mic_30 = 0x7f02004c;
        public static final int iqqi_background_mic_40 = 0x7f02004d;
        public static final int iqqi_background_mic_50 = 0x7f02004e;
        public static final int iqqi_background_mic_60 = 0x7f02004f;
        public static final int iqqi_background_mic_70 = 0x7f020050;
        public static final int iqqi_background_mic_80 = 0x7f020051;
        public static final int iqqi_background_mic_90 = 0x7f020052;
        public static final int iqqi_btn_appchannel_add = 0x7f020056;
        public static final int iqqi_btn_appchannel_app_delete = 0x7f020057;
        public static final int iqqi_btn_appchannel_close = 0x7f020058;
        public static final int iqqi_btn_appchannel_delete = 0x7f020059;
        public static final int iqqi_btn_appchannel_lock = 0x7f02005a;
        public static final int iqqi_btn_background_blue = 0x7f02005b;
        public static final int iqqi_btn_background_transparent = 0x7f02005c;
        public static final int iqqi_btn_guide_iqqi_head = 0x7f020067;
        public static final int iqqi_btn_guide_select_step_1 = 0x7f020068;
        public static final int iqqi_btn_guide_select_step_2 = 0x7f020069;
        public static final int iqqi_btn_guide_send = 0x7f02006a;
        public static final int iqqi_btn_iqcloud_background = 0x7f02006e;
        public static final int iqqi_btn_iqcloud_download = 0x7f02006f;
        public static final int iqqi_btn_iqcloud_upload = 0x7f020070;
        public static final int iqqi_btn_keypreview_background_awful = 0x7f020071;
        public static final int iqqi_btn_keypreview_background_festivity = 0x7f020072;
        public static final int iqqi_btn_keypreview_background_ghost = 0x7f020073;
        public static final int iqqi_btn_keypreview_background_love = 0x7f020074;
        public static final int iqqi_btn_keypreview_background_prettypink = 0x7f020075;
        public static final int iqqi_btn_keypreview_background_valentine = 0x7f020076;
        public static final int iqqi_btn_textcolor_function = 0x7f020099;
        public static final int iqqi_btn_textcolor_function_highlight = 0x7f02009a;
        public static final int iqqi_btn_textcolor_normal = 0x7f02009b;
        public static final int iqqi_btn_textcolor_normal_highlight = 0x7f02009c;
        public static final int iqqi_candidate_bar_function_key_background = 0x7f0200a0;
        public static final int iqqi_icon_fb = 0x7f0200ab;
        public static final int iqqi_icon_instagram = 0x7f0200ac;
        public static final int iqqi_icon_keyboard_land = 0x7f0200ad;
        public static final int iqqi_icon_keyboard_port = 0x7f0200ae;
        public static final int iqqi_icon_share = 0x7f0200af;
        public static final int iqqi_icon_sharp = 0x7f0200b0;
        public static final int iqqi_icon_transparent = 0x7f0200b1;
        public static final int iqqi_icon_twitter = 0x7f0200b2;
        public static final int iqqi_iqcloud_main_background = 0x7f0200b3;
        public static final int iqqi_iqcloud_register_success_01 = 0x7f0200b4;
        public static final int iqqi_iqcloud_register_success_02 = 0x7f0200b5;
        public static final int iqqi_iqcloud_register_success_03 = 0x7f0200b6;
        public static final int iqqi_iqcloud_register_success_animation = 0x7f0200b7;
        public static final int iqqi_iqcloud_titial_background = 0x7f0200b8;
        public static final int iqqi_key_preview_gray = 0x7f0200b9;
        public static final int iqqi_key_preview_half_rounded = 0x7f0200ba;
        public static final int iqqi_key_preview_oval = 0x7f0200bb;
        public static final int iqqi_key_preview_rounded = 0x7f0200bc;
        public static final int iqqi_key_preview_shadow = 0x7f0200bd;
        public static final int iqqi_key_preview_white = 0x7f0200be;
        public static final int iqqi_skin_air_space_landscape = 0x7f0200c3;
        public static final int iqqi_skin_air_space_portrait = 0x7f0200c4;
        public static final int iqqi_skin_blue_cloud_paper_landscape = 0x7f0200c5;
        public static final int iqqi_skin_blue_cloud_paper_portrait = 0x7f0200c6;
        public static final int iqqi_skin_blue_snow_landscape = 0x7f0200c7;
        public static final int iqqi_skin_blue_snow_portrait = 0x7f0200c8;
        public static final int iqqi_skin_dandelion_landscape = 0x7f0200c9;
        public static final int iqqi_skin_dandelion_portrait = 0x7f0200ca;
        public static final int iqqi_skin_extra_cash_landscape = 0x7f0200cb;
        public static final int iqqi_skin_extra_cash_portrait = 0x7f0200cc;
        public static final int iqqi_skin_firework_landscape = 0x7f0200cf;
        public static final int iqqi_skin_firework_portrait = 0x7f0200d0;
        public static final int iqqi_skin_gray_wood_landscape = 0x7f0200d4;
        public static final int iqqi_skin_gray_wood_portrait = 0x7f0200d5;
        public static final int iqqi_skin_heart_beat_landscape = 0x7f0200d6;
        public static final int iqqi_skin_heart_beat_portrait = 0x7f0200d7;
        public static final int iqqi_skin_interstellar_landscape = 0x7f0200dd;
        public static final int iqqi_skin_interstellar_portrait = 0x7f0200de;
        public static final int iqqi_skin_pink_pental_landscape = 0x7f0200df;
        public static final int iqqi_skin_pink_pental_portrait = 0x7f0200e0;
        public static final int iqqi_skin_pink_snow_landscape = 0x7f0200e1;
        public static final int iqqi_skin_pink_snow_portrait = 0x7f0200e2;
        public static final int iqqi_skin_planet_surface_landscape = 0x7f0200e3;
        public static final int iqqi_skin_planet_surface_portrait = 0x7f0200e4;
        public static final int iqqi_skin_preview_air_space = 0x7f0200e5;
        public static final int iqqi_skin_preview_androidl = 0x7f0200e6;
        public static final int iqqi_skin_preview_awful = 0x7f0200e7;
        public static final int iqqi_skin_preview_black = 0x7f0200e8;
        public static final int iqqi_skin_preview_blue = 0x7f0200e9;
        public static final int iqqi_skin_preview_blue_snow = 0x7f0200ea;
        public static final int iqqi_skin_preview_cloud_paper = 0x7f0200eb;
        public static final int iqqi_skin_preview_color = 0x7f0200ec;
        public static final int iqqi_skin_preview_cowboy = 0x7f0200ed;
        public static final int iqqi_skin_preview_dandelion = 0x7f0200ee;
        public static final int iqqi_skin_preview_dazzlegray = 0x7f0200ef;
        public static final int iqqi_skin_preview_dreampink = 0x7f0200f0;
        public static final int iqqi_skin_preview_extra_cash = 0x7f0200f1;
        public static final int iqqi_skin_preview_firework = 0x7f0200f2;
        public static final int iqqi_skin_preview_gray = 0x7f0200f3;
        public static final int iqqi_skin_preview_gray_wood = 0x7f0200f4;
        public static final int iqqi_skin_preview_halloween = 0x7f0200f5;
        public static final int iqqi_skin_preview_heartbeat = 0x7f0200f6;
        public static final int iqqi_skin_preview_horizontal_art = 0x7f0200f7;
        public static final int iqqi_skin_preview_image = 0x7f0200f8;
        public static final int iqqi_skin_preview_interstellar = 0x7f0200f9;
        public static final int iqqi_skin_preview_ios_blue = 0x7f0200fa;
        public static final int iqqi_skin_preview_ios_deep_blue = 0x7f0200fb;
        public static final int iqqi_skin_preview_ios_gray = 0x7f0200fc;
        public static final int iqqi_skin_preview_ios_pink = 0x7f0200fd;
        public static final int iqqi_skin_preview_ios_purple = 0x7f0200fe;
        public static final int iqqi_skin_preview_lightningpurple = 0x7f0200ff;
        public static final int iqqi_skin_preview_love = 0x7f020100;
        public static final int iqqi_skin_preview_middle_eastern = 0x7f020101;
        public static final int iqqi_skin_preview_peacock = 0x7f020102;
        public static final int iqqi_skin_preview_pink = 0x7f020103;
        public static final int iqqi_skin_preview_pink_pental = 0x7f020104;
        public static final int iqqi_skin_preview_pink_snow = 0x7f020105;
        public static final int iqqi_skin_preview_planet = 0x7f020106;
        public static final int iqqi_skin_preview_purple = 0x7f020107;
        public static final int iqqi_skin_preview_red = 0x7f020108;
        public static final int iqqi_skin_preview_seablue = 0x7f020109;
        public static final int iqqi_skin_preview_taipei = 0x7f02010a;
        public static final int iqqi_skin_preview_xiaomi = 0x7f02010b;
        public static final int iqqi_skin_share_extra_cash = 0x7f02010c;
        public static final int iqqi_skin_share_firework = 0x7f02010d;
        public static final int iqqi_skin_share_heartbeat = 0x7f02010e;
        public static final int iqqi_skin_share_interstellar = 0x7f02010f;
        public static final int iqqi_special_topic_halloween_landscape = 0x7f020110;
        public static final int iqqi_special_topic_halloween_portrait = 0x7f020111;
        public static final int iqqi_special_topic_love_landscape = 0x7f020112;
        public static final int iqqi_special_topic_love_portrait = 0x7f020113;
        public static final int iqqi_special_topic_middle_eastern_landscape = 0x7f020114;
        public static final int iqqi_special_topic_middle_eastern_portrait = 0x7f020115;
        public static final int iqqi_special_topic_taipei_landscape = 0x7f020116;
        public static final int iqqi_special_topic_taipei_portrait = 0x7f020117;

        public drawable()
        {
        }
    }

    
    public static final class raw
    {

        public static final int iqqi_keysound_bubble = 0x7f060000;
        public static final int iqqi_keysound_default = 0x7f060001;
        public static final int iqqi_keysound_drop1 = 0x7f060002;
        public static final int iqqi_keysound_drop2 = 0x7f060003;
        public static final int iqqi_keysound_extra_cash = 0x7f060004;
        public static final int iqqi_keysound_firework = 0x7f060005;
        public static final int iqqi_keysound_heartbeat = 0x7f060006;
        public static final int iqqi_keysound_interstellar = 0x7f060007;
        public static final int iqqi_keysound_jump = 0x7f060008;
        public static final int iqqi_keysound_kiss = 0x7f060009;
        public static final int iqqi_keysound_physical = 0x7f06000a;
        public static final int iqqi_keysound_telegraph = 0x7f06000b;
        public static final int iqqi_keysound_writer = 0x7f06000c;

        public raw()
        {
        }
    }

    public static final class string
    {

        public static final int apps_name = 0x7f0b001e;

        public string()
        {
        }
    }

    public static final class style
    {

        public static final int Animations = 0x7f07000a;
        public static final int Animations_PopDownMenu = 0x7f07000b;
        public static final int Animations_PopDownMenu_Center = 0x7f07000c;
        public static final int Animations_PopDownMenu_Left = 0x7f07000d;
        public static final int Animations_PopDownMenu_Reflect = 0x7f07000f;
        public static final int Animations_PopDownMenu_Right = 0x7f07000e;
        public static final int Animations_PopUpMenu = 0x7f070010;
        public static final int Animations_PopUpMenu_Center = 0x7f070011;
        public static final int Animations_PopUpMenu_Fade = 0x7f070015;
        public static final int Animations_PopUpMenu_Left = 0x7f070012;
        public static final int Animations_PopUpMenu_Reflect = 0x7f070014;
        public static final int Animations_PopUpMenu_Right = 0x7f070013;
        public static final int Animations_PopUpMenu_SlipBottom = 0x7f070016;
        public static final int AppBaseTheme = 0x7f070008;
        public static final int AppTheme = 0x7f070009;
        public static final int CustomBlurTheme = 0x7f070005;
        public static final int PassCodeStyle = 0x7f070017;
        public static final int SearchAnimation = 0x7f070004;
        public static final int hackathon_dialog_theme = 0x7f070003;
        public static final int shadow_dialog_theme = 0x7f070002;

        public style()
        {
        }
    }

    public R()
    {
    }
}
