/*
 * Builds SOAP request text for an STS call and three third-party operations (certificate, track,
 * signature), and parses the three matching replies into response objects. The STS request fills
 * placeholders in an asset template. The others are assembled in a StringBuilder with a shared
 * order: userId, Base64 SAML, toolType, culture, VIN, one Frames element per frame pair, then iat
 * and exp. Each parser rejects blank or non-markup text first, reads fixed XPath values through
 * JavaHkUtil.parseXml, and fills fields according to the success flag. All members are static.
 */
package fca.cybersec.auth;

import android.content.Context;

import com.renvenix.x431pro.module.FCAModel.wrapper.JavaHkUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 请求构建和响应解析类（STS、GetCertificate、TrackResponse、GetSignature）
 */
public class SoapMessageUtil {
    /** 日志TAG */
    public static String logTag = "e.h.x.f.b.f.g";

    // ==================== 响应解析部分 ====================
    
    /**
     * 解析GetCertificateFor3rdParty响应XML
     * 
     * @param responseXml 响应XML
     * @return 证书响应
     * @throws Exception 
     */
    public static CertificateResponse parseCertificateResponse(String responseXml) throws Exception{
        // The object starts with success false and every other field null, so each early return
        // below reports failure.
        CertificateResponse certificateResponse = new CertificateResponse();
        //XML格式非法检查
        if(JavaHkUtil.isBlank(responseXml) || !responseXml.trim().startsWith("<")){
            // The raw reply text, even if blank or null, becomes the error description, so callers
            // can show what the server sent.
            certificateResponse.setErrorDescription(responseXml);
            AppLog.info("toCertificateFor3RdPartyResponse: XML Format Error. responseXml=" + responseXml);
            return certificateResponse;
        }
        
        //需要解析的XML标签名及其对应XPath表达式
        Map<String, String> tag2XpathMap = new HashMap<String, String>();
        // Each key here is the name later used to read its value back from the parsed map. All
        // paths sit under the same CertificateFor3rdPartyResponse element.
        tag2XpathMap.put("success", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/success");
        tag2XpathMap.put("iat", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/iat");
        tag2XpathMap.put("exp", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/exp");
        tag2XpathMap.put("userCertificate", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/userCertificate");
        tag2XpathMap.put("sessionId", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/sessionId");
        tag2XpathMap.put("errorDescription", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/errorDescription");
        
        //解析XML
        Map<String, Object> tagNameAndValueMap = JavaHkUtil.parseXml(responseXml, null, tag2XpathMap);
        
        //统一转换为标准的UTC时间
        certificateResponse.setSuccess(JavaHkUtil.toBoolean((String) tagNameAndValueMap.get("success")));
        // One Date instance is shared by both timestamp conversions, so iat and exp are converted
        // against the same reference instant.
        Date currentDate  = new Date();
        String iat = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("iat"));
        String exp = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("exp"));
        XMLGregorianCalendar iatXmlGregorianCalendar = null;
        XMLGregorianCalendar expXmlGregorianCalendar = null;
        // A blank iat or exp skips conversion and leaves its calendar null.
        if(!JavaHkUtil.isBlank(iat)){
            iatXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(iat, JavaHkUtil.UTC, currentDate);
        }
        if(!JavaHkUtil.isBlank(exp)){
            expXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(exp, JavaHkUtil.UTC, currentDate);
        }
        String iatFormat = (null == iatXmlGregorianCalendar) ? "" : iatXmlGregorianCalendar.toXMLFormat();
        String expFormat = (null == expXmlGregorianCalendar) ? "" : expXmlGregorianCalendar.toXMLFormat();
        //比较结果未使用
        iat.equalsIgnoreCase(iatFormat);
        exp.equalsIgnoreCase(expFormat);
        certificateResponse.setIat(iatXmlGregorianCalendar);
        certificateResponse.setExp(expXmlGregorianCalendar);

        // On success only the certificate, Base64-decoded, and the session ID are set, and
        // errorDescription stays null. On failure only errorDescription is set.
        if(certificateResponse.isSuccess()){
            certificateResponse.setUserCertificate(JavaHkUtil.base64Decode((String) tagNameAndValueMap.get("userCertificate")));
            certificateResponse.setSessionId((String) tagNameAndValueMap.get("sessionId"));
        } else {
            certificateResponse.setErrorDescription((String) tagNameAndValueMap.get("errorDescription"));
        }
        
        return certificateResponse;
    }

    // ==================== 请求构建部分 ====================
    
    /**
     * 读取assets中的STS请求模板并填充占位符
     * 
     * @param cxt 上下文
     * @param samlToken 填入placeholder_1
     * @param createdDate 填入placeholder_2
     * @param iatXmlGregorianCalendar 填入placeholder_3
     * @param expXmlGregorianCalendar 填入placeholder_4
     * @return 请求XML
     * @throws Exception 
     */
    public static String buildStsRequest(Context cxt, String samlToken, String createdDate, XMLGregorianCalendar iatXmlGregorianCalendar, XMLGregorianCalendar expXmlGregorianCalendar) throws Exception{
        // The asset file must exist in the app's assets, or open throws and the exception
        // propagates to the caller.
        InputStream wsFedXmlTempStream = cxt.getAssets().open("STS_SOAP_Request.txt");
        byte[] pRequest = JavaHkUtil.readStream(wsFedXmlTempStream);
        String wsFedxml_template = new String(pRequest, "UTF-8");
        // replaceFirst treats the first argument as a regex and the second as a replacement
        // pattern. Only the first match is replaced, and a "$" or "\" in the inserted value is
        // read as a group reference or escape, not as literal text.
        String wsFedxml = wsFedxml_template.replaceFirst("(placeholder_1)", samlToken);
        wsFedxml = wsFedxml.replaceFirst("(placeholder_2)", createdDate);
        // Both calendars must be non-null, because toXMLFormat is called on them directly.
        wsFedxml = wsFedxml.replaceFirst("(placeholder_3)", iatXmlGregorianCalendar.toXMLFormat());
        wsFedxml = wsFedxml.replaceFirst("(placeholder_4)", expXmlGregorianCalendar.toXMLFormat());
	    return wsFedxml;
    }

    /**
     * 用于构造网络请求中的获取车辆证书xml字符串.
     * 
     * @param certAuthenticationResult
     * @param samlToken
     * @param toolType
     * @param region
     * @param vin
     * @param framePairs
     * @param iatXmlGregorianCalendar
     * @param expXmlGregorianCalendar
     * @return
     */
    public static String buildGetCertificateRequest(String certAuthenticationResult, 
            byte[] samlToken, String toolType,  String region, String vin, 
            List<FramePair> framePairs, XMLGregorianCalendar iatXmlGregorianCalendar, XMLGregorianCalendar expXmlGregorianCalendar) {
        // 5000 is only the initial capacity. The builder grows if the SAML token and frames make
        // the text longer.
        final StringBuilder builder = new StringBuilder(5000);
        
        String namespaceForType = "https://wt2.aftersales.fiat.com/cybersecurity/types/";
        String namespaceForThirdParty = "http://localhost/CyberSecurity/3rdParty/";
        builder.append("<?xml version=\"1.0\" ?>");
        // Of the three builders, only this envelope declares a second SOAP-ENV prefix for the same
        // namespace and includes an empty Header element.
        builder.append("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        builder.append("<SOAP-ENV:Header />");
        builder.append("<S:Body>"); 
        builder.append("<ns2:GetCertificateFor3rdParty xmlns:ns2=\"");
        builder.append(namespaceForType);
        builder.append("\"").append(" ").append("xmlns:ns3=\"");
        builder.append(namespaceForThirdParty);
        builder.append("\">");
        // Values are appended without XML escaping, so callers must pass text that is already
        // valid element content. Byte arrays are Base64-encoded first.
        builder.append("<userId>").append(certAuthenticationResult).append("</userId>");
        builder.append("<SAML>").append(JavaHkUtil.base64EncodeToString(samlToken)).append("</SAML>");
        builder.append("<toolType>").append(toolType).append("</toolType>");
        builder.append("<culture>").append(region).append("</culture>");
        builder.append("<VIN>").append(vin).append("</VIN>");

        // A null or empty list adds no Frames elements. Each pair adds one Frames element holding
        // its request bytes then its response bytes, both Base64-encoded.
        if(framePairs!=null && framePairs.size()>=1 ){
            for(FramePair framePair : framePairs){
                builder.append("<ns2:Frames>");
                
                builder.append("<RequestFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getRequestFrame())).append("</RequestFrames>");
                
                builder.append("<ResponseFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getResponseFrame())).append("</ResponseFrames>");
                
                builder.append("</ns2:Frames>");
            }
        }

        // iat and exp always come last, after the frames, and a null calendar throws
        // NullPointerException here.
        builder.append("<iat>").append(iatXmlGregorianCalendar.toXMLFormat()).append("</iat>");
        builder.append("<exp>").append(expXmlGregorianCalendar.toXMLFormat()).append("</exp>");
        builder.append("</ns2:GetCertificateFor3rdParty>");
        
        builder.append("</S:Body>");
        builder.append("</S:Envelope>");
        
        return builder.toString();
    }    
    
    /**
     * 用于构造网络请求中的TrackResponse xml字符串.
     * 
     * @param userCertificate
     * @param sessionId
     * @param authenticaion
     * @param certAuthenticationResult
     * @param samlToken
     * @param toolType
     * @param region
     * @param vin
     * @param framePairs
     * @param iatXmlGregorianCalendar
     * @param expXmlGregorianCalendar
     * @return
     */
    public static String buildTrackResponseRequest(byte[] userCertificate, String sessionId, boolean authenticaion, 
            String certAuthenticationResult, byte[] samlToken, String toolType,  String region, String vin, 
            List<TrackFrame> framePairs, XMLGregorianCalendar iatXmlGregorianCalendar, XMLGregorianCalendar expXmlGregorianCalendar) {
        // Uses the same body layout as the certificate request, preceded by the certificate,
        // session and authentication result, inside an envelope with no header.
        final StringBuilder builder = new StringBuilder(5000);
        
        String namespaceForType = "https://wt2.aftersales.fiat.com/cybersecurity/types/";
        String namespaceForThirdParty = "http://localhost/CyberSecurity/3rdParty/";
        builder.append("<?xml version=\"1.0\" ?>");
        builder.append("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        builder.append("<S:Body>"); 
        builder.append("<ns2:TrackResponseFor3rdParty xmlns:ns2=\"");
        builder.append(namespaceForType);
        builder.append("\"").append(" ").append("xmlns:ns3=\"");
        builder.append(namespaceForThirdParty);
        builder.append("\">");

        // The certificate bytes are Base64-encoded again, reversing the decode done in
        // parseCertificateResponse.
        builder.append("<userCertificate>").append(JavaHkUtil.base64EncodeToString(userCertificate)).append("</userCertificate>");
        builder.append("<sessionId>").append(sessionId).append("</sessionId>");
        // StringBuilder writes the boolean as the text true or false.
        builder.append("<authResult>").append(authenticaion).append("</authResult>");

        
        builder.append("<userId>").append(certAuthenticationResult).append("</userId>");
        builder.append("<SAML>").append(JavaHkUtil.base64EncodeToString(samlToken)).append("</SAML>");
        builder.append("<toolType>").append(toolType).append("</toolType>");
        builder.append("<culture>").append(region).append("</culture>");
        builder.append("<VIN>").append(vin).append("</VIN>");

        if(framePairs!=null && framePairs.size()>=1){
            for(TrackFrame framePair : framePairs){
                builder.append("<ns2:Frames>");
                
                builder.append("<RequestFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getRequestFrame())).append("</RequestFrames>");
                
                builder.append("<ResponseFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getResponseFrame())).append("</ResponseFrames>");
                
                builder.append("</ns2:Frames>");
            }
        }

        builder.append("<iat>").append(iatXmlGregorianCalendar.toXMLFormat()).append("</iat>");
        builder.append("<exp>").append(expXmlGregorianCalendar.toXMLFormat()).append("</exp>");

        builder.append("</ns2:TrackResponseFor3rdParty>");
        
        builder.append("</S:Body>");
        builder.append("</S:Envelope>");
        
        return builder.toString();
    }
    
    /**
     * 用于构造网络请求中的获取数字签名xml字符串.
     * 
     * @param tsPayload
     * @param sessionId
     * @param tsSqc
     * @param certAuthenticationResult
     * @param samlToken
     * @param toolType
     * @param region
     * @param vin
     * @param framePairs
     * @param iatXmlGregorianCalendar
     * @param expXmlGregorianCalendar
     * @return
     */
    public static String buildGetSignatureRequest(byte[] tsPayload, String sessionId, byte[] tsSqc, 
            String certAuthenticationResult, byte[] samlToken, String toolType,  String region, String vin, 
            List<SignatureFrame> framePairs, XMLGregorianCalendar iatXmlGregorianCalendar, XMLGregorianCalendar expXmlGregorianCalendar) {
        // Uses the same layout as the track request, but with the buffer element in place of
        // authResult.
        final StringBuilder builder = new StringBuilder(5000);
        
        String namespaceForType = "https://wt2.aftersales.fiat.com/cybersecurity/types/";
        String namespaceForThirdParty = "http://localhost/CyberSecurity/3rdParty/";
        builder.append("<?xml version=\"1.0\" ?>");
        builder.append("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        builder.append("<S:Body>"); 
        builder.append("<ns2:GetSignatureFor3rdParty xmlns:ns2=\"");
        builder.append(namespaceForType);
        builder.append("\"").append(" ").append("xmlns:ns3=\"");
        builder.append(namespaceForThirdParty);
        builder.append("\">");

        // tsPayload goes into the userCertificate element and tsSqc into buffer, both
        // Base64-encoded.
        builder.append("<userCertificate>").append(JavaHkUtil.base64EncodeToString(tsPayload)).append("</userCertificate>");
        builder.append("<sessionId>").append(sessionId).append("</sessionId>");
        builder.append("<buffer>").append(JavaHkUtil.base64EncodeToString(tsSqc)).append("</buffer>");

        
        builder.append("<userId>").append(certAuthenticationResult).append("</userId>");
        builder.append("<SAML>").append(JavaHkUtil.base64EncodeToString(samlToken)).append("</SAML>");
        builder.append("<toolType>").append(toolType).append("</toolType>");
        builder.append("<culture>").append(region).append("</culture>");
        builder.append("<VIN>").append(vin).append("</VIN>");

        if(framePairs!=null && framePairs.size()>=1){
            for(SignatureFrame framePair : framePairs){
                builder.append("<ns2:Frames>");
                
                builder.append("<RequestFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getRequestFrame())).append("</RequestFrames>");
                
                builder.append("<ResponseFrames>").append(JavaHkUtil.base64EncodeToString(framePair.getResponseFrame())).append("</ResponseFrames>");
                
                builder.append("</ns2:Frames>");
            }
        }

        builder.append("<iat>").append(iatXmlGregorianCalendar.toXMLFormat()).append("</iat>");
        builder.append("<exp>").append(expXmlGregorianCalendar.toXMLFormat()).append("</exp>");

        builder.append("</ns2:GetSignatureFor3rdParty>");
        
        builder.append("</S:Body>");
        builder.append("</S:Envelope>");
        
        return builder.toString();
    }
    
    /**
     * 解析GetSignatureFor3rdParty响应XML
     * 
     * @param responseXml 响应XML
     * @return 签名响应
     * @throws Exception 
     */
    public static SignatureResponse parseSignatureResponse(String responseXml) throws Exception{
        // Follows the same steps as parseCertificateResponse, with buffer in place of
        // userCertificate.
        SignatureResponse signatureResponse = new SignatureResponse();
        //XML格式非法检查
        if(JavaHkUtil.isBlank(responseXml) || !responseXml.trim().startsWith("<")){
            // Unlike the other two parsers, this early return writes no log call.
            signatureResponse.setErrorDescription(responseXml);
            return signatureResponse;
        }

        //需要解析的XML标签名及其对应XPath表达式
        Map<String, String> tag2XpathMap = new HashMap<String, String>();
        // All paths sit under SignatureFor3rdPartyResponse, inside
        // GetSignatureFor3rdPartyResponse.
        tag2XpathMap.put("success", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/success");
        tag2XpathMap.put("iat", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/iat");
        tag2XpathMap.put("exp", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/exp");
        tag2XpathMap.put("buffer", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/buffer");
        tag2XpathMap.put("sessionId", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/sessionId");
        tag2XpathMap.put("errorDescription", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/errorDescription");
        
        //解析XML
        Map<String, Object> tagNameAndValueMap = JavaHkUtil.parseXml(responseXml, null, tag2XpathMap);
        
        signatureResponse.setSuccess(JavaHkUtil.toBoolean((String) tagNameAndValueMap.get("success")));
        //统一转换为标准的UTC时间
        Date currentDate  = new Date();
        String iat = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("iat"));
        String exp = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("exp"));
        XMLGregorianCalendar iatXmlGregorianCalendar = null;
        XMLGregorianCalendar expXmlGregorianCalendar = null;
        if(!JavaHkUtil.isBlank(iat)){
            iatXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(iat, JavaHkUtil.UTC, currentDate);
        }
        if(!JavaHkUtil.isBlank(exp)){
            expXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(exp, JavaHkUtil.UTC, currentDate);
        }
        String iatFormat = (null == iatXmlGregorianCalendar) ? "" : iatXmlGregorianCalendar.toXMLFormat();
        String expFormat = (null == expXmlGregorianCalendar) ? "" : expXmlGregorianCalendar.toXMLFormat();
        //比较结果未使用
        iat.equalsIgnoreCase(iatFormat);
        exp.equalsIgnoreCase(expFormat);
        signatureResponse.setIat(iatXmlGregorianCalendar);
        signatureResponse.setExp(expXmlGregorianCalendar);

        // The returned buffer is Base64-decoded into bytes only when success is true. Otherwise
        // only the error description is filled.
        if(signatureResponse.isSuccess()){
            signatureResponse.setBuffer(JavaHkUtil.base64Decode((String) tagNameAndValueMap.get("buffer")));
            signatureResponse.setSessionId((String) tagNameAndValueMap.get("sessionId"));
        } else {
            signatureResponse.setErrorDescription((String) tagNameAndValueMap.get("errorDescription"));
        }
        
        return signatureResponse;
    }

    /**
     * 解析TrackResponseFor3rdParty响应XML
     * 
     * @param responseXml 响应XML
     * @return 追踪响应
     * @throws Exception 
     */
    public static TrackResponse parseTrackResponse(String responseXml) throws Exception{
        // Follows the same checks and timestamp steps as the other parsers, but its result holds
        // only the success flag and an error description.
        TrackResponse trackResponse = new TrackResponse();
        //XML格式非法检查
        if(JavaHkUtil.isBlank(responseXml) || !responseXml.trim().startsWith("<")){
            trackResponse.setErrorDescription(responseXml);
            AppLog.warn(logTag, "toTrackResponseFor3RdPartyResponse: XML Format Error. responseXml=" + responseXml);
            return trackResponse;
        }

        //需要解析的XML标签名及其对应XPath表达式
        Map<String, String> tag2XpathMap = new HashMap<String, String>();
        // These paths start at GetTrackResponseFor3rdParty, not at a name ending in Response as in
        // the other two parsers.
        tag2XpathMap.put("success", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/success");
        tag2XpathMap.put("iat", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/iat");
        tag2XpathMap.put("exp", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/exp");
        tag2XpathMap.put("errorDescription", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/errorDescription");
        tag2XpathMap.put("errorCode", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/errorCode");
        
        //解析XML
        Map tagNameAndValueMap = JavaHkUtil.parseXml(responseXml, null, tag2XpathMap);
        AppLog.info(logTag, "toTrackResponseFor3RdPartyResponse: tagNameAndValueMap=" + tagNameAndValueMap);

        trackResponse.setSuccess(JavaHkUtil.toBoolean((String) tagNameAndValueMap.get("success")));
        //统一转换为标准的UTC时间
        Date currentDate  = new Date();
        String iat = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("iat"));
        String exp = JavaHkUtil.trimNullToEmpty((String) tagNameAndValueMap.get("exp"));
        XMLGregorianCalendar iatXmlGregorianCalendar = null;
        XMLGregorianCalendar expXmlGregorianCalendar = null;
        if(!JavaHkUtil.isBlank(iat)){
            iatXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(iat, JavaHkUtil.UTC, currentDate);
        }
        if(!JavaHkUtil.isBlank(exp)){
            expXmlGregorianCalendar = JavaHkUtil.toXMLGregorianCalendar2(exp, JavaHkUtil.UTC, currentDate);
        }
        String iatFormat = (null == iatXmlGregorianCalendar) ? "" : iatXmlGregorianCalendar.toXMLFormat();
        String expFormat = (null == expXmlGregorianCalendar) ? "" : expXmlGregorianCalendar.toXMLFormat();
        //比较结果未使用
        iat.equalsIgnoreCase(iatFormat);
        exp.equalsIgnoreCase(expFormat);
        trackResponse.setIat(iatXmlGregorianCalendar);
        trackResponse.setExp(expXmlGregorianCalendar);

        // A successful reply sets nothing beyond the success flag.
        if(!trackResponse.isSuccess()){
            trackResponse.setErrorDescription((String) tagNameAndValueMap.get("errorDescription"));
        }
        
        return trackResponse;
    }
}
