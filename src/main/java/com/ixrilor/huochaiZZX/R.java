package com.ixrilor.huochaiZZX;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int app_banner = 2130968577;
        public static final int app_icon = 2130968578;
        public static final int cancel_btn_bg = 2130968590;
        public static final int ok_btn_bg = 2130968645;
        public static final int protocal_close = 2130968647;
        public static final int stick_man_btn_no = 2130968648;
        public static final int stick_man_btn_ok = 2130968649;
        public static final int stick_man_btn_yes = 2130968650;
        public static final int stick_man_check_in_day_1 = 2130968651;
        public static final int stick_man_check_in_day_10 = 2130968652;
        public static final int stick_man_check_in_day_11 = 2130968653;
        public static final int stick_man_check_in_day_12 = 2130968654;
        public static final int stick_man_check_in_day_13 = 2130968655;
        public static final int stick_man_check_in_day_14 = 2130968656;
        public static final int stick_man_check_in_day_15 = 2130968657;
        public static final int stick_man_check_in_day_2 = 2130968658;
        public static final int stick_man_check_in_day_3 = 2130968659;
        public static final int stick_man_check_in_day_4 = 2130968660;
        public static final int stick_man_check_in_day_5 = 2130968661;
        public static final int stick_man_check_in_day_6 = 2130968662;
        public static final int stick_man_check_in_day_7 = 2130968663;
        public static final int stick_man_check_in_day_8 = 2130968664;
        public static final int stick_man_check_in_day_9 = 2130968665;
        public static final int stick_man_check_in_no = 2130968666;
        public static final int stick_man_check_in_panel = 2130968667;
        public static final int stick_man_check_in_panel_tag = 2130968668;
        public static final int stick_man_check_in_yes = 2130968669;
        public static final int stick_man_checked_in_day_1 = 2130968670;
        public static final int stick_man_checked_in_day_10 = 2130968671;
        public static final int stick_man_checked_in_day_11 = 2130968672;
        public static final int stick_man_checked_in_day_12 = 2130968673;
        public static final int stick_man_checked_in_day_13 = 2130968674;
        public static final int stick_man_checked_in_day_14 = 2130968675;
        public static final int stick_man_checked_in_day_15 = 2130968676;
        public static final int stick_man_checked_in_day_2 = 2130968677;
        public static final int stick_man_checked_in_day_3 = 2130968678;
        public static final int stick_man_checked_in_day_4 = 2130968679;
        public static final int stick_man_checked_in_day_5 = 2130968680;
        public static final int stick_man_checked_in_day_6 = 2130968681;
        public static final int stick_man_checked_in_day_7 = 2130968682;
        public static final int stick_man_checked_in_day_8 = 2130968683;
        public static final int stick_man_checked_in_day_9 = 2130968684;
        public static final int stick_man_gems_0 = 2130968685;
        public static final int stick_man_gems_1 = 2130968686;
        public static final int stick_man_gems_10 = 2130968687;
        public static final int stick_man_gems_11 = 2130968688;
        public static final int stick_man_gems_12 = 2130968689;
        public static final int stick_man_gems_13 = 2130968690;
        public static final int stick_man_gems_2 = 2130968691;
        public static final int stick_man_gems_3 = 2130968692;
        public static final int stick_man_gems_4 = 2130968693;
        public static final int stick_man_gems_5 = 2130968694;
        public static final int stick_man_gems_6 = 2130968695;
        public static final int stick_man_gems_7 = 2130968696;
        public static final int stick_man_gems_8 = 2130968697;
        public static final int stick_man_gems_9 = 2130968698;
        public static final int stick_man_lottery_close = 2130968699;
        public static final int stick_man_lottery_panel = 2130968700;
        public static final int stick_man_lottery_pointer = 2130968701;
        public static final int stick_man_lottery_reward_1 = 2130968702;
        public static final int stick_man_lottery_reward_10 = 2130968703;
        public static final int stick_man_lottery_reward_11 = 2130968704;
        public static final int stick_man_lottery_reward_2 = 2130968705;
        public static final int stick_man_lottery_reward_3 = 2130968706;
        public static final int stick_man_lottery_reward_4 = 2130968707;
        public static final int stick_man_lottery_reward_5 = 2130968708;
        public static final int stick_man_lottery_reward_6 = 2130968709;
        public static final int stick_man_lottery_reward_7 = 2130968710;
        public static final int stick_man_lottery_reward_8 = 2130968711;
        public static final int stick_man_lottery_reward_9 = 2130968712;
        public static final int stick_man_lottery_vedio_pointer = 2130968713;
        public static final int unity_static_splash = 2130968714;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131034136;
        public static final int btn_ok = 2131034137;
        public static final int iv_close = 2131034232;
        public static final int iv_stick_man_free_gems_bg = 2131034233;
        public static final int iv_stick_man_free_gems_no = 2131034234;
        public static final int iv_stick_man_free_gems_yes = 2131034235;
        public static final int permissions_1 = 2131034253;
        public static final int permissions_2 = 2131034254;
        public static final int tv_msg = 2131034280;
        public static final int tv_timer = 2131034281;
        public static final int webview_compontent = 2131034286;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131165186;
        public static final int dynamic_permissions_layout = 2131165191;
        public static final int protocal_activity = 2131165223;
        public static final int stick_man_free_gems_layout = 2131165226;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131296269;

        private string() {
        }
    }
}
