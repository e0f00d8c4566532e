/*
 * Holds the display data for one multi-item list row, namely title, subtitle, drawable reference,
 * item id, switch status and visibility, with a Builder to assemble it.
 */
package ui.item;

import com.renvenix.x431pro.activity.GDApplication;

import app.net.BaseBean;

public class MultiItemViewBean extends BaseBean {
    public int drawableAttrValue;
    public int drawableResId;
    public int itemId;
    public String subTitle;
    public int switchStatus;
    public String title;
    public int visibility;

    public static class Builder {
        /**
         * The Builder fills a single instance, so each build call returns that same object and
         * later with calls keep changing it.
         */
        public MultiItemViewBean item= new MultiItemViewBean();

        /**
         * Resolves the text at call time through the application instance's resources, so the
         * application must be set up first and the string follows the locale current at that
         * moment.
         */
        public Builder withTitleRes(int resId) {
            this.item.setTitle(GDApplication.getInstance().getResources().getString(resId));
            return this;
        }

        public Builder withSubTitleRes(int resId) {
            this.item.setSubTitle(GDApplication.getInstance().getResources().getString(resId));
            return this;
        }

        /**
         * Only the subtitle can be given as plain text here; switch status and visibility have no
         * Builder step and stay 0 unless set afterwards.
         */
        public Builder withSubTitle(String subTitle) {
            this.item.setSubTitle(subTitle);
            return this;
        }

        public Builder withDrawableResId(int drawableResId) {
            this.item.setDrawableResId(drawableResId);
            return this;
        }

        public Builder withDrawableAttrValue(int drawableAttrValue) {
            this.item.setDrawableAttrValue(drawableAttrValue);
            return this;
        }

        public Builder withItemId(int itemId) {
            this.item.setItemId(itemId);
            return this;
        }

        public MultiItemViewBean build() {
            return this.item;
        }
    }

    public int getDrawableAttrValue() {
        return this.drawableAttrValue;
    }

    public int getDrawableResId() {
        return this.drawableResId;
    }

    public int getItemId() {
        return this.itemId;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getSwitchStatus() {
        return this.switchStatus;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public void setDrawableAttrValue(int drawableAttrValue) {
        this.drawableAttrValue = drawableAttrValue;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return "MutiItemViewBean{title='" + this.title + "', subTitle='" + this.subTitle + "', drawableAttrValue=" + this.drawableAttrValue + ", drawableResId=" + this.drawableResId + ", itemId=" + this.itemId + ", visibility=" + this.visibility + ", switchStatus=" + this.switchStatus + '}';
    }
}
