package ui.item;

import com.renvenix.x431pro.activity.GDApplication;

import app.net.BaseBean;

/**
 * Plain data holder for one row of a multi-item list. Fields are public and also have getters and
 * setters.
 */
public class MultiItemViewBean extends BaseBean {
    public int drawableAttrValue;
    public int drawableResId;
    public int itemId;
    public String subTitle;
    public int switchStatus;
    public String title;
    public int visibility;

    /**
     * Each Builder fills exactly one instance. Calling build() twice returns the same object, and
     * later with* calls modify a bean that was already built.
     */
    public static class Builder {
        public MultiItemViewBean item= new MultiItemViewBean();

        /**
         * Resolves the string at call time through the application instance, so that instance must
         * already exist. The text follows the locale current at that moment.
         */
        public Builder withTitleRes(int i) {
            this.item.setTitle(GDApplication.getInstance().getResources().getString(i));
            return this;
        }

        public Builder withSubTitleRes(int i) {
            this.item.setSubTitle(GDApplication.getInstance().getResources().getString(i));
            return this;
        }

        public Builder withSubTitle(String str) {
            this.item.setSubTitle(str);
            return this;
        }

        public Builder withDrawableResId(int i) {
            this.item.setDrawableResId(i);
            return this;
        }

        public Builder withDrawableAttrValue(int i) {
            this.item.setDrawableAttrValue(i);
            return this;
        }

        public Builder withItemId(int i) {
            this.item.setItemId(i);
            return this;
        }

        /**
         * switchStatus and visibility have no builder method, so they stay 0 unless set
         * afterwards.
         */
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

    public void setDrawableAttrValue(int i) {
        this.drawableAttrValue = i;
    }

    public void setDrawableResId(int i) {
        this.drawableResId = i;
    }

    public void setItemId(int i) {
        this.itemId = i;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    public void setSwitchStatus(int i) {
        this.switchStatus = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVisibility(int i) {
        this.visibility = i;
    }

    @Override
    public String toString() {
        return "MutiItemViewBean{title='" + this.title + "', subTitle='" + this.subTitle + "', drawableAttrValue=" + this.drawableAttrValue + ", drawableResId=" + this.drawableResId + ", itemId=" + this.itemId + ", visibility=" + this.visibility + ", switchStatus=" + this.switchStatus + '}';
    }
}
