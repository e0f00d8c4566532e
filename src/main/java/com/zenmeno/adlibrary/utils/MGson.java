/*
 * Converts ad frequency-control data between AdItemFrequencyBean objects and JSON text, and builds
 * an XBannerResponse tree from a banner response JSON string. Both parsers gate every field on
 * jsonParamIsNotEmpty, so a key that is absent or JSON null leaves the bean's own default in
 * place. The frequency serializer and parseXBannerItemFrequencyBean use the same six key names, so
 * a string written by one can be read back by the other. Each of the three converting methods
 * catches its exceptions, prints the stack trace and returns null instead of throwing, so callers
 * must check for null.
 */
package com.zenmeno.adlibrary.utils;

import com.zenmeno.adlibrary.base.bean.AdItemFrequencyBean;
import com.zenmeno.adlibrary.net.response.XBannerDataBean;
import com.zenmeno.adlibrary.net.response.XBannerResponse;
import com.zenmeno.adlibrary.xbanner.bean.XBannerItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGson {

    /**
     * adItemFrequencyBean转成对应json
     */
    public String adItemFrequencyBeanToJson(AdItemFrequencyBean adItemFrequencyBean){
        JSONObject jsonObject = new JSONObject();
        try {
            String showFrequencyType = adItemFrequencyBean.getShowFrequencyType();
            int showFrequencyCount = adItemFrequencyBean.getShowFrequencyCount();
            int realShowFrequencyCount = adItemFrequencyBean.getRealShowFrequencyCount();
            int showFrequencyDayCount = adItemFrequencyBean.getShowFrequencyDayCount();
            String showRuleUpdateTime = adItemFrequencyBean.getShowRuleUpdateTime();
            String exposureTime = adItemFrequencyBean.getExposureTime();
            // The three string fields are written only when non-null and non-empty, so an empty
            // value is left out of the output entirely and a later parse of the result leaves that
            // field unset.
            if (showFrequencyType!=null && !showFrequencyType.equals("")) {
                jsonObject.put("showFrequencyType", showFrequencyType);
            }
            if (showRuleUpdateTime!=null && !showRuleUpdateTime.equals("")) {
                jsonObject.put("showRuleUpdateTime", showRuleUpdateTime);
            }
            if (exposureTime!=null && !exposureTime.equals("")) {
                jsonObject.put("exposureTime", exposureTime);
            }
            // The three counts are always written, including zero, because an int field has no
            // absent state to skip.
            jsonObject.put("showFrequencyCount", showFrequencyCount);
            jsonObject.put("realShowFrequencyCount", realShowFrequencyCount);
            jsonObject.put("showFrequencyDayCount", showFrequencyDayCount);
        } catch (JSONException e) {
            e.printStackTrace();
            // No partial JSON is returned on failure; callers get null instead.
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * 解析json 中是否有对应Key以及value 是否为空
     */
    public boolean jsonParamIsNotEmpty(JSONObject jsonObject,String key){
        // Empty strings count as present: {"k":""} gives true, while {"k":null} or a missing k
        // gives false. The jsonObject argument must be non-null.
        if(jsonObject.has(key) && !jsonObject.isNull(key)){
            return true;
        }
        return false;
    }

    /**
     * 解析广告位频次控制属性
     */
    public AdItemFrequencyBean parseXBannerItemFrequencyBean(String jsonStr){
        try {
            AdItemFrequencyBean adItemFrequencyBean = new AdItemFrequencyBean();
            // Malformed text throws a JSONException here, which is caught below, so the caller
            // gets null instead of a half-filled bean.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonParamIsNotEmpty(jsonObject,"showFrequencyType")){
                adItemFrequencyBean.setShowFrequencyType(jsonObject.getString("showFrequencyType"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"showFrequencyCount")){
                // getInt accepts a number or a numeric string; any other value throws and makes
                // the whole parse return null, not just this one field.
                adItemFrequencyBean.setShowFrequencyCount(jsonObject.getInt("showFrequencyCount"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"showFrequencyDayCount")){
                adItemFrequencyBean.setShowFrequencyDayCount(jsonObject.getInt("showFrequencyDayCount"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"realShowFrequencyCount")){
                adItemFrequencyBean.setRealShowFrequencyCount(jsonObject.getInt("realShowFrequencyCount"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"showRuleUpdateTime")){
                adItemFrequencyBean.setShowRuleUpdateTime(jsonObject.getString("showRuleUpdateTime"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"exposureTime")){
                adItemFrequencyBean.setExposureTime(jsonObject.getString("exposureTime"));
            }
            return adItemFrequencyBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析xbanner response
     */
    public XBannerResponse parseXBannerResponse(String jsonStr){
        try {
            XBannerResponse response = new XBannerResponse();
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonParamIsNotEmpty(jsonObject,"code")){
                response.setCode(jsonObject.getString("code"));
            }
            if(jsonParamIsNotEmpty(jsonObject,"message")){
                response.setMessage(jsonObject.getString("message"));
            }
            // data stays null when the key is absent or JSON null, and then the response carries
            // only code and message.
            JSONObject jsonObjectItem = null;
            if(jsonParamIsNotEmpty(jsonObject,"data")){
                // getJSONObject throws if data is present but not an object, for example an array,
                // and that fails the whole parse.
                jsonObjectItem = jsonObject.getJSONObject("data");
            }
            if(jsonObjectItem!=null){
                XBannerDataBean data = new XBannerDataBean();
                if(jsonParamIsNotEmpty(jsonObjectItem,"posId")){
                    data.setPosId(jsonObjectItem.getString("posId"));
                }
                if(jsonParamIsNotEmpty(jsonObjectItem,"positionType")){
                    data.setPositionType(jsonObjectItem.getString("positionType"));
                }
                if(jsonParamIsNotEmpty(jsonObjectItem,"showFrequencyType")){
                    data.setShowFrequencyType(jsonObjectItem.getString("showFrequencyType"));
                }
                if(jsonParamIsNotEmpty(jsonObjectItem,"showRuleUpdateTime")){
                    data.setShowRuleUpdateTime(jsonObjectItem.getString("showRuleUpdateTime"));
                }
                JSONArray jsonArrayItem = null;
                if(jsonParamIsNotEmpty(jsonObjectItem,"adinfos")){
                    jsonArrayItem = jsonObjectItem.getJSONArray("adinfos");
                }
                // An empty adinfos array is handled like a missing one: setAdinfos is not called,
                // so data keeps whatever list the bean starts with.
                if(jsonArrayItem!=null && jsonArrayItem.length()>0){
                    List<XBannerItemBean> xBannerItemBeanList = new ArrayList<>();
                    for (int i=0;i<jsonArrayItem.length();i++){
                        XBannerItemBean xBannerItemBean = new XBannerItemBean();
                        // Each element must be an object; one bad element throws and discards the
                        // entire response, not only that item.
                        JSONObject itemObject = jsonArrayItem.getJSONObject(i);
                        if(jsonParamIsNotEmpty(itemObject,"advId")){
                            // The response keys are camelCase while several setters use underscore
                            // names, so the mapping pairs advId with setAdv_id, posHeight with
                            // setPos_height, and so on.
                            xBannerItemBean.setAdv_id(itemObject.getString("advId"));
                        }
                        // Sizes are read as strings; a numeric value such as 250 comes back as
                        // "250" through getString.
                        if(jsonParamIsNotEmpty(itemObject,"posHeight")){
                            xBannerItemBean.setPos_height(itemObject.getString("posHeight"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"posWidth")){
                            xBannerItemBean.setPos_width(itemObject.getString("posWidth"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"showFrequencyType")){
                            xBannerItemBean.setShowFrequencyType(itemObject.getString("showFrequencyType"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"showRuleUpdateTime")){
                            xBannerItemBean.setShowRuleUpdateTime(itemObject.getString("showRuleUpdateTime"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"imageUrl")){
                            xBannerItemBean.setImage_url(itemObject.getString("imageUrl"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"horImageUrl")){
                            xBannerItemBean.setHorImageUrl(itemObject.getString("horImageUrl"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"viewId")){
                            xBannerItemBean.setView_id(itemObject.getString("viewId"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"clickUrl")){
                            xBannerItemBean.setClick_url(itemObject.getString("clickUrl"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"urlType")){
                            xBannerItemBean.setUrl_type(itemObject.getString("urlType"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"adImageId")){
                            xBannerItemBean.setAdImageId(itemObject.getString("adImageId"));
                        }
                        if(jsonParamIsNotEmpty(itemObject,"advName")){
                            xBannerItemBean.setAdvName(itemObject.getString("advName"));
                        }
                        // Items are appended in array order, so list index i matches adinfos[i].
                        xBannerItemBeanList.add(xBannerItemBean);
                    }
                    data.setAdinfos(xBannerItemBeanList);
                }
                response.setData(data);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
