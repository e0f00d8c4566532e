/*
 * Holds the ints bitAtt and bitSn, a checked flag, a currentValue, a list of Integer bitValues
 * with a list of bitDescs strings, and the state of a spinner choice, as a BaseBean with getters
 * and setters.
 */
package app.device.model;

import app.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class VmBitsBean extends BaseBean {
    public int bitAtt;
    public int bitSn;
    public boolean isChecked;
    /**
     * Starts at -1, which no spinner position uses, so it marks that no item has been picked yet.
     */
    public int selectedSpinnerItem = -1;
    /**
     * Starts true and changes only through setSpinnerFirst or direct field access.
     */
    public boolean isSpinnerFirst = true;
    /**
     * bitValues and bitDescs both start null, and their getters return the stored lists
     * themselves.
     */
    public ArrayList<Integer> bitValues;
    public List<String> bitDescs;
    public int currentValue;

    public int getBitAtt() {
        return bitAtt;
    }

    public List<String> getBitDescs() {
        return bitDescs;
    }

    public int getBitSn() {
        return bitSn;
    }

    public ArrayList<Integer> getBitValues() {
        return bitValues;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getSelectedSpinnerItem() {
        return selectedSpinnerItem;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSpinnerFirst() {
        return isSpinnerFirst;
    }

    public void setBitAtt(int bitAtt) {
        this.bitAtt = bitAtt;
    }

    public void setBitDescs(List<String> bitDescs) {
        this.bitDescs = bitDescs;
    }

    public void setBitSn(int bitSn) {
        this.bitSn = bitSn;
    }

    public void setBitValues(ArrayList<Integer> bitValues) {
        this.bitValues = bitValues;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public void setSelectedSpinnerItem(int selectedSpinnerItem) {
        this.selectedSpinnerItem = selectedSpinnerItem;
    }

    public void setSpinnerFirst(boolean spinnerFirst) {
        isSpinnerFirst = spinnerFirst;
    }

    @Override
    public String toString() {
        // Prints every field except isSpinnerFirst.
        return "VMBitsBean{" +
                "bitAtt=" + bitAtt +
                ", bitSn=" + bitSn +
                ", isChecked=" + isChecked +
                ", selectedSpinnerItem=" + selectedSpinnerItem +
                ", bitValues=" + bitValues +
                ", bitDescs=" + bitDescs +
                ", currentValue=" + currentValue +
                '}';
    }
}
