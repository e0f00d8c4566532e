package com.renvenix.diagnosemodule;

/**
 * Told by each step of the chain of edge logics run before a diagnosis starts (device update,
 * encryption authentication, ...) how it ended; next is the logic that runs after it, or null.
 */
public interface IDiagnoseEdgeLogicCallback {
    void diagnoseStartSuccessfully(IDiagnoseEdgeLogic current, IDiagnoseEdgeLogic next);

    void diagnoseStartFailed(IDiagnoseEdgeLogic current, IDiagnoseEdgeLogic next);
}
