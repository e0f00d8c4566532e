package lib.core.pro.activity;

import app.home.DualPaneActivity;

/** A screen with a head panel and a content pane (DualPaneActivity), such as the help screen. */
public abstract class BasePanelActivity extends DualPaneActivity {
}
