/*
 * Turns speech-recognition JSON into a ParseResult holding one command SpeakOrder plus a list of
 * attribute SpeakOrders. parse reads the "ws" array and, depending on whether its first entry
 * carries a slot, either copies slot-tagged words directly (parseSlotOrders) or joins the
 * recognized text (extractWords) and runs it through a fixed chain of regex matchers in
 * matchCommand, falling back to addUnknown. Each matcher that succeeds writes a command with a
 * fixed order id and returns true, so the first match in the chain decides the result. The parser
 * is shared through a lazily created static instance.
 */
package app.speech2;

import android.text.TextUtils;

import app.net.BaseBean;
import app.speech.SpeechManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 指令解析器
 */
public class CommandParser {

    public static CommandParser instance;

    /**
     * Creates the parser on the first call and returns that same object on every later call.
     */
    public static CommandParser getInstance() {
        if (instance == null)
            instance = new CommandParser();
        return instance;
    }

    public HashMap<String, Integer> orderIds = new HashMap<>();

    public final String buildCommandPattern(String pattern) {
        return buildPattern(pattern, "(?:命令)?$");
    }

    /**
     * Wraps pattern in a capture group anchored to the whole string, with an optional wish prefix
     * and an optional action verb before it and the given end after it. For example
     * buildCommandPattern("返回") yields ^(?:我要|我想|我想要)?(?:启动|...|执行)?(返回)(?:命令)?$, which matches
     * "我要返回命令" but not "返回吧".
     */
    public final String buildPattern(String pattern, String end) {
        return "^(?:我要|我想|我想要)?(?:启动|打开|运行|开始|进行|马上|执行)?(" + pattern + ")" + end;
    }

    /**
     * 提取消息
     */
    public final String extractWords(JSONObject resultObject) {
        // Concatenates only the first candidate (cw[0]) of each ws entry, in order; entries
        // without cw or w are skipped. If the JSON breaks part way, the exception is logged and
        // the text gathered so far is returned, which may be empty.
        String spoken = "";
        try {
            JSONArray words = resultObject.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject cwObj = words.getJSONObject(i);
                if (cwObj.has("cw")) {
                    JSONArray cwArr = cwObj.getJSONArray("cw");
                    JSONObject cwzero = cwArr.getJSONObject(0);
                    if (cwzero.has("w"))
                        spoken += cwzero.getString("w");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spoken;
    }

    /**
     * Only orderIds is reset; parsing state lives in the ParseResult that each parse call creates
     * fresh.
     */
    public void clear() {
        orderIds.clear();
    }

    /**
     * 解析槽指令json
     */
    public final void parseSlotOrders(JSONObject resultObject, ParseResult parseResult) {
        try {
            JSONArray words = resultObject.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject cwObj = words.getJSONObject(i);
                // One SpeakOrder per ws entry; entries whose slot is "<command>" become the
                // command, a later one replacing an earlier one, and all others are appended to
                // the attribute list in order.
                final SpeakOrder orderBean = new SpeakOrder();
                if (cwObj.has("slot"))
                    orderBean.setSlotName(cwObj.getString("slot"));

                if (cwObj.has("cw")) {
                    JSONArray cwArr = cwObj.getJSONArray("cw");
                    JSONObject cwzero = cwArr.getJSONObject(0);
                    if (cwzero.has("w"))
                        orderBean.setOrderWord(cwzero.getString("w"));
                    if (cwzero.has("id"))
                        orderBean.setOrderId(cwzero.getInt("id"));
                }
                if (orderBean.getSlotName().equals("<command>"))
                    parseResult.setCmdSpeakOrderBean(orderBean);
                else
                    parseResult.getArrCmdAtt().add(orderBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 匹配各种命令
     */
    public final boolean matchCommand(String spoken, ParseResult pr) {
        // Empty or null text never matches, so parseText records it as unknown.
        if (TextUtils.isEmpty(spoken)) return false;
        // Closing the assistant is checked first so it still works while a dialog is being
        // observed.
        if (matchCloseAssistant(spoken, pr)) return true;
        //语音触发对话框指令 不解析后面的指令
        if (SpeechManager.getInstance().hasObservers()) {
            return matchDialog(spoken, pr);
        }
        // The first matcher returning true wins. matchLimitButton runs before matchBottomButton
        // and both produce command -6, so a limit phrase is stored with the limit text rather than
        // a bottom-button name.
        if (matchSelect(spoken, pr)) return true;
        if (matchBackCommand(spoken, pr)) return true;
        if (matchLimitButton(spoken, pr)) return true;
        if (matchBottomButton(spoken, pr)) return true;
        if (matchFaultCode(spoken, pr)) return true;
        return false;
    }

    /**
     * 解析指令
     */
    public ParseResult parse(String resultJson) {
        ParseResult parseResult = new ParseResult();
        JSONObject ResultJsonObject;
        try {
            ResultJsonObject = new JSONObject(resultJson);
            JSONArray words = ResultJsonObject.getJSONArray("ws");
            // Only the first ws entry decides the mode. An empty ws array or invalid JSON throws
            // here and parse returns null, whereas failures inside the two helpers are caught
            // there and leave a partly filled result.
            JSONObject cwObj = words.getJSONObject(0);
            if (cwObj.has("slot"))
                parseSlotOrders(ResultJsonObject, parseResult);
            else
                parseText(ResultJsonObject, parseResult);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return parseResult;
    }

    /**
     * 处理消息文本
     */
    public final void parseText(JSONObject resultObject, ParseResult parseResult) {
        String spoken = extractWords(resultObject);
        if (matchCommand(spoken, parseResult)) {
            return;
        }
        // Unmatched text still gets the unknown command, so free-text input always yields a
        // command.
        addUnknown(spoken, parseResult);
    }

    /**
     * 匹配返回指令
     */
    public final boolean matchBackCommand(String spoken, ParseResult pr) {
        String pattern = buildCommandPattern(("返回|返回上一界面|退出诊断|退出"));
        Matcher m = Pattern.compile(pattern).matcher(spoken);
        if (m.find()) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("返回");
            command.setOrderId(-3);
            // Any match containing 退出 becomes exit diagnosis (-4); 返回 and 返回上一界面 stay as back
            // (-3). E.g. "我要退出命令" gives 退出诊断 with id -4.
            if (m.group(0).contains("退出")) {
                command.setOrderWord("退出诊断");
                command.setOrderId(-4);
            }
            pr.setCmdSpeakOrderBean(command);
            return true;
        }
        return false;
    }

    /**
     * 匹配底部按钮
     */
    public final boolean matchBottomButton(String spoken, ParseResult pr) {
        // Not anchored, so the phrase can appear anywhere; group 2 is the text between 底部 and the
        // last 按钮 and is stored as the button name. E.g. "选择底部保存按钮" gives attribute 保存.
        Matcher m = Pattern.compile("[我要|我想|我想要]?(底部|选择底部)([\\s\\S]*)(按钮)").matcher(spoken);
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("底部按钮");
            command.setOrderId(-6);
            pr.setCmdSpeakOrderBean(command);
            SpeakOrder cmdAtt = new SpeakOrder();
            cmdAtt.setOrderWord(m.group(2));
            pr.getArrCmdAtt().add(cmdAtt);
        }
        return b;
    }

    /**
     * 匹配上下限按钮
     */
    public final boolean matchLimitButton(String spoken, ParseResult pr) {
        // The alternation built from SpeechModel.limitCommands is anchored by buildCommandPattern.
        // The attribute becomes 上限/下限 whenever the text mentions 下限, otherwise the full spoken
        // text, prefixes included.
        String findFirstMatch = RegexUtils.joinWithAlternation("", SpeechModel.limitCommands);
        String pattern = buildCommandPattern(findFirstMatch);
        Matcher m = Pattern.compile(pattern).matcher(spoken);
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("底部按钮");
            command.setOrderId(-6);
            pr.setCmdSpeakOrderBean(command);
            SpeakOrder cmdAtt = new SpeakOrder();
            cmdAtt.setOrderWord(spoken.contains("下限") ? "上限/下限" : spoken);
            pr.getArrCmdAtt().add(cmdAtt);
        }
        return b;
    }

    /**
     * 匹配关闭语音助手
     */
    public final boolean matchCloseAssistant(String spoken, ParseResult pr) {
        String pattern = buildCommandPattern("关闭语音助手|关闭小征|结束语音助手|结束小征|收起语音助手");
        Matcher m = Pattern.compile(pattern).matcher(spoken);
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("关闭语音助手");
            // The only matcher here with a positive id; all others use negative ids or
            // Integer.MIN_VALUE.
            command.setOrderId(6);
            pr.setCmdSpeakOrderBean(command);
        }
        return b;
    }

    /**
     * 匹配故障码
     */
    public final boolean matchFaultCode(String spoken, ParseResult pr) {
        // Group 1 is the text before the last 项 and group 2 everything after it; since group 2 is
        // greedy, a trailing 按钮 lands inside it instead of the optional suffix, hence the
        // stripping below. E.g. "故障码第三项清除按钮" gives group 1 三 and group 2 清除按钮, so the name becomes
        // 清除.
        Matcher m = Pattern.compile("(?:我要|我想|我想要)?(?:故障码第|故障码)([\\s\\S]*)项([\\s\\S]*)(?:按钮)?").matcher(spoken);
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("故障码按钮");
            command.setOrderId(-7);
            pr.setCmdSpeakOrderBean(command);
            SpeakOrder cmdAtt = new SpeakOrder();
            // Attributes are added number first (in orderId, via NumberParser cast to int), name
            // second (in orderWord).
            cmdAtt.setOrderId((int) NumberParser.getInstance().parse(m.group(1)));
            SpeakOrder cmdAtt1 = new SpeakOrder();
            String name = m.group(2);
            if (name.endsWith("按钮")) {
                name = name.substring(0, name.lastIndexOf("按钮"));
            }
            cmdAtt1.setOrderWord(name);
            pr.getArrCmdAtt().add(cmdAtt);
            pr.getArrCmdAtt().add(cmdAtt1);
        }
        return b;
    }

    /**
     * 匹配选择
     */
    public final boolean matchSelect(String spoken, ParseResult pr) {
        Matcher m = Pattern.compile("[我要|我想|我想要]?(打开第|选择第|选择按钮，第|选择按钮第)([\\s\\S]*)(项)").matcher(spoken);
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("选择");
            command.setOrderId(-1);
            // The 按钮 variants give 选择按钮 (-2); plain 打开第 or 选择第 give 选择 (-1). E.g. "选择按钮第二项" gives
            // id -2 and attribute text 二.
            if (m.group(1).contains("按钮")) {
                command.setOrderWord("选择按钮");
                command.setOrderId(-2);
            }
            pr.setCmdSpeakOrderBean(command);
            SpeakOrder cmdAtt = new SpeakOrder();
            cmdAtt.setOrderWord(m.group(2));
            // The raw ordinal text stays in orderWord while its parsed value goes to orderId.
            cmdAtt.setOrderId((int) NumberParser.getInstance().parse(m.group(2)));
            pr.getArrCmdAtt().add(cmdAtt);
        }
        return b;

    }

    /**
     * 匹配对话框
     */
    public final boolean matchDialog(String spoken, ParseResult pr) {
        String yesCommand = RegexUtils.joinWithAlternation("", SpeechModel.yesCommands);
        // The pattern is built from noCommands, with yesCommand as its head, so it matches either.
        String noCommand = RegexUtils.joinWithAlternation(yesCommand, SpeechModel.noCommands);
        String pattern = "[我要|我想|我想要]?[对话框|对话框按钮|选择对话框按钮]?(" + noCommand + ")[按钮]?";
        // Matching runs on the upper-cased text, so group 1, stored as the attribute, holds the
        // answer in upper-cased form.
        Matcher m = Pattern.compile(pattern).matcher(spoken.toUpperCase());
        boolean b = m.find();
        if (b) {
            SpeakOrder command = new SpeakOrder();
            command.setOrderWord("对话框按钮");
            command.setOrderId(-5);
            pr.setCmdSpeakOrderBean(command);
            SpeakOrder cmdAtt = new SpeakOrder();
            cmdAtt.setOrderWord(m.group(1));
            pr.getArrCmdAtt().add(cmdAtt);
        }
        return b;
    }

    /**
     * 未定义
     */
    public final void addUnknown(String spoken, ParseResult pr) {
        SpeakOrder command = new SpeakOrder();
        command.setOrderWord("未定义");
        // Integer.MIN_VALUE marks unmatched text; the whole spoken string is the single attribute.
        command.setOrderId(Integer.MIN_VALUE);
        pr.setCmdSpeakOrderBean(command);
        SpeakOrder cmdAtt = new SpeakOrder();
        cmdAtt.setOrderWord(spoken);
        pr.getArrCmdAtt().add(cmdAtt);
    }

    /**
     * 解析结果
     * 指令
     * 参数
     */
    public class ParseResult extends BaseBean {
        /**
         * Inner non-static class, so each instance needs an enclosing CommandParser. The command
         * stays null when slot input has no "<command>" entry.
         */
        public SpeakOrder cmdSpeakOrderBean;
        public ArrayList<SpeakOrder> arrCmdAtt = new ArrayList<>();

        /**
         * True only when a command is set and its order id equals orderId, e.g. -3 for a back
         * command.
         */
        public boolean checkCmdOrderIdIsMark(int orderId) {
            if (cmdSpeakOrderBean == null) {
                return false;
            }
            return cmdSpeakOrderBean.getOrderId() == orderId;
        }

        public ArrayList<SpeakOrder> getArrCmdAtt() {
            return arrCmdAtt;
        }

        public SpeakOrder getCmdSpeakOrderBean() {
            return cmdSpeakOrderBean;
        }

        public boolean hasCmdOrder() {
            return cmdSpeakOrderBean != null;
        }

        public void setCmdSpeakOrderBean(SpeakOrder cmdSpeakOrderBean) {
            this.cmdSpeakOrderBean = cmdSpeakOrderBean;
        }

        @Override
        public String toString() {
            // Returns an empty string when there is no command, even if attributes exist;
            // otherwise the command followed by each attribute inside arrCmdAtt{...}.
            String msg = "";
            if (!hasCmdOrder()) return msg;
            msg += cmdSpeakOrderBean.toString();
            if (arrCmdAtt.size() != 0) {
                msg += "\narrCmdAtt{\n";
                for (int i = 0; i < arrCmdAtt.size(); i++) {
                    msg += arrCmdAtt.get(i).toString();
                }
                msg += "}";
            }
            return msg;
        }
    }

    /**
     * 语音指令bean
     * 语音指令id | 语音指令名称 | 槽id | 槽名字
     */
    public class SpeakOrder extends BaseBean {
        /**
         * Unset ints stay 0, so attribute orders built by text matchers, such as button names,
         * report orderid 0 and every text-built order reports slotId 0.
         */
        public int orderid;
        public String orderword;
        public int slotId;
        public String slotName;

        public int getOrderId() {
            return orderid;
        }

        public String getOrderWord() {
            return orderword;
        }

        public int getSlotId() {
            return slotId;
        }

        public String getSlotName() {
            return slotName;
        }

        public void setOrderId(int orderid) {
            this.orderid = orderid;
        }

        public void setOrderWord(String orderword) {
            this.orderword = orderword;
        }

        public void setSlotId(int slotId) {
            this.slotId = slotId;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        @Override
        public String toString() {
            // The slotName line is left out when no slot was set, which holds for every order
            // built from free text.
            if (slotName == null) {
                return "  SpeakOrderBean[\n" +
                        "    \"orderid\" : " + orderid + ",\n" +
                        "    \"orderword\" : " + orderword + ",\n" +
                        "    \"slotId\" : " + slotId + "\n" +
                        "  ]\n";
            } else {
                return "  SpeakOrderBean[\n" +
                        "    \"orderid\" : " + orderid + ",\n" +
                        "    \"orderword\" : " + orderword + ",\n" +
                        "    \"slotId\" : " + slotId + ",\n" +
                        "    \"slotName\" : " + slotName + "\n" +
                        "  ]\n";
            }

        }
    }
}
