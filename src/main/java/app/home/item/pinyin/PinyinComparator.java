package app.home.item.pinyin;

public class PinyinComparator {
}
