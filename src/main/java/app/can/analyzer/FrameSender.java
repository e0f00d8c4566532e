/*
 * Drives a CAN analyzer device. Most methods start a fresh thread that builds a command with
 * CanCommandBuilder and sends it to the DeviceManager device, and some post an empty handler
 * message with a code when sending throws. start registers a listener that forwards received gear
 * data to the handler, and stop removes it, clears queued handler messages and shuts down the
 * executor. sendFrames queues a SendTask on a single-thread executor, and that task checks the
 * running and paused flags as it loops.
 */
package app.can.analyzer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.ethernet.DeviceManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.util5.LaunchLogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameSender {

	/**
	 * While true, frames are still sent to the device but no what=2 message is posted for them.
	 */
	public boolean paused;
	/**
	 * Set by start and cleared by stop. SendTask exits as soon as it sees false, so start must
	 * come before sendFrames or nothing is sent.
	 */
	public boolean running;
	public Handler handler;
	public ExecutorService executor;

	public FrameSender(Context context, Handler handler) {
		this.handler = handler;
		// A single thread runs queued frame lists one after another, so a second sendFrames call
		// waits for the first list to finish.
		executor = Executors.newSingleThreadExecutor();
	}
	
	public void sendPacketById(int id){
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					DeviceUtils2.sendCommand(CanCommandBuilder.buildSetDpuBaudRateCommand(id), DeviceManager.getInstance().getDevice(), 1000);
				}catch (Exception e){
					handler.sendEmptyMessage(9);
				}

			}
		}.start();
	}

	public void sendPacket(ChannelParams cp){
		new Thread() {
			@Override
			public void run() {
				super.run();
				DeviceUtils2.sendCommand(CanCommandBuilder.buildGenerateSoftChannelCommand(cp), DeviceManager.getInstance().getDevice(), 1000);
			}
		}.start();
	}

	public void sendConfig(ChannelParams cp) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// Disconnect is sent before destroy, each with a 100 ms timeout. If the first
					// throws, destroy is skipped and code 3 is posted.
					DeviceUtils2.sendCommand(CanCommandBuilder.buildDisconnectCommand(cp), DeviceManager.getInstance().getDevice(), 100);
					DeviceUtils2.sendCommand(CanCommandBuilder.buildDestroyCommand(cp), DeviceManager.getInstance().getDevice(), 100);
				}catch (Exception e){
					handler.sendEmptyMessage(3);
				}

			}
		}.start();
	}

	public void start(){
		running = true;
		// Each call replaces any earlier listener. Every received string reaches the handler as
		// what=5 with the string as obj.
		DeviceManager.getInstance().setGearDataListener(new DeviceManager.GearDataListener() {
			@Override
			public void onGearDataReceived(String data) {
				DebugLog.log("HZS", "onGearDataReceived=" + data );
				Message msg = new Message();
				msg.what = 5;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});

	}

	public void initSession(){
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// The device is reset before the jump command is sent, and a failure in either
					// step posts code 1.
					DeviceUtils2.resetDevice(DeviceManager.getInstance().getDevice());
					DeviceUtils2.sendCommand(CanCommandBuilder.getJumpCommand2116(), DeviceManager.getInstance().getDevice(), 1000);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	public void sendReadData(ChannelParams params){
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					DeviceUtils2.sendCommand(CanCommandBuilder.buildGetBaudRateCommand(params), DeviceManager.getInstance().getDevice(), 1000);
				}catch (Exception e){
					handler.sendEmptyMessage(8);
				}

			}
		}.start();
	}

	public void stop() {
		DeviceManager.getInstance().setGearDataListener((DeviceManager.GearDataListener) null);
		// This drops messages already queued by SendTask or the listener, but a send still in
		// flight can post afterwards.
		handler.removeCallbacksAndMessages(null);
		running = false;
		if (null != executor) {
			try {
				// This interrupts a running SendTask. Its sleep catches the interrupt, and the
				// loop then stops at the next running check because running is already false.
				executor.shutdownNow();
			} catch (Exception e) {
			}
		}
	}

	public void sendCommand(ChannelParams cp){
		new Thread() {
			@Override
			public void run() {
				super.run();
				DeviceUtils2.sendCommand(CanCommandBuilder.buildConnectCommand(cp), DeviceManager.getInstance().getDevice(), 1000);
			}
		}.start();
	}

	public void sendDataRequest(ChannelParams cp){
		new Thread() {
			@Override
			public void run() {
				super.run();
				DeviceUtils2.sendCommand(CanCommandBuilder.buildSetFilterCommand(cp), DeviceManager.getInstance().getDevice(), 1000);
			}
		}.start();
	}

	public void sendControl(ChannelParams cp){
		new Thread() {
			@Override
			public void run() {
				super.run();
				DeviceUtils2.sendCommand(CanCommandBuilder.buildSetParamCommand(cp), DeviceManager.getInstance().getDevice(), 1000);
			}
		}.start();
	}


	/**
	 * 发送帧
	 */
	public class SendTask implements Runnable {

		public List<DiagItem> frames;

		public SendTask(List<DiagItem> frames) {
			this.frames = frames;
		}

		@Override
		public void run() {
			// Example: items [CAN a, sendCount 3, interval 10; CAN b, sendCount 1; non-CAN; CAN c]
			// send a three times with 10 ms pauses, then b once, then stop, so c is never sent.
			for (int i = 0; i < frames.size(); i++) {
				if (frames.get(i).getType().isCan()) {
					if (!running) {
						break;
					} else {
						// Bytes are built once per item and reused for each repeat.
						byte[] sendCommandBytes = CanCommandBuilder.buildSendDataCommand(frames.get(i));
						for (int j = 0; j < frames.get(i).getSendCount(); j++) {
							if (!running) {
								break;
							}
							if (!paused) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								// Every repeat stamps and posts the same item object, so the
								// handler reads whatever time was set last.
								frames.get(i).setSendTime(System.currentTimeMillis());
								msg.obj = frames.get(i);
								handler.sendMessage(msg);
							}
							// 然后发送真实的 CAN 数据
							DeviceManager.getInstance().sendData(sendCommandBytes);

							LaunchLogger.log("HZS", "sendFramesData=" + frames.get(i).getData());

							// An interval of zero or less sends the repeats back to back.
							if (frames.get(i).getInterval() > 0) {
								try {
									Thread.sleep((frames.get(i).getInterval()));
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
				} else {
					// sending stops at the first item that is not a CAN item
					break;
				}
			}
		}
	}

	public void sendFrames(List<DiagItem> frames) {
		// Each new list starts unpaused, whatever the earlier pause state was.
		paused = false;
		// After stop shuts the executor down, a new one is created so frames can be sent again.
		if (executor.isShutdown())
			executor = Executors.newSingleThreadExecutor();
		executor.submit(new SendTask(frames));
	}

	public void setPaused(boolean isPaused) {
		paused = isPaused;
	}

	public boolean isPaused() {
		return paused;
	}

}
