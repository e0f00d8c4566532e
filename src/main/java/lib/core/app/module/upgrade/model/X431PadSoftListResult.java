package lib.core.app.module.upgrade.model;

import app.upgrade.model.PadSoftListResult;

/** The versions of a soft package with their explanations, newest first (PadSoftListResult). */
public class X431PadSoftListResult extends PadSoftListResult {
}
