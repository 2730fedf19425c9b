/*
 * Stand-in for the host program's condition operations; only a configurable one takes a value.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

enum ParameterOperation {
    EQUALS(true), EXISTS(false)

    final boolean operationConfigurable

    ParameterOperation(boolean operationConfigurable) {
        this.operationConfigurable = operationConfigurable
    }
}
