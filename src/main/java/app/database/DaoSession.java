/*
 * Builds a greenDAO session over one database that owns seven DAOs, one per entity table, and
 * exposes each through a getter. The constructor takes a template DaoConfig for every DAO class
 * from the supplied map and clones it. It gives the clone an identity scope of the requested type,
 * creates the DAO with this session, and registers it under its entity class so the base session's
 * generic entity calls can find it. All setup happens in the constructor, and the final fields
 * never change afterwards.
 */
package app.database;

import app.dtc.model.Friend;
import app.dtc.model.MessageEntry;
import app.dtc.model.VerificationMessage;
import app.group.bean.GroupInfo;
import app.user.model.DeviceUserData;
import app.user.profile.GroupItem;

import com.renvenix.im.db.FriendInfoDao;
import com.renvenix.im.db.GoloRemoteOrderInfoDao;
import com.renvenix.im.db.GroupDao;
import com.renvenix.im.db.MessageDao;
import com.renvenix.im.db.MessageInfoDao;
import com.renvenix.im.db.UserBaseInfoDao;
import com.renvenix.im.db.VerificationInfoDao;

import java.util.Map;

import message.model.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig messageConfig;
    public final MessageDao messageDao;

    public final DaoConfig remoteOrderConfig;
    public final GoloRemoteOrderInfoDao remoteOrderDao;

    public final DaoConfig friendConfig;
    public final FriendInfoDao friendDao;

    public final DaoConfig verificationConfig;
    public final VerificationInfoDao verificationDao;

    public final DaoConfig messageInfoConfig;
    public final MessageInfoDao messageInfoDao;

    public final DaoConfig groupConfig;
    public final GroupDao groupInfoDao;

    public final DaoConfig userBaseInfoConfig;
    public final UserBaseInfoDao userBaseInfoDao;

    /**
     * The map must hold an entry for each of the seven DAO classes used below; a missing one makes
     * get return null and the clone call throw NullPointerException. The type argument, such as
     * IdentityScopeType.Session or None, decides whether entities loaded through this session are
     * cached by key.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so the templates in the map
        // stay untouched and other sessions built from the same map do not share cached entities.
        messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(type);
        messageDao = new MessageDao(messageConfig, this);
        // Registration lets the base session route calls made with a ChatMessage instance, such as
        // insert or update, to messageDao.
        registerDao(ChatMessage.class, messageDao);

        remoteOrderConfig = daoConfigMap.get(GoloRemoteOrderInfoDao.class).clone();
        remoteOrderConfig.initIdentityScope(type);
        remoteOrderDao = new GoloRemoteOrderInfoDao(remoteOrderConfig, this);
        registerDao(MessageEntry.class, remoteOrderDao);

        friendConfig = daoConfigMap.get(FriendInfoDao.class).clone();
        friendConfig.initIdentityScope(type);
        friendDao = new FriendInfoDao(friendConfig, this);
        registerDao(Friend.class, friendDao);


        verificationConfig = daoConfigMap.get(VerificationInfoDao.class).clone();
        verificationConfig.initIdentityScope(type);
        verificationDao = new VerificationInfoDao(verificationConfig, this);
        registerDao(VerificationMessage.class, verificationDao);

        messageInfoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoConfig.initIdentityScope(type);
        messageInfoDao = new MessageInfoDao(messageInfoConfig, this);
        // The GroupItem registered here is the app.user.profile type imported above, a separate
        // class from app.group.model.GroupItem.
        registerDao(GroupItem.class, messageInfoDao);

        userBaseInfoConfig = daoConfigMap.get(UserBaseInfoDao.class).clone();
        userBaseInfoConfig.initIdentityScope(type);
        userBaseInfoDao = new UserBaseInfoDao(userBaseInfoConfig, this);
        registerDao(DeviceUserData.class, userBaseInfoDao);

        groupConfig = daoConfigMap.get(GroupDao.class).clone();
        groupConfig.initIdentityScope(type);
        groupInfoDao = new GroupDao(groupConfig, this);
        registerDao(GroupInfo.class, groupInfoDao);
    }


    /**
     * Each getter returns a DAO already built in the constructor; nothing is created lazily.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public GoloRemoteOrderInfoDao getRemoteOrderDao() {
        return remoteOrderDao;
    }

    public FriendInfoDao getFriendDao() {
        return friendDao;
    }

    public VerificationInfoDao getVerificationDao() {
        return verificationDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public GroupDao getGroupDao() {
        return groupInfoDao;
    }

    public UserBaseInfoDao getUserBaseInfoDao() {
        return userBaseInfoDao;
    }
}
