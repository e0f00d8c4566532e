/*
 * Sends a 2901 or 2109 request over a CommandSender and retries until a reply is accepted. Each
 * helper asks the ProtocolCodec singleton for the request bytes and writes them with
 * DeviceUtils2.sendCommand. It then reads a hex reply from the same port, converts it to bytes and
 * passes request and reply to PacketSession.exchange. Only a successful BluetoothResponse is
 * analyzed or returned. The command is built once per call, so every retry resends identical
 * bytes.
 */
package app.blackbox.records;

import android.text.TextUtils;

import app.config.ConnectionState;
import app.util4.Logger;
import app.ethernet.model.BluetoothResponse;
import app.physics.matcher.CommandSender;
import app.base.ethernet.packet.session.PacketSession;
import app.ethernet.util.ByteUtil;
import app.ethernet.util.DeviceUtils2;

/**
 * 双向指令帮助类
 */
public class CommandHelper {

    /**
     * Makes at most three send-and-read rounds, and an empty reply or a failed exchange just uses
     * one up. If all three fail, or the built command is empty, the result is null rather than an
     * empty array.
     */
    public static String[] queryAndAnalyze2901(CommandSender btPort, String mData) {
        ProtocolCodec protocolCodec = ProtocolCodec.getInstance();
        byte[] sbData = protocolCodec.build2901Command(mData);
        String[] basicVersion = null;
        if (sbData.length <= 0) {
            return basicVersion;
        }
        for (int i = 0; i < 3; i++) {
            DeviceUtils2.sendCommand(sbData, btPort);
            String str = btPort.getCommand();
            if (!TextUtils.isEmpty(str)) {
                Logger.info("dev", "接收2901的指令：" + str);
                byte[] data = ByteUtil.hexToBytes(str);
                // exchange gets both the sent request and the reply bytes, so the reply is judged
                // against this request; only a success result reaches analyze2901.
                BluetoothResponse bluetoothResponse = PacketSession.getInstance().exchange(sbData, data);
                if (bluetoothResponse.isSuccess()) {
                    basicVersion = protocolCodec.analyze2901(bluetoothResponse);
                    break;
                }
            }
        }
        return basicVersion;
    }

    /**
     * 发送2901并返回成功的应答，失败或断开时返回null
     */
    public static BluetoothResponse queryResponse2901(CommandSender btPort, String mData) {
        ProtocolCodec protocolCodec = ProtocolCodec.getInstance();
        byte[] sbData = protocolCodec.build2901Command(mData);
        BluetoothResponse bluetoothResponse = null;
        if (sbData.length <= 0) {
            return bluetoothResponse;
        }
        for (int i = 0; i < 3; i++) {
            // Checked before every round, so a lost connection stops the retries at once and
            // returns null without sending again. Unlike queryAndAnalyze2901, the raw response is
            // returned for the caller to parse.
            if (!ConnectionState.connected) {
                return null;
            }
            DeviceUtils2.sendCommand(sbData, btPort);
            String str = btPort.getCommand();
            if (!TextUtils.isEmpty(str)) {
                Logger.info("dev", "接收2901的指令：" + str);
                byte[] data = ByteUtil.hexToBytes(str);
                bluetoothResponse = PacketSession.getInstance().exchange(sbData, data);
                if (bluetoothResponse.isSuccess()) {
                    return bluetoothResponse;
                }
            }
        }
        return null;
    }


    //*******************************************2109**************//

    public static String[] queryAndAnalyze2109(CommandSender btPort, String mData) {
        ProtocolCodec protocolCodec = ProtocolCodec.getInstance();
        byte[] sbData = protocolCodec.build2109Command(mData);
        String[] basicVersion = null;
        if (sbData.length <= 0) {
            return basicVersion;
        }
        // Same three-round retry as queryAndAnalyze2901, but with the 2109 opcode and analyze2109,
        // which yields at most two hex strings.
        for (int i = 0; i < 3; i++) {
            DeviceUtils2.sendCommand(sbData, btPort);
            String str = btPort.getCommand();
            if (!TextUtils.isEmpty(str)) {
                Logger.info("dev", "接收2109的指令：" + str);
                byte[] data = ByteUtil.hexToBytes(str);
                BluetoothResponse bluetoothResponse = PacketSession.getInstance().exchange(sbData, data);
                if (bluetoothResponse.isSuccess()) {
                    basicVersion = protocolCodec.analyze2109(bluetoothResponse);
                    break;
                }
            }
        }
        return basicVersion;
    }


}
