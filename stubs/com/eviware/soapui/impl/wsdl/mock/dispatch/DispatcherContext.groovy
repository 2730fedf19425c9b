/*
 * Stand-in for the host program's dispatch context: the resource path and the operation it serves.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class DispatcherContext {
    String resourcePath
    MockOperation operation
}
