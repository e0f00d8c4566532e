package app.dtc.model;

import app.core.pro.data.friend.model.FriendRequestData;

/** The data of an ObjectDataResult: the answer to a friend request check. */
public class ObjectData extends FriendRequestData {
}
