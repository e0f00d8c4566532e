package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * The coding window of a control unit: its text, its code bytes, and per byte the bits that can
 * be set, each with its functions.
 */
public class BasicVWCodeWindowBean {
    public String content = "";
    public ArrayList<Integer> arrCodeData = new ArrayList<Integer>();
    public ArrayList<ArrayList<BasicBitData>> arrBitData = new ArrayList<ArrayList<BasicBitData>>();

    public String getContent() {
        return content;
    }

    public ArrayList<Integer> getArrCodeData() {
        return arrCodeData;
    }

    public ArrayList<ArrayList<BasicBitData>> getArrBitData() {
        return arrBitData;
    }

    /** One bit (or bit group) of a code byte: its position, its attribute and its function values and titles. */
    public static class BasicBitData {
        public int bitSn;
        public int bitAtt;
        public ArrayList<Integer> arrFunctionData = new ArrayList<Integer>();
        public ArrayList<String> arrFunctionTitle = new ArrayList<String>();

        public int getBitSn() {
            return bitSn;
        }

        public int getBitAtt() {
            return bitAtt;
        }

        public ArrayList<Integer> getArrFunctionData() {
            return arrFunctionData;
        }

        public ArrayList<String> getArrFunctionTitle() {
            return arrFunctionTitle;
        }
    }
}
