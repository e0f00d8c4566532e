/*
 * Decodes camera preview frames on this handler's looper thread and reports to the activity's
 * handler. Each decode message follows the activity's scan mode. Mode 1 reads one code per frame.
 * Modes 3 and 5 read every QR code in the frame, drop repeated texts and file each code into a
 * slot chosen from its text. Slots keep their results across frames, so a set can be completed
 * over several frames. Success is reported only once every slot holds text; every other frame
 * yields a failure message.
 */
package app.garmetra.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import app.util4.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes preview frames, either a single code or several QR codes collected into slots.
 */

public final class DecodeHandler extends Handler {
  /**
   * Used only by the multi-QR path: QR format, try-harder, UTF-8 text. The single-code reader uses
   * the hints passed to the constructor instead.
   */
  private static final Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);//解码提示
  private static final String tag = DecodeHandler.class.getSimpleName();
  private final CaptureActivity activity;// 拍摄Activity
  private final MultiFormatReader multiReader;// 二维码阅读
  private final QRCodeMultiReader qrReader;//二维码阅读
  static {
    List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();//扫描解析格式
      decodeFormats.add(BarcodeFormat.QR_CODE);
    decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
    decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);// 二维码扫描格式
    decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");//二维码字符串的编码
  }

  /**
   * Indexed by what indexForThreeSlot returns; once an entry holds non-empty text, no later frame
   * replaces it.
   */
  private Result[] threeCodeSlots;//三个二维码装匣
  /**
   * Same rule for indexForFiveSlot; each mode keeps its own progress in its own array.
   */
  private Result[] fiveCodeSlots;//五个二维码装匣
  private boolean running = true;

  public DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
    threeCodeSlots = new Result[3];
    fiveCodeSlots = new Result[5];
    multiReader = new MultiFormatReader();
    multiReader.setHints(hints);//扫描二维码参数
    qrReader = new QRCodeMultiReader();
    this.activity = activity;
  }



  @Override
  public void handleMessage(Message message) {


    if (message == null || !running) {
      return;
    }
    switch (message.what) {
      case R.id.decode:
        if (activity.getScanMode() == 1) {
          decodeSingle((byte[]) message.obj, message.arg1, message.arg2);
        } else {
          decodeMulti((byte[])message.obj, message.arg1, message.arg2);
        }
        break;
      case R.id.quit:
        // Cleared before quitting so decode messages still queued are ignored instead of run.
        running = false;
        Looper.myLooper().quit();
        break;
    }
  }



  /**
   * 解码二维码
   * @param data
   * @param width
   * @param height
   */
  private void decodeSingle(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();
    Result rawResult = null;
    PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
        // A frame with no readable code throws, leaving rawResult null and leading to
        // decode_failed.
        rawResult = multiReader.decodeWithState(bitmap);
      } catch (ReaderException re) {
        // continue
      } finally {
        // Reset in finally so reader state from this frame, found or not, never carries into the
        // next.
        multiReader.reset();
      }
    }

    Handler handler = activity.getHandler();
    if (rawResult != null) {
      // Don't log the barcode contents for security.
      long end = System.currentTimeMillis();
      Log.d(tag, "Found barcode in " + (end - start) + " ms");
      if (handler != null) {
        Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
        Bundle bundle = new Bundle();
        attachPreview(source, bundle);
        message.setData(bundle);
        message.sendToTarget();
      }
    } else {
      if (handler != null) {
        Message message = Message.obtain(handler, R.id.decode_failed);
        message.sendToTarget();
      }
    }
  }

  private void decodeMulti(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();
    Result[] rawResults = null;

    PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
        rawResults = qrReader.decodeMultiple(bitmap, decodeHints);
      } catch (ReaderException re) {
        // continue
      } finally {
        qrReader.reset();
      }
    }

    Handler handler = activity.getHandler();

    if (rawResults != null && rawResults.length > 0) {
      // 解析出操作时需去除重复值
      rawResults = removeDuplicates(rawResults);
      if (rawResults.length > 0) {
        if (activity.getScanMode() == 3) {//三个二维码
          for (int i = 0; i < rawResults.length; i++) {
            int index = indexForThreeSlot(rawResults[i].getText());
            // Only an empty slot is filled, so the first matching code seen wins; -1 means the
            // text fits no slot and the code is dropped.
            if (index != -1 && (threeCodeSlots[index] == null || TextUtils.isEmpty(threeCodeSlots[index].getText()))) {//未扫描到二维码
              Logger.d("anqi", "第" + (index + 1) + "个二维码被扫描到，内容为：" + rawResults[i]);
              if (handler != null) {
                // The slot index, boxed as an Integer, is the message object; it goes out once for
                // each newly filled slot.
                Message.obtain(handler, R.id.qr_code_detected, index).sendToTarget();
              }
              threeCodeSlots[index] = rawResults[i];
            }
          }
        } else if (activity.getScanMode() == 5) {//五个二维码
          for (int i = 0; i < rawResults.length; i++) {
            int index = indexForFiveSlot(rawResults[i].getText());
            if (index != -1 && (fiveCodeSlots[index] == null || TextUtils.isEmpty(fiveCodeSlots[index].getText()))) {//未扫描到二维码
              Logger.d("anqi", "第" + (index + 1) + "个二维码被扫描到，内容为：" + rawResults[i]);
              if (handler != null) {
                Message.obtain(handler, R.id.qr_code_detected, index).sendToTarget();
              }
              fiveCodeSlots[index] = rawResults[i];
            }
          }
        }
      }
    }
    // Checked on every frame, even one where nothing decoded, because earlier frames may already
    // have filled the slots.
    Result[] codeSlots = null;
    if (activity.getScanMode() == 3) {
      codeSlots = threeCodeSlots;
    } else if (activity.getScanMode() == 5) {
      codeSlots = fiveCodeSlots;
    }
    // Example in mode 3: slots 0 and 2 were filled in earlier frames and a K/22 code in this frame
    // fills slot 1, so the whole array is sent as the result.
    if (codeSlots != null && codeSlots.length > 0 && allSlotsFilled(codeSlots)) {
      long end = System.currentTimeMillis();
      Log.d(tag, "Found barcode in " + (end - start) + " ms");
      // 扫描到所有的二维码
      if (handler != null) {
        Message message = Message.obtain(handler, R.id.decode_succeeded, codeSlots);
        Bundle bundle = new Bundle();
        attachPreview(source, bundle);
        message.setData(bundle);
        message.sendToTarget();
      }
    } else {
      if (handler != null) {
        // Also sent when some slots are filled; those were already announced through
        // qr_code_detected.
        Message message = Message.obtain(handler, R.id.decode_failed);
        message.sendToTarget();
      }
    }
  }

  /** 判断是否全部装匣 */
  private boolean allSlotsFilled(Result[] rawResults) {
    // False for a null or empty array, and false as soon as any slot is null or holds empty text.
    boolean result = false;
    if (rawResults != null && rawResults.length > 0) {
      result = true;
      for (int i = 0; i < rawResults.length; i++) {
        if (rawResults[i] == null || TextUtils.isEmpty(rawResults[i].getText())) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * 三个装匣二维码
   * @param content
   * @return
   */
  private int indexForThreeSlot(String content) {
    int index = -1;
    if (TextUtils.isEmpty(content)) return index;
    // Prefixes are tested in order: K/31 gives slot 0, K/22 slot 1, K02 slot 2, and anything else
    // -1.
    if (content.startsWith("K/31")) {
      index = 0;
    } else if (content.startsWith("K/22")) {
      index = 1;
    } else if (content.startsWith("K02")) {
      index = 2;
    }
    return index;
  }

  private int indexForFiveSlot(String content) {
    int index = -1;
    if (TextUtils.isEmpty(content)) return index;
    // Only one leading slash is removed, so /2/-a/b/c/d/e and 2/-a/b/c/d/e split alike;
    // String.split also drops trailing empty pieces.
    if (content.startsWith("/")) content = content.replaceFirst("/", "");
    String[] nodes = content.split("/");
    Logger.d("anqi", "content=" + content + ",split后长度为：" + nodes.length);
    if (nodes.length == 6) {
      // Six segments: first segment 2 with a second starting with - gives 0, and first segment 2
      // otherwise gives -1. Any other first segment gives 1. So 2/-5/a/b/c/d gives 0 and
      // 3/x/a/b/c/d gives 1.
      index = "2".equals(nodes[0]) ? (nodes[1].startsWith("-") ? 0 : -1) : 1;
    } else if (nodes.length == 8) {
      index = 2;
    } else if (nodes.length == 2) {
      index = 3;
    } else if (nodes.length == 5 || nodes.length == 4) {// 四段的只认以/1结尾的
      // Four segments count only when the text ends in /1, so a/b/c/1 gives 4 and a/b/c/2 gives
      // -1. Five segments need no such ending.
      if (nodes.length == 4 && !content.endsWith("/1")) {
        return index;
      }
      // For both lengths, a first segment starting with M is rejected.
      index = nodes[0].startsWith("M") ? -1 : 4;
    }
    return index;
  }

  private Result[] removeDuplicates(Result[] codes) {
    List<Result> tempList = new ArrayList<>();
    outer:
    for (int i = 0; i < codes.length; i++) {
      for (int j = 0; j < tempList.size(); j++) {
        // Only the text is compared, so two readings of the same code collapse to the first, and
        // the order is kept.
        if (codes[i].getText().equals(tempList.get(j).getText())) {
          continue outer;
        }
      }
      tempList.add(codes[i]);
    }
    return tempList.toArray(new Result[tempList.size()]);
  }

  //生成JPEG缩略图，将当前扫描帧保存起来
  private static void attachPreview(PlanarYUVLuminanceSource source, Bundle bundle) {
    // Its width serves as both the row stride and the numerator of the scale factor below.
    int[] rgbPixels = source.renderThumbnail();
    int sourceDimension = source.getThumbnailWidth();
    Bitmap bitmap = Bitmap.createBitmap(rgbPixels,  0,
      sourceDimension, sourceDimension, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    bundle.putByteArray("barcode_bitmap", baos.toByteArray());
    // Ratio of thumbnail to frame width: a 300-wide thumbnail from a 600-wide source stores 0.5.
    bundle.putFloat("barcode_scaled_factor", (float) sourceDimension / source.getWidth());
  }
}
