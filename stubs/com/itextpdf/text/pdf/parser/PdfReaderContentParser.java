// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
// The page's content stream is run through OpenPDF's text extractor, whose text pieces are handed
// to the listener with their positions; images are not reported.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.FinalText;
import com.lowagie.text.pdf.parser.ParsedText;
import com.lowagie.text.pdf.parser.ParsedTextImpl;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.parser.TextAssembler;
import com.lowagie.text.pdf.parser.Word;

import java.io.IOException;

public class PdfReaderContentParser {
    private final PdfReader reader;

    public PdfReaderContentParser(PdfReader reader) {
        this.reader = reader;
    }

    public <E extends RenderListener> E processContent(int pageNumber, final E listener) throws IOException {
        TextAssembler assembler = new TextAssembler() {
            private int words;

            @Override
            public void process(ParsedText text, String contextName) {
                renderText(text);
            }

            @Override
            public void process(Word word, String contextName) {
                renderText(word);
            }

            @Override
            public void process(FinalText text, String contextName) {
            }

            @Override
            public void renderText(FinalText text) {
            }

            @Override
            public void renderText(ParsedTextImpl text) {
                if (text.getText() != null && !text.getText().isEmpty()) {
                    listener.renderText(new TextRenderInfo(text));
                }
            }

            @Override
            public FinalText endParsingContext(String containingElementName) {
                return null;
            }

            @Override
            public String getWordId() {
                return "word" + (words++);
            }

            @Override
            public void setPage(int page) {
            }

            @Override
            public void reset() {
            }
        };
        listener.beginTextBlock();
        new PdfTextExtractor(reader, assembler).getTextFromPage(pageNumber);
        listener.endTextBlock();
        return listener;
    }
}
