package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a rule expression to an integer: operands are numbers, quoted strings, bracketed
 * lists, words and calls of the rule functions (RuleFunctions), joined by the binary operators of
 * OperatorRegistry by their priority, with parentheses for grouping.
 */
public class ExpressionParser {
    public interface Argument {
        Integer getValue();

        /** The argument as written; a computed one reads as its value. */
        default String getText() {
            Integer value = getValue();
            return value != null ? value.toString() : null;
        }
    }

    private final Map<String, Expression> functions = RuleFunctions.buildFunctions();
    private final Map<String, OperatorRegistry.BinaryOperator> operators = OperatorRegistry.buildOperators();

    private String text;
    private int pos;

    public synchronized Integer evaluate(String expression) {
        text = expression;
        pos = 0;
        String value = parseExpression(0);
        skipSpaces();
        if (pos < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.substring(pos) + "'");
        }
        return toInteger(value);
    }

    private static Integer toInteger(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(value.trim()) ? 1 : 0;
        }
    }

    private String parseExpression(int minPriority) {
        String left = parseOperand();
        while (true) {
            int start = pos;
            String name = readOperator();
            OperatorRegistry.BinaryOperator op = name != null ? operators.get(name) : null;
            if (op == null || op.getPriority() < minPriority) {
                pos = start;
                return left;
            }
            String right = parseExpression(op.getPriority() + 1);
            // The operators take their operands right first (see OperatorRegistry's compare).
            left = String.valueOf(op.apply(right, left));
        }
    }

    private String parseOperand() {
        skipSpaces();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("operand missing");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            String value = parseExpression(0);
            expect(')');
            return value;
        }
        if (c == '"' || c == '\'') {
            int end = text.indexOf(c, pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("unclosed string");
            }
            String value = text.substring(pos, end + 1);
            pos = end + 1;
            return value;
        }
        if (c == '[') {
            int end = text.indexOf(']', pos);
            if (end < 0) {
                throw new IllegalArgumentException("unclosed list");
            }
            String value = text.substring(pos, end + 1);
            pos = end + 1;
            return value;
        }
        String word = readWord();
        if (word.isEmpty()) {
            throw new IllegalArgumentException("unexpected '" + c + "'");
        }
        Expression function = functions.get(word);
        skipSpaces();
        if (function != null && pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            List<Argument> args = new ArrayList<>();
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == ')') {
                pos++;
            } else {
                do {
                    final String arg = parseExpression(0);
                    args.add(new Argument() {
                        @Override
                        public Integer getValue() {
                            return toInteger(arg);
                        }

                        @Override
                        public String getText() {
                            return arg.length() > 1 && (arg.startsWith("\"") || arg.startsWith("'")) ? arg.substring(1, arg.length() - 1) : arg;
                        }
                    });
                    skipSpaces();
                } while (pos < text.length() && text.charAt(pos++) == ',');
                if (text.charAt(pos - 1) != ')') {
                    throw new IllegalArgumentException("')' missing");
                }
            }
            Integer value = function.resolve(args).getValue();
            return value != null ? value.toString() : null;
        }
        return word;
    }

    /** The next operator, symbolic (longest first) or a word one such as CONTAINS; null if none. */
    private String readOperator() {
        skipSpaces();
        if (pos >= text.length()) {
            return null;
        }
        for (int len = 2; len >= 1; len--) {
            if (pos + len <= text.length()) {
                String symbol = text.substring(pos, pos + len);
                if (!Character.isLetterOrDigit(symbol.charAt(0)) && operators.containsKey(symbol)) {
                    pos += len;
                    return symbol;
                }
            }
        }
        int start = pos;
        String word = readWord();
        if (!word.isEmpty() && operators.containsKey(word)) {
            return word;
        }
        pos = start;
        return null;
    }

    private String readWord() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == ':' || (c == '!' && pos == start)) {
                pos++;
            } else {
                break;
            }
        }
        return text.substring(start, pos);
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private void expect(char c) {
        skipSpaces();
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw new IllegalArgumentException("'" + c + "' missing");
        }
        pos++;
    }
}
