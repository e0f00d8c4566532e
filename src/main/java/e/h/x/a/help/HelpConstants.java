/*
 * Holds the string names the help screens share: prefixes that help file names begin with, grouped
 * by vehicle system, tool app and manual type, plus bundle keys and a few fixed values. The fields
 * hold no logic, and the later upper-case names are set from the earlier ones, so several names
 * carry one and the same string. As the fields are not final, each alias copies its source's value
 * when the class initializes, and a later assignment to one does not reach the other.
 */
package e.h.x.a.help;

public class HelpConstants {

    /**
     * These vehicle-system prefixes do not overlap as start-of-name tests: "bmw_cas3_x" does not
     * begin with "bmw_cas_", since the character after "bmw_cas" is "3", not an underscore.
     */
    public static String bmwEChassisPrefix = "bmw_e_chassis_";                  //bmw_e_chassis_
    public static String bmwEgsPrefix = "bmw_egs_";                             //bmw_egs_
    public static String bmwCasPrefix = "bmw_cas_";                             //bmw_cas_
    public static String bmwCas3Prefix = "bmw_cas3_";                           //bmw_cas3_
    public static String bmwCas4Prefix = "bmw_cas4_";                           //bmw_cas4_
    public static String audiEnginePrefix = "audi_engine_";                     //audi_engine_
    public static String volkswagenAudiMqbPrefix  = "volkswagen_audi_mqb_";    //volkswagen_audi_mqb_
    public static String maxBatterPrefix = "max_batter_";                       //max_batter_
    public static String max4cscopePrefix = "max_4cscope_";                     // max_4cscope_
    public static String maxSensorPrefix = "max_sensor_";                       // max_sensor_

    /**
     * Every product manual string in this class, legacy and smartLink included, begins with
     * "product_manual_", and "product_manual_pro3s" is itself the start of
     * "product_manual_pro3s_en". So telling "product_manual_pro3s_en" apart from
     * productManualPro3sPrefix matches needs an exact comparison, not a prefix test alone.
     */
    public static String productManualEnHd = "product_manual_en_hd";        //product_manual_en_hd
    public static String productManualHd = "product_manual_hd";             //product_manual_hd
    public static String productManualPro3s = "product_manual_pro3s";               //product_manual_pro3s
    public static String productManualPro3sEn = "product_manual_pro3s_en";          //product_manual_pro3s_en
    public static String productManualPadiii = "product_manual_padiii";     //product_manual_padiii
    public static String productManualEnPadiii = "product_manual_en_padiii";//product_manual_en_padiii
    public static String productManualPadvPrefix = "product_manual_padv_";  //product_manual_padv_
    public static String productManualPro3sPrefix = "product_manual_pro3s_";//product_manual_pro3s_
    public static String tsgunOperateGuidePrefix = "tsgun_operate_guide_";  //tsgun_operate_guide_
    public static String vedioscopeManualPrefix = "vedioscope_manual_";     //vedioscope_manual_
    public static String o2UserManualPrefix = "o2_2_user_manual_";          //o2_2_user_manual_

    public static String keywordKey = "keyword";
    public static String moduleKey = "module";
    public static String openHtmlFileKey = "openHtmlFile";
    public static String sectionsKey = "sections";
    public static String keywordsKey = "keywords";
    public static String questionAnswerKey = "Question_Answer";
    /**
     * Flag values are the strings "1" and "2", not ints, so text read back compares equal only to
     * these exact strings; "01" would not match.
     */
    public static String valueOne = "1";
    public static String valueTwo = "2";

    public static String autoPartsCenterHelpPrefix = "auto_parts_center_help_";
    public static String faqLastCheckedTitleKey = "FAQ_LastCheckedTitle";
    public static String funLastCheckedTitleKey = "FUN_LastCheckedTitle";
    /**
     * Upper case matters: a startsWith test with "FAQ_" does not match a name beginning "faq_".
     */
    public static String faqPrefix = "FAQ_";
    public static String adasDescriptionPrefix = "ADAS_Description_";
    public static String adasUserManualPrefix = "ADAS_User_Manual_";
    public static String adasOperateGuidePrefix = "ADAS_Operate_Guide_";
    public static String adasVediosKey = "adas_vedios";
    public static String adasBestPracticesPrefix = "adas_best_practices_";
    public static String productIntroductionPrefix = "Product_Introduction_";
    public static String productSmartLinkIntroductionPrefix = "Product_SmartLink_Introduction_";
    public static String katalogPrefix = "katalog_";
    public static String productNewsKey = "product_news";
    public static String productManualSmartLinkPrefix = "product_manual_smartLink_";

    public static String audiMqbPrefix = "audi_mqb_";
    public static String mercedesbenzEnginePrefix = "mercedesbenz_engine_";
    public static String mercedesbenzTransmissionPrefix = "mercedesbenz_transmission_";
    public static String audi5thPrefix = "audi_5th_";

    // The same keys under the names other screens use for them.
    public static String AUDI_MQB = audiMqbPrefix;
    /**
     * These aliases must stay below the fields they copy, because a static initializer that names
     * a field declared further down by its simple name does not compile.
     */
    public static String MERCEDES_BENZ_ENGINE = mercedesbenzEnginePrefix;
    public static String MERCEDES_BENZ_TRANSMISSION = mercedesbenzTransmissionPrefix;
    public static String AUDI_5TH = audi5thPrefix;
    public static String BMW_E_CHASSIS = bmwEChassisPrefix;
    public static String BMW_EGS = bmwEgsPrefix;
    public static String BMW_CAS = bmwCasPrefix;
    public static String BMW_CAS3 = bmwCas3Prefix;
    public static String BMW_CAS4 = bmwCas4Prefix;
    public static String AUDI_ENGINE = audiEnginePrefix;
    public static String VOLKSWAGEN_AUDI_MQB = volkswagenAudiMqbPrefix;
    public static String BATTERY_APK = maxBatterPrefix;
    public static String SCOPE_APK = max4cscopePrefix;
    public static String SENSOR_APK = maxSensorPrefix;
    public static String KEY_MODULE = moduleKey;
    public static String KEY_KEYWORD = keywordKey;
    public static String FAQ_FILE_PREFIX = faqPrefix;
    public static String productIntroductionOnePrefix = productIntroductionPrefix;
    public static String productIntroductionSmartLinkOnePrefix = productSmartLinkIntroductionPrefix;
    /**
     * This alias has its own literal instead of copying a field, so renaming the product manual
     * strings above leaves it unchanged.
     */
    public static String PRODUCT_MANUAL_DIRECT = "product_manual_";
    /**
     * Each pair differs only by an "en": product_manual_hd becomes product_manual_en_hd and
     * product_manual_padiii becomes product_manual_en_padiii, while the serial pair appends "_en"
     * instead.
     */
    public static String PRODUCT_MANUAL_REGIONAL_CN = productManualHd;
    public static String PRODUCT_MANUAL_REGIONAL_EN = productManualEnHd;
    public static String PRODUCT_MANUAL_PAD_CN = productManualPadiii;
    public static String PRODUCT_MANUAL_PAD_EN = productManualEnPadiii;
    public static String PRODUCT_MANUAL_SERIAL_CN = productManualPro3s;
    public static String PRODUCT_MANUAL_SERIAL_EN = productManualPro3sEn;

    public static String commonQuestionPrefix = "common_question_";              //common_question_
    public static String productManualLegacyPrefix = "product_manual_legacy_";  //product_manual_legacy_
    public static String USER_MANUAL_PREFIX = "user_manual_";                   //user_manual_

    // The help files in the assets (HelpFileLoader) and the bundle keys they are handed on under:
    // a file to open travels under openHtmlFileKey, a loaded list under sectionsKey.
    public static String HELP_DIRECTORY = "help";
    public static String FILE_PATH = openHtmlFileKey;
    public static String FILE_LIST = sectionsKey;
    public static String CATEGORY = "category";
    public static String FILE_NAME = "file_name";
    /**
     * FILE_LIST and KEY_CONTENT_LIST both equal "sections", so a list put under one name is found
     * under the other, and one bundle cannot carry two lists under them.
     */
    public static String KEY_CONTENT_LIST = sectionsKey;
    public static String KEY_APP_LIST = questionAnswerKey;
    /**
     * The default section is the string "1" taken from valueOne, not a number.
     */
    public static String DEFAULT_SECTION = valueOne;
    // Help types; each keeps its last opened topic under the type + "_LastCheckedTitle".
    public static String TYPE_USAGE = "FUN";
    public static String TYPE_ATTACHMENT = "ATTACHMENT";

}
