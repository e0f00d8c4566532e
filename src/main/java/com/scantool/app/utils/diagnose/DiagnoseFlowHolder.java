package com.scantool.app.utils.diagnose;

import e.h.x.h.diagnose.DiagnoseFlow;

// The diagnose flow under the name the report screens use: getInstance() and the fragment names are DiagnoseFlow's.
public class DiagnoseFlowHolder extends DiagnoseFlow {
}
