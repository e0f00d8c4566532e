package app.diag.model;

import java.util.List;

public class SelectMenu {

    public List<MenuNode> items;

    public List<MenuNode> getItems() {
        return items;
    }

    /**
     * Its ordering does not match equals. Two nodes where either one has a null child list compare
     * as 0.
     */
    public static class MenuNode implements Comparable<MenuNode> {

        public String name;
        public String code;
        public String alias;
        public List<MenuOption> children;

        // Nodes with more children sort first
        @Override
        public int compareTo(MenuNode another) {
            // If either list is null the nodes count as equal, so sorting leaves them in place
            // among themselves. The subtraction cannot overflow, because list sizes are never
            // negative.
            if (another.getChildren() != null && getChildren() != null) {
                // Gives a descending order by child count: for example, 5 children versus 2 gives
                // 2 - 5 = -3, so the node with 5 comes first.
                return another.getChildren().size() - getChildren().size();
            }
            return 0;
        }

        public List<MenuOption> getChildren() {
            return children;
        }

        public void setChildren(List<MenuOption> children) {
            this.children = children;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        public static class MenuOption {
            public String label;
            public String value;
            public String text;

            public String getValue() {
                return value;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getText() {
                return text;
            }

            public String getLabel() {
                return label;
            }
        }

    }
}
