package com.renvenix.im.fragment;

/** The contact list of the IM screen, under the name the home page and the IM activity use. */
public class FriendListFragment extends NewFriendListFragment {
}
