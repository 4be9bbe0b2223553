package com.galdedex;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int ads_app_id = 2131820571;
        public static int ads_app_open_id = 2131820572;
        public static int app_name = 2131820578;
        public static int channel_description = 2131820586;
        public static int channel_id = 2131820587;
        public static int channel_name = 2131820588;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820591;
        public static int com_google_firebase_crashlytics_version_control_info = 2131820592;
        public static int default_web_client_id = 2131820616;
        public static int desired_amount_information = 2131820617;
        public static int gcm_defaultSenderId = 2131820682;
        public static int google_api_key = 2131820686;
        public static int google_app_id = 2131820687;
        public static int google_crash_reporting_api_key = 2131820688;
        public static int google_storage_bucket = 2131820689;
        public static int interstitial_ads_id = 2131820692;
        public static int project_id = 2131820775;
        public static int syringe_information = 2131820793;
        public static int vial_details_information = 2131820798;
    }

    public static final class style {
        private style() {}

        public static int Theme_PeptideCalculator = 2131886396;
        public static int Theme_PeptideCalculator_SplashScreen = 2131886397;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_icon_round = 2131230808;
        public static int app_icon_splash_screen = 2131230809;
        public static int arrow_right = 2131230810;
        public static int arrow_right_long = 2131230811;
        public static int attachment = 2131230812;
        public static int auth_background = 2131230813;
        public static int avatar_1 = 2131230814;
        public static int avatar_2 = 2131230815;
        public static int avatar_3 = 2131230816;
        public static int avatar_4 = 2131230817;
        public static int avatar_5 = 2131230818;
        public static int bell = 2131230819;
        public static int bell_ring = 2131230820;
        public static int book = 2131230821;
        public static int bookmark = 2131230822;
        public static int bottle = 2131230823;
        public static int bottle_outline = 2131230824;
        public static int calculator = 2131230833;
        public static int calendar = 2131230834;
        public static int cart = 2131230835;
        public static int check = 2131230836;
        public static int check_circle_outline = 2131230837;
        public static int chevron_up = 2131230838;
        public static int circle_check = 2131230839;
        public static int circle_cross = 2131230840;
        public static int clock = 2131230841;
        public static int cross = 2131230863;
        public static int crown_outline = 2131230864;
        public static int device = 2131230865;
        public static int document_outline = 2131230866;
        public static int edit = 2131230867;
        public static int equals = 2131230868;
        public static int eye = 2131230950;
        public static int eye_closed = 2131230951;
        public static int facebook = 2131230952;
        public static int google = 2131230955;
        public static int home = 2131230959;
        public static int ic_launcher_background = 2131230966;
        public static int ic_launcher_foreground = 2131230967;
        public static int icon = 2131230971;
        public static int information = 2131230973;
        public static int information_outline = 2131230974;
        public static int instagram = 2131230975;
        public static int loading = 2131230976;
        public static int logout = 2131230977;
        public static int menu_more = 2131230978;
        public static int moon = 2131230979;
        public static int notes = 2131230980;
        public static int onboarding_1 = 2131230996;
        public static int onboarding_2 = 2131230997;
        public static int onboarding_3 = 2131230998;
        public static int peptide = 2131230999;
        public static int peptide_plus = 2131231000;
        public static int plus = 2131231001;
        public static int plus_2 = 2131231002;
        public static int print_outline = 2131231003;
        public static int profile = 2131231004;
        public static int rating_header = 2131231005;
        public static int recon = 2131231006;
        public static int reddit = 2131231007;
        public static int review = 2131231008;
        public static int review_profile_1 = 2131231009;
        public static int review_profile_2 = 2131231010;
        public static int review_profile_3 = 2131231011;
        public static int review_profile_4 = 2131231012;
        public static int search = 2131231013;
        public static int settings = 2131231014;
        public static int splash_screen_icon = 2131231015;
        public static int star_filled = 2131231016;
        public static int star_outline = 2131231017;
        public static int sun = 2131231018;
        public static int syringe = 2131231019;
        public static int syringe_outline = 2131231020;
        public static int telegram = 2131231021;
        public static int tiktok = 2131231023;
        public static int trash = 2131231026;
        public static int trash_outline = 2131231027;
        public static int tube = 2131231028;
        public static int warning = 2131231029;
        public static int warning_outline = 2131231030;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099682;
        public static int purple_200 = 2131099748;
        public static int purple_500 = 2131099749;
        public static int purple_700 = 2131099750;
        public static int teal_200 = 2131099763;
        public static int teal_700 = 2131099764;
        public static int white = 2131099769;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017154;
        public static int data_extraction_rules = 2132017156;
    }

    public static final class font {
        private font() {}

        public static int satoshi_black = 2131296257;
        public static int satoshi_blackitalic = 2131296258;
        public static int satoshi_bold = 2131296259;
        public static int satoshi_bolditalic = 2131296260;
        public static int satoshi_italic = 2131296261;
        public static int satoshi_light = 2131296262;
        public static int satoshi_lightitalic = 2131296263;
        public static int satoshi_medium = 2131296264;
        public static int satoshi_mediumitalic = 2131296265;
        public static int satoshi_regular = 2131296266;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }
}
