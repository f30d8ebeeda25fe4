package com.nortatec.slapshotpilot;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int fullscreenBackgroundColor = 0x7f030214;
        public static int fullscreenTextColor = 0x7f030215;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int black_overlay = 0x7f050022;
        public static int ic_fingerprint_background = 0x7f05005f;
        public static int ic_launcher_background = 0x7f050060;
        public static int light_blue_600 = 0x7f050061;
        public static int light_blue_900 = 0x7f050062;
        public static int light_blue_A200 = 0x7f050063;
        public static int light_blue_A400 = 0x7f050064;
        public static int purple_200 = 0x7f0502de;
        public static int purple_500 = 0x7f0502df;
        public static int purple_700 = 0x7f0502e0;
        public static int teal_200 = 0x7f050319;
        public static int teal_700 = 0x7f05031a;
        public static int white = 0x7f05031d;
    }

    public static final class dimen {
        private dimen() {}

        public static int fab_margin = 0x7f060090;
        public static int fragment_horizontal_margin = 0x7f060094;
        public static int item_transform_image_length = 0x7f06009f;
        public static int reflow_text_block_horizontal_gap = 0x7f060302;
        public static int reflow_text_block_max_percent = 0x7f060303;
        public static int reflow_text_description_size = 0x7f060304;
        public static int reflow_text_title_size = 0x7f060305;
    }

    public static final class drawable {
        private drawable() {}

        public static int baseline_check_24 = 0x7f070079;
        public static int baseline_error_outline_24 = 0x7f07007a;
        public static int dwplogo = 0x7f070088;
        public static int error_text = 0x7f070089;
        public static int fingerprint_camera_capture_icon = 0x7f07008a;
        public static int fingerprint_touch_capture_icon = 0x7f07008b;
        public static int fp = 0x7f07008c;
        public static int fp_capture = 0x7f07008d;
        public static int hit_red_text = 0x7f07008e;
        public static int ic_camera_black_24dp = 0x7f070090;
        public static int ic_fingerprint_print = 0x7f0700a3;
        public static int ic_launcher_foreground = 0x7f0700a5;
        public static int ic_settings_black_24dp = 0x7f0700b3;
        public static int ico_fingerprint = 0x7f0700b7;
        public static int left_thumb_print_1 = 0x7f0700b8;
        public static int left_thumb_print_2 = 0x7f0700b9;
        public static int no_hit_green_text = 0x7f0700f5;
        public static int poss_hit_yellow_text = 0x7f070102;
        public static int right_thumb_print_1 = 0x7f070103;
        public static int right_thumb_print_2 = 0x7f070104;
        public static int rotating_loader = 0x7f070105;
        public static int round_card_outline_transparent = 0x7f070106;
        public static int round_outline_card_elevated = 0x7f070107;
        public static int round_outline_gradiant_card = 0x7f070108;
        public static int rounded_status_outline = 0x7f070109;
        public static int searchnotdone = 0x7f070169;
        public static int side_nav_bar = 0x7f07016a;
        public static int thumbprint_sample = 0x7f07016c;
    }

    public static final class id {
        private id() {}

        public static int activity_container = 0x7f080046;
        public static int add_button = 0x7f080048;
        public static int app_bar_main = 0x7f080054;
        public static int bottom_nav_view = 0x7f080064;
        public static int capture_layout = 0x7f08006f;
        public static int closeButton = 0x7f080081;
        public static int content_main = 0x7f08008a;
        public static int coordinator_layout = 0x7f08008e;
        public static int drawer_layout = 0x7f0800b8;
        public static int dynamic_capture_group_container = 0x7f0800ba;
        public static int fab = 0x7f0800cb;
        public static int fingerprintImageView = 0x7f0800d2;
        public static int fingerprint_card_group_device_icon = 0x7f0800d3;
        public static int fingerprint_card_group_transaction_id = 0x7f0800d4;
        public static int fingerprint_card_group_transaction_label = 0x7f0800d5;
        public static int fingerprint_card_link_id = 0x7f0800d6;
        public static int fingerprint_card_link_label = 0x7f0800d7;
        public static int fingerprint_card_view = 0x7f0800d8;
        public static int fullscreen_content_controls = 0x7f0800e5;
        public static int groupFingerPrintLeftCardBackground = 0x7f0800ed;
        public static int groupFingerPrintRightCardBackground = 0x7f0800ee;
        public static int group_finger_print_left_card_preview = 0x7f0800f0;
        public static int group_finger_print_results_status = 0x7f0800f1;
        public static int group_finger_print_right_card_preview = 0x7f0800f2;
        public static int group_transaction_indicator = 0x7f0800f3;
        public static int imageView = 0x7f080104;
        public static int lastCalibrationTextView = 0x7f080112;
        public static int leftFingerContainer = 0x7f080115;
        public static int loader = 0x7f08011e;
        public static int mobile_navigation = 0x7f080141;
        public static int nav_host_fragment_content_main = 0x7f080163;
        public static int nav_prints = 0x7f080164;
        public static int nav_settings = 0x7f080165;
        public static int nav_view = 0x7f080166;
        public static int recyclerview_cards = 0x7f08019a;
        public static int resetCalibrationButton = 0x7f08019b;
        public static int rightFingerContainer = 0x7f08019e;
        public static int statusContainer = 0x7f0801f1;
        public static int textView = 0x7f08020d;
        public static int text_settings = 0x7f080212;
        public static int toolbar = 0x7f08021e;
    }

    public static final class layout {
        private layout() {}

        public static int activity_capture = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int add_capture_group_view = 0x7f0b001e;
        public static int app_bar_main = 0x7f0b001f;
        public static int capture_group_view = 0x7f0b0020;
        public static int content_main = 0x7f0b0021;
        public static int fingerprint_card_view = 0x7f0b0032;
        public static int fragment_fingerprint_dialog = 0x7f0b0033;
        public static int fragment_prints_list = 0x7f0b0034;
        public static int fragment_settings = 0x7f0b0035;
        public static int nav_header_main = 0x7f0b0069;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_navigation = 0x7f0d0000;
        public static int navigation_drawer = 0x7f0d0001;
        public static int overflow = 0x7f0d0002;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_fingerprint = 0x7f0e0000;
        public static int ic_fingerprint_round = 0x7f0e0001;
        public static int ic_launcher = 0x7f0e0002;
        public static int ic_launcher_foreground = 0x7f0e0003;
        public static int ic_launcher_round = 0x7f0e0004;
    }

    public static final class navigation {
        private navigation() {}

        public static int mobile_navigation = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 0x7f12001b;
        public static int app_name = 0x7f12001d;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12002a;
        public static int dataworks_plus = 0x7f12002c;
        public static int date = 0x7f12002d;
        public static int dummy_button = 0x7f12002e;
        public static int dummy_content = 0x7f12002f;
        public static int fab_content_description = 0x7f120033;
        public static int fingerprint_preview_image = 0x7f120036;
        public static int gcm_defaultSenderId = 0x7f120037;
        public static int google_api_key = 0x7f120038;
        public static int google_app_id = 0x7f120039;
        public static int google_crash_reporting_api_key = 0x7f12003a;
        public static int google_storage_bucket = 0x7f12003b;
        public static int image_view_item_transform_content_description = 0x7f12003e;
        public static int last_calibration = 0x7f120040;
        public static int link_id = 0x7f120041;
        public static int lorem_ipsum = 0x7f120042;
        public static int lorem_ipsum_title = 0x7f120043;
        public static int menu_prints = 0x7f120069;
        public static int menu_settings = 0x7f12006a;
        public static int mstone_nortatec_com = 0x7f12006b;
        public static int nav_header_desc = 0x7f1200ac;
        public static int nav_header_subtitle = 0x7f1200ad;
        public static int nav_header_title = 0x7f1200ae;
        public static int navigation_drawer_close = 0x7f1200af;
        public static int navigation_drawer_open = 0x7f1200b0;
        public static int project_id = 0x7f1200b6;
        public static int title_activity_capture = 0x7f1201b3;
        public static int transaction_id = 0x7f1201b4;
        public static int ui_blank_white = 0x7f1201b5;
    }

    public static final class style {
        private style() {}

        public static int DrawerIconStyle = 0x7f13011c;
        public static int ThemeOverlay_SlapShotPilot_FullscreenContainer = 0x7f1302dd;
        public static int Theme_SlapShotPilot = 0x7f130269;
        public static int Theme_SlapShotPilot_AppBarOverlay = 0x7f13026a;
        public static int Theme_SlapShotPilot_Fullscreen = 0x7f13026b;
        public static int Theme_SlapShotPilot_NoActionBar = 0x7f13026c;
        public static int Theme_SlapShotPilot_PopupOverlay = 0x7f13026d;
        public static int Widget_Theme_SlapShotPilot_ActionBar_Fullscreen = 0x7f130454;
        public static int Widget_Theme_SlapShotPilot_ButtonBar_Fullscreen = 0x7f130455;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] FullscreenAttrs = { 0x7f030214, 0x7f030215 };
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
    }
}
