package app.home.item.pinyin;

import app.home.item.area.AreaInfo;

import java.util.Comparator;

/** Orders areas by their section letter, with "#" (names that start with no letter) last. */
public class PinyinComparator implements Comparator<AreaInfo> {
    @Override
    public int compare(AreaInfo o1, AreaInfo o2) {
        if ("#".equals(o1.getLetter())) {
            return "#".equals(o2.getLetter()) ? 0 : 1;
        } else if ("#".equals(o2.getLetter())) {
            return -1;
        }
        return o1.getLetter().compareTo(o2.getLetter());
    }
}
