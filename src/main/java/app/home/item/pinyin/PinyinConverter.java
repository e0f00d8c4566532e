package app.home.item.pinyin;

public class PinyinConverter {
}
