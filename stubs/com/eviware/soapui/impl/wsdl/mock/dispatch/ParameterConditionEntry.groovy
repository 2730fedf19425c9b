/*
 * Stand-in for the host program's condition that is not yet part of a rule: a query parameter
 * compared for equality.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class ParameterConditionEntry {
    final ParameterType parameterType = ParameterType.QUERY
    final String parameterName
    final String parameterValue
    final ParameterOperation operation = ParameterOperation.EQUALS

    ParameterConditionEntry(String parameterName, String parameterValue) {
        this.parameterName = parameterName
        this.parameterValue = parameterValue
    }
}
