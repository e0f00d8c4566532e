package app.diag.dms.model;

import java.util.ArrayList;

import app.dtc.model.ItemEntry;

/** The payload of a server answer: the list of entries it carries (e.g. the appraisals of an order). */
public class ResponseData {
    public ArrayList<ItemEntry> data;

    public ArrayList<ItemEntry> getData() {
        return data;
    }
}
