/*
 * Stamps a signature image onto a PDF on a background thread. The image goes below the last text
 * drawn on the last page, at the top right of a blank last page, or on a newly appended page when
 * there is not enough room. On success it deletes the signature image and the original PDF, then
 * renames the merged file onto the original path. Results reach a ResultCallback: early checks
 * answer synchronously, and later outcomes are posted through the handler.
 */
package app.report.pdf;

import android.os.Handler;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;

import app.util4.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PdfSigner {
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the signer, and callbacks run on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * 合并签名 图片
     */
    public void mergeSignature(  String pdfPath, final  String signaturePath, final ResultCallback callback) {

        // Codes -1 and -2 are reported immediately on the calling thread, before any worker thread
        // is started.
        if (!new File(pdfPath).exists()) {
            callback.onResult(-1, pdfPath + " is not exist!");
            return;
        }
        if (!new File(signaturePath).exists()) {
            callback.onResult(-2, " signed image is not exist!");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String message = "";

                // Every ".pdf" in the path is replaced, including one in a directory name; if no
                // ".pdf" is present, a suffix is appended so the output never overwrites the input.
                String newPdfPath = pdfPath.replace(".pdf", "_merge.pdf");
                if (newPdfPath.equals(pdfPath)) {
                    newPdfPath = pdfPath + "_merge.pdf";
                }
                try {
                    PdfReader reader = new PdfReader(pdfPath);
                    //得到文档内容中页面的总页数
                    int pageCount = reader.getNumberOfPages();
                    // The last page's size drives every placement below, including the one on an
                    // inserted page.
                    Rectangle rectVal = reader.getPageSize(pageCount);
                    Document document = new Document(rectVal);

                    //解析PDF文档最后一页的内容
                    PdfReaderContentParser parser = new PdfReaderContentParser(reader);
                    boolean isNewPage = false;
                    // After parsing, the listener holds the last text chunk in content-stream
                    // order, which is not necessarily the lowest text on the page.
                    TextPositionListener listener = parser.processContent(pageCount, new TextPositionListener());
                    TextBlock lastBlock = listener.getCurrentBlock();

                    float baseLine = 0;
                    if (lastBlock != null) {
                        baseLine = lastBlock.getBaseline();
                    } else {
                        //当最后一页的内容lastBlock为null，说明最后一页没有文本，空白页
                        isNewPage = true;
                    }
                    Image bgImg = Image.getInstance(signaturePath);
                    float bgWidth = bgImg.getWidth();
                    float bgHeight = bgImg.getHeight();

                    float offsetHeight = 30f;//图片底部与绘制baseLine的距离

                    Rectangle pageSize = document.getPageSize();
                    float x = pageSize.getWidth();
                    float y = pageSize.getHeight();
                    FileOutputStream fos = new FileOutputStream(newPdfPath);
                    PdfStamper stamper = new PdfStamper(reader, fos);
                    PdfContentByte back;

                    if (isNewPage) {//最后一页为空白页直接在最后一页的位置加上图片印章/印章位置=页面宽高-图片宽高
                        // Example: for a page 842 high and an image 100 high, y = 842 - 100 - 36 =
                        // 706, with the image's right edge on the page's right edge.
                        y = document.getPageSize().getHeight() - bgImg.getHeight() - 36;//图片顶部距离pdf页面顶部36的距离(36 = 0.5inch)
                        x = x - bgImg.getWidth();

                        Logger.info("haizhi", "--特殊位置--imageX:" + x + "  imageY:" + y);

                        bgImg.setAbsolutePosition(x, y);
                        bgImg.setAlignment(5);

                        back = stamper.getOverContent(pageCount);
                        back.addImage(bgImg);
                    } else {
                        // t is the top of the image, 30 units under the last baseline. Example:
                        // baseline 120 and image height 100 give t = 90, which is less than 100,
                        // so a new page is added. Baseline 200 gives t = 170 and the image spans
                        // 70 to 170.
                        float t = baseLine - offsetHeight;
                        if (t < bgHeight) { // 需要新增一页放置签名图片
                            float topHeight = document.getPageSize().getHeight();

                            Logger.info("haizhi", "新开一页  PDF顶部的高度:" + topHeight);

                            // The new page takes page 1's size and rotation, while x and y still
                            // come from the last page's size.
                            stamper.insertPage(reader.getNumberOfPages() + 1, reader.getPageSizeWithRotation(1));
                            //使用新增页
                            back = stamper.getOverContent(reader.getNumberOfPages());

                            x = x - bgImg.getWidth();
                            y = topHeight - bgImg.getHeight() - 36;


                            Logger.info("haizhi", "--新增PDF页面放置图片位置--- imageX:" + x + " imageY:" + y);

                            bgImg.setAbsolutePosition(x, y);
                            bgImg.setAlignment(5);

                            back.addImage(bgImg);
                        } else {
                            //图片放在baseLine下方

                            float placeY = t - bgHeight;

                            x = x - bgImg.getWidth();
                            Logger.info("haizhi", "--图片放置PDF底部位置--imageX:" + x + "  imageY:" + placeY);

                            bgImg.setAbsolutePosition(x, placeY);
                            bgImg.setAlignment(5);

                            back = stamper.getOverContent(pageCount);
                            back.addImage(bgImg);
                        }
                    }
                    // The stamper must close first so it finishes writing to fos before the stream
                    // is closed.
                    stamper.close();
                    document.close();
                    fos.close();
                    reader.close();

                    // These steps run only after the merged file is complete, so any earlier
                    // failure leaves both inputs in place. The delete results are not checked.
                    boolean delFile = deleteFile(signaturePath);
                    boolean delPdf = deleteFile(pdfPath);
                    renameFile(newPdfPath, pdfPath);

                    message = "OK";
                    code = 0;
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    message = e.toString();
                    code = -3;
                } catch (DocumentException e) {
                    e.printStackTrace();
                    message = e.toString();
                    code = -3;
                }

                if (callback != null) {
                    final int c = code;
                    final String m = message;
                    // Moves delivery of the final code and message onto the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(c, m);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 删除文件
     */
    public final boolean deleteFile(String path) {
        // Returns true only when the file existed and delete succeeded. A missing file returns
        // false.
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重命名文件
     */
    public final void renameFile(String sPath, String dPath) {
        // The renameTo result is ignored, and nothing happens if the source file is missing.
        File sfile = new File(sPath);
        File dFile = new File(dPath);
        if (sfile.exists()) {
            sfile.renameTo(dFile);
        }
    }

    /**
     * 获取pdf指定字段内容
     */
    public static String getInfoValue(String path, String key) {
        // Returns an empty string when the key is absent or the PDF cannot be read.
        String kValue = "";
        try {
            PdfReader reader = new PdfReader(path);
            HashMap<String, String> infoMap = reader.getInfo();
            if (infoMap.containsKey(key)) {
                kValue = infoMap.get(key);
                Logger.debug("haizhi", "key:" + key + " content:" + kValue);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.debug("haizhi", "key:" + key + " content:" + kValue);
        return kValue;
    }


    /**
     * Codes used: 0 with "OK" on success, -1 for a missing PDF, -2 for a missing image, and -3 for
     * a parsing or writing failure.
     */
    public interface ResultCallback {
        void onResult(int code, String message);
    }
}
