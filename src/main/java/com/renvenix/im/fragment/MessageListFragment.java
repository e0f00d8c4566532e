package com.renvenix.im.fragment;

/**
 * The message tab of the IM screen: the contacts with their last message and unread count, as
 * the contact list shows them.
 */
public class MessageListFragment extends NewFriendListFragment {
}
