package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import message.model.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "CHAT_MESSAGE": the chat messages of every room (MessageStore reads and writes
 * them). roomType is the message's chat type (single or group); the json extras are kept as text.
 */
public class MessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property msgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property roomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        public final static Property roomType = new Property(3, String.class, "roomType", false, "ROOM_TYPE");
        public final static Property from = new Property(4, String.class, "from", false, "FROM_ID");
        public final static Property senderName = new Property(5, String.class, "senderName", false, "SENDER_NAME");
        public final static Property nickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property peerNickName = new Property(7, String.class, "peerNickName", false, "PEER_NICK_NAME");
        public final static Property time = new Property(8, long.class, "time", false, "TIME");
        public final static Property serverTime = new Property(9, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property contentType = new Property(11, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property text = new Property(12, String.class, "text", false, "TEXT");
        public final static Property json = new Property(13, String.class, "json", false, "JSON");
        public final static Property url = new Property(14, String.class, "url", false, "URL");
        public final static Property fileName = new Property(15, String.class, "fileName", false, "FILE_NAME");
        public final static Property localPath = new Property(16, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property thumbnailPath = new Property(17, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property mimeType = new Property(18, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property voiceText = new Property(19, String.class, "voiceText", false, "VOICE_TEXT");
        public final static Property played = new Property(20, boolean.class, "played", false, "PLAYED");
        public final static Property replyType = new Property(21, int.class, "replyType", false, "REPLY_TYPE");
        public final static Property flag = new Property(22, int.class, "flag", false, "FLAG");
        public final static Property direction = new Property(23, int.class, "direction", false, "DIRECTION");
        public final static Property state = new Property(24, int.class, "state", false, "STATE");
        public final static Property sendState = new Property(25, String.class, "sendState", false, "SEND_STATE");
        public final static Property readState = new Property(26, String.class, "readState", false, "READ_STATE");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"MSG_ID\" TEXT" + "," +
                "\"ROOM_ID\" TEXT" + "," +
                "\"ROOM_TYPE\" TEXT" + "," +
                "\"FROM_ID\" TEXT" + "," +
                "\"SENDER_NAME\" TEXT" + "," +
                "\"NICK_NAME\" TEXT" + "," +
                "\"PEER_NICK_NAME\" TEXT" + "," +
                "\"TIME\" INTEGER NOT NULL" + "," +
                "\"SERVER_TIME\" INTEGER NOT NULL" + "," +
                "\"TYPE\" INTEGER NOT NULL" + "," +
                "\"CONTENT_TYPE\" INTEGER NOT NULL" + "," +
                "\"TEXT\" TEXT" + "," +
                "\"JSON\" TEXT" + "," +
                "\"URL\" TEXT" + "," +
                "\"FILE_NAME\" TEXT" + "," +
                "\"LOCAL_PATH\" TEXT" + "," +
                "\"THUMBNAIL_PATH\" TEXT" + "," +
                "\"MIME_TYPE\" TEXT" + "," +
                "\"VOICE_TEXT\" TEXT" + "," +
                "\"PLAYED\" INTEGER NOT NULL" + "," +
                "\"REPLY_TYPE\" INTEGER NOT NULL" + "," +
                "\"FLAG\" INTEGER NOT NULL" + "," +
                "\"DIRECTION\" INTEGER NOT NULL" + "," +
                "\"STATE\" INTEGER NOT NULL" + "," +
                "\"SEND_STATE\" TEXT" + "," +
                "\"READ_STATE\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.msgId;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.roomId;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.chatType;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.from;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.senderName;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.nickName;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.peerNickName;
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        stmt.bindLong(9, entity.time);
        stmt.bindLong(10, entity.serverTime);
        stmt.bindLong(11, entity.type);
        stmt.bindLong(12, entity.contentType);
        String v12 = entity.text;
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        if (entity.json != null) {
            stmt.bindString(14, entity.json.toString());
        }
        String v14 = entity.url;
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
        String v15 = entity.fileName;
        if (v15 != null) {
            stmt.bindString(16, v15);
        }
        String v16 = entity.localPath;
        if (v16 != null) {
            stmt.bindString(17, v16);
        }
        String v17 = entity.thumbnailPath;
        if (v17 != null) {
            stmt.bindString(18, v17);
        }
        String v18 = entity.mimeType;
        if (v18 != null) {
            stmt.bindString(19, v18);
        }
        String v19 = entity.voiceText;
        if (v19 != null) {
            stmt.bindString(20, v19);
        }
        stmt.bindLong(21, entity.played ? 1L : 0L);
        stmt.bindLong(22, entity.replyType);
        stmt.bindLong(23, entity.flag);
        stmt.bindLong(24, entity.direction);
        stmt.bindLong(25, entity.state);
        String v25 = entity.sendState;
        if (v25 != null) {
            stmt.bindString(26, v25);
        }
        String v26 = entity.readState;
        if (v26 != null) {
            stmt.bindString(27, v26);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.msgId;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.roomId;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.chatType;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.from;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.senderName;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.nickName;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.peerNickName;
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        stmt.bindLong(9, entity.time);
        stmt.bindLong(10, entity.serverTime);
        stmt.bindLong(11, entity.type);
        stmt.bindLong(12, entity.contentType);
        String v12 = entity.text;
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        if (entity.json != null) {
            stmt.bindString(14, entity.json.toString());
        }
        String v14 = entity.url;
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
        String v15 = entity.fileName;
        if (v15 != null) {
            stmt.bindString(16, v15);
        }
        String v16 = entity.localPath;
        if (v16 != null) {
            stmt.bindString(17, v16);
        }
        String v17 = entity.thumbnailPath;
        if (v17 != null) {
            stmt.bindString(18, v17);
        }
        String v18 = entity.mimeType;
        if (v18 != null) {
            stmt.bindString(19, v18);
        }
        String v19 = entity.voiceText;
        if (v19 != null) {
            stmt.bindString(20, v19);
        }
        stmt.bindLong(21, entity.played ? 1L : 0L);
        stmt.bindLong(22, entity.replyType);
        stmt.bindLong(23, entity.flag);
        stmt.bindLong(24, entity.direction);
        stmt.bindLong(25, entity.state);
        String v25 = entity.sendState;
        if (v25 != null) {
            stmt.bindString(26, v25);
        }
        String v26 = entity.readState;
        if (v26 != null) {
            stmt.bindString(27, v26);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        ChatMessage entity = new ChatMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.msgId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.roomId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.chatType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.from = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.senderName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.nickName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.peerNickName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.time = cursor.getLong(offset + 8);
        entity.serverTime = cursor.getLong(offset + 9);
        entity.type = cursor.getInt(offset + 10);
        entity.contentType = cursor.getInt(offset + 11);
        entity.text = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.setJson(cursor.isNull(offset + 13) ? null : toJson(cursor.getString(offset + 13)));
        entity.url = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.fileName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.localPath = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.thumbnailPath = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.mimeType = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.voiceText = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.played = cursor.getShort(offset + 20) != 0;
        entity.replyType = cursor.getInt(offset + 21);
        entity.flag = cursor.getInt(offset + 22);
        entity.direction = cursor.getInt(offset + 23);
        entity.state = cursor.getInt(offset + 24);
        entity.sendState = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.readState = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
    }

    /** The stored extras; an unreadable text gives empty extras. */
    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
