/*
 * Stand-in for the host program's condition of a rule: one parameter tested by one operation.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class ParameterCondition {
    ParameterType parameterType
    String parameterName
    String parameterValue
    ParameterOperation operation
}
