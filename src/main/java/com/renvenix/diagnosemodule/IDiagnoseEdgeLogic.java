package com.renvenix.diagnosemodule;

import android.content.Context;

/**
 * One step of the chain of edge logics run before a diagnosis starts (device update, encryption
 * authentication, ...): the steps are ordered by their sort number and each hands on to the next,
 * telling the callback how it ended.
 */
public interface IDiagnoseEdgeLogic {
    IDiagnoseEdgeLogic next();

    void setNext(IDiagnoseEdgeLogic next);

    int getSortNo();

    boolean isNeedBreak();

    boolean isForbidden();

    void diagnoseInit(Context context, DiagnoseEdgeParameters parameters, IDiagnoseEdgeLogicCallback callback);

    void diagnoseStart();

    void startFailedAction();
}
