package com.zallavo.lib;

public final class R {
    private R() {

    }

    public static final class color {
        public static final int tt_rating_star = 2130968689;

        private color() {

        }
    }

    public static final class drawable {
        public static final int alilogo = 2131099732;
        public static final int ic_dialog_alert = 2131099740;
        public static final int mm_trans = 2131099741;
        public static final int shape_radian_dialog_white = 2131099754;
        public static final int wepaylogo = 2131099860;

        private drawable() {

        }
    }

    public static final class id {
        public static final int alert_iv_finish = 2131165211;
        public static final int alert_tv_title = 2131165212;
        public static final int ali_radio = 2131165213;
        public static final int app = 2131165216;
        public static final int charge_btn = 2131165236;
        public static final int imageView = 2131165266;
        public static final int imageView1 = 2131165267;
        public static final int imageView2 = 2131165268;
        public static final int imageView3 = 2131165269;
        public static final int it = 2131165271;
        public static final int priceTxt = 2131165288;
        public static final int textView = 2131165336;
        public static final int wx_radio = 2131165498;

        private id() {

        }
    }

    public static final class layout {
        public static final int dialog_pay = 2131296285;

        private layout() {

        }
    }

    public static final class mipmap {
        public static final int close = 2131361793;
        public static final int ic_buy_check = 2131361794;
        public static final int ic_buy_check_01 = 2131361795;
        public static final int ic_calculator_close = 2131361796;
        public static final int image_cancel = 2131361797;

        private mipmap() {

        }
    }

    public static final class string {
        public static final int app = 2131427367;
        public static final int app_name = 2131427368;
        public static final int app_tip = 2131427369;
        public static final int auth_failed = 2131427409;
        public static final int auth_success = 2131427410;
        public static final int errcode_cancel = 2131427411;
        public static final int errcode_deny = 2131427412;
        public static final int errcode_success = 2131427413;
        public static final int errcode_unknown = 2131427414;
        public static final int errcode_unsupported = 2131427415;
        public static final int pay_btn_txt = 2131427417;
        public static final int pay_center_txt = 2131427418;
        public static final int pay_failed = 2131427419;
        public static final int pay_result_callback_msg = 2131427420;
        public static final int pay_success = 2131427421;

        private string() {

        }
    }
}
