/*
 * Collects a TextBlock for each text chunk iText reports while parsing a page. At each
 * end-of-block event, currentBlock is set to the most recently rendered chunk. After parsing, it
 * therefore holds the last text drawn in content order, or null if the page drew no text.
 */
package app.report.pdf;

import com.itextpdf.awt.geom.Rectangle2D;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import java.util.ArrayList;
import java.util.List;

public class TextPositionListener implements RenderListener {
    public List<TextBlock> blocks = new ArrayList<>();
    public TextBlock currentBlock;

    public TextBlock getCurrentBlock() {
        return currentBlock;
    }

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void endTextBlock() {
        // 记录最后一个文本块
        if (blocks.size() > 0) {
            currentBlock = blocks.get(blocks.size() - 1);
        }
    }

    @Override
    public void renderImage(ImageRenderInfo renderInfo) {

    }

    @Override
    public void renderText(TextRenderInfo textRenderInfo) {

        String currentText = textRenderInfo.getText();
        // For horizontal text, the y of the baseline's bounding rectangle is the baseline height
        // that PdfSigner uses for placement.
        Rectangle2D.Float tr = textRenderInfo.getBaseline().getBoundingRectange();

        TextBlock textBlock = new TextBlock(tr.x, tr.y);
        textBlock.setText(currentText);
        blocks.add(textBlock);
    }


}
