package app.physics.matcher;

import java.io.OutputStream;

public interface CommandSender {
    void closeDevice();

    String getCommand();

    boolean getCommand_wait();

    String getDeviceName();

    OutputStream getOutputStream();

    int getState();

    void physicalCloseDevice();

    void setCommand(String command);

    void setCommand(String command, boolean commandWait);

    void setCommandStatus(boolean status);

    void setCommand_wait(boolean commandWait);

    void setIsFix(boolean isFix);

    android.content.Context getContext();

    String getSerialNo();

    boolean isTruckReset();

    void setIsTruckReset(boolean isTruckReset);

    boolean getIsRemoteClientDiagnoseMode();

    boolean getIsSupportOneRequestMoreAnswerDiagnoseMode();

    void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport);
}
