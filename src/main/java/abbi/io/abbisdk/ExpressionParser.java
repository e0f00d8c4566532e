package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ExpressionParser {
    public interface Argument {
        Integer getValue();

        /** The argument as written; a computed one reads as its value. */
        default String getText() {
            Integer value = getValue();
            return value != null ? value.toString() : null;
        }
    }
}
