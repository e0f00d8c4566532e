/*
 * Polls a CommandSender every 300 ms for a pending hex command while the thread runs. A command
 * whose byte 6 equals byte 6 of requestBytes and whose bytes 7 and 8 are 0x67 and 0x01 is sent
 * together with requestBytes through the PacketSession singleton, and the reply is read back. A
 * reply starting 0x61 0x2C loses those two bytes and is posted to the handler. The sender's
 * command is then cleared. The loop ends when requestStop is called or any exception escapes it.
 */
package app.tpms.download;

import android.os.Handler;
import android.text.TextUtils;

import app.physics.matcher.CommandSender;
import app.util4.Logger;

import app.base.ethernet.packet.session.PacketSession;
import app.ethernet.util.ByteUtil;

/**
 * 命令发送线程主要用于 读取 发送命令，定时检测是否有发送命令过来
 * 有的话就发送给TPMS，这里主要是读写数据
 * */

public class CommandReaderThread extends Thread {
    //命令发送者，里面定义有需要发送的命令
    private CommandSender commandSender;
    //消息handle
    private Handler handler;
    //发送的byte[]数据
    private byte[] requestBytes;

    /**
     * requestBytes must hold at least seven bytes, because each non-empty command is compared
     * against index 6.
     */
    public CommandReaderThread(Handler handler, CommandSender commandSender, byte[] requestBytes) {
        this.commandSender = commandSender;
        this.handler = handler;
        this.requestBytes = requestBytes;
        //初始化 线程停止输出 false
        this.stopped = false;
    }

    public void setCommandSender(CommandSender commandSender) {
        this.commandSender = commandSender;
    }
    /**
     * Both setters take effect on the next poll, since run reads the fields on every pass.
     */
    public void setRequestBytes(byte[] requestBytes) {
        this.requestBytes = requestBytes;
    }


    //线程停止标志
    private volatile boolean stopped;

    public boolean isStopped() {
        return stopped;
    }

    /**
     * The loop tests this flag only after each 300 ms sleep, so the thread ends within about one
     * poll.
     */
    public void requestStop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        // With no sender the thread ends at once and no command state is touched.
        if (commandSender == null) {
            return;
        }
        //重置命令状态
        commandSender.setCommand_wait(true);
        // Clears any leftover command so that a stale one is not sent on the first poll.
        commandSender.setCommand("",true);
        try {
            while (!isStopped()) {
                try {
                    // An interrupt only cuts this sleep short; the loop still runs until the flag
                    // is set.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String backOrder = commandSender.getCommand();
                Logger.i("ykw", "ReadByteSytevexData backOrder:" + backOrder);
                byte[] sendOrder;
                if (!TextUtils.isEmpty(backOrder)) {
                    sendOrder = ByteUtil.hexStringToBytes(backOrder);
                    Logger.i("ykw", String.format("writeDPUCommand sendOrder[6]=%x request[6]=%x ", requestBytes[6], sendOrder[6]));
                    //对指令做判定，满足就是TPMS枪发送的内容
                    if (requestBytes[6] == sendOrder[6] && sendOrder[7] == 0x67 && sendOrder[8] == 0x01) {
                        PacketSession session = PacketSession.getInstance();
                        //向TPMS传输 也包括接收
                        byte[] receiverBuffer = session.send(requestBytes, sendOrder).read();
                        Logger.i("ykw", "receiverBuffer:" + ByteUtil.bytesToHexString(receiverBuffer));
                        //对接收到的数据做判定 ，满足就是TPMS枪的数据
                        if (receiverBuffer != null && receiverBuffer.length > 2) {
                            if (receiverBuffer[0] == 0x61 && receiverBuffer[1] == 0x2C) {
                                //去掉前两个字节
                                byte[] sendDiagSoftData = new byte[receiverBuffer.length - 2];
                                int s = 0;
                                for (int b = 2; b < receiverBuffer.length + 2 - 2; b++) {
                                    sendDiagSoftData[s] = receiverBuffer[b];
                                    s++;
                                }

                                Logger.i("ykw", "给TPMS传的处理后的蓝牙数据 sendDiagSoftData:" + ByteUtil.bytesToHexString(sendDiagSoftData));
                                // The message has what = 0 and carries the stripped bytes as obj.
                                handler.obtainMessage(0, sendDiagSoftData).sendToTarget();
                                // Resetting here stops the same command being sent again on the
                                // next poll.
                                commandSender.setCommand_wait(true);
                                commandSender.setCommand("",true);
                            }
                        }
                    }
                }
            }//while
        } catch (Exception e1) {
            e1.printStackTrace();
            stopped = true;
            commandSender.setCommand_wait(true);
            commandSender.setCommand("",true);
        }
        Logger.d("ykw", "线程结束 ReadByteSytevexData end。。。。");
    }
}
