/*
 * Stand-in for the host program's recorded HTTP request: parameter names come from its query
 * string, header names from its headers.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class RecordedHttpRequest {
    String queryString
    Map<String, String> headers = [:]

    Enumeration<String> getParameterNames() {
        def names = queryString ? queryString.split("&").collect { URLDecoder.decode(it.split("=", 2)[0], "UTF-8") } : []
        Collections.enumeration(names.unique())
    }

    Enumeration<String> getHeaderNames() {
        Collections.enumeration(headers.keySet())
    }
}
