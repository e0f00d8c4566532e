package lib.core.diag.utils.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import app.util3.ThermalPrinter;

/**
 * Prints a PDF report on the thermal printer of the print gateway, page by page at the printer's
 * width. Returns the printer's status: 0 printed, 3 a file it cannot print, else the status of the
 * first page that failed (4095 when no printer answers).
 */
public class PrintHelper {

    public static final int STATUS_OK = 0;
    public static final int STATUS_BAD_FILE = 3;

    public static int printPdf(Context context, String pdfPath) {
        File file = pdfPath == null ? null : new File(pdfPath);
        if (file == null || !file.isFile()) {
            return STATUS_BAD_FILE;
        }
        ParcelFileDescriptor descriptor = null;
        PdfRenderer renderer = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                page.close();
                int status = ThermalPrinter.printBitmapToGateway(context, ThermalPrinter.scaleToWidth(bitmap));
                bitmap.recycle();
                if (status != STATUS_OK) {
                    return status;
                }
            }
            return STATUS_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return STATUS_BAD_FILE;
        } finally {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
