package com.welvitro.servicev.view.virt.dispatch

import com.eviware.soapui.impl.wsdl.mock.dispatch.DispatcherContext
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperation
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRule
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine
import com.eviware.soapui.support.Dialogs
import com.eviware.soapui.support.UISupport
import org.junit.Before
import org.junit.Test

import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.SwingUtilities
import java.awt.Container

import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation.EQUALS
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation.EXISTS
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.HEADER
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.PATH
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.QUERY

class ParameterDispatchRulesCreatorPopupViewTest {

    List<String> errors = []
    ParameterRuleEngine engine = new ParameterRuleEngine(dispatcherContext: new DispatcherContext(
            resourcePath: "/users/{userId}/orders/{orderId}", operation: new MockOperation()))
    ParameterRule rule = new ParameterRule(ruleName: "By user", returnResponseName: "Found")

    @Before
    void hostIsUp() {
        UISupport.mainFrame = UISupport.mainFrame ?: new JFrame("Host")
        UISupport.dialogs = [showErrorMessage: { String message -> errors << message }] as Dialogs
        rule.addCondition(PATH, "userId", "7", EQUALS)
        rule.addCondition(HEADER, "Accept", "", EXISTS)
        engine.ruleList << rule
    }

    private ParameterDispatchRulesCreatorPopupView open(boolean newlyCreatedRule = false, List<String> responses = ["Found", "Missing"]) {
        new ParameterDispatchRulesCreatorPopupView(engine, rule, newlyCreatedRule, responses)
    }

    private static List<JButton> buttons(Container container) {
        container.components.collectMany { it instanceof JButton ? [it] : it instanceof Container ? buttons(it) : [] }
    }

    private static JButton button(ParameterDispatchRulesCreatorPopupView dialog, String text) {
        buttons(dialog).find { it.text == text }
    }

    /** The condition list as row, AND, row: "R" for a row, the text for a label. */
    private static List<String> shownConditions(ParameterDispatchRulesCreatorPopupView dialog) {
        dialog.conditionContainerPanel.components.collect { it instanceof JLabel ? it.text : "R" }
    }

    private static void waitForEventThread() {
        SwingUtilities.invokeAndWait {}
    }

    @Test
    void opensOnAnExistingRule() {
        def dialog = open()
        SwingUtilities.invokeLater { dialog.visible = true }
        while (!dialog.showing) Thread.sleep(20)

        assert dialog.title == "Rule Editor"
        assert dialog.nameField.text == "By user"
        assert shownConditions(dialog) == ["R", "AND", "R"]
        assert dialog.parameterConditionRowList.collect { [it.type, it.parameter, it.operation, it.value] } ==
                [[PATH, "userId", EQUALS, "7"], [HEADER, "Accept", EXISTS, ""]]
        assert dialog.responseSelector.selectedItem == "Found"

        button(dialog, "Cancel").doClick()
        waitForEventThread()
        assert !dialog.showing
    }
}
