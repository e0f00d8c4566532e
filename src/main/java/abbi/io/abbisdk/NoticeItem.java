package abbi.io.abbisdk;

public class NoticeItem {
}
