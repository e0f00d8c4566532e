package app.diag.model;

import java.util.List;

public class SelectMenu {

    public List<MenuNode> items;

    public List<MenuNode> getItems() {
        return items;
    }

    /**
     * Its ordering does not match equals. A node with a null child list counts as having no
     * children.
     */
    public static class MenuNode implements Comparable<MenuNode> {

        public String name;
        public String code;
        public String alias;
        public List<MenuOption> children;

        // Nodes with more children sort first
        @Override
        public int compareTo(MenuNode another) {
            // A null list counts as no children. The subtraction cannot overflow, because list
            // sizes are never negative.
            int mine = getChildren() == null ? 0 : getChildren().size();
            int theirs = another.getChildren() == null ? 0 : another.getChildren().size();
            // Gives a descending order by child count: for example, 5 children versus 2 gives
            // 2 - 5 = -3, so the node with 5 comes first.
            return theirs - mine;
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
