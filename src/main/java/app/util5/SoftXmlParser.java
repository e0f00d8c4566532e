package app.util5;

import android.text.TextUtils;

import app.upgrade.model.IncreSoftXmlFile;
import app.util4.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoftXmlParser {
    /**
     * 解析xml
     * @param xmlFilePath xml文件路径
     * @return 所有检查要更新信息的集合
     */
    public static List<IncreSoftXmlFile> parseSoftXml(String xmlFilePath) {
        Logger.debug("jdoe",
                "parseIncreSoftXml enter.xmlPath=" + xmlFilePath);
        // This list is returned on every path. It is empty for an empty path or a missing file,
        // and after a parse error it holds only the entries completed before the error, since the
        // catch only logs.
        List<IncreSoftXmlFile> increaseFileList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(xmlFilePath)) {
                File file = new File(xmlFilePath);
                if (file.exists()) {
                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    XmlPullParser xmlPullParser = factory.newPullParser();
                    //获取XML文件流
                    InputStream inputStream = new FileInputStream(file);
                    xmlPullParser.setInput(inputStream, "UTF-8");
                    //xml起始标签
                    int eventType = xmlPullParser.getEventType();
                    IncreSoftXmlFile increSoftXmlFile = null;
                    // 没有到XML文档末尾则循环
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        //    获得当前节点的名称
                        String nodeName = xmlPullParser.getName();
                        // getName() returns null for text and document events; the "file".equals
                        // checks below handle that.
                        Logger.debug("jdoe", "nodeName: " + nodeName);
                        switch (eventType) {
                            // 开始标签事件
                            case XmlPullParser.START_TAG:
                                if ("file".equals(nodeName)) {
                                    // getAttributeValue returns null for an attribute missing from
                                    // the element, and that null is stored.
                                    increSoftXmlFile = new IncreSoftXmlFile();
                                    increSoftXmlFile.setIsDirectory(xmlPullParser.getAttributeValue(null, "isDirectory"));
                                    increSoftXmlFile.setName(xmlPullParser.getAttributeValue(null, "name"));
                                }
                                break;
                            // 结束标签事件
                            case XmlPullParser.END_TAG:
                                if ("file".equals(nodeName)) {
                                    // An entry is added only at its closing tag, so an element cut
                                    // off by a parse error is never added.
                                    increaseFileList.add(increSoftXmlFile);
                                    increSoftXmlFile = null;
                                }
                                break;
                            default:
                                break;
                        }
                        // 继续执行下一步
                        eventType = xmlPullParser.next();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("jdoe", "解析XML异常：" + e.getMessage());
        }
        Logger.debug("jdoe",
                "parseIncreSoftXml exit.list=" + increaseFileList);
        return increaseFileList;
    }
}
