// Stand-in for OkSocket (com.xuhao.didi), which Maven Central does not serve: the data and
// callback types a socket listener and its packets are written against.
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
