package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int alpha = 2130968626;
        public static int font = 2130968749;
        public static int fontProviderAuthority = 2130968751;
        public static int fontProviderCerts = 2130968752;
        public static int fontProviderFetchStrategy = 2130968754;
        public static int fontProviderFetchTimeout = 2130968755;
        public static int fontProviderPackage = 2130968756;
        public static int fontProviderQuery = 2130968757;
        public static int fontStyle = 2130968759;
        public static int fontVariationSettings = 2130968760;
        public static int fontWeight = 2130968761;
        public static int ttcIndex = 2130969003;
    }

    public static final class string {
        private string() {}

        public static int status_bar_notification_info_overflow = 2131820791;
    }

    public static final class integer {
        private integer() {}

        public static int status_bar_notification_info_maxnum = 2131427337;
    }

    public static final class style {
        private style() {}

        public static int TextAppearance_Compat_Notification = 2131886359;
        public static int TextAppearance_Compat_Notification_Info = 2131886360;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886362;
        public static int TextAppearance_Compat_Notification_Time = 2131886365;
        public static int TextAppearance_Compat_Notification_Title = 2131886367;
        public static int Widget_Compat_NotificationActionContainer = 2131886484;
        public static int Widget_Compat_NotificationActionText = 2131886485;
    }

    public static final class color {
        private color() {}

        public static int notification_action_color_filter = 2131099737;
        public static int notification_icon_bg_color = 2131099738;
        public static int ripple_material_light = 2131099752;
        public static int secondary_text_default_material_light = 2131099754;
    }

    public static final class dimen {
        private dimen() {}

        public static int compat_button_inset_horizontal_material = 2131165267;
        public static int compat_button_inset_vertical_material = 2131165268;
        public static int compat_button_padding_horizontal_material = 2131165269;
        public static int compat_button_padding_vertical_material = 2131165270;
        public static int compat_control_corner_material = 2131165271;
        public static int compat_notification_large_icon_max_height = 2131165272;
        public static int compat_notification_large_icon_max_width = 2131165273;
        public static int notification_action_icon_size = 2131165325;
        public static int notification_action_text_size = 2131165326;
        public static int notification_big_circle_margin = 2131165327;
        public static int notification_content_margin_start = 2131165328;
        public static int notification_large_icon_height = 2131165329;
        public static int notification_large_icon_width = 2131165330;
        public static int notification_main_column_padding_top = 2131165331;
        public static int notification_media_narrow_margin = 2131165332;
        public static int notification_right_icon_size = 2131165333;
        public static int notification_right_side_padding_top = 2131165334;
        public static int notification_small_icon_background_padding = 2131165335;
        public static int notification_small_icon_size_as_large = 2131165336;
        public static int notification_subtext_size = 2131165337;
        public static int notification_top_pad = 2131165338;
        public static int notification_top_pad_large_text = 2131165339;
    }

    public static final class id {
        private id() {}

        public static int action_container = 2131361839;
        public static int action_divider = 2131361841;
        public static int action_image = 2131361842;
        public static int action_text = 2131361848;
        public static int actions = 2131361849;
        public static int async = 2131361863;
        public static int blocking = 2131361868;
        public static int chronometer = 2131361882;
        public static int forever = 2131361967;
        public static int icon = 2131361978;
        public static int icon_group = 2131361979;
        public static int info = 2131361983;
        public static int italic = 2131361986;
        public static int line1 = 2131361991;
        public static int line3 = 2131361992;
        public static int normal = 2131362007;
        public static int notification_background = 2131362008;
        public static int notification_main_column = 2131362009;
        public static int notification_main_column_container = 2131362010;
        public static int right_icon = 2131362026;
        public static int right_side = 2131362027;
        public static int tag_transition_group = 2131362079;
        public static int tag_unhandled_key_event_manager = 2131362080;
        public static int tag_unhandled_key_listeners = 2131362081;
        public static int text = 2131362083;
        public static int text2 = 2131362084;
        public static int time = 2131362088;
        public static int title = 2131362089;
    }

    public static final class layout {
        private layout() {}

        public static int notification_action = 2131558446;
        public static int notification_action_tombstone = 2131558447;
        public static int notification_template_custom_big = 2131558454;
        public static int notification_template_icon_group = 2131558455;
        public static int notification_template_part_chronometer = 2131558459;
        public static int notification_template_part_time = 2131558460;
    }

    public static final class drawable {
        private drawable() {}

        public static int notification_action_background = 2131230981;
        public static int notification_bg = 2131230982;
        public static int notification_bg_low = 2131230983;
        public static int notification_bg_low_normal = 2131230984;
        public static int notification_bg_low_pressed = 2131230985;
        public static int notification_bg_normal = 2131230986;
        public static int notification_bg_normal_pressed = 2131230987;
        public static int notification_icon_background = 2131230988;
        public static int notification_template_icon_bg = 2131230990;
        public static int notification_template_icon_low_bg = 2131230991;
        public static int notification_tile_bg = 2131230992;
        public static int notify_panel_notification_icon_bg = 2131230993;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] ColorStateListItem = new int[] {16843173, 16843551, 16844359, 2130968626, 2130968787};
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = new int[] {2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130968749, 2130968759, 2130968760, 2130968761, 2130969003};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] GradientColorItem = new int[] {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
    }
}
