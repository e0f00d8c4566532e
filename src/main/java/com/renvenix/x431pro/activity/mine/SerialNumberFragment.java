package com.renvenix.x431pro.activity.mine;

/**
 * Serial number page of the settings and personal center: the user's and the other devices'
 * serial numbers with their management, as VCIManagementFragment shows them (its log tag is this
 * page's name).
 */
public class SerialNumberFragment extends VCIManagementFragment {
}
