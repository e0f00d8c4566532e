/*
 * Runs shell commands by starting an sh process, writing each command, then a blank line and exit,
 * to its standard input, waiting for it to end, and collecting its standard output as
 * newline-terminated lines. readVoltage and setEintControl both pick between two sets of sysfs
 * nodes depending on whether the voltage_detect node exists. That check runs once per instance and
 * is cached in the voltageChecked/voltageExists pair. runCommand wraps a single command for
 * runCommands, and getInstance hands out one shared instance.
 */
package app.adas.shell;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellController {
    public static ShellController instance = null;
    public String shellBinary = "sh";
    public String lineSeparator = "\n";
    /**
     * Built once when the field is initialised from the lineSeparator value at that moment, so
     * assigning lineSeparator later does not change the exit line.
     */
    public String exitCommand = "exit" + this.lineSeparator;
    public String voltagePath = "/sys/devices/platform/voltage_detect/voltage";
    public String odbVoltagePath = "/sys/odb_voltage/odbvoltage";
    public boolean voltageChecked;
    public boolean voltageExists;
    public boolean odbChecked;
    public boolean odbExists;

    public ShellController() {
        this.voltageChecked = false;
        this.voltageExists = false;
        this.odbChecked = false;
        this.odbExists = false;
    }

    public static ShellController getInstance() {
        if (instance == null) {
            instance = new ShellController();
        }
        return instance;
    }

    public String readVoltage() {
        // The literal paths are the same as voltagePath and odbVoltagePath; when voltage_detect is
        // absent the odb node is read without consulting hasOdbVoltage. The result keeps the
        // trailing line separator that runCommands appends, e.g. "12.3\n".
        return runCommand("/system/bin/cat " + (hasVoltageDetect() ? "/sys/devices/platform/voltage_detect/voltage" : "/sys/odb_voltage/odbvoltage"));
    }

    public String runCommand(String command) {
        return runCommands(new String[]{command});
    }

    // 在sh中依次执行命令, 返回标准输出; 出错时返回已读到的内容或空串
    public String runCommands(String[] commands) {
        Process process = null;
        DataOutputStream os = null;
        InputStreamReader osRes = null;
        BufferedReader reader = null;
        StringBuilder output = null;
        try {
            // The shell starts with no arguments, so the commands reach it as stdin text; this is
            // also what lets setEintControl use "> file" redirection.
            process = Runtime.getRuntime().exec(this.shellBinary);
            os = new DataOutputStream(process.getOutputStream());
            for (String compendLine : commands) {
                os.writeBytes(compendLine + this.lineSeparator);
            }
            // The blank line and exit make the shell terminate once the commands are done; without
            // them waitFor would not return.
            os.writeBytes(this.lineSeparator);
            os.writeBytes(this.exitCommand);
            os.flush();
            // Standard output is read only after the process has ended, so the whole result is
            // collected in one pass.
            process.waitFor();
            osRes = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(osRes);
            output = new StringBuilder();
            while (true) {
                String temp = reader.readLine();
                if (temp == null) {
                    break;
                }
                // Each line is re-terminated with lineSeparator, so any non-empty result ends with
                // "\n".
                output.append(temp + this.lineSeparator);
            }
        } catch (Exception exception) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (osRes != null) {
                try {
                    osRes.close();
                } catch (IOException e2) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e3) {
                }
            }
            // Runs on both the success and the exception path, after the streams are closed.
            if (process != null) {
                process.destroy();
            }
        }
        // output is still null when a failure happens before reading starts, for example in exec
        // or waitFor, so the empty string is returned then.
        return output != null ? output.toString() : "";
    }

    // 根据设备上存在的节点写入控制值
    public void setEintControl(int data) {
        // Builds a shell line such as "/system/bin/echo 1 > /sys/mcu_ctrl/mcuctrl" for data 1 when
        // the voltage_detect node is absent; the "> node" redirection is carried out by sh.
        runCommand("/system/bin/echo " + data + " > " + (hasVoltageDetect() ? "/sys/devices/platform/custom_eint_ctrl/eint_ctrl" : "/sys/mcu_ctrl/mcuctrl"));
    }

    // 只检测一次, 结果缓存
    public boolean hasVoltageDetect() {
        // Both flags start false in the constructor, so the first call checks the filesystem and
        // later calls return the cached answer even if the node appears or disappears afterwards.
        if (!this.voltageChecked) {
            this.voltageExists = new File(this.voltagePath).exists();
            this.voltageChecked = true;
        }
        return this.voltageExists;
    }

    /**
     * Same one-time cached existence check as hasVoltageDetect, applied to the odb voltage node.
     */
    public boolean hasOdbVoltage() {
        if (!this.odbChecked) {
            this.odbExists = new File(this.odbVoltagePath).exists();
            this.odbChecked = true;
        }
        return this.odbExists;
    }
}
