package lib.core.pro.account.storage;

import java.io.IOException;
import java.util.HashMap;

import app.device.task.UserPasswordStore;

/**
 * The remembered accounts, user name to password, in the app's password store (UserPasswordStore):
 * read, encoded and written back after a password was reset.
 */
public class AccountPasswordStore {

    private final UserPasswordStore store = new UserPasswordStore();

    public HashMap<String, String> getAccountPasswords() {
        return store.loadPasswords();
    }

    public String encodeAccountPasswords(HashMap<String, String> passwords) throws IOException {
        return store.encodePasswords(passwords);
    }

    public void saveAccountPasswords(String encoded) {
        store.savePasswords(encoded);
    }
}
