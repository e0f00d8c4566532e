/*
 * Adapts an Expression whose arguments resolve to integers: resolve gathers each argument's value
 * at once, then returns a lazy Argument whose getValue calls either evaluateDefault with the raw
 * arguments or evaluate with those integers, chosen by alwaysApplies as read at resolve time.
 */
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFunction extends Expression {

    public ListFunction(final int argCount) {
        super(argCount);
    }

    public abstract Integer evaluate(List<Integer> param);

    @Override
    public ExpressionParser.Argument resolve(final List<ExpressionParser.Argument> lparams) {
        final boolean applies = alwaysApplies();
        List<Integer> rparams = new ArrayList<>();
        // Values are computed here even when evaluateDefault will ignore them.
        for (ExpressionParser.Argument arg : lparams) {
            rparams.add(arg.getValue());
        }
        final List<Integer> tparams = rparams;
        return new ExpressionParser.Argument() {
            @Override
            public Integer getValue() {
                return applies ? evaluateDefault(lparams) :
                        ListFunction.this.evaluate(tparams);
            }
        };
    }

    public Integer evaluateDefault(final List<ExpressionParser.Argument> lparams) {
        return 0;
    }
}
