/*
 * Carries one interface command: a system info string, selected item and button orders, a default
 * input value, a default item and a nested InterfaceModel. It has plain accessors only. Its
 * toString prints the nested model through InterfaceModel's toString, which in turn prints its
 * MenuList.
 */
package app.diag.model;

import app.net.BaseBean;

public class InterfaceCommand extends BaseBean {


    public String system_info;
    /**
     * Both order fields are ints that default to 0 when not set, so a 0 can't be told apart from a
     * missing value.
     */
    public int select_item_order;
    public int select_button_order;
    public String input_default_value;
    public String select_default_item;
    /**
     * The nested model is held by reference; the getter and setter pass the same object.
     */
    public InterfaceModel interface_json;

    public String getInput_default_value() {
        return input_default_value;
    }

    public InterfaceModel getInterface_json() {
        return interface_json;
    }

    public int getSelect_button_order() {
        return select_button_order;
    }

    public String getSelect_default_item() {
        return select_default_item;
    }

    public int getSelect_item_order() {
        return select_item_order;
    }

    public String getSystem_info() {
        return system_info;
    }

    public void setInput_default_value(String input_default_value) {
        this.input_default_value = input_default_value;
    }

    public void setInterface_json(InterfaceModel interface_json) {
        this.interface_json = interface_json;
    }

    public void setSelect_button_order(int select_button_order) {
        this.select_button_order = select_button_order;
    }

    public void setSelect_default_item(String select_default_item) {
        this.select_default_item = select_default_item;
    }

    public void setSelect_item_order(int select_item_order) {
        this.select_item_order = select_item_order;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    /**
     * Prints interface_json first, then the scalar fields; a null nested model prints as "null"
     * through string concatenation.
     */
    @Override
    public String toString() {
        return "InterfaceCommandModel{" +
                "interface_json=" + interface_json +
                ", system_info='" + system_info + '\'' +
                ", select_item_order=" + select_item_order +
                ", select_button_order=" + select_button_order +
                ", input_default_value='" + input_default_value + '\'' +
                ", select_default_item='" + select_default_item + '\'' +
                '}';
    }
}
