package com.renvenix.im.fragment;

/** The web remote tab of the IM screen: the remote technical support page. */
public class WebRemoteFragment extends RemoteAssistantOnWebFragment {
}
