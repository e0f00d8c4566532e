package com.renvenix.diagnosemodule;

/**
 * This class is the diagnose module's R.java file
 */
public final class R {

    public static final class array {
        public static final int wifi_status = 2130903086;
        public static final int wifi_status_with_ssid = 2130903087;
    }

    public static final class attr {
        public static final int dialogBottomButtonContainerStyle = 2130968857;
        public static final int dialogStyleButtonGrey = 2130968859;
        public static final int dialogStyleMessageText = 2130968860;
        public static final int dialogStyleTitleText = 2130968861;

        /** 诊断项目用户自定义关联属性 */
        public static final int diagnoseDialogButtonBackground = 2130968845;
        public static final int diagnoseDialogTitleBackground = 2130968847;
        public static final int diagnoseDialogButtonStyle = 2130968846;
        public static final int diagnoseDialogBackground = 2130968844;
    }

    public static final class bool {
        public static final int is_reset_textSize = 2131034122;
    }

    public static final class id {
        public static final int webView = 2131302281;
        public static final int iv_translate = 2131298780;
        /** 打印按钮的id */
        public static final int btn_print = 2131296910;
        public static final int home_btn = 2131298168;
        public static final int toast_message = 2131300742;
        public static final int content = 2131297389;
        public static final int fl_content = 2131297975;
        public static final int negativeButton = 2131299653;
        public static final int title = 2131300703;
        public static final int neutralButton = 2131299656;
        public static final int positiveButton = 2131299834;
        public static final int message = 2131299588;
        public static final int sv_content = 2131300573;

        public static final int ProductListView = 2131296278;
        public static final int btn_break_tcp = 2131296697;
        public static final int btn_link_UDP = 2131296851;
        public static final int btn_link_tcp = 2131296852;
        public static final int btn_recive = 2131296918;
        public static final int btn_send = 2131296963;
        public static final int drawer_layout = 2131297591;
        public static final int et_input_show = 2131297839;
        public static final int ll_button = 2131299143;
        public static final int ll_webview = 2131299437;
        public static final int tv_show = 2131301586;
    }

    public static final class integer {
        public static final int dialog_message_maxline = 2131361851;
        public static final int datastream_page_num = 2131361847;
        public static final int bluetoothlist_height_size = 2131361801;
        public static final int bluetoothlist_width_size = 2131361802;
    }

    public static final class string {
        public static final int diagnose_report_customer = 2131758234;
        public static final int print_launch = 2131760872;
        public static final int print_no_paper = 2131760888;
        public static final int print_success = 2131760899;
        public static final int print_head_overheating = 2131760870;
        public static final int print_jam = 2131760871;
        public static final int print_connect_printer = 2131760863;
        public static final int print_automobile_fault_diagnosis_test_report = 2131760861;
        public static final int print_actuator_fault = 2131760860;
        public static final int print_will_nopaper = 2131760902;
        public static final int print_not_support_oldpdf_file = 2131760890;
        public static final int diagnostic_history = 2131758270;
        //feedback
        public static final int feedback = 2131758829;
        public static final int feedback_yes = 2131758868;
        public static final int friends = 2131758944;
        public static final int crash_hint = 2131757934;
        public static final int setting_onekey_feedback_txt = 2131761763;
        public static final int customer_info = 2131757966;
        public static final int customer_error = 2131757964;

        //Printer tips
        public static final int title_message = 2131762402;

        public static final int yes = 2131763471;
        public static final int no = 2131760309;
        public static final int dialog_log_io_exception = 2131758294;
        public static final int dialog_log_file_size_overflow = 2131758293;
        public static final int other = 2131760624;
        public static final int pic_not_exist = 2131760802;
        public static final int retry = 2131761532;
        public static final int dialog_no_picture = 2131758296;
        public static final int expired_prompt_for_enable_paypal_pincard = 2131758735;
        public static final int expired_prompt = 2131758734;
        public static final int double_forced_exit_load = 2131758340;
        public static final int deafult_water_mark = 2131758069;
        public static final int dialog_wait_title = 2131758314;
        public static final int dialog_wait_content = 2131758313;
        public static final int dialog_input_no_null = 2131758291;
        public static final int dialog_log_file_not_found = 2131758292;
        public static final int exit_wait_content = 2131758728;
        public static final int diagnose_service_text = 2131758256;
        public static final int diagnose_reset_title = 2131758255;
        public static final int diagnose_america_title = 2131758189;
        public static final int diagnose_korea_title = 2131758214;

        public static final int htt_title = 2131759333;
        public static final int htt_autograph = 2131759318;
        public static final int htt_end = 2131759323;
        public static final int service_status = 2131761718;
        public static final int home_tool_text = 2131759307;
        public static final int home_softupdate_text = 2131759302;
        public static final int home_online_programming_text = 2131759269;
        public static final int home_golobusiness_text = 2131759246;

        public static final int exit_hint = 2131758725;

        public static final int dialog_remotediag_handler_title = 2131758310;

        public static final int wifi_remembered = 2131763441;
        public static final int wifi_not_in_range = 2131763439;
        public static final int wifi_security_none = 2131763444;
        public static final int wifi_security_wep = 2131763446;
        public static final int wifi_security_wpa = 2131763447;
        public static final int wifi_security_wpa2 = 2131763448;
        public static final int wifi_security_wpa_wpa2 = 2131763449;
        public static final int wifi_security_psk_generic = 2131763445;
        public static final int bluetooth_close_connected = 2131756923;
        public static final int bluetooth_connect_fail = 2131756925;
        public static final int bluetooth_connect_lost = 2131756926;
        public static final int bluetooth_connect_success = 2131756927;
        public static final int bluetooth_connected = 2131756928;
        public static final int bluetooth_connecting = 2131756930;
        public static final int bluetooth_no_connected = 2131756932;
        public static final int bluetooth_no_search_device = 2131756933;
        public static final int bluetooth_reconnect = 2131756934;
        public static final int bluetooth_scan_end = 2131756936;
        public static final int bluetooth_scan_start = 2131756937;
        public static final int bluetooth_scaning = 2131756938;

        public static final int repair_info_tittle = 2131761262;

        // 检测说明文字
        public static final int text_measurabecar = 2131762281;

        public static final int msg_wifi_not_set_service_ip_port = 2131760234;
        public static final int msg_ethernet_connect_state_fail = 2131760182;
        public static final int msg_ethernet_connect_state_fail_with_no_ip = 2131760183;
        public static final int msg_ethernet_connect_state_success = 2131760184;
        public static final int msg_simulator_connect_state_fail = 2131760194;
        public static final int msg_simulator_connect_state_success = 2131760195;
        public static final int msg_usb_connect_state_fail = 2131760201;
        public static final int msg_usb_connect_state_success = 2131760202;
        public static final int msg_usb_disconnect_state_fail = 2131760203;
        public static final int msg_usb_disconnect_state_success = 2131760204;
        public static final int msg_wifi_connect_state_fail = 2131760222;
        public static final int msg_wifi_connect_state_fail_with_no_ip = 2131760224;
        public static final int msg_serialport_connect_state_fail = 2131760191;
        public static final int msg_serialport_connect_state_fail_with_no_power = 2131760192;
        public static final int msg_serialport_connect_state_success = 2131760193;

        public static final int msg_dhcp_cable_status_down = 2131760173;
        public static final int msg_dhcp_cable_status_linkup = 2131760174;
        public static final int msg_dhcp_service_ip_allocation_status_fail = 2131760175;
        public static final int msg_dhcp_service_ip_allocation_status_success = 2131760176;
        public static final int msg_dhcp_start_service_status_fail = 2131760177;
        public static final int msg_dhcp_start_service_status_success = 2131760178;
        public static final int msg_dhcp_stop_service_status_fail = 2131760179;
        public static final int msg_dhcp_stop_service_status_success = 2131760180;

        public static final int msg_wifi_state_no_active = 2131760235;

        // usb状态解释
        public static final int msg_usb_state_device_not_support = 2131760211;
        public static final int msg_usb_state_no_device_detected = 2131760212;
        public static final int msg_usb_state_no_exclusive_access = 2131760213;
        public static final int msg_usb_state_no_permission = 2131760214;
        public static final int msg_system_dpulms_error_tips = 2131760196;
        public static final int msg_system_dpulms_for_remote_error_tips = 2131760197;
        public static final int msg_system_dpulms_for_wifi_version_error_tips = 2131760198;

        public static final int msg_wifi_connect_state_fail_for_wifi_priority = 2131760223;
        public static final int msg_wifi_connect_state_success = 2131760225;
        public static final int msg_system_error_tips = 2131760199;

        public static final int tv_unconnect = 2131762602;
        public static final int connected_via_wfa = 2131757808;
        public static final int tv_unpair = 2131762603;
        public static final int tv_paired = 2131762587;
        public static final int tv_status_not_equipped = 2131762597;

        public static final int personal_center = 2131760716;
        public static final int personal_infomation_local_diagnose = 2131760750;
        public static final int personal_infomation_remote_diagnose = 2131760770;

        public static final int ai_diag = 2131756492;
        public static final int setting_reward_warranty_date = 2131761772;

        // Operating guide
        public static final int adas_operate_guide_ = 2131756387;
        public static final int adas_operate_guide_pro_plus_ = 2131756390;
        public static final int adas_operate_guide_mobile_ = 2131756389;
        public static final int adas_operate_guide_hd_ = 2131756388;
        public static final int adas_operate_guide_pro_plus_camera = 2131756391;
        public static final int adas_operate_guide_pro_plus_central_radar = 2131756392;
        public static final int adas_operate_guide_pro_plus_side_radar = 2131756393;
        //best
        public static final int adas_best_practices_ = 2131756335;

        //user
        public static final int adas_user_manual_ = 2131756427;
        public static final int adas_user_manual_hd_ = 2131756428;
        public static final int adas_user_manual_mobile_ = 2131756429;
        public static final int adas_user_manual_pro_plus_ = 2131756430;

        // description
        public static final int adas_description_ = 2131756360;
        public static final int adas_description_hd_ = 2131756361;

        public static final int ecu_tip_1 = 2131758529;
        public static final int ecu_tip_2 = 2131758530;
        public static final int ecu_tip_3 = 2131758531;
        public static final int ecu_tip_4 = 2131758532;
        public static final int ecu_tip_5 = 2131758533;
        public static final int ecu_tip_6 = 2131758534;

        public static final int sample_ds_information_content = 2131761563;

        public static final int menu = 2131759923;

        public static final int will_expired_prompt_new = 2131763455;

        public static final int s2_2_user_manual_ = 2131761540;
        public static final int vedioscope_manual_ = 2131762754;
        public static final int scopebox_2_user_manual_ = 2131761601;
        public static final int o2_2_user_manual_ = 2131760391;
        public static final int bst360_user_manual_ = 2131756975;

        public static final int katalog_ = 2131759691;
        public static final int tsgun_operate_guide_ = 2131762564;
        public static final int tsgun_operate_guide_cn_ = 2131762565;
        public static final int tsgun_operate_guide_fr_ = 2131762567;
        public static final int tsgun_operate_guide_de_ = 2131762566;
        public static final int tsgun_operate_guide_it_ = 2131762568;

        public static final int sample_ds_comp_information_content = 2131761562;

        public static final int mine_tv_diagnosis_playback = 2131760082;

        public static final int RESETACINI_APP = 2131756033;
        public static final int RESETADBLUE_APP = 2131756035;
        public static final int RESETAFS_APP = 2131756037;
        public static final int RESETAIRBAG_APP = 2131756040;
        public static final int RESETAIRFUEL_APP = 2131756042;
        public static final int RESETBLEED_APP = 2131756044;
        public static final int RESETBMS_APP = 2131756047;
        public static final int RESETBOX_APP = 2131756050;
        public static final int RESETBRAKE_APP = 2131756053;
        public static final int RESETCLUTCH_APP = 2131756055;
        public static final int RESETCOOLANT_APP = 2131756057;
        public static final int RESETDPF_APP = 2131756059;
        public static final int RESETECU_APP = 2131756061;
        public static final int RESETEGR_APP = 2131756063;
        public static final int RESETENGPBM_APP = 2131756065;
        public static final int RESETETS_APP = 2131756067;
        public static final int RESETFRM_APP = 2131756069;
        public static final int RESETGATE_APP = 2131756070;
        public static final int RESETGEAR_APP = 2131756072;
        public static final int RESETGPF_APP = 2131756073;
        public static final int RESETHVOLBAT_APP = 2131756074;
        public static final int RESETICCS_APP = 2131756075;
        public static final int RESETIMMO_APP = 2131756077;
        public static final int RESETINJEC_APP = 2131756080;
        public static final int RESETLANGUAGE_APP = 2131756083;
        public static final int RESETMOTANG_APP = 2131756084;
        public static final int RESETNOXSENSOR_APP = 2131756086;
        public static final int RESETODO_APP = 2131756088;
        public static final int RESETOIL_APP = 2131756090;
        public static final int RESETPROG_APP = 2131756093;
        public static final int RESETRLSENSOR_APP = 2131756094;
        public static final int RESETSAS_APP = 2131756096;
        public static final int RESETSEAT_APP = 2131756099;
        public static final int RESETSTOPSTART_APP = 2131756101;
        public static final int RESETSUN_APP = 2131756103;
        public static final int RESETSUS_APP = 2131756106;
        public static final int RESETTPMS_APP = 2131756109;
        public static final int RESETTRANSPORT_APP = 2131756112;
        public static final int RESETTURBO_APP = 2131756113;
        public static final int RESETTYRE_APP = 2131756115;
        public static final int RESETWINDOW_APP = 2131756117;
    }

    public static final class drawable {
        public static final int dialog_edit_background = 2131231598;
        public static final int drawable_left_ablout = 2131231613;
        public static final int drawable_left_ait = 2131231615;
        public static final int drawable_left_autoupgrade = 2131231616;
        public static final int drawable_left_card_status = 2131231617;
        public static final int drawable_left_connectoractivate = 2131231619;
        public static final int drawable_left_diagnose_unit = 2131231620;
        public static final int drawable_left_firmrepair = 2131231621;
        public static final int drawable_left_home_other = 2131231623;
        public static final int drawable_left_jiuzhang_set = 2131231624;
        public static final int drawable_left_log_manager = 2131231625;
        public static final int drawable_left_logout = 2131231626;
        public static final int drawable_left_mergereport = 2131231627;
        public static final int drawable_left_my_order = 2131231628;
        public static final int drawable_left_myconnector = 2131231630;
        public static final int drawable_left_mymessage = 2131231631;
        public static final int drawable_left_myreport = 2131231633;
        public static final int drawable_left_online_service = 2131231634;
        public static final int drawable_left_orientation = 2131231635;
        public static final int drawable_left_print = 2131231636;
        public static final int drawable_left_profile = 2131231637;
        public static final int drawable_left_pwd = 2131231638;
        public static final int drawable_left_sample_ds_setting = 2131231640;
        public static final int drawable_left_sernum_manager = 2131231641;
        public static final int drawable_left_setting = 2131231642;
        public static final int drawable_left_sgw_card_status = 2131231647;
        public static final int drawable_left_share_setting = 2131231648;
        public static final int drawable_left_software_status = 2131231649;
        public static final int drawable_left_statistics = 2131231650;
        public static final int drawable_left_store_setting = 2131231651;
        public static final int drawable_left_subsn = 2131231652;
        public static final int drawable_left_user_manager = 2131231653;
        public static final int drawable_left_vehicle_voltage = 2131231654;
        public static final int drawable_left_wallet = 2131231655;
        public static final int drawable_left_wifi_print = 2131231656;
        public static final int drawleft_quick_start = 2131231812;
        public static final int drawleft_software_clear_normal_throttle = 2131231852;

        public static final int new_energy_check = 2131233022;
        public static final int new_energy_station = 2131233024;

        public static final int home_page_diag_repair_record_normal = 2131232316;
        public static final int home_page_diagnose_community = 2131232317;
        public static final int home_page_recommend = 2131232350;
        public static final int home_page_tablet_setting = 2131232364;

        public static final int ic_launcher = 2131232414;

        public static final int icon_adas_best_practices = 2131232475;

        public static final int icon_adas_demo = 2131232478;
        public static final int icon_adas_demo_hd = 2131232480;

        public static final int icon_prog3 = 2131232574;
        public static final int icon_tech_data_normal = 2131232597;

        public static final int icon_adas_test_car_model_hd = 2131232492;
        public static final int icon_adas_test_car_model = 2131232491;

        public static final int icon_adas_vedios = 2131232495;
        public static final int icon_adas_vedios_hd = 2131232497;

        public static final int icon_tpms_img = 2131232617;
        public static final int infoicon = 2131232732;
        public static final int info = 2131232729;

        public static final int m_stastion = 2131232825;

        public static final int newui_flow_information_s = 2131233036;
        public static final int select_right_top_btn_mall = 2131233707;
        public static final int select_right_top_btn_maintainance = 2131233706;
        public static final int select_right_top_btn_feedback = 2131233698;
        public static final int right_top_btn_shop_normal = 2131233482;
        public static final int right_top_btn_shop_check = 2131233480;
        public static final int right_top_btn_shop_disable = 2131233481;
        public static final int right_top_btn_maintainance_normal = 2131233467;
        public static final int right_top_btn_maintainance_disable = 2131233466;
        public static final int right_top_btn_maintainance_check = 2131233465;
        public static final int right_top_btn_feedback_normal = 2131233444;
        public static final int right_top_btn_feedback_disable = 2131233443;
        public static final int right_top_btn_feedback_check = 2131233442;
        public static final int home_second_hand_car = 2131232378;
        public static final int selector_dialog_btn_translate = 2131233846;
        public static final int selector_dialog_btn_print = 2131233845;
        public static final int dialog_btn_translate_pressed = 2131231596;
        public static final int dialog_btn_translate_norma = 2131231595;
        public static final int dialog_btn_print_pressed = 2131231594;
        public static final int dialog_btn_print_normal = 2131231593;
        public static final int newui_work_order_icon = 2131233056;


        public static final int tools_calculator_normal = 2131234421;
        public static final int tools_screen_recording = 2131234493;

        public static final int tools_ota_upgrade_normal = 2131234483;
        public static final int tools_album_normal = 2131234401;
        public static final int tools_album_normal_s = 2131234403;
        public static final int tools_mail_normal = 2131234457;
        public static final int tools_video_player_normal = 2131234510;
        public static final int tools_team_viewer_normal = 2131234506;
        public static final int tools_team_viewer_normal_quicksupport = 2131234508;
        public static final int tools_endoscopy_pressed = 2131234435;
        public static final int tools_endoscopy = 2131234429;
        public static final int tools_file_manager = 2131234440;
        public static final int tools_wallet_normal = 2131234514;
        public static final int tools_system_setting_normal = 2131234503;
        public static final int tools_system_setting_normal_euro = 2131234505;
        public static final int tools_multimeter_newenery = 2131234464;
        public static final int tools_oscilloscope_newenery = 2131234475;
        public static final int tools_oscilloscope_car7 = 2131234472;
        public static final int tools_multimeter_car7 = 2131234462;
        public static final int newui_euro_workshop = 2131233031;

        public static final int upgrade_center = 2131234693;
        public static final int vw8848_icon = 2131234773;
        public static final int resetacini = 2131233369;
        public static final int newui_automovite_technology_handbook = 2131233027;
        public static final int newui_communication_settings = 2131233028;
        public static final int newui_contact_us = 2131233029;
        public static final int newui_dtc_help = 2131233030;
        public static final int newui_facebook = 2131233032;
        public static final int newui_find_business = 2131233033;
        public static final int newui_find_data = 2131233034;

        public static final int newui_flow_information = 2131233035;
        public static final int newui_imreadiness = 2131233037;
        public static final int newui_launch_repair_infomation = 2131233038;
        public static final int newui_mall = 2131233039;

        public static final int newui_mall_euro = 2131233040;
        public static final int newui_newsletter = 2131233041;
        public static final int newui_official_website = 2131233042;
        public static final int newui_operation_guide = 2131233043;
        public static final int newui_pick_up_icon = 2131233044;

        public static final int newui_product_consultation = 2131233045;
        public static final int newui_product_consultation_euro = 2131233046;
        public static final int newui_product_description = 2131233047;
        public static final int newui_product_news = 2131233049;
        public static final int newui_query_and_renew = 2131233050;
        public static final int newui_repair_repair_case = 2131233051;

        public static final int newui_smartlink_remote = 2131233053;
        public static final int newui_training_videos = 2131233055;
        public static final int neiui_specific_test = 2131233021;

        public static final int resetadblue = 2131233370;
        public static final int resetafs = 2131233371;
        public static final int resetairbag = 2131233373;
        public static final int resetairfuel = 2131233374;
        public static final int resetbleed = 2131233375;
        public static final int resetbms = 2131233377;
        public static final int resetbox = 2131233379;
        public static final int resetbrake = 2131233381;
        public static final int resetclutch = 2131233383;
        public static final int resetcoolant = 2131233384;
        public static final int resetdpf = 2131233385;

        public static final int resetecu = 2131233387;
        public static final int resetegr = 2131233388;
        public static final int resetengpbm = 2131233389;
        public static final int resetets = 2131233390;
        public static final int resetfrm = 2131233392;
        public static final int resetgear = 2131233393;
        public static final int resetgpf = 2131233395;
        public static final int resethvolbat = 2131233396;
        public static final int reseticcs = 2131233397;

        public static final int resetimmo = 2131233398;
        public static final int resetinjec = 2131233400;
        public static final int resetlanguage = 2131233402;
        public static final int resetmotang = 2131233403;
        public static final int resetmsvin = 2131233404;
        public static final int resetmulodo = 2131233405;
        public static final int resetnoxsensor = 2131233406;
        public static final int resetodo = 2131233407;
        public static final int resetoil = 2131233408;

        public static final int resetprog = 2131233410;
        public static final int resetsas = 2131233411;
        public static final int resetseat = 2131233413;
        public static final int resetstopstart = 2131233414;
        public static final int resetsun = 2131233415;
        public static final int resetsus = 2131233417;
        public static final int resettpms = 2131233419;
        public static final int resettransport = 2131233421;
        public static final int resetturbo = 2131233422;
        public static final int resettyre = 2131233423;

        public static final int resetwindow = 2131233424;
        public static final int tools_bst360_new = 2131234420;
        public static final int home_page_report = 2131232354;
        public static final int notic_diagservice_icon_tran = 2131233064;

        //new energy
        public static final int energy_diagnose = 2131231928;
        public static final int ev_reset_bcr = 2131231962;
        public static final int ev_reset_compa = 2131231963;
        public static final int ev_reset_dcdc = 2131231964;
        public static final int ev_reset_epa = 2131231965;
        public static final int ev_reset_epr = 2131231966;
        public static final int ev_reset_hvpo = 2131231967;
        public static final int ev_reset_mhev = 2131231968;
        public static final int ev_reset_obc = 2131231969;
        public static final int new_energy_diagnosis = 2131233023;

        public static final int ai_quick_diag_icon = 2131230927;
        public static final int battery_check = 2131230985;
        public static final int btn_adas_calibration_hd = 2131231115;
        public static final int btn_adas_calibration_normal = 2131231122;
        public static final int btn_adas_calibration_white_hd = 2131231125;
        public static final int btn_adas_commercial_normal = 2131231130;
        public static final int btn_adas_description_hd = 2131231139;
        public static final int btn_adas_description_normal = 2131231144;
        public static final int btn_adas_description_white_hd = 2131231147;
        public static final int btn_adas_instruction_hd = 2131231150;
        public static final int btn_adas_instruction_normal = 2131231155;
        public static final int btn_adas_instruction_white_hd = 2131231158;
        public static final int btn_adas_operate_guide_hd = 2131231161;
        public static final int btn_adas_operate_guide_normal = 2131231166;
        public static final int btn_adas_operate_guide_white_hd = 2131231169;
        public static final int btn_adas_passenger_normal = 2131231174;
        public static final int cloud_diagnostics = 2131231456;
        public static final int current_clamp = 2131231512;
        public static final int customer_management = 2131231520;
        public static final int diagnostic_feedback = 2131231588;
        public static final int extension_module = 2131231986;
        public static final int find_business = 2131232131;
        public static final int find_data = 2131232132;
        public static final int firmware_recovery = 2131232133;
        public static final int key_programming = 2131232762;
        public static final int more = 2131232996;
        public static final int one_click_system = 2131233080;
        public static final int online_support = 2131233083;
        public static final int online_support_module = 2131233084;
        public static final int personal_center = 2131233135;
        public static final int pin_detection = 2131233137;
        public static final int remote_diagnosis = 2131233304;
        public static final int shape_cir_bg = 2131234064;
        public static final int software_clear = 2131234184;
        public static final int specific_function = 2131234185;
        public static final int store = 2131234226;
        public static final int tech_train = 2131234305;
        public static final int traditional_diagnosis = 2131234578;
        public static final int vehicle_voltage = 2131234730;
        public static final int web_remote_help = 2131234805;
        public static final int web_remote_tech = 2131234807;
        public static final int web_remote_tech_web = 2131234809;
    }

    public static final class color {
        public static final int important_for_content = 2131099970;

        public static final int black = 2131099718;
        public static final int carver = 2131099764;
        public static final int diver_line = 2131099858;
        public static final int edit_color_hint = 2131099868;
        public static final int french_gray = 2131099897;
        public static final int gray = 2131099903;
        public static final int grayb0 = 2131099922;
        public static final int grey_white = 2131099947;
        public static final int light_gray = 2131099986;
        public static final int liver = 2131099992;
        public static final int oragne_red = 2131100079;
        public static final int red = 2131100122;
        public static final int silvery_gray = 2131100200;
        public static final int translucent_bg = 2131100262;
        public static final int transparent = 2131100263;
        public static final int txt_black = 2131100300;
        public static final int white = 2131100312;
        public static final int yellow = 2131100318;
    }

    public static final class layout {
        public static final int layout_toast = 2131428521;
        public static final int layout_dialog_loading = 2131428334;

        public static final int diagnose_alert_dialog = 2131427557;
        public static final int activity_tcp = 2131427425;
        public static final int remote_service_binding = 2131428706;

        public static final int alert_dialog_with_webview = 2131427447;
        public static final int layout_dialog_loading_home = 2131428335;
    }

    public static final class xml {
        public static final int filter_device = 2131951623;
        public static final int stand_alone_chip_device = 2131951626;
        public static final int stand_alone_chip_ethernet_device = 2131951627;

    }

    public static final class style {
        public static final int AppBaseTheme = 2131820552;
        public static final int AppTheme = 2131820553;
        /** 对话框样式Style */
        public static final int DiagnoseMessageDialogTheme = 2131820754;

        public static final int DialogBottomButtonContainerStyle = 2131820763;
        public static final int DialogStyle_Button_grey = 2131820778;
        public static final int DialogStyleMessageText = 2131820767;
        public static final int DialogStyleTitleText = 2131820768;

    }

}
