package app.common.pro.check;

public class AccountHelper {
}
