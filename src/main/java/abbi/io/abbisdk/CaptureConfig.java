/*
 * Holds the element-matching options attached to a captured item and converts them to and from
 * JSON: one screen flag, an optional web block and an optional native block. The JSON constructor
 * and toJson use the same keys ("ignore_screen", "web", "native"). The copy constructor builds new
 * nested blocks, so a copy and its source never share a WebMatchConfig or NativeMatchConfig.
 * NativeMatchConfig keeps boxed fields where null means "not set", which merge uses to fill gaps
 * from a defaults object, while its getters hide null behind fallbacks.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class CaptureConfig {
    public boolean ignoreScreen = false;
    /**
     * This is static and mutable, so changing it changes getFeMethod for every NativeMatchConfig
     * whose feMethod is null. It is also the method captureView uses when no native config is
     * found.
     */
    public static int defaultFeMethod = 2;

    public WebMatchConfig web = null;
    public NativeMatchConfig nativeMatch  = null;

    public CaptureConfig(){
        // The no-argument constructor creates a native block with feMethod 2, false flags and a
        // null regex, and no web block.
        nativeMatch = new NativeMatchConfig(false,null,false,false,false, 2);
    }

    public CaptureConfig(CaptureConfig flags)
    {
        this.ignoreScreen = flags.isIgnoreScreen();
        this.web = flags.getWeb()!=null?new WebMatchConfig(flags.getWeb()) : null;
        this.nativeMatch = flags.getNative()!=null?new NativeMatchConfig(flags.getNative()) : null;
    }

    public CaptureConfig(JSONObject source)
    {
        // optBoolean gives false when the key is missing or not a boolean.
        ignoreScreen = source.optBoolean("ignore_screen");
        // Blocks missing from the JSON stay null rather than becoming default objects, so toJson
        // leaves them out again.
        web = source.optJSONObject("web")!=null?new WebMatchConfig(source.optJSONObject("web")):null;
        nativeMatch = source.optJSONObject("native")!=null?new NativeMatchConfig(source.optJSONObject("native")):null;
    }


    public boolean isIgnoreScreen() {
        return ignoreScreen;
    }

    public WebMatchConfig getWeb() {
        return web;
    }
    public NativeMatchConfig getNative() {
        return nativeMatch;
    }

    public JSONObject toJson(){
        JSONObject destJsonObj = new JSONObject();
        try{

            destJsonObj.put( "ignore_screen", this.ignoreScreen);
            if(this.web!=null) {
                destJsonObj.put("web", this.web.toJson());
            }
            if(this.nativeMatch!=null) {
                destJsonObj.put("native", this.nativeMatch.toJson());
            }
        }catch(Exception e) {
            Logger.log("Exception: " + e.getMessage());
        }
        return destJsonObj;
    }

    /**
     * ignoreId defaults to true, both here and when "IsIgnoreId" is missing from JSON, while the
     * other two options default to false.
     */
    public static class WebMatchConfig
    {
        public boolean ignoreText = false;
        public boolean identifyByText = false;
        public boolean ignoreId = true;

        public WebMatchConfig(WebMatchConfig config)
        {
            this(config.isIgnoreText(), config.isIdentifyByText(),config.isIgnoreId());
        }

        public WebMatchConfig(JSONObject source)
        {
            this(source.optBoolean("IsIgnoreText"),source.optBoolean("IsIdentifyByText"), source.optBoolean("IsIgnoreId",true));
        }

        public WebMatchConfig(boolean ignoreText, boolean identifyByText, boolean ignoreId)
        {
            this.ignoreText = ignoreText;
            this.identifyByText = identifyByText;
            this.ignoreId = ignoreId;
        }

        public boolean isIgnoreText() {
            return ignoreText;
        }

        public boolean isIdentifyByText() {
            return identifyByText;
        }


        public boolean isIgnoreId() {
            return ignoreId;
        }

        public JSONObject toJson(){
            JSONObject destJsonObj = new JSONObject();
            try {
                destJsonObj.put("IsIgnoreText", this.ignoreText);
                destJsonObj.put("IsIdentifyByText", this.identifyByText);
                destJsonObj.put("IsIgnoreId", this.ignoreId);
            }catch(Exception e) {
                Logger.log("Exception: " + e.getMessage());
            }
            return destJsonObj;
        }
    }

    /**
     * Every field may be null, meaning "not set". The JSON constructor and merge keep that
     * distinction, and the is/get accessors replace null with false, "" or defaultFeMethod.
     */
    public static class NativeMatchConfig
    {
        public Boolean ignoreText = null;
        public String textMatchRegex = null;
        public Boolean ignoreId = null;
        public Boolean ignoreClassName = null;
        public Boolean matchAccessibilityId = null;
        public Integer feMethod = null;

        public NativeMatchConfig(NativeMatchConfig config)
        {
            // The copy goes through the getters, so unset fields in the source become concrete
            // values in the copy (false, "", or the current defaultFeMethod). A later merge will
            // not fill those fields from defaults.
            this(config.isIgnoreText(), config.getTextMatchRegex(), config.isIgnoreId(), config.isMatchAccessibilityId(), config.isIgnoreClassName(), config.getFeMethod());
        }
        public NativeMatchConfig(JSONObject source)
        {
            // A key present in the JSON becomes a value even when it is false or "", and absent
            // keys stay null. Example: {"ignore_id":false} gives ignoreId=false (set) and leaves
            // every other field null.
            this(
                    source.has("ignore_text")?source.optBoolean("ignore_text"):null,
                    source.has("text_match_regex")?source.optString("text_match_regex"):null,
                    source.has("ignore_id")?source.optBoolean("ignore_id"):null,
                    source.has("match_accessibility_id")?source.optBoolean("match_accessibility_id"):null,
                    source.has("ignore_class_name")?source.optBoolean("ignore_class_name"):null,
                    source.has("fe_method")?source.optInt("fe_method"):null
            );
        }

        public NativeMatchConfig(Boolean ignoreText, String textMatchRegex, Boolean ignoreId, Boolean matchAccessibilityId, Boolean ignoreClassName,Integer feMethod)
        {
            this.ignoreText = ignoreText;
            this.textMatchRegex = textMatchRegex;
            this.ignoreId = ignoreId;
            this.matchAccessibilityId = matchAccessibilityId;
            this.ignoreClassName = ignoreClassName;
            this.feMethod = feMethod;
        }

        /**
         * merge changes config in place and returns that same object, reading defaults only. If
         * one argument is null the other is returned unchanged, and null comes back if both are
         * null.
         */
        public static NativeMatchConfig merge(NativeMatchConfig defaults, NativeMatchConfig config) {
            if(defaults==null) return config;
            if(config==null) return defaults;
            config.mergeDefaults(defaults);
            return config;
        }

        /**
         * The defaults are read through their getters, so a field unset in both objects ends up
         * false, "" or defaultFeMethod rather than null. Example: config {ignoreText=true,
         * feMethod=null} merged with defaults {feMethod=1} keeps ignoreText true and gets feMethod
         * 1.
         */
        private void mergeDefaults(NativeMatchConfig defaults) {
            // merge only if there is no data in this config
            if(this.ignoreText==null) this.ignoreText = defaults.isIgnoreText();
            if(this.textMatchRegex == null) this.textMatchRegex = defaults.getTextMatchRegex();
            if(this.ignoreId==null) this.ignoreId = defaults.isIgnoreId();
            if(this.matchAccessibilityId==null) this.matchAccessibilityId = defaults.isMatchAccessibilityId();
            if(this.ignoreClassName==null) this.ignoreClassName = defaults.isIgnoreClassName();
            if(this.feMethod==null) this.feMethod = defaults.getFeMethod();
        }

        public void setIgnoreText(Boolean ignoreText) {
            this.ignoreText = ignoreText;
        }

        public boolean isIgnoreId() {
            return ignoreId!=null? ignoreId:false;
        }

        public boolean isMatchAccessibilityId() {
            return matchAccessibilityId!=null? matchAccessibilityId:false;
        }
        public boolean isIgnoreClassName(){ return ignoreClassName!=null? ignoreClassName:false; }

        public boolean isIgnoreText() {
            return ignoreText!=null? ignoreText:false;
        }

        public String getTextMatchRegex() {
            return textMatchRegex ==null? "" : textMatchRegex;
        }
        public int getFeMethod(){
            // The fallback is read at call time, so it follows any later change to
            // defaultFeMethod.
            return feMethod!=null? feMethod :defaultFeMethod;
        }

        public JSONObject toJson(){
            JSONObject destJsonObj = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so unset fields are left
                // out and read back as null by the JSON constructor.
                destJsonObj.put("ignore_text", this.ignoreText);
                destJsonObj.put("text_match_regex", this.textMatchRegex);
                destJsonObj.put("ignore_id", this.ignoreId);
                destJsonObj.put("match_accessibility_id", this.matchAccessibilityId);
                destJsonObj.put("ignore_class_name", this.ignoreClassName);
                destJsonObj.put("fe_method", this.feMethod);
            }catch(Exception e) {
                Logger.log("Exception: " + e.getMessage());
            }
            return destJsonObj;
        }
    }
}
