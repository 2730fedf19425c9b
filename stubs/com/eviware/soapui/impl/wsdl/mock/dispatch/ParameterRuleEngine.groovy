/*
 * Stand-in for the host program's rule engine of one mock operation: its rules in order, and the
 * context of the operation they dispatch.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch

class ParameterRuleEngine {
    List<ParameterRule> ruleList = []
    DispatcherContext dispatcherContext

    void removeRule(ParameterRule rule) {
        ruleList.remove(rule)
    }
}
