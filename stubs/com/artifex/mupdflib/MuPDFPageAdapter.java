// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, MuPDFCore core, MuPDFReaderView readerView, MuPDFCore.Callback callback) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView v = convertView instanceof PageView ? (PageView) convertView : new PageView(context);
        v.show(position);
        return v;
    }

    public void releaseBitmaps() {
    }

    /** A page, with the current search matches drawn over it. */
    final class PageView extends ImageView implements MuPDFView {
        private int page = -1;
        private Bitmap bitmap;
        private final Paint highlight = new Paint();

        PageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
            highlight.setColor(Color.argb(0x60, 0x25, 0x72, 0xAC));
        }

        void show(int index) {
            page = index;
            releaseBitmaps();
            int w = Math.max(getWidth(), 800);
            bitmap = core.renderPage(index, w, Math.round(w * 1.5f));
            setImageBitmap(bitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            SearchTaskResult r = SearchTaskResult.get();
            if (r != null && r.pageNumber == page && bitmap != null && r.searchBoxes.length > 0) {
                float s = getWidth() / core.getPageWidthByStart();
                for (RectF box : r.searchBoxes) {
                    canvas.drawRect(box.left * s, box.top * s, box.right * s, box.bottom * s, highlight);
                }
            }
        }

        @Override
        public void releaseBitmaps() {
            setImageBitmap(null);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
