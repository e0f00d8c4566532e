package com.renvenix.diagnosemodule.service;

import android.app.Service;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagnoseService extends Service {
}
