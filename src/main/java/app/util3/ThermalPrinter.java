/*
 * Draws report content into 384-pixel-wide bitmaps and streams them to a printer over TCP port
 * 7001 as column-packed 24-dot bit-image commands. A bitmap can be built with the header and text
 * helpers, joined with concatBitmaps or composeBitmaps, binarized or scaled, and then handed to
 * one of the two print methods. The two print methods send the same command stream and differ only
 * in how they pick and connect to the host. The socket, streams and reply byte live in static
 * fields that every print call overwrites. The methods block on network I/O, and their int result
 * can be passed to showPrintStatus.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.zenmeno.core.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ThermalPrinter {
    /**
     * Connection state shared by both print methods. Each call replaces it, and at the end of a
     * print only the streams are closed.
     */
    public static Socket socket;
    /**
     * The most recent paint and bitmaps made by the drawing helpers. Every helper call replaces
     * them.
     */
    public static TextPaint textPaint;
    public static Bitmap titleBitmap;
    public static Bitmap textBitmap;
    public static DataOutputStream output;
    public static DataInputStream input;
    /**
     * Set by printBitmapToGateway to the DHCP server address it connects to.
     */
    public static int serverAddress;
    /**
     * Reply byte read after the closing command of the latest print. It is also what a completed
     * print returns.
     */
    public static int lastStatus;

    /**
     * Prints to the Wi-Fi DHCP server's address. It returns 4095 if connecting or the closing
     * exchange fails, otherwise the printer's final reply byte.
     */
    public static int printBitmapToGateway(Context context, Bitmap bitmapToPrint) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getSSID().startsWith("")
                || wifiInfo.getSSID().startsWith("")) {
            serverAddress = info.serverAddress;
            // Turns the int address into dotted text for the Socket constructor.
            String ip = Formatter.formatIpAddress(info.serverAddress);
            try {
                // This constructor connects with no explicit timeout, unlike printBitmapToAddress.
                // An unreachable host can therefore hold the calling thread for the system's
                // connect timeout.
                socket = new Socket(ip, 7001);
                output = new DataOutputStream(socket.getOutputStream());
                input = new DataInputStream(socket.getInputStream());
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return 4095;
            } catch (IOException e) {
                e.printStackTrace();
                return 4095;
            }

            if (output != null && input != null) { // 连接成功
                byte[] feedLine = {0x0A}; // 换行命令

                // ESC 3 24 sets the line spacing to 24, the same as the height of one bit-image
                // band, so consecutive bands meet.
                byte[] selectLineSpacing = {0x1B, 0x33, 24}; // 设置行间距
                try {
                    output.write(selectLineSpacing, 0, selectLineSpacing.length);
                    // Zeroed after sending because the same array is reused below as the 3-byte
                    // column buffer, whose bits are added with +=.
                    selectLineSpacing[0] = 0;
                    selectLineSpacing[1] = 0;
                    selectLineSpacing[2] = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 打印图片命令，表示选择位图模式
                byte[] selectBitmapMode = {0x1b, 0x2a, 33, (byte) (bitmapToPrint.getWidth() % 256), (byte) (bitmapToPrint.getWidth() / 256),};

                // 回车命令，移动到行的起始位置
                byte[] carriageReturn = {0x1B, 0x24, 0, 0};


                // 复用行间距命令的3字节数组存放每列24个点
                byte[] bitmapArray = selectLineSpacing;
                // One band per 24 rows, plus one. A height of 85 gives 4 bands covering rows 0 to
                // 95, and rows 85 to 95 stay blank. A height of 48 gives 3 bands, and the last one
                // is entirely blank.
                int height = bitmapToPrint.getHeight() / 24 + 1;
                for (int i = 0; i < height; i++) {
                    try {
                        // ESC * 33 nL nH starts a 24-dot image of nL + 256*nH columns. For width
                        // 384 that is nL = 128 and nH = 1.
                        output.write(selectBitmapMode, 0, selectBitmapMode.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    for (int j = 0; j < bitmapToPrint.getWidth(); j++) { // 按列打印
                        // Packs the 24 vertical dots of column j in band i into 3 bytes, with the
                        // top dot in the high bit of byte 0. Rows past the bitmap's bottom add
                        // nothing.
                        for (int offset = 0; offset < 24; offset++) {
                            int bytecol = i * 24 + offset;
                            if (bytecol < bitmapToPrint.getHeight()) { // 有像素
                                // A dot is set only when the pixel's red channel is exactly 0,
                                // which after binarize means the black pixels. For offset 10 this
                                // adds 0x80 >> 2 = 0x20 to byte 1.
                                if (Color.red(bitmapToPrint.getPixel(j, bytecol)) == 0) {
                                    bitmapArray[offset / 8] += 0x80 >> (offset % 8); // 将bitmapArray的第（offset+1）个位置为1
                                }
                            }
                        }
                        try {
                            // Sends exactly 3 bytes per column, as the 24-dot mode expects.
                            // Clearing afterwards keeps this column's bits from being added into
                            // the next.
                            output.write(bitmapArray, 0, bitmapArray.length);
                            // 注意将bitmapArray第0,1,2字节清0
                            bitmapArray[0] = 0;
                            bitmapArray[1] = 0;
                            bitmapArray[2] = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // On bands 0, 10, 20 and so on, a line feed is sent and the thread blocks
                        // for one reply byte. The carriage return follows only if that byte is 0.
                        // Other bands just send the carriage return, ESC $ 0 0, back to position
                        // 0.
                        if (i % 10 == 0) { // 每打印10行后装换进入打印状态
                            output.write(feedLine); // 使打印机进入打印状态
                            if ((Byte) input.readByte() == 0) {
                                output.write(carriageReturn, 0, carriageReturn.length);
                            }
                        } else {
                            output.write(carriageReturn, 0, carriageReturn.length);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Ends with CR LF, then 0x1B 0x38, and the single reply byte becomes
                    // lastStatus. A write or read failure here returns 4095.
                    byte[] cmdEnd = {0x0D, 0x0A};
                    output.write(cmdEnd);
                    output.write(new byte[]{0x1B, 0x38});
                    lastStatus = input.readByte();
                } catch (IOException e) {
                    return 4095;
                }
                try {
                    // Closing a socket's stream also closes the socket.
                    output.close();
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return lastStatus;
            }
            return 4095;
        }
        return 4095;
    }

    /**
     * Same command stream as printBitmapToGateway, but the host is printerAddress and the connect
     * is bounded at 10 seconds. A null or empty address returns 4095 without connecting.
     */
    public static int printBitmapToAddress(Context context, Bitmap bitmapToPrint, String printerAddress) {
        if (TextUtils.isEmpty(printerAddress))
            return 4095;
        String ip = printerAddress;
        try {
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(ip, 7001);
            socket.connect(socketAddress, 10000);
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
        } catch (SocketTimeoutException | SocketException e) {
            return 4095;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return 4095;
        } catch (IOException e) {
            e.printStackTrace();
            return 4095;
        }

        if (output != null && input != null) { // 连接成功
            byte[] feedLine = {0x0A}; // 换行命令

            byte[] selectLineSpacing = {0x1B, 0x33, 24}; // 设置行间距
            try {
                output.write(selectLineSpacing, 0, selectLineSpacing.length);
                selectLineSpacing[0] = 0;
                selectLineSpacing[1] = 0;
                selectLineSpacing[2] = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 打印图片命令，表示选择位图模式
            byte[] selectBitmapMode = {0x1b, 0x2a, 33, (byte) (bitmapToPrint.getWidth() % 256), (byte) (bitmapToPrint.getWidth() / 256),};

            // 回车命令，移动到行的起始位置
            byte[] carriageReturn = {0x1B, 0x24, 0, 0};


            // 复用行间距命令的3字节数组存放每列24个点
            byte[] bitmapArray = selectLineSpacing;
            int height = bitmapToPrint.getHeight() / 24 + 1;
            for (int i = 0; i < height; i++) {
                try {
                    output.write(selectBitmapMode, 0, selectBitmapMode.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < bitmapToPrint.getWidth(); j++) { // 按列打印
                    for (int offset = 0; offset < 24; offset++) {
                        int bytecol = i * 24 + offset;
                        if (bytecol < bitmapToPrint.getHeight()) { // 有像素
                            if (Color.red(bitmapToPrint.getPixel(j, bytecol)) == 0) {
                                bitmapArray[offset / 8] += 0x80 >> (offset % 8); // 将bitmapArray的第（offset+1）个位置为1
                            }
                        }
                    }
                    try {
                        output.write(bitmapArray, 0, bitmapArray.length);
                        // 注意将bitmapArray第0,1,2字节清0
                        bitmapArray[0] = 0;
                        bitmapArray[1] = 0;
                        bitmapArray[2] = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (i % 10 == 0) { // 每打印10行后装换进入打印状态
                        output.write(feedLine); // 使打印机进入打印状态
                        if ((Byte) input.readByte() == 0) {
                            output.write(carriageReturn, 0, carriageReturn.length);
                        }
                    } else {
                        output.write(carriageReturn, 0, carriageReturn.length);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                byte[] cmdEnd = {0x0D, 0x0A};
                output.write(cmdEnd);
                output.write(new byte[]{0x1B, 0x38});
                lastStatus = input.readByte();
            } catch (IOException e) {
                return 4095;
            }
            try {
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return lastStatus;
        }
        return 4095;
    }

    /**
     * 用Paint绘制Header的Bitmap
     * 打印宽度是384像素
     * @return 装有Header内容的Bitmap
     */
    public static Bitmap createHeaderBitmap(Context context) {
        // Fixed 384x85 canvas: title baseline at y=20, rule at y=40, report title at x=20 with
        // baseline y=70, rule at y=80. Text past the right edge is clipped, and the result also
        // goes into titleBitmap.
        titleBitmap = Bitmap.createBitmap(384, 85, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(titleBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        String logoTitle = context.getResources().getString(R.string.print_launch);
        canvas.drawText(logoTitle, 0, 20, paint);
        canvas.drawLine(0, 40, 384, 40, paint);
        String testTitle = context.getResources().getString(R.string.print_automobile_fault_diagnosis_test_report);
        canvas.drawText(testTitle, 20, 70, paint);
        canvas.drawLine(0, 80, 384, 80, paint);
        return titleBitmap;
    }

    /**
     * 用StaticLayout绘制文字Bitmap
     * 打印宽度是384像素
     * @param context 上下文对象
     * @return 装有文字内容的Bitmap
     */
    public static Bitmap createTextBitmap(Context context, String text) {
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20);
        // Wraps the text at 384 pixels, so the bitmap is exactly as tall as the wrapped lines.
        // Multiplier 1.0 and extra 0.0 keep the default line spacing.
        StaticLayout layout = new StaticLayout(text,textPaint,384, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,true);
        textBitmap = Bitmap.createBitmap(384,layout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return textBitmap;
    }

    /**
     * 二值化算法
     * 简要：像素灰度值平均值
     * @param bitmap 输入的彩色Bitmap
     * @return 二值化后的黑白Bitmap
     */
    public static Bitmap binarize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width*height];
        bitmap.getPixels(pixels,0,width,0,0,width,height);
        for(int i=0;i<height;i++)
        {
            for(int j=0;j<width;j++)
            {
                int grey = bitmap.getPixel(j,i);
                // Averages R, G and B and thresholds at 100. For example, (120, 90, 60) averages
                // 90 and turns black, while (120, 120, 90) averages 110 and turns white.
                int red = ((grey&0xFF0000) >> 16);
                int green = ((grey&0xFF00) >> 8 );
                int blue = grey & 0xFF;
                grey = (red + green + blue)/3;
                if(grey < 100)
                {
                    grey = Color.BLACK;
                }else
                {
                    grey = Color.WHITE;
                }
                // Writes in place, so the bitmap must be mutable, and the caller's own bitmap is
                // changed and returned.
                bitmap.setPixel(j,i,grey);
            }
        }

        return bitmap;
    }

    public static Bitmap concatBitmaps(Bitmap header,Bitmap body) {
        if (header != null && body != null) {
            // Always 384 wide whatever the inputs are, so wider parts are cut off on the right;
            // body starts at the header's height. Returns null if either input is null.
            Bitmap result = Bitmap.createBitmap(384,header.getHeight() + body.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(header,0,0,null);
            canvas.drawBitmap(body,0,header.getHeight(),null);
            return result;
        } else {
            return null;
        }
    }

    /**
     * 合成Header Bitmap和Content Bitmap
     * 把图片设置为设置的宽度384，不会变形。高度根据比例自动设置
     * @param upper 要拼接的上方bitmap
     * @param lower 要拼接的下方bitmap
     * @param upperCenter 上方图片是否居中，图片宽度不大于384时有效
     * @param lowerCenter 下方图片是否居中，图片宽度不大于384时有效
     * @return 返回拼接好的bitmap
     */
    public static Bitmap composeBitmaps(Bitmap upper,Bitmap lower,boolean upperCenter,boolean lowerCenter,boolean adjustUpper,boolean adjustLower) {
        if (upper != null && lower != null) {
            Rect upperRectSrc = new Rect();
            Rect lowerRectDst = new Rect();
            // Ratio of the upper width to 384, used when upper is wider: a 768x200 image gives
            // scale 2 and a 384x100 slot. Despite its name, upperRectSrc is the destination slot.
            float scale = (float)upper.getWidth()*1.0f/384.0f;
            int upperDstH,lowerDstH;
            // For images at most 384 wide, upperCenter overrides adjustUpper. A 300-wide image is
            // centred from x=42 to x=342 at natural size, while adjustUpper stretches a 192x50
            // image to 384x100.
            if(upper.getWidth() <= 384)
            {
                if(upperCenter)
                {
                    upperRectSrc.set((384 - upper.getWidth())/2,0,(384-upper.getWidth())/2 + upper.getWidth(), upper.getHeight());
                }else
                {
                    if(adjustUpper)
                    {
                        upperRectSrc.set(0,0,384, (int) (384.0f/upper.getWidth() * upper.getHeight()));
                    }else
                    {
                        upperRectSrc.set(0,0,upper.getWidth(),upper.getHeight());
                    }

                }
                // The lower image starts where the upper slot ends.
                upperDstH = upperRectSrc.bottom;
            }else
            {
                upperRectSrc.set(0,0,384,(int)(upper.getHeight()/scale));
                upperDstH = upperRectSrc.bottom;
            }
            // Same rules as for upper, shifted down by upperDstH.
            if(lower.getWidth() <= 384)
            {
                if(lowerCenter)
                {
                    lowerRectDst.set((384 - lower.getWidth())/2,upperDstH,(384-lower.getWidth())/2+lower.getWidth(),upperDstH + lower.getHeight());
                }else
                {

                    if(adjustLower)
                    {
                        lowerRectDst.set(0,upperDstH,384, upperDstH + (int) (384.0f/lower.getWidth() * lower.getHeight()));
                    }else
                    {
                        lowerRectDst.set(0,upperDstH,lower.getWidth(),upperDstH + lower.getHeight());
                    }
                }
                lowerDstH = lowerRectDst.bottom;
            }else
            {
                // Recomputed for lower: a 1000x500 image gives scale about 2.604 and a slot 192
                // tall.
                scale = (float)lower.getWidth()*1.0f/384.0f;
                lowerRectDst.set(0,upperDstH,384,upperDstH + (int)(lower.getHeight()/scale));
                lowerDstH = lowerRectDst.bottom;
            }
            // Height is the lower slot's bottom, so both images fit. The white fill shows wherever
            // a slot is narrower than 384.
            Bitmap result = Bitmap.createBitmap(384,lowerDstH, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            // Each whole source image is scaled into its slot, which is how shrinking, stretching
            // and centring take effect.
            canvas.drawBitmap(upper,new Rect(0,0,upper.getWidth(),upper.getHeight()),upperRectSrc,null);
            canvas.drawBitmap(lower,new Rect(0,0,lower.getWidth(),lower.getHeight()),lowerRectDst,null);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Unboxes status, so a null Integer throws NullPointerException here.
     */
    public static void showPrintResult(Context context, Integer status) {
        showPrintStatus(context, status);
    }

    public static void showPrintStatus(final Context context, final int status) {
        // Posting to the main Looper lets the print thread call this. With a null context nothing
        // is posted.
        Handler handler = new Handler(Looper.getMainLooper());
        if (context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the listed codes show a toast. Any other value, including the 4095
                    // failure result of the print methods, shows nothing.
                    switch (status) {
                        case 0: // 打印成功
                            ToastUtils.showToast(context, R.string.print_success);
                            break;
                        case 1: // 卡纸
                            ToastUtils.showToast(context,R.string.print_jam);
                            break;
                        case 2: // 即将缺纸
                            ToastUtils.showToast(context,R.string.print_will_nopaper);
                            break;
                        case 3:
                            ToastUtils.showToast(context,R.string.print_not_support_oldpdf_file);
                            break;
                        case 4: // 无纸
                            ToastUtils.showToast(context,R.string.print_no_paper);
                            break;
                        case 8: // 动作故障
                            ToastUtils.showToast(context,R.string.print_actuator_fault);
                            break;
                        case 128: // 打印头过热
                            ToastUtils.showToast(context,R.string.print_head_overheating);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 用Paint绘制Header的Bitmap
     * 打印宽度是384像素
     * @return 装有Header内容的Bitmap
     */
    public static Bitmap createShortHeaderBitmap(Context context) {
        // Shorter variant: only the title and a rule at y=25 on a 384x45 canvas, also stored in
        // titleBitmap.
        titleBitmap = Bitmap.createBitmap(384, 45, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(titleBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        String logoTitle = context.getResources().getString(R.string.print_launch);
        canvas.drawText(logoTitle, 0, 20, paint);
        canvas.drawLine(0, 25, 384, 25, paint);
        return titleBitmap;
    }

    public static Bitmap scaleToWidth(Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scales to width 384 and keeps the aspect ratio. heightScale goes through integer
        // division, so the height rounds down: 500x300 gives 300*384/500 = 230, a scale of about
        // 0.767 and a 384x230 result.
        float widthScale = (float)384/originWidth;
        float heightScale = (float)(originHeight * 384 / originWidth) / originHeight;
        matrix.postScale(widthScale, heightScale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0,originWidth,originHeight,matrix,true);
        // Recycles the input, so the caller cannot use the bitmap it passed in afterwards.
        bitmap.recycle();
        return newBitmap;
    }

}
