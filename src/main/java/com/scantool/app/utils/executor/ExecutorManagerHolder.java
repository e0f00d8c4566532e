package com.scantool.app.utils.executor;

import e.h.x.h.executor.ExecutorManager;

// The shared executor pools under the name the report screens use: getInstance() is ExecutorManager's.
public class ExecutorManagerHolder extends ExecutorManager {
}
