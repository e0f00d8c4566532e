package com.renvenix.x431pro.activity.diagnose;

/**
 * The car icon page of all areas, under the name CarIconActivity, the purchase helpers and the
 * price manager use for it; its code stands in CarIconFragmentForBms.
 */
public class CarIconFragmentForAll extends CarIconFragmentForBms {
}
