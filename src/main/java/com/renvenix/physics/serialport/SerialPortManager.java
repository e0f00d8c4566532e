package com.renvenix.physics.serialport;

import android.content.Context;

import app.ethernet.DeviceManager;
import app.physics.matcher.ByteMatcher;
import app.physics.matcher.CommandSender;
import app.physics.matcher.PhysicsProvider;
import core.lib.physics.LinkParameters;

import java.io.OutputStream;

/**
 * Link to the diagnose device over a serial port, registered in DeviceManager's physics list.
 * States as the other links: 0 none, 1 connect failed, 2 connecting, 3 connected.
 */
public class SerialPortManager implements CommandSender, PhysicsProvider {
    public DeviceManager deviceManager;
    public Context context;
    public boolean isFix;
    public String serialNo;
    public LinkParameters linkParameters;
    public ByteMatcher assitsPhysicsMatcher;
    public SerialPort serialPort;
    public String command;
    public boolean commandWait;
    public boolean commandStatus;
    public int state;
    public boolean truckReset;
    public boolean supportOneRequestMoreAnswer;

    public SerialPortManager(DeviceManager deviceManager, Context context, boolean isFix, String serialNo) {
        this.deviceManager = deviceManager;
        this.context = context;
        this.isFix = isFix;
        this.serialNo = serialNo;
    }

    public void setLinkParameters(LinkParameters linkParameters) {
        this.linkParameters = linkParameters;
    }

    public void setAssitsPhysicsMatcher(ByteMatcher matcher) {
        this.assitsPhysicsMatcher = matcher;
    }

    /** Opens the port named in the link parameters; returns the new state (3 connected). */
    public synchronized int connect() {
        state = 2;
        LinkParameters.SerialPortConfig config = linkParameters == null ? null : linkParameters.getConfig();
        if (config == null) {
            state = 1;
            return state;
        }
        serialPort = new SerialPort(context, config.getPath(), config.getBaudRate());
        state = serialPort.openSerialPort() ? 3 : 1;
        return state;
    }

    @Override
    public CommandSender getPhysics() {
        return this;
    }

    @Override
    public ByteMatcher getAssitsPhysicsMatcher() {
        return assitsPhysicsMatcher;
    }

    @Override
    public synchronized void closeDevice() {
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        state = 0;
    }

    @Override
    public void physicalCloseDevice() {
        closeDevice();
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public boolean getCommand_wait() {
        return commandWait;
    }

    @Override
    public String getDeviceName() {
        return serialNo;
    }

    @Override
    public OutputStream getOutputStream() {
        return serialPort == null ? null : serialPort.getOutputStream();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public void setCommand(String command, boolean commandWait) {
        this.command = command;
        this.commandWait = commandWait;
    }

    @Override
    public void setCommandStatus(boolean status) {
        this.commandStatus = status;
    }

    @Override
    public void setCommand_wait(boolean commandWait) {
        this.commandWait = commandWait;
    }

    @Override
    public void setIsFix(boolean isFix) {
        this.isFix = isFix;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getSerialNo() {
        return serialNo;
    }

    @Override
    public boolean isTruckReset() {
        return truckReset;
    }

    @Override
    public void setIsTruckReset(boolean isTruckReset) {
        this.truckReset = isTruckReset;
    }

    @Override
    public boolean getIsRemoteClientDiagnoseMode() {
        return false;
    }

    @Override
    public boolean getIsSupportOneRequestMoreAnswerDiagnoseMode() {
        return supportOneRequestMoreAnswer;
    }

    @Override
    public void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport) {
        this.supportOneRequestMoreAnswer = isSupport;
    }
}
