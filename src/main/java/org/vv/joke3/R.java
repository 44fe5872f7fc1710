package org.vv.joke3;

public final class R {

    public static final class anim {
        public static final int scale_big = 2130968576;
        public static final int view_move_left_hide = 2130968577;
        public static final int view_move_left_show = 2130968578;
        public static final int view_move_right_hide = 2130968579;
        public static final int view_move_right_show = 2130968580;
        public static final int vv_alpha_in = 2130968581;
        public static final int vv_cycle = 2130968582;
        public static final int vv_shake = 2130968583;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int bg1 = 2130837504;
        public static final int bg2 = 2130837505;
        public static final int bg3 = 2130837506;
        public static final int bg5 = 2130837507;
        public static final int bg6 = 2130837508;
        public static final int bg_content = 2130837509;
        public static final int bg_sel = 2130837510;
        public static final int btn_back = 2130837511;
        public static final int btn_remove = 2130837512;
        public static final int btn_style_alert_dialog_button = 2130837513;
        public static final int btn_style_alert_dialog_button_normal = 2130837514;
        public static final int btn_style_alert_dialog_button_pressed = 2130837515;
        public static final int btn_style_alert_dialog_cancel_normal = 2130837516;
        public static final int button = 2130837517;
        public static final int exchange_grid_more = 2130837518;
        public static final int home = 2130837519;
        public static final int ic_back = 2130837520;
        public static final int ic_back_press = 2130837521;
        public static final int icon = 2130837522;
        public static final int icon_paper_trash = 2130837523;
        public static final int icon_paper_trash_pressed = 2130837524;
        public static final int icon_selected_light = 2130837525;
        public static final int item_bg = 2130837526;
        public static final int items = 2130837527;
        public static final int mm_title_back = 2130837528;
        public static final int mm_title_back_focused = 2130837529;
        public static final int mm_title_back_normal = 2130837530;
        public static final int mm_title_back_pressed = 2130837531;
        public static final int mm_title_btn = 2130837532;
        public static final int mm_title_btn_focused = 2130837533;
        public static final int mm_title_btn_normal = 2130837534;
        public static final int mm_title_btn_pressed = 2130837535;
        public static final int mmfooter_bg = 2130837536;
        public static final int refresh = 2130837537;
        public static final int tab1 = 2130837538;
        public static final int tab2 = 2130837539;
        public static final int tab3 = 2130837540;
        public static final int tab4 = 2130837541;
        public static final int tab_bg_selector = 2130837542;
        public static final int toolbar = 2130837543;
        public static final int welcome = 2130837544;
    }

    public static final class id {
        public static final int action_settings = 2131296287;
        public static final int adView = 2131296260;
        public static final int btn_1 = 2131296261;
        public static final int btn_2 = 2131296268;
        public static final int btn_3 = 2131296266;
        public static final int btn_4 = 2131296267;
        public static final int btn_home = 2131296275;
        public static final int btn_refresh = 2131296278;
        public static final int btn_share = 2131296265;
        public static final int gv_catelog = 2131296274;
        public static final int iv_remove = 2131296273;
        public static final int linearLayout1 = 2131296256;
        public static final int linearLayout2 = 2131296264;
        public static final int ll_ad = 2131296269;
        public static final int ll_line1 = 2131296276;
        public static final int ll_line2 = 2131296277;
        public static final int lv_favorite = 2131296270;
        public static final int lv_sub = 2131296279;
        public static final int scrollView1 = 2131296258;
        public static final int sv_1 = 2131296262;
        public static final int tab1 = 2131296282;
        public static final int tab2 = 2131296283;
        public static final int tab3 = 2131296284;
        public static final int tab4 = 2131296285;
        public static final int tab_group = 2131296281;
        public static final int textView1 = 2131296259;
        public static final int tvToken = 2131296286;
        public static final int tv_1 = 2131296263;
        public static final int tv_app_title = 2131296257;
        public static final int tv_content = 2131296271;
        public static final int tv_date = 2131296272;
        public static final int tv_title = 2131296280;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int activity_welcome = 2130903041;
        public static final int ad = 2130903042;
        public static final int content = 2130903043;
        public static final int favorite = 2130903044;
        public static final int favorite_list_item = 2130903045;
        public static final int gv_text = 2130903046;
        public static final int gv_text2 = 2130903047;
        public static final int joke1 = 2130903048;
        public static final int joke2 = 2130903049;
        public static final int joke2_sub_list_item = 2130903050;
        public static final int main = 2130903051;
        public static final int weibo = 2130903052;
    }

    public static final class menu {
        public static final int welcome = 2131230720;
    }

    public static final class string {
        public static final int about_introduction = 2131099650;
        public static final int action_settings = 2131099652;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099653;
        public static final int title = 2131099649;
        public static final int title_activity_welcome = 2131099651;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165185;
        public static final int AppTheme = 2131165186;
        public static final int MyDialog = 2131165184;
    }
}
