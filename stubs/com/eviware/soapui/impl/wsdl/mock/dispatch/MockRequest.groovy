/*
 * Stand-in for the host program's served request.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class MockRequest {
    RecordedHttpRequest httpRequest
}
