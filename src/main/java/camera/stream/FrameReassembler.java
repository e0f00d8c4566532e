/*
 * Collects image packets into per-frame lists keyed by imageCameraCpuCounter and turns a list into
 * one byte array once a packet with a higher counter arrives. addPacket tracks the highest counter
 * seen, drops late packets for frames already handled, and clears everything on a backward jump of
 * more than 20. assemble copies each packet's slice to its offset in an array sized by the
 * announced total. The static block loads the native library JpegFilter when the class is first
 * initialised.
 */
package camera.stream;

import app.wheel.alignment.protocol.ImageDataFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.loader.LibraryLoader;

/**
 * 包重组
 */
public class FrameReassembler {
    static {
        LibraryLoader.loadLibrary("JpegFilter");
    }
    /**
     * The highest counter seen so far; it moves down only when the reset branch runs.
     */
    public long newestKey = 0;
    public Map<Long, List<ImageDataFrame>> pendingPackets = new HashMap<>();
    public final String filterName;

    public FrameReassembler(String filterName) {
        this.filterName = filterName;
    }

    /**
     * 新增包包
     * @return 可使用的帧
     */
    synchronized public byte[] addPacket(ImageDataFrame packet) {
        //限制新的帧
        if (packet.imageCameraCpuCounter > newestKey) {
            newestKey = packet.imageCameraCpuCounter;
        } else if (newestKey - packet.imageCameraCpuCounter > 20) {
            //如果新旧差距超过20就清除缓存
            pendingPackets.clear();
            // Example: with newestKey 100, a packet with counter 75 is 25 behind, so all pending
            // frames are dropped and 75 becomes the newest. A packet with counter 90 leaves both
            // unchanged.
            newestKey = packet.imageCameraCpuCounter;
        }
        //收集包
        List<ImageDataFrame> packets = pendingPackets.get(packet.imageCameraCpuCounter);
        // A counter below newestKey with no list means that frame was already assembled or
        // cleared, so the packet is discarded.
        if (packets == null && packet.imageCameraCpuCounter < newestKey) {
            //旧帧已组装或已丢弃，忽略迟到的包
            return null;
        }
        if (packets == null) {
            packets = new ArrayList<>();
            pendingPackets.put(packet.imageCameraCpuCounter, packets);
        }
        packets.add(packet);

        // Returns at most one frame per call, the first older key that HashMap iteration yields,
        // so several waiting frames do not come out in counter order. Returning right after remove
        // ends the iteration before the changed key set is read again.
        for (Long t : pendingPackets.keySet()) {
            if (t < newestKey) {
                return assemble(pendingPackets.remove(t));
            }
        }

        return null;
    }

    //实际组装工作
    public byte[] assemble(List<ImageDataFrame> packets) {
        // The frame size comes from the first packet only; a list built by addPacket always has at
        // least one entry.
        long total = packets.get(0).imageDataTotalNumber;
        if (total < 0 || total > Integer.MAX_VALUE) {
            return null;
        }
        byte[] frame = new byte[(int) total];

        for (ImageDataFrame packet : packets) {
            long start = packet.imageIndexStartNumber;
            long length = packet.imageIndexEnableNumber;
            // Packets whose range would not fit are skipped, and bytes that no packet covers stay
            // zero. For example, with a total of 3000, start 2816 and length 184 copies to 2816
            // through 2999, while start 2900 is skipped.
            if (start < 0 || length < 0
                    || length > packet.imageData.length
                    || start > frame.length - length) {
                continue;
            }
            System.arraycopy(packet.imageData, 0,
                    frame,
                    (int) packet.imageIndexStartNumber,
                    (int) packet.imageIndexEnableNumber);
        }

        return frame;
    }
}
