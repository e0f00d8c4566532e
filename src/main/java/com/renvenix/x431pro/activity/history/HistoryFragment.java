package com.renvenix.x431pro.activity.history;

/** The diagnose history screen under the name the diagnose flow and the home page open it by. */
public class HistoryFragment extends HistoricalRecordsFragment {
}
