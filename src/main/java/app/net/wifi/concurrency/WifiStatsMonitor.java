/*
 * Samples the current Wi-Fi link's RSSI, link speed and frequency, along with per-interface packet
 * and byte counters, each time update runs, and turns them into local broadcasts. Link values come
 * either from a controller's text dump (parseWifiDump) or from a WifiInfo argument (readWifiInfo).
 * processRssiLinkSpeedAndFrequency then normalizes those values and sets the band flags.
 * readIfaceStats fetches the counters, either through reflected per-interface TrafficStats getters
 * or from the qtaguid stats file, and updateRates shifts them into the previous/current pairs of
 * TrafficRates. update compares the fresh values with per-band thresholds, keeps tick counters
 * across calls, may ask the controller to disconnect, and broadcasts RSSI and throughput/stall
 * hints.
 */
package app.net.wifi.concurrency;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import app.core.util.PreferenceStore;
import app.ethernet.DeviceManager;
import app.ethernet.util.DebugLog;
import app.ethernet.core.util.NetworkCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A helper class that samples WiFi link parameters (RSSI, etc) and traffic statistics (bytes and
 * packets transmitted) over time.
 */
public class WifiStatsMonitor {
    /**
     * Tag passed to DebugLog for every message written by this class.
     */
    public static final String LOG_TAG = "h";
    public Context context;
    /**
     * Interface whose counters are read when useFixedIface is true; it is null in controller mode,
     * where the name is asked of the controller on each read.
     */
    public String ifaceName;

    /**
     * Absolute sysfs paths of the per-counter statistics files of the wlan_rlt0 interface, one
     * file per kernel counter.
     */
    public static final String[] WLAN_STAT_PATHS =
            {
                    "/sys/class/net/wlan_rlt0/statistics/collisions",
                    "/sys/class/net/wlan_rlt0/statistics/multicast",
                    "/sys/class/net/wlan_rlt0/statistics/rx_bytes",
                    "/sys/class/net/wlan_rlt0/statistics/rx_compressed",
                    "/sys/class/net/wlan_rlt0/statistics/rx_crc_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_dropped",
                    "/sys/class/net/wlan_rlt0/statistics/rx_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_fifo_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_frame_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_length_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_missed_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_over_errors",
                    "/sys/class/net/wlan_rlt0/statistics/rx_packets",
                    "/sys/class/net/wlan_rlt0/statistics/tx_aborted_errors",
                    "/sys/class/net/wlan_rlt0/statistics/tx_bytes",
                    "/sys/class/net/wlan_rlt0/statistics/tx_carrier_errors",
                    "/sys/class/net/wlan_rlt0/statistics/tx_compressed",
                    "/sys/class/net/wlan_rlt0/statistics/tx_dropped",
                    "/sys/class/net/wlan_rlt0/statistics/tx_errors",
                    "/sys/class/net/wlan_rlt0/statistics/tx_fifo_errors",
                    "/sys/class/net/wlan_rlt0/statistics/tx_heartbeat_errors",
                    "/sys/class/net/wlan_rlt0/statistics/tx_packets",
                    "/sys/class/net/wlan_rlt0/statistics/tx_window_errors"
            };

    /**
     * Set only by the first constructor; it supplies the link dump, the interface name and the
     * disconnect action.
     */
    public WifiController wifiController;
    /**
     * Gives cumulative totals sent and received; update subtracts totalSendDiff and
     * totalReceiveDiff from them to get per-sample deltas.
     */
    public DeviceManager trafficSource;

    /**
     * Chooses where link values and the iface name come from: true reads a WifiInfo and the fixed
     * ifaceName, false asks wifiController.
     */
    public boolean useFixedIface;
    /**
     * Boxed so that an unset value stays null; processRssiLinkSpeedAndFrequency maps a null rssi
     * to -127, the no-reading value that every RSSI test in update skips.
     */
    public Integer rssi = null;
    public Integer linkSpeed = null;
    public Integer frequency = null;
    /**
     * Band flags derived from frequency; both stay false until a frequency inside a known band is
     * seen, and both keep their last value when a later frequency is zero or outside both bands.
     */
    public boolean is2g;
    public boolean is5g;
    /**
     * Link speed thresholds per band: a speed below the low value counts as a low rate, and a
     * speed at or above the good value counts as a good rate.
     */
    public int lowLinkSpeed2g;
    public int goodLinkSpeed2g;
    public int lowLinkSpeed5g;
    public int goodLinkSpeed5g;
    /**
     * RSSI thresholds in dBm per band for the bad, entry, low-rate and good levels; the first
     * three use a strict below test, good uses at-or-above.
     */
    public int rssiBrLimit5g;
    public int rssiErLimit5g;
    public int rssiLrLimit5g;
    public int rssiGoodLimit5g;
    public int rssiBrLimit2g;
    public int rssiLrLimit2g;
    public int rssiErLimit2g;
    public int rssiGoodLimit2g;

    /**
     * Stays between 0 and 6; it rises by one on each low-rate sample and falls by one on any other
     * sample.
     */
    public int backoffLevel = 0;
    public IfaceStats stats;
    public TrafficRates rates;
    public TickCounters counters;
    /**
     * Read once in init from preferences; the RSSI flag gates both the low-signal hint and
     * disconnects, while the data-stuck flag gates the stall hint.
     */
    public boolean rssiAssistEnabled;
    public boolean dataStuckAssistEnabled;
    /**
     * Running sums of trafficSource deltas already counted, so sendDiff and receiveDiff hold only
     * what arrived since the previous update.
     */
    public long totalSendDiff;
    public long totalReceiveDiff;
    public long sendDiff;
    public long receiveDiff;

    /**
     * Reflected per-interface TrafficStats getters, looked up in init; any that stays null leaves
     * its counter at the zero set by reset.
     */
    public Method txPacketsMethod;
    public Method rxPacketsMethod;
    public Method txBytesMethod;
    public Method rxBytesMethod;

    /**
     * Holds the two latest counter samples as Prev/Now pairs, so each diff spans exactly one
     * update interval; the smoothed rates are exponential averages with weight 0.5.
     */
    public static class TrafficRates {
        public long txPacketsPrev;
        public long txPacketsNow;
        public long rxPacketsPrev;
        public long rxPacketsNow;
        public double txRate;
        public double rxRate;
        public double smoothedTxRate;
        public double smoothedRxRate;
        public long rxBytesPrev;
        public long txBytesNow;
        public long txBytesPrev;
        public long rxBytesNow;
        public long txRateBytes;
        public long rxRateBytes;

        /**
         * Packets sent between the last two samples; this is negative if the counter went back,
         * for example after a failed read stored -1.
         */
        public long txPacketDiff() {
            return txPacketsNow - txPacketsPrev;
        }

        public long rxPacketDiff() {
            return rxPacketsNow - rxPacketsPrev;
        }

        /**
         * Byte delta of the last interval divided by 3, then broadcast as bytes per second; for
         * example, 3000 more bytes gives 1000. The long delta is cast to int before the division.
         */
        public int rxAverageRate() {
            return (int) (rxBytesNow - rxBytesPrev) / 3;
        }

        public int txAverageRate() {
            return (int) (txBytesNow - txBytesPrev) / 3;
        }
    }

    /**
     * Per-condition sample counts kept across update calls; each rises by one on a matching sample
     * and decays or resets otherwise, and reaching its limit triggers a hint or a disconnect.
     */
    public static class TickCounters {
        public long badRssiTicks;
        public long entryRssiTicks;
        public long lowRateTicks;
        public long stuckTicks;
    }

    /**
     * Counters of one interface for one sample; tcp fields are set to -1 when the stats file has
     * no long-format lines.
     */
    public static class IfaceStats {
        public long rxBytes;
        public long rxPackets;
        public long txBytes;
        public long txPackets;
        public long tcpRxPackets;
        public long tcpTxPackets;

        /**
         * Called at the start of every readIfaceStats, because parseIfaceStatsFile adds into these
         * fields with += instead of assigning them.
         */
        public void reset() {
            rxBytes = 0;
            rxPackets = 0;
            txBytes = 0;
            txPackets = 0;
            tcpRxPackets = 0;
            tcpTxPackets = 0;
        }

        @Override
        public String toString() {
            return "Stats{" +
                    "rxBytes=" + this.rxBytes +
                    ", rxPackets=" + this.rxPackets +
                    ", txBytes=" + this.txBytes +
                    ", txPackets=" + this.txPackets +
                    ", tcpRxPackets=" + this.tcpRxPackets +
                    ", tcpTxPackets=" + this.tcpTxPackets +
                    '}';
        }
    }

    /**
     * Create new Wi-Fi traffic monitor associated to the given Wi-Fi controller.
     * The link parameters and the current iface are read from the controller, and the
     * controller may be disconnected when the RSSI stays poor.
     *
     * @param context        Context
     * @param wifiController Associated Wi-Fi controller
     * @param trafficSource  Source of the total send/receive counters
     * @see #WifiStatsMonitor(Context, boolean, String, DeviceManager)
     */
    public WifiStatsMonitor(Context context, WifiController wifiController, DeviceManager trafficSource) {
        this.wifiController = wifiController;
        useFixedIface = false;
        ifaceName = null;
        init(context, trafficSource);
    }

    /**
     * Create new Wi-Fi traffic monitor associated to a specific Wi-Fi iface.
     * The link parameters are taken from the WifiInfo passed to update, and no disconnect
     * is ever triggered. This monitor will specifically read stats from the iface provided
     * as argument.
     *
     * @param context       Context
     * @param autoStart     Not used
     * @param ifaceName     Wi-Fi iface used to read the traffic stats
     * @param trafficSource Source of the total send/receive counters
     * @see #WifiStatsMonitor(Context, WifiController, DeviceManager)
     */
    public WifiStatsMonitor(Context context, boolean autoStart, String ifaceName, DeviceManager trafficSource) {
        wifiController = null;
        useFixedIface = true;
        this.ifaceName = ifaceName;
        init(context, trafficSource);
    }

    /**
     * Frequencies are in MHz and both bounds are exclusive, so exactly 2400 or 2500 falls in
     * neither band.
     */
    public static boolean isIn2gBand(int freq) {
        return freq > 2400 && freq < 2500;
    }

    public static boolean isIn5gBand(int freq) {
        return freq > 4900 && freq < 5900;
    }

    /**
     * In controller mode the null argument is not read, because update takes values from the dump;
     * in fixed-iface mode the previous link values are kept and processed again.
     */
    public void refresh() {
        update(null);
    }

    /**
     * Sent only inside the app process through LocalBroadcastManager; the rates are the
     * three-way-divided byte deltas from TrafficRates.
     */
    public final void broadcastDataChanged(int newTxRate, int newRxRate, boolean stuckTip) {
        Intent intent = new Intent("com.renvenix.second.wifi.DATA_CHANGED");
        intent.putExtra("txBytesPerSeconds", newTxRate);
        intent.putExtra("rxBytesPerSeconds", newRxRate);
        intent.putExtra("dataStuckTips", stuckTip);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sent on every update, whether or not the low-signal flag is raised.
     */
    public final void broadcastRssiChanged(int rssi, boolean rssiLowTip) {
        Intent intent = new Intent("com.renvenix.second.wifi.RSSI_CHANGED");
        intent.putExtra("newRssi", rssi);
        intent.putExtra("newRssiLowTips", rssiLowTip);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Called once per sample with fresh absolute counters; it moves each Now value into Prev and
     * stores the new values, so the diffs and average rates describe the latest interval.
     */
    public final void updateRates(long txPackets, long rxPackets, long txBytes, long rxBytes, TrafficRates rates) {
        rates.txRateBytes = 0;
        rates.rxRateBytes = 0;
        rates.txRate = 0;
        rates.rxRate = 0;

        // Smoothing runs only when neither packet counter decreased; for example, smoothedTxRate
        // 10 and 30 new packets give 10*0.5 + 30*0.5 = 20. A drop, such as to the -1 passed after
        // a failed read, skips it.
        if (rates.txPacketsNow <= txPackets && rates.rxPacketsNow <= rxPackets) {
            rates.smoothedTxRate = rates.smoothedTxRate * 0.5 + (txPackets - rates.txPacketsNow) * 0.5;
            rates.smoothedRxRate = rates.smoothedRxRate * 0.5 + (rxPackets - rates.rxPacketsNow) * 0.5;
        } else {
            rates.txRate = 0;
            rates.rxRate = 0;
        }

        // The shift must follow the smoothing, which still needs the old Now values.
        rates.txPacketsPrev = rates.txPacketsNow;
        rates.rxPacketsPrev = rates.rxPacketsNow;
        rates.txPacketsNow = txPackets;
        rates.rxPacketsNow = rxPackets;
        rates.txBytesPrev = rates.txBytesNow;
        rates.rxBytesPrev = rates.rxBytesNow;
        rates.txBytesNow = txBytes;
        rates.rxBytesNow = rxBytes;
    }

    public final void init(Context context, DeviceManager trafficSource) {
        this.context = context;
        this.trafficSource = trafficSource;
        // Link speed and RSSI thresholds per band
        lowLinkSpeed2g = 6;
        goodLinkSpeed2g = 24;
        lowLinkSpeed5g = 12;
        goodLinkSpeed5g = 36;
        // At each level the 2.4 GHz RSSI limit is 3 dB lower than the 5 GHz one, for example -83
        // against -80 for bad.
        rssiBrLimit5g = -80;
        rssiErLimit5g = -77;
        rssiLrLimit5g = -70;
        rssiGoodLimit5g = -57;
        rssiBrLimit2g = -83;
        rssiErLimit2g = -80;
        rssiLrLimit2g = -73;
        rssiGoodLimit2g = -60;

        stats = new IfaceStats();
        rates = new TrafficRates();
        counters = new TickCounters();
        // Defaults when unset: RSSI assist off, data-stuck assist on.
        rssiAssistEnabled = PreferenceStore.getInstance(this.context).getBoolean("second_wifi_rssi_assist_control", false);
        dataStuckAssistEnabled = PreferenceStore.getInstance(this.context).getBoolean("second_wifi_data_stuck_assist_control", true);
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, " SecondWifiRssiAssistControl = " + rssiAssistEnabled + " SecondWifiDataStuckAssistControl = " + dataStuckAssistEnabled);
        }

        totalSendDiff = 0;
        totalReceiveDiff = 0;
        txPacketsMethod = null;
        rxPacketsMethod = null;
        txBytesMethod = null;
        rxBytesMethod = null;
        // Reflection is tried only when NetworkCheck reports support; readIfaceStats tests the
        // same flag to choose between these methods and the stats file.
        if (NetworkCheck.isSupported()) {
            try {
                // If one lookup throws, the getters found before it stay set and the rest remain
                // null.
                txPacketsMethod = TrafficStats.class.getMethod("getTxPackets", String.class);
                rxPacketsMethod = TrafficStats.class.getMethod("getRxPackets", String.class);
                txBytesMethod = TrafficStats.class.getMethod("getTxBytes", String.class);
                rxBytesMethod = TrafficStats.class.getMethod("getRxBytes", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void update(WifiInfo wifiInfo) {
        // Link values are refreshed first and counters second, so every check below uses the same
        // sample.
        if (useFixedIface) {
            readWifiInfo(wifiInfo);
        } else {
            parseWifiDump();
        }
        readIfaceStats();

        StringBuilder logString = new StringBuilder();

        // Requires linkSpeed to have been set by a dump line or a WifiInfo; when neither band flag
        // is set, both tests are false.
        boolean lowRate = (is2g && linkSpeed < lowLinkSpeed2g) || (is5g && linkSpeed < lowLinkSpeed5g);
        boolean goodRate = ((is2g && linkSpeed >= goodLinkSpeed2g) || (is5g && linkSpeed >= goodLinkSpeed5g));
        // For example, three low-rate samples starting from 0 give 3, and one normal sample after
        // them gives 2; the level is capped at 6.
        if (lowRate) {
            if (backoffLevel < 6) {
                ++backoffLevel;
            }
        } else {
            if (backoffLevel > 0) {
                --backoffLevel;
            }
        }

        if (lowRate) {
            logString.append(" bl(").append(backoffLevel).append(")");
        }
        if (goodRate) {
            logString.append(" gl");
        }

        // -127 fails every test. Any band other than 2.4 GHz, including an unknown one, uses the 5
        // GHz limits; on 5 GHz, -78 is entry but not bad, and -75 is only low-rate.
        boolean badRSSI = (is2g && rssi != -127 && rssi < rssiBrLimit2g) || (!is2g && rssi != -127 && rssi < rssiBrLimit5g);
        boolean entryRSSI = (is2g && rssi != -127 && rssi < rssiErLimit2g) || (!is2g && rssi != -127 && rssi < rssiErLimit5g);
        boolean lowRSSIRate = (is2g && rssi != -127 && rssi < rssiLrLimit2g) || (!is2g && rssi != -127 && rssi < rssiLrLimit5g);
        boolean goodRSSI = (is2g && rssi != -127 && rssi >= rssiGoodLimit2g) || (!is2g && rssi != -127 && rssi >= rssiGoodLimit5g);

        // Each band's bad limit is below its entry limit, so a bad sample is always also an entry
        // sample, and the nested test covers all levels.
        if (entryRSSI) {
            if (badRSSI) {
                logString.append(" br");
                ++counters.badRssiTicks;
                ++counters.entryRssiTicks;
            } else {
                logString.append(" er");
                if (counters.badRssiTicks > 0) {
                    --counters.badRssiTicks;
                }
                ++counters.entryRssiTicks;
            }
        } else {
            // A good signal clears all three RSSI counters; a middle signal decays bad and entry
            // ticks by one and moves lowRateTicks up or down by one.
            if (goodRSSI) {
                logString.append(" hr");
                counters.badRssiTicks = 0;
                counters.entryRssiTicks = 0;
                counters.lowRateTicks = 0;
            } else {
                if (counters.badRssiTicks > 0) {
                    --counters.badRssiTicks;
                }
                if (counters.entryRssiTicks > 0) {
                    --counters.entryRssiTicks;
                }
                if (lowRSSIRate) {
                    logString.append(" lr");
                    ++counters.lowRateTicks;
                } else {
                    if (counters.lowRateTicks > 0) {
                        --counters.lowRateTicks;
                    }
                    logString.append(" gr");
                }
            }
        }

        // 累计5次检查到信号低则提示
        if (counters.lowRateTicks >= 5 && rssiAssistEnabled) {
            // The low-signal flag is raised at most once per five accumulated low-rate ticks,
            // because the counter is cleared right after.
            broadcastRssiChanged(rssi, true);
            counters.lowRateTicks = 0;
        } else {
            broadcastRssiChanged(rssi, false);
        }

        // 信号断开，检测到有5次信号非常差，则会断开连接
        if (counters.badRssiTicks >= 5) {
            // Disconnects only in controller mode with RSSI assist on; the counters are not reset
            // here, so the request repeats on each later update while the count stays at five or
            // more.
            if (rssiAssistEnabled && !useFixedIface) {
                if (wifiController != null) {
                    wifiController.disconnect();
                }
            }
        } else {
            // Every bad sample also adds an entry tick, so runs that mix bad and entry samples
            // reach this branch too.
            if (counters.entryRssiTicks >= 5) {
                if (rssiAssistEnabled && !useFixedIface) {
                    if (wifiController != null) {
                        wifiController.disconnect();
                    }
                }
            }
        }

        // Delta since the last update, clamped to zero when the source total falls below the
        // amount already summed, for example after the source restarts counting.
        sendDiff = trafficSource.getTotalSent() - totalSendDiff;
        if (sendDiff < 0) {
            sendDiff = 0;
        }
        receiveDiff = trafficSource.getTotalReceived() - totalReceiveDiff;
        if (receiveDiff < 0) {
            receiveDiff = 0;
        }

        // A stall tick is counted when at most one packet moved each way on the interface while
        // the source still sent data. The count clears only when more than three packets move
        // either way alongside some source traffic; other samples leave it unchanged.
        if (rates.txPacketDiff() <= 1 && rates.rxPacketDiff() <= 1 && sendDiff > 0) {
            counters.stuckTicks++;
        } else if ((rates.txPacketDiff() > 3 || rates.rxPacketDiff() > 3) && (sendDiff > 0 || receiveDiff > 0)) {
            counters.stuckTicks = 0;
        }

        if (DebugLog.enabled) {
            logString.append(String.format(" ticks numTicksAtBadRSSI=%d,numTicksAtEntryRSSI=%d,numTicksAtStuck=%d,txSuccessDiff=%d,rxSuccessDiff=%d,sendDiff=%d,receiveDiff=%d", counters.badRssiTicks, counters.entryRssiTicks, counters.stuckTicks, rates.txPacketDiff(), rates.rxPacketDiff(), sendDiff, receiveDiff));
            DebugLog.log(LOG_TAG, logString.toString());
        }
        // Accumulated after the checks, so the next call measures only from this sample.
        totalSendDiff += sendDiff;
        totalReceiveDiff += receiveDiff;
        boolean dataStuckTip;
        // Ten stall ticks raise the hint once, if enabled, and restart the count.
        if (counters.stuckTicks >= 10) {
            counters.stuckTicks = 0;
            dataStuckTip = dataStuckAssistEnabled;
        } else {
            dataStuckTip = false;
        }
        broadcastDataChanged(rates.txAverageRate(), rates.rxAverageRate(), dataStuckTip);
    }

    /**
     * Reads every line of the qtaguid stats file and adds to stats the counters of each line whose
     * name column equals iface, so repeated names are summed. Returns true after a full read; on
     * false, stats may hold a partial sum.
     */
    public final boolean parseIfaceStatsFile(String iface, IfaceStats stats) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The short form captures the name, then rx bytes, rx packets, tx bytes and tx
            // packets. The long form also captures the sixth and twelfth numeric columns as tcp rx
            // and tx packets.
            Pattern stats_ptrn = Pattern.compile("(\\w+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)");
            Pattern stats_ptrn_long = Pattern.compile("(\\w+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+\\d+\\s+(\\d+)\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+\\s+(\\d+)\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+");
            Matcher matcher = null;
            File file = new File("/proc/net/xt_qtaguid/iface_stat_fmt");
            inputStreamReader = new InputStreamReader(new FileInputStream(file), "US-ASCII");
            bufferedReader = new BufferedReader(inputStreamReader);
            boolean found_ip_stats = false;
            String foundName;
            long foundRxBytes;
            long foundRxPackets;
            long foundTxBytes;
            long foundTxPackets;
            long foundTcpRxPackets;
            long foundTcpTxPackets;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // The long form is tried first because the short pattern also matches the start of
                // a long line; lookingAt anchors at the line start but allows trailing text.
                matcher = stats_ptrn_long.matcher(line);
                if (matcher.lookingAt() && matcher.groupCount() == 7) {
                    if (matcher.groupCount() == 7) {
                        found_ip_stats = true;
                    }
                    foundName = matcher.group(1);
                    foundRxBytes = Long.parseLong(matcher.group(2));
                    foundRxPackets = Long.parseLong(matcher.group(3));
                    foundTxBytes = Long.parseLong(matcher.group(4));
                    foundTxPackets = Long.parseLong(matcher.group(5));
                    foundTcpRxPackets = Long.parseLong(matcher.group(6));
                    foundTcpTxPackets = Long.parseLong(matcher.group(7));
                    if (iface != null && iface.equals(foundName)) {
                        if (DebugLog.enabled) {
                            DebugLog.log(LOG_TAG, " wifiStats=" + line);
                        }
                        stats.rxBytes += foundRxBytes;
                        stats.rxPackets += foundRxPackets;
                        stats.txBytes += foundTxBytes;
                        stats.txPackets += foundTxPackets;
                        if (matcher.groupCount() == 7) {
                            stats.tcpRxPackets += foundTcpRxPackets;
                            stats.tcpTxPackets += foundTcpTxPackets;
                        }
                    }
                } else {
                    matcher = stats_ptrn.matcher(line);
                    if (matcher.lookingAt() && matcher.groupCount() == 5) {
                        foundName = matcher.group(1);
                        foundRxBytes = Long.parseLong(matcher.group(2));
                        foundRxPackets = Long.parseLong(matcher.group(3));
                        foundTxBytes = Long.parseLong(matcher.group(4));
                        foundTxPackets = Long.parseLong(matcher.group(5));
                        if (iface != null && iface.equals(foundName)) {
                            if (DebugLog.enabled) {
                                DebugLog.log(LOG_TAG, " wifiStats=" + line);
                            }
                            stats.rxBytes += foundRxBytes;
                            stats.rxPackets += foundRxPackets;
                            stats.txBytes += foundTxBytes;
                            stats.txPackets += foundTxPackets;
                        }
                    }
                }
            }

            // Any long-format line, even one for another interface, keeps the tcp fields;
            // otherwise they become -1 to mark them unavailable.
            if (!found_ip_stats) {
                stats.tcpRxPackets = -1;
                stats.tcpTxPackets = -1;
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a missing file or a number too large for long, is printed
            // and leads to the false return.
            e.printStackTrace();
        } finally {
            // release the file handle on every path
            try {
                // Closing the outer reader also closes the stream it wraps.
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Reads lines of the form KEY=value and uses only RSSI, LINKSPEED and FREQUENCY; other keys
     * and unparsable numbers are skipped, so the field keeps its previous value. A null dump
     * leaves all three unchanged.
     */
    public final void parseWifiDump() {
        String dumpString = wifiController.getSignalInfo();
        if (dumpString != null) {
            String[] dumpLines = dumpString.split("\n");
            for (String dumpLine : dumpLines) {
                // For example, RSSI=-65 splits into RSSI and -65; a line with no '=' gives one
                // part and is skipped.
                String[] dumpLineSplit = dumpLine.split("=");
                if (dumpLineSplit.length >= 2) {
                    try {
                        if (dumpLineSplit[0].equals("RSSI")) {
                            rssi = Integer.parseInt(dumpLineSplit[1]);
                        } else if (dumpLineSplit[0].equals("LINKSPEED")) {
                            linkSpeed = Integer.parseInt(dumpLineSplit[1]);
                        } else if (dumpLineSplit[0].equals("FREQUENCY")) {
                            frequency = Integer.parseInt(dumpLineSplit[1]);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        processRssiLinkSpeedAndFrequency();
    }

    /**
     * A null WifiInfo leaves the previous values. Before Lollipop, frequency is set to 0, which
     * leaves the band flags unchanged.
     */
    public final void readWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            rssi = wifiInfo.getRssi();
            frequency = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? wifiInfo.getFrequency() : 0;
            linkSpeed = wifiInfo.getLinkSpeed();
        }
        processRssiLinkSpeedAndFrequency();
    }

    public final void readIfaceStats() {
        stats.reset();
        String iface = null;
        if (useFixedIface) {
            iface = ifaceName;
        } else {
            // Asked on each sample, so a different interface reported by the controller takes
            // effect at the next update.
            iface = wifiController.getIfaceName();
        }
        if (NetworkCheck.isSupported()) {
            try {
                if (txPacketsMethod != null) {
                    // These are static methods, so invoke takes null as the receiver; the Long
                    // result is unboxed.
                    stats.txPackets = (Long) txPacketsMethod.invoke(null, iface);
                }
                if (rxPacketsMethod != null) {
                    stats.rxPackets = (Long) rxPacketsMethod.invoke(null, iface);
                }
                if (txBytesMethod != null) {
                    stats.txBytes = (Long) txBytesMethod.invoke(null, iface);
                }
                if (rxBytesMethod != null) {
                    stats.rxBytes = (Long) rxBytesMethod.invoke(null, iface);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            updateRates(stats.txPackets, stats.rxPackets, stats.txBytes, stats.rxBytes, rates);
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, " parseIfaceStats success " + stats.toString());
            }
        } else {
            if (!parseIfaceStatsFile(iface, stats)) {
                // A failed read stores -1 as the current sample, so smoothing is skipped now and
                // the next diffs are measured from -1.
                updateRates(-1, -1, -1, -1, rates);
                if (DebugLog.enabled) {
                    DebugLog.log(LOG_TAG, " parseIfaceStats fail");
                }
            } else {
                updateRates(stats.txPackets, stats.rxPackets, stats.txBytes, stats.rxBytes, rates);
                if (DebugLog.enabled) {
                    DebugLog.log(LOG_TAG, " parseIfaceStats success " + stats.toString());
                }
            }
        }
    }

    public final void processRssiLinkSpeedAndFrequency() {
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, "rssiLinkSpeedAndFrequencyProcess" + " rssi=" + rssi + " linkspeed=" + linkSpeed + " freq=" + frequency);
        }

        // Null values, values at or below -127, and values of 200 or more become -127. Positive
        // values are read as unsigned bytes; for example, 190 becomes 190 - 256 = -66.
        if (rssi == null || rssi <= -127 || rssi >= 200) {
            rssi = -127;
        } else {
            if (rssi > 0) {
                rssi -= 256;
            }
        }
        // The flags change only for a frequency inside a band; for example, 5180 selects 5 GHz,
        // 2437 selects 2.4 GHz, and 3000 leaves both as they were.
        if (frequency != null && frequency > 0) {
            if (isIn5gBand(frequency)) {
                is5g = true;
                is2g = false;
            }
            if (isIn2gBand(frequency)) {
                is2g = true;
                is5g = false;
            }
        }
    }
}
