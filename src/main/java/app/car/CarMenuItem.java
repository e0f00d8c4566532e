/*
 * Holds the data of one menu item: an id, four text values, the enabled, visible and selected
 * flags, and an icon Drawable. It only stores values, and the public fields give the same access
 * as the getters and setters.
 */
package app.car;

import android.graphics.drawable.Drawable;

/**
 * POJO for car menu item
 */
public class CarMenuItem {

    public Long id;

    public String title;

    public String code;

    public String summary;

    public String label;

    public boolean enabled;

    public boolean visible;

    /**
     * Starts false and neither constructor sets it, so only setSelected or a direct write changes
     * it.
     */
    public boolean selected = false;

    /**
     * Neither constructor sets it, so it stays null until setIcon is called and readers of getIcon
     * must handle null.
     */
    public Drawable icon;

    public CarMenuItem(Long id, String title, String code, String summary,
            String label, boolean enabled, boolean visible) {
        this.id = id;
        this.title = title;
        this.code = code;
        this.summary = summary;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * With this constructor, enabled and visible take the Java default false, and all reference
     * fields are null.
     */
    public CarMenuItem() {
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Long getId() {
        return this.id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
