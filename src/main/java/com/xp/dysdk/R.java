package com.xp.dysdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int dysdk_floating_menu_in=0x7f010000;
        public static final int dysdk_floating_menu_out=0x7f010001;

        private anim() {}
    }
    public static final class color {
        public static final int dysdk_black_color=0x7f02000c;
        public static final int dysdk_black_trans=0x7f02000d;
        public static final int dysdk_blue=0x7f02000e;
        public static final int dysdk_btn_text_color=0x7f02000f;
        public static final int dysdk_gray=0x7f020010;
        public static final int dysdk_green=0x7f020011;
        public static final int dysdk_orange=0x7f020012;
        public static final int dysdk_red=0x7f020013;
        public static final int dysdk_tab_click_color=0x7f020014;
        public static final int dysdk_tab_nomal_color=0x7f020015;
        public static final int dysdk_verify_disable=0x7f020016;
        public static final int dysdk_verify_enable=0x7f020017;
        public static final int dysdk_white=0x7f020018;
        public static final int dysdk_yellow=0x7f020019;

        private color() {}
    }
    public static final class drawable {
        public static final int dy_icon_alipay=0x7f040000;
        public static final int dy_icon_wechat=0x7f040001;
        public static final int dysdk_btn_01=0x7f040002;
        public static final int dysdk_btn_02=0x7f040003;
        public static final int dysdk_btn_03=0x7f040004;
        public static final int dysdk_btn_back=0x7f040005;
        public static final int dysdk_btn_code_01=0x7f040006;
        public static final int dysdk_btn_code_02=0x7f040007;
        public static final int dysdk_btn_text_selector=0x7f040008;
        public static final int dysdk_cb_pass_selector=0x7f040009;
        public static final int dysdk_clear=0x7f04000a;
        public static final int dysdk_dialog_shape=0x7f04000b;
        public static final int dysdk_icon_account=0x7f04000c;
        public static final int dysdk_icon_alipay=0x7f04000d;
        public static final int dysdk_icon_code=0x7f04000e;
        public static final int dysdk_icon_masked=0x7f04000f;
        public static final int dysdk_icon_password=0x7f040010;
        public static final int dysdk_icon_tel=0x7f040011;
        public static final int dysdk_icon_unmasked=0x7f040012;
        public static final int dysdk_icon_wechat=0x7f040013;
        public static final int dysdk_img_bottom=0x7f040014;
        public static final int dysdk_img_bottom_02=0x7f040015;
        public static final int dysdk_img_input=0x7f040016;
        public static final int dysdk_img_input_02=0x7f040017;
        public static final int dysdk_img_input_03=0x7f040018;
        public static final int dysdk_input_shape=0x7f040019;
        public static final int dysdk_invalid_phone_number_shape=0x7f04001a;
        public static final int dysdk_login_icon_dayu=0x7f04001b;
        public static final int dysdk_login_icon_facebook=0x7f04001c;
        public static final int dysdk_login_icon_google=0x7f04001d;
        public static final int dysdk_more_btn_fg=0x7f04001e;
        public static final int dysdk_progress_icon=0x7f04001f;
        public static final int dysdk_progressbar_shape=0x7f040020;
        public static final int dysdk_tab_menu_style=0x7f040021;
        public static final int dysdk_title_bg=0x7f040022;

        private drawable() {}
    }
    public static final class id {
        public static final int account_input=0x7f050000;
        public static final int account_input_bar=0x7f050001;
        public static final int account_prompt=0x7f050002;
        public static final int btn_account_login=0x7f050003;
        public static final int btn_active=0x7f050004;
        public static final int btn_auth_cancel=0x7f050005;
        public static final int btn_auth_commit=0x7f050006;
        public static final int btn_back=0x7f050007;
        public static final int btn_by_alipay=0x7f050008;
        public static final int btn_by_wechat=0x7f050009;
        public static final int btn_by_weixin=0x7f05000a;
        public static final int btn_get_verify_code_bg=0x7f05000b;
        public static final int btn_guest_login=0x7f05000c;
        public static final int btn_login_dayu=0x7f05000d;
        public static final int btn_login_facebook=0x7f05000e;
        public static final int btn_login_google=0x7f05000f;
        public static final int btn_reigster_immediately=0x7f050010;
        public static final int button_bar=0x7f050011;
        public static final int cb_display_passwd=0x7f050012;
        public static final int change_accout=0x7f050013;
        public static final int clear_account=0x7f050014;
        public static final int clear_email=0x7f050015;
        public static final int clear_password=0x7f050016;
        public static final int code_input=0x7f050017;
        public static final int code_input_bar=0x7f050018;
        public static final int content_bar=0x7f050019;
        public static final int devider_line1=0x7f05001a;
        public static final int devider_line2=0x7f05001b;
        public static final int devider_line3=0x7f05001c;
        public static final int email_input=0x7f05001d;
        public static final int email_input_bar=0x7f05001e;
        public static final int email_prompt=0x7f05001f;
        public static final int error_tip=0x7f050020;
        public static final int et_id_auth_id_input=0x7f050021;
        public static final int et_id_auth_name_input=0x7f050022;
        public static final int history_accounts=0x7f050023;
        public static final int id_auth_id_bar=0x7f050024;
        public static final int id_auth_name_bar=0x7f050025;
        public static final int invalid_id_auth_id=0x7f050026;
        public static final int invalid_id_auth_name=0x7f050027;
        public static final int invalid_passwd=0x7f050028;
        public static final int invalid_password=0x7f050029;
        public static final int invalid_username=0x7f05002a;
        public static final int invalid_verify_code=0x7f05002b;
        public static final int ll_account_login=0x7f05002c;
        public static final int logout_accout=0x7f05002d;
        public static final int more_account=0x7f05002e;
        public static final int passwd_input_bar=0x7f05002f;
        public static final int password_input=0x7f050030;
        public static final int password_input_bar=0x7f050031;
        public static final int password_prompt=0x7f050032;
        public static final int progressbar=0x7f050033;
        public static final int rl_verify_code=0x7f050034;
        public static final int title_bar=0x7f050036;
        public static final int title_left=0x7f050037;
        public static final int tv_channel_name=0x7f050038;
        public static final int tv_for_qq=0x7f050039;
        public static final int tv_for_wx=0x7f05003a;
        public static final int tv_forgot_passwd=0x7f05003b;
        public static final int tv_id_auth_id=0x7f05003c;
        public static final int tv_id_auth_name=0x7f05003d;
        public static final int tv_others_register=0x7f05003e;
        public static final int tv_reg_title=0x7f05003f;
        public static final int user_account=0x7f050041;
        public static final int verify_code_input=0x7f050042;
        public static final int verify_code_input_bar=0x7f050043;
        public static final int verify_code_prompt=0x7f050044;

        private id() {}
    }
    public static final class layout {
        public static final int dy_pay_main2=0x7f060001;
        public static final int dysdk_auto_login=0x7f060002;
        public static final int dysdk_login_input_dialog2=0x7f060003;
        public static final int dysdk_select_login=0x7f060004;
        public static final int dysdk_select_pay=0x7f060005;
        public static final int dysdk_user_active_dialog=0x7f060006;
        public static final int dysdk_user_id_auth=0x7f060007;
        public static final int dysdk_user_reg_dialog2=0x7f060008;

        private layout() {}
    }
    public static final class string {
        public static final int dysdk_acceptable_passwd_hint=0x7f080001;
        public static final int dysdk_account=0x7f080002;
        public static final int dysdk_account_hint=0x7f080003;
        public static final int dysdk_account_login=0x7f080004;
        public static final int dysdk_account_login_title=0x7f080005;
        public static final int dysdk_active_ok=0x7f080006;
        public static final int dysdk_active_success=0x7f080007;
        public static final int dysdk_active_title=0x7f080008;
        public static final int dysdk_auth_calcel=0x7f080009;
        public static final int dysdk_auth_err=0x7f08000a;
        public static final int dysdk_auth_id_err=0x7f08000b;
        public static final int dysdk_auth_name_err=0x7f08000c;
        public static final int dysdk_auth_succ=0x7f08000d;
        public static final int dysdk_bind_immediately=0x7f08000e;
        public static final int dysdk_bind_ok=0x7f08000f;
        public static final int dysdk_bind_text=0x7f080010;
        public static final int dysdk_bind_user_title=0x7f080011;
        public static final int dysdk_display_passwd=0x7f080012;
        public static final int dysdk_errorcode_bind=0x7f080013;
        public static final int dysdk_errorcode_default=0x7f080014;
        public static final int dysdk_errorcode_email=0x7f080015;
        public static final int dysdk_errorcode_email_err=0x7f080016;
        public static final int dysdk_errorcode_email_used=0x7f080017;
        public static final int dysdk_errorcode_had_email=0x7f080018;
        public static final int dysdk_errorcode_had_phone=0x7f080019;
        public static final int dysdk_errorcode_password=0x7f08001a;
        public static final int dysdk_errorcode_phone=0x7f08001b;
        public static final int dysdk_errorcode_phone_used=0x7f08001c;
        public static final int dysdk_errorcode_plat_id=0x7f08001d;
        public static final int dysdk_errorcode_user_bound=0x7f08001e;
        public static final int dysdk_find_password_prompt=0x7f08001f;
        public static final int dysdk_forget_password=0x7f080020;
        public static final int dysdk_get_verify=0x7f080021;
        public static final int dysdk_get_verify_again=0x7f080022;
        public static final int dysdk_guest_login=0x7f080023;
        public static final int dysdk_guest_login_ok=0x7f080024;
        public static final int dysdk_id_auth_cancel=0x7f080025;
        public static final int dysdk_id_auth_commit=0x7f080026;
        public static final int dysdk_id_auth_content=0x7f080027;
        public static final int dysdk_id_auth_id=0x7f080028;
        public static final int dysdk_id_auth_less18=0x7f080029;
        public static final int dysdk_id_auth_name=0x7f08002a;
        public static final int dysdk_id_auth_title=0x7f08002b;
        public static final int dysdk_invalid_id_auth_id=0x7f08002c;
        public static final int dysdk_invalid_id_auth_name=0x7f08002d;
        public static final int dysdk_invalid_passwd=0x7f08002e;
        public static final int dysdk_invalid_username=0x7f08002f;
        public static final int dysdk_invalid_verify=0x7f080030;
        public static final int dysdk_login_method_dayu=0x7f080031;
        public static final int dysdk_login_method_facebook=0x7f080032;
        public static final int dysdk_login_method_google=0x7f080033;
        public static final int dysdk_login_method_quick=0x7f080034;
        public static final int dysdk_login_ok=0x7f080035;
        public static final int dysdk_logout_text=0x7f080036;
        public static final int dysdk_network_error=0x7f080037;
        public static final int dysdk_passwd=0x7f080038;
        public static final int dysdk_passwd_hint=0x7f080039;
        public static final int dysdk_pay_method_alipay=0x7f08003a;
        public static final int dysdk_pay_method_weixin=0x7f08003b;
        public static final int dysdk_reg_hint=0x7f08003c;
        public static final int dysdk_reg_title=0x7f08003d;
        public static final int dysdk_register_account=0x7f08003e;
        public static final int dysdk_register_ok=0x7f08003f;
        public static final int dysdk_reigster_immediately=0x7f080040;
        public static final int dysdk_reset_immediately=0x7f080041;
        public static final int dysdk_reset_ok=0x7f080042;
        public static final int dysdk_reset_passwd_title=0x7f080043;
        public static final int dysdk_select_login_method=0x7f080044;
        public static final int dysdk_select_pay_method=0x7f080045;
        public static final int dysdk_send_verify_code_fail=0x7f080046;
        public static final int dysdk_send_verify_code_succ=0x7f080047;
        public static final int dysdk_switch_text=0x7f080048;
        public static final int dysdk_unreal_username=0x7f080049;
        public static final int dysdk_verify_code=0x7f08004a;
        public static final int dysdk_welcome=0x7f08004b;

        private string() {}
    }
    public static final class style {
        public static final int dysdk_dialog_style=0x7f090003;
        public static final int dysdk_progressbar_style=0x7f090004;

        private style() {}
    }
    public static final class xml {
        public static final int network_config=0x7f0a0000;

        private xml() {}
    }
}
