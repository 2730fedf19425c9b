/*
 * Stand-in for the host program's kinds of request parameter a dispatch condition can test.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

enum ParameterType {
    QUERY, PATH, HEADER

    /** True for a resource path segment that names a template parameter, such as {id}. */
    static boolean isTemplateParameterSegment(String segment) {
        segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}")
    }
}
