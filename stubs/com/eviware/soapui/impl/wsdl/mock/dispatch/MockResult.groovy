/*
 * Stand-in for the host program's result of one served request.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class MockResult {
    MockRequest mockRequest
}
