package app.database;

import android.content.Context;

import app.dtc.model.Friend;
import app.dtc.model.VerificationMessage;
import app.user.profile.GroupItem;

import chat.type.MessageEnums;

import com.renvenix.im.db.FriendInfoDao;
import com.renvenix.im.db.GroupDao;
import com.renvenix.im.db.MessageDao;
import com.renvenix.im.db.MessageInfoDao;
import com.renvenix.im.db.VerificationInfoDao;

import java.util.List;

import message.model.ChatMessage;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The chat database: messages, contacts, friend requests, groups and the groups' chat-list
 * entries, all in one SQLite file opened once per process through getInstance.
 */
public class AppDatabase {

    public static final String DB_NAME = "chatdb";

    public static AppDatabase instance;

    public DaoMaster.OpenHelper openHelper;
    public Database database;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public AppDatabase(Context context) {
        openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        database = new StandardDatabase(openHelper.getWritableDatabase());
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /** Only the first caller's context opens the database; later contexts are ignored. */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public MessageDao getMessageDao() {
        return daoSession.getMessageDao();
    }

    public GroupDao getGroupDao() {
        return daoSession.getGroupDao();
    }

    public GroupDao groupDao() {
        return daoSession.getGroupDao();
    }

    public GroupDao getGroupInfoDao() {
        return daoSession.getGroupDao();
    }

    /** The groups' entries of the chat list. */
    public MessageInfoDao getGroupItemDao() {
        return daoSession.getMessageInfoDao();
    }

    public FriendInfoDao friendDao() {
        return daoSession.getFriendDao();
    }

    public List<Friend> getAllFriends() {
        return friendDao().loadAll();
    }

    /** The stored contact with this user id, or null. */
    public Friend getFriendById(String userId) {
        if (userId == null) {
            return null;
        }
        List<Friend> list = friendDao().queryBuilder().where(FriendInfoDao.Properties.user_id.eq(userId))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Drops the stored contact with this user id. */
    public void removeFriendCache(String userId) {
        friendDao().queryBuilder().where(FriendInfoDao.Properties.user_id.eq(userId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        friendDao().detachAll();
    }

    /**
     * Brings the room of a newly stored message up to date: a group's chat-list entry moves to the
     * message's time, a contact keeps the message's text as its last text.
     */
    public void onMessageInserted(ChatMessage msg) {
        if (msg == null || msg.roomId == null) {
            return;
        }
        if (MessageEnums.ChatType.group.name().equals(msg.chatType)) {
            List<GroupItem> items = getGroupItemDao().queryBuilder().where(
                    MessageInfoDao.Properties.key.eq(msg.roomId), MessageInfoDao.Properties.tag.eq(msg.chatType)).list();
            GroupItem item = items.isEmpty() ? new GroupItem(msg.roomId, msg.chatType) : items.get(0);
            item.setTimestamp(msg.time);
            getGroupItemDao().save(item);
        } else {
            Friend friend = getFriendById(msg.roomId);
            if (friend != null) {
                friend.setLastText(msg.text);
                friendDao().insertOrReplace(friend);
            }
        }
    }

    /** Removes the chat-list entry of a room. */
    public void deleteRoom(String roomId, String roomType) {
        getGroupItemDao().queryBuilder().where(MessageInfoDao.Properties.key.eq(roomId),
                MessageInfoDao.Properties.tag.eq(roomType)).buildDelete().executeDeleteWithoutDetachingEntities();
        getGroupItemDao().detachAll();
    }

    public VerificationInfoDao verificationDao() {
        return daoSession.getVerificationDao();
    }

    /** The friend requests kept for a signed-in user, newest first. */
    public List<VerificationMessage> queryVerifications(String bindId) {
        return verificationDao().queryBuilder().where(VerificationInfoDao.Properties.bind_id.eq(bindId))
                .orderDesc(VerificationInfoDao.Properties.time).list();
    }

    /** Sets the read state (1 read, 0 unread) of the friend requests kept for a signed-in user. */
    public void updateStatus(int status, String bindId) {
        List<VerificationMessage> list = queryVerifications(bindId);
        for (VerificationMessage message : list) {
            message.setRead(status == 1);
        }
        verificationDao().updateInTx(list);
    }

    public void updateUserData(int status, String bindId) {
        updateStatus(status, bindId);
    }

    public List<VerificationMessage> getUserFromDb(String bindId) {
        return queryVerifications(bindId);
    }

    public void deleteVerifications(String bindId) {
        verificationDao().queryBuilder().where(VerificationInfoDao.Properties.bind_id.eq(bindId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        verificationDao().detachAll();
    }

    public void update(VerificationMessage message) {
        verificationDao().update(message);
    }

    /** Stores the request, replacing the one with the same id. */
    public long saveVerification(VerificationMessage message) {
        return verificationDao().insertOrReplace(message);
    }

    public void close() {
        if (database != null) {
            database.close();
        }
        if (openHelper != null) {
            openHelper.close();
        }
    }
}
