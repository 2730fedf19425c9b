/*
 * Drives the Rule Editor dialog against an in-memory engine whose rule gets a PATH userId EQUALS 7
 * condition and a HEADER Accept EXISTS condition before each test. Tests build dialogs directly,
 * find buttons by walking the component tree, and read the dialog's name field, response selector,
 * condition rows and condition panel. Error messages are collected in errors instead of being
 * shown. A dialog that must be showing is made visible through invokeLater, so the test thread
 * goes on while it is open, and clicks whose work is queued are followed by an empty invokeAndWait
 * that lets the queued events run.
 */
package com.welvitro.servicev.view.virt.dispatch

import com.eviware.soapui.impl.wsdl.mock.dispatch.DispatcherContext
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperation
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockRequest
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockResult
import com.eviware.soapui.impl.wsdl.mock.dispatch.RecordedHttpRequest
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRule
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine
import com.eviware.soapui.support.Dialogs
import com.eviware.soapui.support.UISupport
import com.welvitro.ready.ui.help.ServiceV
import org.junit.Before
import org.junit.Test

import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.SwingUtilities
import java.awt.Container
import java.awt.event.WindowEvent

import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation.EQUALS
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation.EXISTS
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.HEADER
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.PATH
import static com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType.QUERY

class ParameterDispatchRulesCreatorPopupViewTest {

    List<String> errors = []
    /**
     * The resource path's template segments give userId and orderId as PATH suggestions; the
     * operation has no last result, so no recorded request supplies names until a test sets one.
     */
    ParameterRuleEngine engine = new ParameterRuleEngine(dispatcherContext: new DispatcherContext(
            resourcePath: "/users/{userId}/orders/{orderId}", operation: new MockOperation()))
    ParameterRule rule = new ParameterRule(ruleName: "By user", returnResponseName: "Found")

    @Before
    void hostIsUp() {
        // mainFrame is static, so the first frame is reused by every later test.
        UISupport.mainFrame = UISupport.mainFrame ?: new JFrame("Host")
        // Map coercion overrides showErrorMessage, so a failed OK records its message and no modal
        // message box blocks the test.
        UISupport.dialogs = [showErrorMessage: { String message -> errors << message }] as Dialogs
        rule.addCondition(PATH, "userId", "7", EQUALS)
        rule.addCondition(HEADER, "Accept", "", EXISTS)
        engine.ruleList << rule
    }

    private ParameterDispatchRulesCreatorPopupView open(boolean newlyCreatedRule = false, List<String> responses = ["Found", "Missing"]) {
        new ParameterDispatchRulesCreatorPopupView(engine, rule, newlyCreatedRule, responses)
    }

    /**
     * Searches depth-first in component order, and addCondition relies on that order.
     */
    private static List<JButton> buttons(Container container) {
        container.components.collectMany { it instanceof JButton ? [it] : it instanceof Container ? buttons(it) : [] }
    }

    private static JButton button(ParameterDispatchRulesCreatorPopupView dialog, String text) {
        buttons(dialog).find { it.text == text }
    }

    /** The condition list as row, AND, row: "R" for a row, the text for a label. */
    private static List<String> shownConditions(ParameterDispatchRulesCreatorPopupView dialog) {
        // For example, two conditions read as R, AND, R.
        dialog.conditionContainerPanel.components.collect { it instanceof JLabel ? it.text : "R" }
    }

    /**
     * Polls every 20 ms until the dialog is on screen.
     */
    private static void show(ParameterDispatchRulesCreatorPopupView dialog) {
        SwingUtilities.invokeLater { dialog.visible = true }
        while (!dialog.showing) Thread.sleep(20)
    }

    private static void addCondition(ParameterDispatchRulesCreatorPopupView dialog) {
        // Relies on the add-condition button being the first JButton in tree order.
        buttons(dialog).first().doClick()
        waitForEventThread()
    }

    private static void delete(ParameterDispatchRulesCreatorPopupView.ParameterConditionRowComponent row) {
        // Relies on the first JButton inside a row being its delete button.
        row.components.find { it instanceof JButton }.doClick()
    }

    private static void waitForEventThread() {
        // Must run off the event thread: it returns only after the events queued before it have
        // run.
        SwingUtilities.invokeAndWait {}
    }

    @Test
    void opensOnAnExistingRule() {
        def dialog = open()
        show(dialog)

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

    @Test
    void givesARuleWithoutConditionsOneBlankQueryCondition() {
        // With no conditions, the constructor writes one QUERY condition with an empty name and
        // value into the rule itself, before any OK.
        rule.conditionList.clear()
        def dialog = open()

        assert rule.conditionList.collect { [it.parameterType, it.parameterName, it.parameterValue, it.operation] } == [[QUERY, "", "", EQUALS]]
        assert shownConditions(dialog) == ["R"]
    }

    @Test
    void addsABlankRowAfterAnAndLabel() {
        def dialog = open()
        addCondition(dialog)

        assert shownConditions(dialog) == ["R", "AND", "R", "AND", "R"]
        def added = dialog.parameterConditionRowList.last()
        assert [added.type, added.parameter, added.operation, added.value] == [QUERY, "", EQUALS, ""]
        // The added row goes last, after its own AND label.
        assert dialog.conditionContainerPanel.components.last().is(added)
    }

    @Test
    void deletingTheFirstAMiddleOrTheLastRowTakesItsOwnAndLabel() {
        // With three rows, deleting row 0 must also remove the AND after it, and rows 1 and 2 the
        // AND before them; each case leaves R, AND, R.
        [0, 1, 2].each { index ->
            def dialog = open()
            addCondition(dialog)
            // Cloned because each delete changes the dialog's row list.
            def rows = dialog.parameterConditionRowList.clone()
            delete(rows[index])

            assert shownConditions(dialog) == ["R", "AND", "R"]
            assert dialog.conditionContainerPanel.components.findAll { !(it instanceof JLabel) } == rows - [rows[index]]
        }
        def dialog = open()
        // Deleting every row leaves no stray AND label.
        dialog.parameterConditionRowList.clone().each { delete(it) }
        assert shownConditions(dialog) == []
    }

    @Test
    void aDeletedConditionLeavesTheRuleOnlyWhenOkSucceeds() {
        // ParameterCondition defines no equals, so list equality here checks that the same
        // condition objects remain.
        def conditions = rule.conditionList.clone()
        def dialog = open()
        delete(dialog.parameterConditionRowList.first())
        button(dialog, "Cancel").doClick()
        assert rule.conditionList == conditions

        dialog = open()
        delete(dialog.parameterConditionRowList.first())
        // The dialog is never shown, so the click runs on this thread; OK keeps only the Accept
        // condition.
        button(dialog, "OK").doClick()
        assert rule.conditionList == conditions.drop(1)
    }

    @Test
    void okWritesTheEditsIntoTheRuleAndCloses() {
        def dialog = open()
        show(dialog)
        addCondition(dialog)
        addCondition(dialog)
        // Four rows: the two from the rule and two added; blank stays empty and is left out of the
        // rule on OK, which writes three conditions.
        def (path, header, added, blank) = dialog.parameterConditionRowList
        // The padded name, parameter names and values are trimmed on OK, as the asserts show.
        dialog.nameField.text = "  By order  "
        dialog.responseSelector.selectedItem = "Missing"
        path.parameterTypeField.selectedItem = QUERY
        path.parameterField.selectedItem = " page "
        path.valueField.text = " 2 "
        // Switching the header condition from EXISTS to EQUALS makes its value text/xml part of
        // the rule.
        header.operationField.selectedItem = EQUALS
        header.valueField.text = "text/xml"
        added.parameterTypeField.selectedItem = PATH
        added.parameterField.selectedItem = " orderId "
        added.valueField.text = " 9 "
        button(dialog, "OK").doClick()
        waitForEventThread()

        assert !dialog.showing
        assert rule.ruleName == "By order"
        assert rule.returnResponseName == "Missing"
        assert rule.conditionList.collect { [it.parameterType, it.parameterName, it.parameterValue, it.operation] } ==
                [[QUERY, "page", "2", EQUALS], [HEADER, "Accept", "text/xml", EQUALS], [PATH, "orderId", "9", EQUALS]]
    }

    @Test
    void okWithBadInputSaysWhyAndKeepsTheDialogAndTheRule() {
        // Properties are compared by value, so a partial write by a failed OK would show even
        // though the objects are the same.
        def conditions = rule.conditionList.collect { it.properties }
        def cannotCreate = "Cannot create rule.\nPlease make sure you have at least one condition with both parameter name and value defined and a response is selected."
        def emptyName = open()
        emptyName.nameField.text = ""
        def noParameter = open()
        // The spread clears the parameter name of every row.
        noParameter.parameterConditionRowList*.parameterField*.selectedItem = ""
        // An empty response list leaves nothing to select.
        def noResponse = open(false, [])

        [emptyName, noParameter, noResponse].each { dialog ->
            show(dialog)
            // Only emptyName keeps an empty name; the others are renamed, so a name written
            // despite the failure would show at the check below.
            dialog.nameField.text = dialog.is(emptyName) ? "" : "Renamed"
            button(dialog, "OK").doClick()
            waitForEventThread()
            assert dialog.showing
            button(dialog, "Cancel").doClick()
        }
        // One message per failed OK, in order; the empty name gets its own message, the other two
        // the shared one.
        assert errors == ["Please enter a name for the rule.", cannotCreate, cannotCreate]
        assert rule.ruleName == "By user" && rule.returnResponseName == "Found"
        assert rule.conditionList.collect { it.properties } == conditions
    }

    @Test
    void cancellingOrClosingANewRuleRemovesItAndTellsItsIndex() {
        def other = new ParameterRule(ruleName: "Other")
        // Putting another rule first makes the new rule's index 1, which ruleDeleted carries as
        // its oldValue.
        engine.ruleList.add(0, other)
        def heard = []
        def dialog = open(true)
        dialog.addPropertyChangeListener("ruleDeleted") { heard << [it.propertyName, it.oldValue] }
        button(dialog, "Cancel").doClick()
        assert engine.ruleList == [other]
        assert heard == [["ruleDeleted", 1]]

        engine.ruleList << rule
        dialog = open(true)
        // A listener for every property still hears only ruleDeleted.
        dialog.addPropertyChangeListener { heard << [it.propertyName, it.oldValue] }
        // Closing the window of a new rule removes it just as Cancel does.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))
        assert engine.ruleList == [other]
        assert heard == [["ruleDeleted", 1], ["ruleDeleted", 1]]

        engine.ruleList << rule
        // A rule that is not new stays in the engine after Cancel or close.
        dialog = open(false)
        button(dialog, "Cancel").doClick()
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))
        assert engine.ruleList == [other, rule]
    }

    @Test
    void suggestsParameterNamesForTheRowsType() {
        def dialog = open()
        def row = dialog.parameterConditionRowList.first()
        def suggestions = { (0..<row.parameterField.itemCount).collect { row.parameterField.getItemAt(it) } }
        // The current name userId comes first and is not repeated; orderId follows from the
        // resource path.
        assert suggestions() == ["userId", "orderId"]
        row.parameterTypeField.selectedItem = QUERY
        // With no recorded request yet, a QUERY row keeps only its current name.
        assert suggestions() == ["userId"]

        engine.dispatcherContext.operation.lastMockResult = new MockResult(mockRequest: new MockRequest(httpRequest:
                new RecordedHttpRequest(queryString: "page=2&sort=name", headers: ["Accept": "text/xml", "X-Trace": "1"])))
        row.parameterField.selectedItem = "typed"
        row.parameterTypeField.selectedItem = HEADER
        // The typed name stays first and selected; the header names of the recorded request
        // follow.
        assert suggestions() == ["typed", "Accept", "X-Trace"]
        assert row.parameter == "typed"
        row.parameterTypeField.selectedItem = QUERY
        // Query names come from page=2&sort=name.
        assert suggestions() == ["typed", "page", "sort"]
    }

    @Test
    void anOperationWithoutValueHidesTheValueField() {
        def row = open().parameterConditionRowList.first()
        // EXISTS takes no value, so the value field hides.
        row.operationField.selectedItem = EXISTS
        assert !row.valueField.visible
        row.operationField.selectedItem = EQUALS
        assert row.valueField.visible
    }

    @Test
    void theToolbarButtonRunsTheParameterDispatchHelp() {
        // The help button is found by the type of its action.
        def help = buttons(open()).find { it.action instanceof ShowOnlineHelpAction }
        assert help.action.helpUrl == ServiceV.VIRT_DISPATCH_PARAMETER
    }
}
