package abbi.io.abbisdk;

import java.util.List;

/** A function of an expression: how many arguments it takes, and what they resolve to. */
public abstract class Expression {

    private final int argCount;

    public Expression(int argCount) {
        this.argCount = argCount;
    }

    public int getArgCount() {
        return argCount;
    }

    /** Whether the function gives its default value whatever the arguments are. */
    public boolean alwaysApplies() {
        return false;
    }

    public abstract ExpressionParser.Argument resolve(List<ExpressionParser.Argument> params);
}
