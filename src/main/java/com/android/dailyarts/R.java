package com.android.dailyarts;

public final class R {

    public static final class anim {
        public static final int appear = 2130968576;
        public static final int disappear = 2130968577;
        public static final int flip_in_next = 2130968578;
        public static final int flip_in_previous = 2130968579;
        public static final int flip_out_next = 2130968580;
        public static final int flip_out_previous = 2130968581;
        public static final int push_down_out = 2130968582;
        public static final int push_up_in = 2130968583;
        public static final int second_page_delay = 2130968584;
        public static final int slide_left_in = 2130968585;
        public static final int slide_left_out = 2130968586;
        public static final int slide_right_in = 2130968587;
        public static final int slide_right_out = 2130968588;
    }

    public static final class attr {
        public static final int adapterViewBackground = 2130771982;
        public static final int allowSingleTap = 2130771991;
        public static final int animateOnClick = 2130771992;
        public static final int behindOffset = 2130771971;
        public static final int behindScrollScale = 2130771973;
        public static final int behindWidth = 2130771972;
        public static final int bottomOffset = 2130771989;
        public static final int content = 2130771988;
        public static final int fadeDegree = 2130771979;
        public static final int fadeEnabled = 2130771978;
        public static final int handle = 2130771987;
        public static final int headerBackground_pull = 2130771983;
        public static final int headerTextColor = 2130771984;
        public static final int mode = 2130771968;
        public static final int mode_common = 2130771985;
        public static final int orientation = 2130771986;
        public static final int selectorDrawable = 2130771981;
        public static final int selectorEnabled = 2130771980;
        public static final int shadowDrawable = 2130771976;
        public static final int shadowWidth = 2130771977;
        public static final int topOffset = 2130771990;
        public static final int touchModeAbove = 2130771974;
        public static final int touchModeBehind = 2130771975;
        public static final int viewAbove = 2130771969;
        public static final int viewBehind = 2130771970;
    }

    public static final class color {
        public static final int background = 2131296263;
        public static final int black = 2131296257;
        public static final int blue = 2131296258;
        public static final int calendar_background = 2131296272;
        public static final int durationtext = 2131296262;
        public static final int green = 2131296259;
        public static final int higtlight = 2131296261;
        public static final int primary_text = 2131296273;
        public static final int red = 2131296260;
        public static final int text_color_highlight = 2131296271;
        public static final int text_color_inverse = 2131296268;
        public static final int text_color_link = 2131296270;
        public static final int text_color_primary = 2131296266;
        public static final int text_color_secondary = 2131296267;
        public static final int text_color_shadow = 2131296269;
        public static final int title = 2131296265;
        public static final int white = 2131296256;
        public static final int yellow = 2131296264;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165192;
        public static final int common_padding = 2131165191;
        public static final int icon_inner_size = 2131165190;
        public static final int icon_size = 2131165189;
        public static final int list_padding = 2131165185;
        public static final int main_padding = 2131165188;
        public static final int shadow_width = 2131165186;
        public static final int slidingmenu_offset = 2131165184;
        public static final int text_font_size_huge = 2131165187;
    }

    public static final class drawable {
        public static final int bg_btn = 2130837504;
        public static final int bigimg_btn_bg = 2130837505;
        public static final int bigimg_btn_download = 2130837506;
        public static final int btn_1 = 2130837507;
        public static final int btn_2 = 2130837508;
        public static final int btn_3 = 2130837509;
        public static final int btn_4 = 2130837510;
        public static final int btn_5 = 2130837511;
        public static final int copright_sj = 2130837512;
        public static final int default_bg = 2130837513;
        public static final int default_head = 2130837514;
        public static final int discuz = 2130837515;
        public static final int empty_image = 2130837516;
        public static final int feedback_bg = 2130837517;
        public static final int head_back = 2130837518;
        public static final int head_bg = 2130837519;
        public static final int head_center = 2130837520;
        public static final int head_close = 2130837521;
        public static final int head_pre = 2130837522;
        public static final int head_save = 2130837523;
        public static final int head_send = 2130837524;
        public static final int icon = 2130837525;
        public static final int index = 2130837526;
        public static final int l_arrow = 2130837527;
        public static final int l_arrow_sel = 2130837528;
        public static final int left_selector = 2130837529;
        public static final int main_llayout_bg = 2130837530;
        public static final int no_art = 2130837531;
        public static final int pulltorefresh_down_arrow = 2130837532;
        public static final int pulltorefresh_up_arrow = 2130837533;
        public static final int r_arrow = 2130837534;
        public static final int r_arrow_sel = 2130837535;
        public static final int reviews_bottom = 2130837536;
        public static final int reviews_enter = 2130837537;
        public static final int reviews_send = 2130837538;
        public static final int reviews_seprate = 2130837539;
        public static final int right_selector = 2130837540;
        public static final int set_icon_1 = 2130837541;
        public static final int set_icon_2 = 2130837542;
        public static final int set_icon_3 = 2130837543;
        public static final int set_icon_4 = 2130837544;
        public static final int set_icon_5 = 2130837545;
        public static final int set_icon_6 = 2130837546;
        public static final int shadow = 2130837547;
        public static final int shadowright = 2130837548;
        public static final int side_bg = 2130837549;
        public static final int side_sell_bg = 2130837550;
        public static final int tomorrow = 2130837551;
        public static final int update = 2130837552;
        public static final int week_bg = 2130837553;
        public static final int word_bg = 2130837554;
    }

    public static final class id {
        public static final int about_layout = 2131099684;
        public static final int about_tv_bottom = 2131099687;
        public static final int adLayout = 2131099725;
        public static final int adwo1layout = 2131099702;
        public static final int bigimg_close = 2131099680;
        public static final int bigimg_download = 2131099681;
        public static final int both = 2131099655;
        public static final int calendar_main = 2131099664;
        public static final int comm_toplayout = 2131099696;
        public static final int content_frame = 2131099665;
        public static final int copright_tv_bottom = 2131099686;
        public static final int copyright_layout = 2131099683;
        public static final int day_message = 2131099662;
        public static final int daypic_viewpager = 2131099714;
        public static final int dialogact_calendarview = 2131099688;
        public static final int dialogact_toplayout = 2131099689;
        public static final int empty_display = 2131099669;
        public static final int feedback_email = 2131099693;
        public static final int feedback_feed = 2131099691;
        public static final int feedback_tv = 2131099692;
        public static final int frag_image_progressBar1 = 2131099703;
        public static final int fullscreen = 2131099651;
        public static final int fullscreen_bigimg = 2131099678;
        public static final int fullscreen_rlayout = 2131099679;
        public static final int head_layout = 2131099682;
        public static final int head_next = 2131099699;
        public static final int head_pre = 2131099697;
        public static final int head_tv_center = 2131099698;
        public static final int image = 2131099670;
        public static final int imageView = 2131099694;
        public static final int index_img = 2131099700;
        public static final int left = 2131099648;
        public static final int left_img = 2131099661;
        public static final int main_layout = 2131099656;
        public static final int main_pager_tv_author = 2131099713;
        public static final int main_pager_tv_name = 2131099712;
        public static final int margin = 2131099650;
        public static final int menu_frame = 2131099727;
        public static final int menu_frame_two = 2131099728;
        public static final int message_layout = 2131099660;
        public static final int name = 2131099668;
        public static final int pdLayout = 2131099666;
        public static final int progress = 2131099667;
        public static final int pullDownFromTop = 2131099653;
        public static final int pullUpFromBottom = 2131099654;
        public static final int pull_to_refresh_image = 2131099731;
        public static final int pull_to_refresh_progress = 2131099730;
        public static final int pull_to_refresh_text = 2131099729;
        public static final int reviewslist_item_date = 2131099676;
        public static final int reviewslist_item_des = 2131099677;
        public static final int reviewslist_item_img = 2131099674;
        public static final int reviewslist_item_name = 2131099675;
        public static final int right = 2131099649;
        public static final int right_btn_check = 2131099709;
        public static final int right_img = 2131099663;
        public static final int right_tv_option = 2131099708;
        public static final int rlslide_1 = 2131099701;
        public static final int selected_view = 2131099652;
        public static final int showRecommendWall = 2131099690;
        public static final int simple_list = 2131099710;
        public static final int simplelist_item_imgview = 2131099672;
        public static final int simplelist_item_tvview = 2131099673;
        public static final int slidingmenumain = 2131099732;
        public static final int text = 2131099671;
        public static final int title_layout = 2131099657;
        public static final int today_btn = 2131099658;
        public static final int today_message = 2131099659;
        public static final int toplayout_imgview = 2131099711;
        public static final int ud2_reviews_btn = 2131099706;
        public static final int ud2_reviews_edit = 2131099705;
        public static final int ud2_reviews_listview = 2131099707;
        public static final int ud2_reviews_llayout = 2131099704;
        public static final int ud_1_toprLayout = 2131099695;
        public static final int ud_2_bigimage = 2131099720;
        public static final int ud_2_bottom_llayout = 2131099719;
        public static final int ud_2_bottom_number = 2131099726;
        public static final int ud_2_download = 2131099721;
        public static final int ud_2_introduce_des = 2131099718;
        public static final int ud_2_introduce_title = 2131099717;
        public static final int ud_2_reviews = 2131099722;
        public static final int ud_2_scrollview = 2131099716;
        public static final int ud_2_toplayout = 2131099715;
        public static final int ud_2_transpond = 2131099724;
        public static final int ud_2_wallpaper = 2131099723;
        public static final int version_for_android = 2131099685;
    }

    public static final class integer {
        public static final int num_cols = 2131230720;
    }

    public static final class layout {
        public static final int calendar_main = 2130903040;
        public static final int content_frame = 2130903041;
        public static final int empty_loading = 2130903042;
        public static final int item_simplelist = 2130903043;
        public static final int items_reviewslist = 2130903044;
        public static final int layout_bigimage = 2130903045;
        public static final int layout_calendar_main = 2130903046;
        public static final int layout_copyright_about = 2130903047;
        public static final int layout_dialog_act = 2130903048;
        public static final int layout_feedback = 2130903049;
        public static final int layout_frag_img = 2130903050;
        public static final int layout_head = 2130903051;
        public static final int layout_index = 2130903052;
        public static final int layout_left = 2130903053;
        public static final int layout_loading = 2130903054;
        public static final int layout_reviews = 2130903055;
        public static final int layout_right = 2130903056;
        public static final int layout_top = 2130903057;
        public static final int layout_ud_daypic = 2130903058;
        public static final int menu_frame = 2130903059;
        public static final int menu_frame_two = 2130903060;
        public static final int pull_to_refresh_header = 2130903061;
        public static final int slidingmenumain = 2130903062;
    }

    public static final class raw {
        public static final int robot = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131361804;
        public static final int calendar = 2131361798;
        public static final int calendar_cannot_select = 2131361796;
        public static final int calendar_today = 2131361797;
        public static final int cancel = 2131361795;
        public static final int comment = 2131361815;
        public static final int confirm = 2131361794;
        public static final int confrim_delete_cache = 2131361805;
        public static final int copright = 2131361808;
        public static final int copright_des = 2131361806;
        public static final int download_complete = 2131361812;
        public static final int download_start = 2131361813;
        public static final int email = 2131361807;
        public static final int email_no_correct = 2131361831;
        public static final int email_valid = 2131361832;
        public static final int empty_content = 2131361811;
        public static final int exit = 2131361793;
        public static final int feedback_edithint = 2131361827;
        public static final int feedback_email = 2131361830;
        public static final int feedback_email_str = 2131361829;
        public static final int file_no_exist = 2131361841;
        public static final int has_new_version = 2131361836;
        public static final int last_version = 2131361843;
        public static final int loader_img_search_file = 2131361792;
        public static final int network_error = 2131361838;
        public static final int no_arts = 2131361842;
        public static final int no_network_connection_toast = 2131361833;
        public static final int option_about = 2131361826;
        public static final int option_clear = 2131361823;
        public static final int option_copyright = 2131361825;
        public static final int option_feedback = 2131361824;
        public static final int option_recommend = 2131361822;
        public static final int options = 2131361835;
        public static final int pull_to_refresh_pull_label = 2131361799;
        public static final int pull_to_refresh_refreshing_label = 2131361801;
        public static final int pull_to_refresh_release_label = 2131361800;
        public static final int pull_to_refresh_tap_label = 2131361802;
        public static final int recommend_edithint = 2131361828;
        public static final int reviews_message = 2131361814;
        public static final int right_btn_check = 2131361837;
        public static final int send_complete = 2131361810;
        public static final int toast_no_comment = 2131361834;
        public static final int ud_2_title = 2131361816;
        public static final int ud_2_tv_bigimage = 2131361817;
        public static final int ud_2_tv_download = 2131361818;
        public static final int ud_2_tv_reviews = 2131361819;
        public static final int ud_2_tv_transpond = 2131361820;
        public static final int ud_2_tv_wallpaper = 2131361821;
        public static final int version_for_android = 2131361809;
        public static final int wait = 2131361803;
        public static final int youmi_yingyongqiang = 2131361840;
        public static final int youmi_youxiqiang = 2131361839;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427331;
        public static final int TextAppearance = 2131427328;
        public static final int TextAppearance_Primary = 2131427329;
        public static final int ud_2_title = 2131427330;
    }

    public static final class styleable {
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground_pull = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode_common = 3;
        public static final int SlidingDrawer_allowSingleTap = 5;
        public static final int SlidingDrawer_animateOnClick = 6;
        public static final int SlidingDrawer_bottomOffset = 3;
        public static final int SlidingDrawer_content = 2;
        public static final int SlidingDrawer_handle = 1;
        public static final int SlidingDrawer_orientation = 0;
        public static final int SlidingDrawer_topOffset = 4;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int[] PullToRefresh = {R.attr.adapterViewBackground, R.attr.headerBackground_pull, R.attr.headerTextColor, R.attr.mode_common};
        public static final int[] SlidingDrawer = {R.attr.orientation, R.attr.handle, R.attr.content, R.attr.bottomOffset, R.attr.topOffset, R.attr.allowSingleTap, R.attr.animateOnClick};
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
    }
}
