package com.renvenix.x431pro.activity.mine.fragment;

import com.renvenix.x431pro.activity.mine.PersonInformationFragment;

/**
 * Personal information page of the Pad IX personal center; its fields and editing are those of
 * PersonInformationFragment. Other pages look it up by its class name as tag.
 */
public class PersonInfoFragmentForPad9 extends PersonInformationFragment {
}
