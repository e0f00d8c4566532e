package lib.core.app.module.upgrade.model;

import app.upgrade.model.PadZenlaNoResult;

/** The versions of a soft package with their explanations, newest first (PadZenlaNoResult). */
public class X431PadSoftListResult extends PadZenlaNoResult {
}
