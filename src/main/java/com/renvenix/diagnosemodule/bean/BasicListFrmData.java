package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list form of the diagnose side: columns (listListData) of items, with its buttons; the
 * attribute bits say how the form and each item are shown.
 */
public class BasicListFrmData extends BasicBean implements Serializable {
    public int listDataAtt;
    public ArrayList<BasicListDataBean> listListData = new ArrayList<>();
    public ArrayList<BasicButtonBean> listBtnData = new ArrayList<>();

    public int getListDataAtt() {
        return listDataAtt;
    }

    public void setListDataAtt(int listDataAtt) {
        this.listDataAtt = listDataAtt;
    }

    public ArrayList<BasicListDataBean> getListListData() {
        return listListData;
    }

    public void setListListData(ArrayList<BasicListDataBean> listListData) {
        this.listListData = listListData;
    }

    public ArrayList<BasicButtonBean> getListBtnData() {
        return listBtnData;
    }

    public void setListBtnData(ArrayList<BasicButtonBean> listBtnData) {
        this.listBtnData = listBtnData;
    }

    /** A column: its title, its width weight (scale) and its items. */
    public static class BasicListDataBean implements Serializable {
        public String title = "";
        public int scale;
        public ArrayList<BasicListItemBean> listItemData = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public ArrayList<BasicListItemBean> getListItemData() {
            return listItemData;
        }

        public void setListItemData(ArrayList<BasicListItemBean> listItemData) {
            this.listItemData = listItemData;
        }
    }

    /** An item: its text, attribute bits, and the choices with the one shown first. */
    public static class BasicListItemBean implements Serializable {
        public String titleItem = "";
        public int itemAtt;
        public int defaultItem;
        public ArrayList<String> listItemData = new ArrayList<>();

        public String getTitleItem() {
            return titleItem;
        }

        public void setTitleItem(String titleItem) {
            this.titleItem = titleItem;
        }

        public int getItemAtt() {
            return itemAtt;
        }

        public void setItemAtt(int itemAtt) {
            this.itemAtt = itemAtt;
        }

        public int getDefaultItem() {
            return defaultItem;
        }

        public void setDefaultItem(int defaultItem) {
            this.defaultItem = defaultItem;
        }

        public ArrayList<String> getListItemData() {
            return listItemData;
        }

        public void setListItemData(ArrayList<String> listItemData) {
            this.listItemData = listItemData;
        }
    }
}
