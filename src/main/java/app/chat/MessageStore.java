/*
 * Lazily created shared access point to the chat message table through a greenDAO MessageDao. It
 * inserts and updates messages, pages through a room's history from newest to oldest, and deletes
 * a room's messages. After deleting, it posts an event carrying the room id. The instance lives
 * until release clears it.
 */
package app.chat;

import android.content.Context;

import com.renvenix.im.db.MessageDao;

import app.database.AppDatabase;
import app.util4.Singleton;
import support.event.MessageSender;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息数据库访问接口<br>
 *
 */
public class MessageStore {
    public static MessageStore instance = null;
    public MessageDao dao = null;
    public Context context = null;

    /**
     * If the database lookup throws, dao stays null. insert and loadMessages catch the resulting
     * exception, but update and deleteRoomMessages pass it to the caller.
     */
    public MessageStore(Context context) {
        this.context = context;
        try {
            dao = AppDatabase.getInstance(context).getMessageDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked creation: the first context passed in is kept, and later arguments are
     * ignored until release.
     */
    public static MessageStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a fresh store with the context it is given.
     */
    public static void release() {
        synchronized (MessageStore.class) {
            instance = null;
        }
    }

    public long insert(ChatMessage msg) {
        try {
            // Returns the new row id. The database is told about the insert only after it
            // succeeds. Any failure returns -1.
            long ret = dao.insert(msg);
            AppDatabase.getInstance(context).onMessageInserted(msg);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void update(ChatMessage msg) {
        dao.update(msg);
    }

    /**
     * 获取指定聊天室的聊天记录
     *
     * @param room 聊天室
     * @param limit 最多返回的条数
     * @param lastId 为0时从最新一条开始，否则只取id小于它的记录
     */
    public List<ChatMessage> loadMessages(ChatRoom room, int limit, Long lastId) {
        try {
            QueryBuilder<ChatMessage> qb = dao.queryBuilder();
            // Unboxing a null lastId throws inside the try, so the caller gets an empty list. For
            // example, with lastId 0 and limit 20 the method returns the 20 newest messages.
            // Passing the smallest id from that page fetches the next older 20.
            if (lastId == 0) {
                qb.where(MessageDao.Properties.roomId.eq(room.getId()));
                qb.orderDesc(MessageDao.Properties.id);
            } else {
                qb.where(MessageDao.Properties.roomId.eq(room.getId()));
                qb.where(MessageDao.Properties.id.lt(lastId));
                qb.orderDesc(MessageDao.Properties.id);
            }
            qb.limit(limit);
            return qb.list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ChatMessage>();
        }
    }

    /**
     * 删除指定聊天室的聊天记录
     *
     * @param roomId 聊天室id
     * @param roomType 聊天室类型
     */
    public void deleteRoomMessages(String roomId, String roomType) {
        QueryBuilder<ChatMessage> qb = dao.queryBuilder();
        qb.where(MessageDao.Properties.roomId.eq(roomId));
        qb.where(MessageDao.Properties.roomType.eq(roomType));
        // Rows are loaded first and deleted one at a time. The event is posted even when no rows
        // matched.
        List<ChatMessage> list = qb.list();
        for (ChatMessage msg : list) {
            dao.delete(msg);
        }

        Singleton.getInstance(MessageSender.class).post(153,
                new String[]{roomId});
    }

}
