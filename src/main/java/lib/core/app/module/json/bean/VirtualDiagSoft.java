package lib.core.app.module.json.bean;

import app.diag.dto.MenuVirtualDiagSoft;

/** A virtual diagnose soft of a heavy-duty car menu (name, package id, car type, virtual id). */
public class VirtualDiagSoft extends MenuVirtualDiagSoft {

    private static final long serialVersionUID = 1L;
}
