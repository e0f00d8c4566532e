/*
 * Stores a named number as an attribute of the root Update element in updateRecord.xml under the
 * base path, reading the file, changing it in memory and writing it back whole. A missing or
 * unparsable file yields a fresh document, and a root with another name is replaced, so after a
 * successful call the file has Update as its root. Writing the same name again overwrites its
 * earlier value while other attributes stay.
 */
package app.util5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class UpdateRecordWriter {
    public static void writeRecordAttribute(String attrName, long durTime) {
        FileInputStream ins = null;

        Element root = null;
        Document doc = null;
        try {
            // A missing file is not an error: ins stays null and a new document is built.
            ins = new FileInputStream(PathUtils.getBasePath() + File.separator + "updateRecord.xml");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ins = null;

        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            // A parse failure leaves doc and root null, so the old content is discarded and the
            // file is rewritten with only the new attribute.
            if (null != ins) {
                try {
                    doc = db.parse(ins);
                    root = doc.getDocumentElement();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (doc == null) {
                doc = db.newDocument();
            }
            // With no file, writeRecordAttribute("total", 1500) produces the root <Update
            // total="1500"/>.
            if (root == null) {
                root = doc.createElement("Update");
                doc.appendChild(root);
            } else {
                // The name check is case-sensitive; a root of any other name is swapped for an
                // empty Update element, dropping what it held.
                if (root.getNodeName().contentEquals("Update")) {

                } else {
                    root = doc.createElement("Update");
                    doc.replaceChild(root, doc.getDocumentElement());
                }
            }

            // update nodes
            root.setAttribute(attrName, String.valueOf(durTime));

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            Properties properties = new Properties();
            properties.setProperty(OutputKeys.INDENT, "yes");
            properties.setProperty(OutputKeys.MEDIA_TYPE, "xml");
            properties.setProperty(OutputKeys.METHOD, "xml");
            properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            properties.setProperty(OutputKeys.VERSION, "1.0");
            properties.setProperty(OutputKeys.ENCODING, "UTF-8"); //指明写出文件的编码方式

            transformer.setOutputProperties(properties);

            DOMSource domSource = new DOMSource(doc);
            // The XML is built in memory first, so the file is opened for writing, which empties
            // it, only after the transform succeeded.
            ByteArrayOutputStream tempxml = new ByteArrayOutputStream();
            StreamResult strResult = new StreamResult(tempxml);
            transformer.transform(domSource, strResult);
            String mPullStreamXML = tempxml.toString("UTF-8");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(PathUtils.getBasePath() + File.separator + "updateRecord.xml");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened for writing, the change is lost, but the input
                // stream is still closed in finally.
                return;
            }
            OutputStreamWriter writer;
            try {
                writer = new OutputStreamWriter(fos, "UTF-8");

                writer.write(mPullStreamXML);
                writer.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (ParserConfigurationException pce) {
            System.out.println(pce.getMessage());

        } catch (TransformerException tfe) {
            System.out.println(tfe.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (null != ins) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
