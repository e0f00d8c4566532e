/*
 * Builds a fresh case-insensitive map from operator symbols to BinaryOperator instances. Each
 * operator returns 1 or 0 for two operand strings and carries a priority and a list-handling flag.
 * Logical operators parse their operands as numbers. The comparison operators share compare, which
 * tries numbers, then dotted versions, then plain string equality. CONTAINS and |> split bracketed
 * or comma-separated text. An exception inside CONTAINS, &&, || or |> gives 0, and compare catches
 * its own failures.
 */
package abbi.io.abbisdk;

import java.util.Map;
import java.util.TreeMap;

public class OperatorRegistry {
    public static Map<String, BinaryOperator>  buildOperators() {
        // Keys ignore case, so contains and Contains find the same entry.
        return new TreeMap<String, BinaryOperator>(String.CASE_INSENSITIVE_ORDER) {{
            // Priority 30 is the highest here, above the comparisons at 10, equality at 7, && at 4
            // and || at 2; only this operator sets handlesLists.
            put("CONTAINS", new BinaryOperator(30, true) {
                @Override
                public Integer apply(String p1, String p2) {
                    try {
                        // Remove surrounding quotes if any
                        p1 = unquote(p1);
                        p2 = unquote(p2);

                        // Check if either p1 or p2 contains brackets for a list
                        boolean isList1 = isBracketedList(p1);
                        boolean isList2 = isBracketedList(p2);

                        // If both are not lists, check if p2 contains p1
                        if (!isList1 && !isList2) {
                            return p2.contains(p1) ? 1 : 0;
                        }

                        // If either is a list, parse as lists
                        String[] subElements1 = isList1 ? p1.substring(1, p1.length() - 1).split(",") : new String[]{p1};
                        String[] subElements2 = isList2 ? p2.substring(1, p2.length() - 1).split(",") : new String[]{p2};

                        // Check if p2 contains all elements of p1
                        for (String sub1 : subElements1) {
                            // unquote also trims, so [a, b] against [b,a] gives 1, while [a,d]
                            // against [b,c,a] gives 0 because d is missing.
                            sub1 = unquote(sub1); // Remove quotes if any
                            boolean found = false;
                            for (String sub2 : subElements2) {
                                if (unquote(sub2).equals(sub1)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) return 0; // Return 0 if any element in p1 is not found in p2
                        }
                        return 1; // All elements in p1 are found in p2
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                    return 0;
                }

            });

            put("&&", new BinaryOperator(4, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    try {
                        // Java's && skips parsing p2 when p1 is zero; non-numeric text such as
                        // true throws and yields 0.
                        return (Double.parseDouble(p1) != 0.0 && Double.parseDouble(p2) != 0.0) ? 1 : 0;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });
            put("||", new BinaryOperator(2, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    try {
                        // Both sides must be numbers, even when the first is already true
                        double value1 = Double.parseDouble(p1);
                        double value2 = Double.parseDouble(p2);
                        // Any nonzero value counts as true, so 0.5 and 0 give 1.
                        return (value1 != 0.0 || value2 != 0.0) ? 1 : 0;
                    } catch (Exception e) {
                    }
                    return 0;
                }
            });
            put(">", new BinaryOperator(10, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    // compare is positive when p2 is greater, so p1 3 and p2 5 give 1 here.
                    return (compare(p1, p2) > 0) ? 1 : 0;
                }
            });
            put(">=", new BinaryOperator(10, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    return compare(p1, p2) >= 0 ? 1 : 0;
                }
            });
            put("<", new BinaryOperator(10, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    return (compare(p1, p2) < 0) ? 1 : 0;
                }
            });
            put("<=", new BinaryOperator(10, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    return (compare(p1, p2) <= 0) ? 1 : 0;
                }
            });
            put("=", new BinaryOperator(7, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    // Same as ==; the numeric path makes 5 equal to 5.0.
                    return compare(p1, p2) == 0 ? 1 : 0;
                }
            });
            put("==", new BinaryOperator(7, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    return compare(p1, p2) == 0 ? 1 : 0;
                }
            });
            put("!=", new BinaryOperator(7, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    // Same as <>; two different plain strings compare as -1 and give 1.
                    return compare(p1, p2) != 0 ? 1 : 0;
                }
            });
            put("<>", new BinaryOperator(7, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    return compare(p1, p2) != 0 ? 1 : 0;
                }
            });
            put("|>", new BinaryOperator(10, false) {
                @Override
                public Integer apply(String p1, String p2) {
                    try {
                        p1 = unquote(p1);
                        p2 = unquote(p2);
                        // p1 lists indexes into the comma separated values of p2
                        String[] values = p2.split(",");
                        String[] indexes = p1.split(",");
                        for (String index : indexes) {
                            // A non-numeric index, such as one with a leading space, or an
                            // out-of-range index throws and ends the scan with 0, though the
                            // indexes before it have already been checked.
                            int idx = Integer.parseInt(index);
                            if(values[idx].equals("true"))
                                return 1;
                        }

                    } catch (Exception e ) {
                        Logger.error(e.getMessage());
                    }
                    return 0;
                }

            });


        }};
    }

    /**
     * Base for each operator: subclasses supply apply, while unquote, compare and the list and
     * version tests are shared helpers.
     */
    public static abstract class BinaryOperator {

        public final int priority;
        public final boolean handlesLists;
        public BinaryOperator(int priority, boolean handlesLists) {
             this.priority = priority;
             this.handlesLists = handlesLists;
        }

        public int getPriority() {
            return priority;
        }
        public abstract Integer apply(String p1, String p2);

        public String unquote(String value) {
            value = value.trim();
            // Needs more than two characters and the same quote mark at both ends, so 'ab' becomes
            // ab, while an empty quoted pair or mixed quote marks are kept after trimming.
            if (value.length() > 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
                return value.substring(1, value.length() - 1);
            }
            return value;
        }

        public Integer compare(String p1, String p2) {
            try {
                // Check if both are numbers
                return Double.compare(Double.parseDouble(p2), Double.parseDouble(p1));
            } catch (Exception e) {
                // Not numbers, handle as strings with quotes
                try {

                    p1 = unquote(p1);
                    p2 = unquote(p2);

                    // If both are version strings (e.g., "5.4" and "5.4.7")
                    if (isNumericVersion(p1) && isNumericVersion(p2)) {
                        String[] p1Parts = p1.split("\\.");
                        String[] p2Parts = p2.split("\\.");
                        int length = Math.max(p1Parts.length, p2Parts.length);
                        for (int i = 0; i < length; i++) {
                            int f1 = (i < p2Parts.length) ? Integer.parseInt(p2Parts[i]) : 0;
                            int f2 = (i < p1Parts.length) ? Integer.parseInt(p1Parts[i]) : 0;
                            if (f1 < f2) return -1;
                            if (f1 > f2) return 1;
                        }
                        return 0;
                    }

                } catch (Exception e3) {
                }

                // Compare strings
                return (p1 != null && p1.equals(p2)) ? 0 : -1;
            }
        }

        public boolean isHandlesLists() {
            return handlesLists;
        }

        public boolean isBracketedList(String input) {
            return input != null && input.length() >= 2 && input.startsWith("[") && input.endsWith("]");
        }

        public boolean isNumericVersion(String input) {
            // Digits in dot-separated groups such as 5 or 5.4.7; signs, spaces and empty groups
            // fail.
            return input.matches("[0-9]+(\\.[0-9]+)*");
        }


    }

}
