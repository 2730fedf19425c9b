/*
 * Stand-in for the host program's dispatch rule: the response to return when all its conditions
 * hold.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class ParameterRule {
    String ruleName
    String returnResponseName
    List<ParameterCondition> conditionList = []

    void addCondition(ParameterType parameterType, String parameterName, String parameterValue, ParameterOperation operation) {
        conditionList << new ParameterCondition(parameterType: parameterType, parameterName: parameterName,
                parameterValue: parameterValue, operation: operation)
    }

    void removeCondition(ParameterCondition condition) {
        conditionList.remove(condition)
    }
}
