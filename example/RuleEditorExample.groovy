/*
 * The library's example: plays the host program's part just far enough to open the Rule Editor on
 * a rule engine, and prints the engine's rules each time an editor closes.
 */
import com.eviware.soapui.impl.wsdl.mock.dispatch.DispatcherContext
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperation
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockRequest
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockResult
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRule
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType
import com.eviware.soapui.impl.wsdl.mock.dispatch.RecordedHttpRequest
import com.eviware.soapui.support.UISupport
import com.welvitro.ready.ui.support.UnifiedDocumentListener
import com.welvitro.servicev.view.virt.dispatch.ParameterDispatchRulesCreatorPopupView
import groovy.swing.SwingBuilder
import schemaorg_apache_xmlbeans.system.sD9FDC173DB69CBEA2D07A2F224F8593C.TypeSystemHolder

import javax.swing.WindowConstants
import javax.swing.event.DocumentEvent

// Printing the document element names makes the schema type system load before any window is
// built.
println "Schema document types: ${TypeSystemHolder.typeSystem.documentTypes()*.documentElementName}"

// The editor suggests parameter names from this request: page and sort for query parameters,
// Accept and X-Api-Key for headers.
def lastRequest = new RecordedHttpRequest(queryString: "page=2&sort=name", headers: ["Accept": "application/json", "X-Api-Key": "demo"])
def engine = new ParameterRuleEngine(dispatcherContext: new DispatcherContext(resourcePath: "/users/{userId}/orders/{orderId}",
        operation: new MockOperation(lastMockResult: new MockResult(mockRequest: new MockRequest(httpRequest: lastRequest)))))
// This rule is in the engine before the window opens, so Edit Rule changes it in place.
def existingRule = new ParameterRule(ruleName: "Known user", returnResponseName: "Found")
existingRule.addCondition(ParameterType.PATH, "userId", "42", ParameterOperation.EQUALS)
existingRule.addCondition(ParameterType.HEADER, "Accept", "", ParameterOperation.EXISTS)
engine.ruleList << existingRule
// Found is among these names, so the editor preselects the rule's response.
def responses = ["Found", "Not Found", "Server Error"]

// Builds a fresh editor on each call; when newlyCreatedRule is true, Cancel or closing the window
// takes the rule out of the engine and fires ruleDeleted with its index.
def edit = { ParameterRule rule, boolean newlyCreatedRule ->
    def editor = new ParameterDispatchRulesCreatorPopupView(engine, rule, newlyCreatedRule, responses)
    editor.addPropertyChangeListener("ruleDeleted") { println "ruleDeleted: rule at index ${it.oldValue}" }
    // Modal: returns once the editor has closed.
    editor.visible = true
    println "Rules:"
    engine.ruleList.each { ParameterRule each ->
        println "  ${each.ruleName} -> ${each.returnResponseName}"
        // An EXISTS condition has an empty value, so its line ends after the operation.
        each.conditionList.each { println "    ${it.parameterType} ${it.parameterName} ${it.operation} ${it.parameterValue}" }
    }
}

new SwingBuilder().edt {
    // The host frame is set before any editor opens, since error messages are shown over
    // UISupport.mainFrame.
    UISupport.mainFrame = frame(title: "Host", defaultCloseOperation: WindowConstants.DISPOSE_ON_CLOSE) {
        flowLayout()
        button("Edit Rule", actionPerformed: { edit(existingRule, false) })
        // The blank rule joins the engine before the editor opens, so a cancel can remove it
        // again.
        button("Add Rule", actionPerformed: {
            def newRule = new ParameterRule()
            engine.ruleList << newRule
            edit(newRule, true)
        })
        label("Notes:")
        // Typing fires INSERT and deleting fires REMOVE, both routed to documentUpdated.
        textField(columns: 15).document.addDocumentListener(new UnifiedDocumentListener() {
            void documentUpdated(DocumentEvent documentEvent) {
                println "Notes edited: ${documentEvent.type}"
            }
        })
    }
    // Pack sizes the frame to its buttons, label and field before it shows.
    UISupport.mainFrame.pack()
    UISupport.mainFrame.visible = true
}
