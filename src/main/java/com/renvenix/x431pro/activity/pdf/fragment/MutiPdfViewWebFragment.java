package com.renvenix.x431pro.activity.pdf.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

/** A PDF shown as a web page (the viewer address in "bundle_key_url"), in the pane of a two-pane screen. */
public class MutiPdfViewWebFragment extends NormalWebFragment {
}
