package com.brirador.widgets;

public final class R {
    private R() {}

    public static final class attr {
        public static final int av_action = 2130968630;
        public static final int av_color = 2130968631;
        public static final int barColor = 2130968640;
        public static final int barSpinCycleTime = 2130968642;
        public static final int barWidth = 2130968643;
        public static final int char_representation = 2130968687;
        public static final int circleRadius = 2130968726;
        public static final int fillRadius = 2130968835;
        public static final int fontName = 2130968841;
        public static final int label = 2130968895;
        public static final int linearProgress = 2130968917;
        public static final int mask = 2130968931;
        public static final int mask_fill = 2130968932;
        public static final int pc_colorOff = 2130968970;
        public static final int pc_colorOn = 2130968971;
        public static final int pc_showStroke = 2130968972;
        public static final int progressIndeterminate = 2130968984;
        public static final int pstsDividerColor = 2130968985;
        public static final int pstsDividerPadding = 2130968986;
        public static final int pstsIndicatorColor = 2130968987;
        public static final int pstsIndicatorHeight = 2130968988;
        public static final int pstsScrollOffset = 2130968989;
        public static final int pstsShouldExpand = 2130968990;
        public static final int pstsTabBackground = 2130968991;
        public static final int pstsTabPaddingLeftRight = 2130968992;
        public static final int pstsTextAllCaps = 2130968993;
        public static final int pstsUnderlineColor = 2130968994;
        public static final int pstsUnderlineHeight = 2130968995;
        public static final int rimColor = 2130969003;
        public static final int rimWidth = 2130969004;
        public static final int spinSpeed = 2130969037;
        public static final int theme_actionBar_color = 2130969122;
        public static final int theme_notes_color = 2130969123;

        private attr() {}
    }

    public static final class color {
        public static final int black = 2131099713;
        public static final int colorActionBarAction = 2131099766;
        public static final int color_back_line = 2131099772;
        public static final int color_bar_line = 2131099773;
        public static final int rippleTheme = 2131100064;
        public static final int sliding_tab_back_color = 2131100072;
        public static final int transparent = 2131100109;

        private color() {}
    }

    public static final class dimen {
        public static final int actionBar_height = 2131165259;
        public static final int keypad_textsize = 2131165362;
        public static final int pass_circle = 2131165453;

        private dimen() {}
    }

    public static final class drawable {
        public static final int action_background_cash = 2131230811;
        public static final int background_tab_sliding = 2131230819;
        public static final int common_ampersand_background = 2131230830;
        public static final int common_hashtags_background = 2131230831;
        public static final int common_mentions_background = 2131230832;
        public static final int common_transparent_background = 2131230833;
        public static final int engraved_top_line = 2131230850;
        public static final int ic_action_backspace = 2131230858;
        public static final int ic_launcher = 2131230911;
        public static final int oval_ripple = 2131230990;
        public static final int pressed_background_cash = 2131230992;

        private drawable() {}
    }

    public static final class id {
        public static final int action = 2131296288;
        public static final int actionBar = 2131296291;
        public static final int action_left = 2131296303;
        public static final int back = 2131296327;
        public static final int buttonBar = 2131296354;
        public static final int close = 2131296387;
        public static final int drawer = 2131296456;
        public static final int keypadAction = 2131296569;
        public static final int number = 2131296683;
        public static final int plus = 2131296728;
        public static final int separator = 2131296853;
        public static final int title_text = 2131296912;

        private id() {}
    }

    public static final class integer {
        public static final int av_animationDuration = 2131361795;
        public static final int rcv_animationDurationHide = 2131361806;
        public static final int rcv_animationDurationReveal = 2131361807;

        private integer() {}
    }

    public static final class interpolator {
        public static final int msf_interpolator = 2131427328;

        private interpolator() {}
    }

    public static final class layout {
        public static final int main = 2131492977;
        public static final int view_action_bar = 2131493026;
        public static final int view_action_bar_action = 2131493027;
        public static final int view_action_bar_button = 2131493028;
        public static final int view_keypad_button = 2131493038;
        public static final int view_keypad_func_button = 2131493039;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131689525;
        public static final int bill_electric = 2131689538;
        public static final int bill_gas = 2131689539;
        public static final int bill_mayoralty = 2131689540;
        public static final int bill_mobile = 2131689541;
        public static final int bill_phone = 2131689544;
        public static final int bill_water = 2131689549;
        public static final int empty = 2131689656;
        public static final int text_font_bold = 2131689986;
        public static final int text_font_number = 2131689987;
        public static final int text_font_regular = 2131689988;

        private string() {}
    }

    public static final class styleable {
        public static final int[] ActionView = {2130968630, 2130968631};
        public static final int ActionView_av_action = 0;
        public static final int ActionView_av_color = 1;
        public static final int[] CustomFontTextView = {2130968841};
        public static final int CustomFontTextView_fontName = 0;
        public static final int[] MaskedEditText = {2130968687, 2130968931, 2130968932};
        public static final int MaskedEditText_char_representation = 0;
        public static final int MaskedEditText_mask = 1;
        public static final int MaskedEditText_mask_fill = 2;
        public static final int[] PagerSlidingTabStrip = {2130968985, 2130968986, 2130968987,
                2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993,
                2130968994, 2130968995};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 6;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
        public static final int[] PasswordCircle = {2130968970, 2130968971, 2130968972};
        public static final int PasswordCircle_pc_colorOff = 0;
        public static final int PasswordCircle_pc_colorOn = 1;
        public static final int PasswordCircle_pc_showStroke = 2;
        public static final int[] ProgressWheel = {2130968640, 2130968642, 2130968643, 2130968726,
                2130968835, 2130968917, 2130968984, 2130969003, 2130969004, 2130969037};
        public static final int ProgressWheel_barColor = 0;
        public static final int ProgressWheel_barSpinCycleTime = 1;
        public static final int ProgressWheel_barWidth = 2;
        public static final int ProgressWheel_circleRadius = 3;
        public static final int ProgressWheel_fillRadius = 4;
        public static final int ProgressWheel_linearProgress = 5;
        public static final int ProgressWheel_progressIndeterminate = 6;
        public static final int ProgressWheel_rimColor = 7;
        public static final int ProgressWheel_rimWidth = 8;
        public static final int ProgressWheel_spinSpeed = 9;
        public static final int[] ReceiptRowView = {2130968895};
        public static final int ReceiptRowView_label = 0;

        private styleable() {}
    }
}
