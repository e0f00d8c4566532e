/*
 * Holds one entry of a more-videos list: a display name, an icon address and a play address, with
 * accessors and a readable toString. The icon has a setter but no getter.
 */
package app.training.video;

/**
 * 更多视频
 */
public class VideoIcon {
    /** 视频名称 **/
    public String name;
    /** 图标的url地址 **/
    public String icon;
    /** 视频的播放地址 **/
    public String url;
    public String getName() {
        return name;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getUrl() {
        return url;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public String toString() {
        return "VedioIcon{" + "name='" + name + '\'' + ", icon='" + icon
                + '\'' + ", url='" + url + '\'' + '}';
    }
}
