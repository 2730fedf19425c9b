/*
 * Stand-in for the host program's mock operation; lastMockResult is null until it served a request.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class MockOperation {
    MockResult lastMockResult
}
