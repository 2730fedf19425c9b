/*
 * Provides a modal rule editor dialog that builds or edits one parameter-based dispatch rule on a
 * rule engine. The constructor builds the Swing layout and fills it with one row per existing
 * condition of the rule. Rows can then be added or removed, with "AND" labels kept between them.
 * Changes reach the rule only when OK passes validation: removed conditions are dropped, existing
 * ones are updated and new ones are added. Cancelling or closing the window removes a rule that
 * was created just for this dialog, and listeners hear about that through a "ruleDeleted" property
 * change.
 */
package com.welvitro.servicev.view.virt.dispatch

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterCondition
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterConditionEntry
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterOperation
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRule
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterRuleEngine
import com.eviware.soapui.impl.wsdl.mock.dispatch.ParameterType
import com.eviware.soapui.support.PropertyChangeNotifier
import com.eviware.soapui.support.UISupport
import com.eviware.soapui.support.components.JXToolBar
import com.welvitro.ready.core.EventBus
import com.welvitro.ready.core.event.bus.ReadyApiEventBus
import com.welvitro.ready.ui.help.ServiceV
import com.welvitro.ready.ui.scrollpane.SwingBuilderExtended

import groovy.swing.SwingBuilder

import java.awt.Dialog
import java.awt.Font
import java.awt.event.ActionListener
import java.awt.event.WindowAdapter
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

import javax.swing.DefaultComboBoxModel
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

import net.miginfocom.swing.MigLayout

class ParameterDispatchRulesCreatorPopupView extends JDialog implements PropertyChangeNotifier {

    /**
     * Fires only "ruleDeleted", whose old value is the rule's former index in the engine's rule
     * list.
     */
    private PropertyChangeSupport propertyChangeSupport
    private SwingBuilder builder
    /**
     * Rows currently shown in the editor, in the order they were added; rows are removed from it
     * as soon as they are deleted in the UI.
     */
    private List<ParameterConditionRowComponent> parameterConditionRowList
    /**
     * Deleted rows that were bound to an existing condition; the rule loses those conditions only
     * when OK succeeds, so Cancel leaves them intact.
     */
    private List<ParameterConditionRowComponent> deletedConditionList
    private List<String> availableResponses
    private JPanel conditionContainerPanel
    private JTextField nameField
    private ReadyApiEventBus eventBus
    private JComboBox responseSelector

//  Model Elements
    private ParameterRuleEngine ruleEngine
    private ParameterRule rule
    /**
     * True when the rule was added to the engine just to open this dialog, so abandoning the
     * dialog must remove it again.
     */
    private boolean newlyCreatedRule

    ParameterDispatchRulesCreatorPopupView(ParameterRuleEngine ruleEngine, ParameterRule rule, boolean newlyCreatedRule, List<String> availableResponses) {
        // Document-modal on the main frame, so the rest of that window is blocked while the editor
        // is open.
        super(UISupport.getMainFrame(), "", Dialog.ModalityType.DOCUMENT_MODAL)
        builder = new SwingBuilderExtended()
        propertyChangeSupport = new PropertyChangeSupport(this)
        this.rule = rule
        this.newlyCreatedRule = newlyCreatedRule
        this.ruleEngine = ruleEngine
        this.eventBus = EventBus.getEventBus()
        parameterConditionRowList = new ArrayList<ParameterConditionRowComponent>()
        deletedConditionList = new ArrayList<ParameterConditionRowComponent>()
        this.availableResponses = availableResponses
        // Runs on the Swing event thread; build() must come first because initRuleConditionRows()
        // adds rows to conditionContainerPanel and the name is written into nameField, both of
        // which build() creates.
        builder.edt {
            build()
            initRuleConditionRows()
            nameField.text = rule.getRuleName()
        }
        // Only a user close request raises windowClosing; the dispose() calls behind OK and Cancel
        // do not, so OK never deletes the rule.
        this.addWindowListener([windowClosing: { deleteRule() }] as WindowAdapter)
    }

    void build() {

        def labelFont = new Font("", Font.BOLD, 14)

        // Lays the dialog out top to bottom as name, IF, add button, scrollable condition list,
        // THEN with the response choice, and a toolbar with the OK and Cancel buttons.
        def panel = builder.panel(ParameterDispatchRulesCreatorStyles.mainPanelStyle()) {

            panel(ParameterDispatchRulesCreatorStyles.namePanelStyle()) {
                label("Name: ")
                nameField = textField()
            }

            panel(ParameterDispatchRulesCreatorStyles.ifPanelStyle()) {
                label(text: "IF", font: labelFont)
            }

            panel(ParameterDispatchRulesCreatorStyles.conditionAddStyle()) {
                widget(createAddConditionButton())
            }

            panel(ParameterDispatchRulesCreatorStyles.conditionPanelStyle()) {
                scrollPane() {
                    conditionContainerPanel = panel(ParameterDispatchRulesCreatorStyles.ruleContainerStyle())
                }
            }

            panel(ParameterDispatchRulesCreatorStyles.thenPanelStyle()) {
                label(text: "THEN", font: labelFont)
                panel(ParameterDispatchRulesCreatorStyles.responseSelectorContainerStyle()) {
                    label("Send Response: ")
                    widget(buildResponseSelectorComboBox())
                }
            }

            panel(ParameterDispatchRulesCreatorStyles.toolbarPanelStyle()) {
                widget(buildHelpButtonToolbar())
                panel(ParameterDispatchRulesCreatorStyles.buttonContainerStyle()) {
                    button(
                            text: "OK",
                            actionPerformed: {
                                // The dialog stays open when validation fails, so the user can
                                // correct the input after the error message.
                                if (buildRule())
                                    dispose()
                            }
                    )

                    button(
                            text: "Cancel",
                            actionPerformed: {
                                deleteRule()
                                dispose()
                            }
                    )
                }
            }
        }

        this.add(panel)
        this.setTitle("Rule Editor")
        this.setSize(800, 600)
        this.setLocationRelativeTo(UISupport.getMainFrame())
    }

    private void deleteRule() {
        // If the rule is newly created (the user selects "Add Rule") and then clicks Cancel or the close button,
        // the rule added by default should be deleted
        if (newlyCreatedRule) {
            // The index is read before removal, because after removeRule the rule is no longer in
            // the list and its position would be lost.
            int ruleIndex = ruleEngine.getRuleList().indexOf(rule)
            ruleEngine.removeRule(rule)
            propertyChangeSupport.firePropertyChange("ruleDeleted", ruleIndex, null)
        }
    }

    private JXToolBar buildHelpButtonToolbar() {
        def toolBar = UISupport.createSmallToolbar()
        toolBar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(ServiceV.VIRT_DISPATCH_PARAMETER)))
        toolBar
    }

    private JComboBox<String> buildResponseSelectorComboBox() {
        // Preselects the rule's current response; a name that is not among availableResponses
        // leaves the selection unchanged.
        responseSelector = builder.comboBox(items: availableResponses)
        responseSelector.setSelectedItem(rule.returnResponseName)
        responseSelector
    }

    private void initRuleConditionRows() {
        // Gives an empty rule one blank query condition so the editor always shows at least one
        // row; it is added to the rule itself, not just to the view.
        if (rule.conditionList.empty) {
            rule.addCondition(ParameterType.QUERY, "", "", ParameterOperation.EQUALS)
        }
        rule.conditionList.each { ParameterCondition cond ->
            def parameterConditionRowComponent = new ParameterConditionRowComponent(cond)
            // The row is added to the list before appendAndLabel() so the size check counts it,
            // giving the layout row, AND, row, AND, row.
            parameterConditionRowList.add(parameterConditionRowComponent)
            appendAndLabel()
            conditionContainerPanel.add(parameterConditionRowComponent)
        }
    }


    private boolean buildRule() {
        // Only an empty name is rejected here; the name is trimmed when it is stored below.
        if (nameField.text.empty) {
            UISupport.getDialogs().showErrorMessage("Please enter a name for the rule.")
            return false
        }
        // A response must be selected; under Groovy truth a null or empty selection fails this
        // check.
        if (canBuildRule() && responseSelector.getSelectedItem()) {
            rule.ruleName = nameField.text.trim()
            rule.returnResponseName = responseSelector.selectedItem
            // Removals are applied before updates, so conditions deleted in the UI are gone before
            // the remaining rows are written back.
            deletedConditionList.each { ParameterConditionRowComponent conditionRowComponent ->
                this.rule.removeCondition(conditionRowComponent.existingCondition)
            }
            // Rows with an empty parameter are skipped, so they neither add nor change a
            // condition.
            parameterConditionRowList.findAll { ParameterConditionRowComponent row -> !row.parameter.empty }
                    .each { ParameterConditionRowComponent conditionRowComponent -> updateRule(conditionRowComponent) }
            return true
        }
        UISupport.getDialogs().showErrorMessage("Cannot create rule.\n" +
                "Please make sure you have at least one condition with both parameter name and value defined and a response is selected.")
        return false
    }

    /**
     * New rows become new conditions on the rule; rows loaded from the rule write their values
     * back into the condition they were built from.
     */
    private void updateRule(ParameterConditionRowComponent rowComponent) {
        if (rowComponent.newlyCreated)
            rule.addCondition(rowComponent.type, rowComponent.parameter.trim(), rowComponent.value.trim(), rowComponent.operation)
        else
            updateExistingConditions(rowComponent)
    }

    private void updateExistingConditions(ParameterConditionRowComponent row) {
        row.existingCondition.parameterType = row.type
        row.existingCondition.parameterName = row.parameter.trim()
        row.existingCondition.parameterValue = row.value.trim()
        row.existingCondition.operation = row.operation
    }

    private JButton createAddConditionButton() {
        // Groovy's with returns the closure's last value, hence the trailing it that hands back
        // the configured button.
        new JButton(UISupport.createImageIcon("/add.png")).with {
            opaque = false
            contentAreaFilled = false
            borderPainted = false
            addActionListener([actionPerformed: { addNewCondition() }] as ActionListener)
            it
        }
    }


    private void deleteParameterRow(ParameterConditionRowComponent conditionRowComponent) {
        // For a plain container the z-order is the child index, which clearAndLabel() uses to find
        // the neighbouring "AND" label.
        def componentZOrder = conditionContainerPanel.getComponentZOrder(conditionRowComponent)
        // The label has to go while the row is still in the container, since the index was taken
        // with the row present.
        clearAndLabel(componentZOrder)
        conditionContainerPanel.remove(conditionRowComponent)
        parameterConditionRowList.remove(conditionRowComponent)
        // New rows have no backing condition, so dropping them from the view is enough; rows
        // loaded from the rule are remembered for removal on OK.
        if (!conditionRowComponent.isNewlyCreated()) {
            deletedConditionList.add(conditionRowComponent)
        }
        refreshPopupView()
    }

    // Removes the "AND" label that belongs to the row at the given position
    private void clearAndLabel(int conditionRowZOrder) {
        // Example: children [R0, AND, R1]. Deleting R0 (index 0) removes the label after it at
        // index 1. Deleting R1 (index 2) removes the label before it at index 1. A lone row has no
        // label, so nothing is removed.
        if (conditionContainerPanel.getComponentCount() > 1 && conditionRowZOrder == 0) {
            conditionContainerPanel.remove(conditionRowZOrder + 1)
        } else if (conditionContainerPanel.getComponentCount() > 1 && conditionRowZOrder > 0) {
            conditionContainerPanel.remove(conditionRowZOrder - 1)
        }
    }

    private void refreshPopupView() {
        // Rows and labels are added or removed at runtime, so the layout is redone and repainted
        // to show the change.
        this.revalidate()
        this.repaint()
    }

    private boolean canBuildRule() {
        // True when at least one shown row has a non-empty parameter name; values are not checked
        // here.
        !parameterConditionRowList.findAll { ParameterConditionRowComponent row -> !row.parameter.empty }.empty
    }

    private void addNewCondition() {
        // Queued on the event thread; the blank entry makes the row count as newly created, so OK
        // adds it as a new condition.
        builder.doLater {
            ParameterConditionEntry conditionEntry = new ParameterConditionEntry("", "")
            def conditionRowComponent = new ParameterConditionRowComponent(conditionEntry)
            parameterConditionRowList.add(conditionRowComponent)
            appendAndLabel()
            conditionContainerPanel.add(conditionRowComponent)
            refreshPopupView()
        }
    }

    private void appendAndLabel() {
        // A label is added only from the second row on, and is placed before the row that follows
        // it.
        if (parameterConditionRowList.size() > 1) {
            conditionContainerPanel.add(new JLabel("AND"))
        }
    }

    /**
     * An inner class, so each row uses the dialog's builder and rule engine, and hands its own
     * deletion back to the dialog.
     */
    class ParameterConditionRowComponent extends JPanel {

        private JComboBox<ParameterType> parameterTypeField
        private JComboBox<String> parameterField
        private JTextField valueField
        private JComboBox<ParameterOperation> operationField
        private ParameterCondition existingCondition
        private boolean newlyCreated

        ParameterConditionRowComponent(ParameterConditionEntry conditionEntry) {
            this.newlyCreated = true
            build(conditionEntry.getParameterType(), conditionEntry.getParameterName(), conditionEntry.getParameterValue(), conditionEntry.getOperation())
        }

        ParameterConditionRowComponent(ParameterCondition condition) {
            // Keeps the source condition so OK can update it in place, or remove it if the row is
            // deleted.
            this.existingCondition = condition
            this.newlyCreated = false
            build(condition.parameterType, condition.parameterName, condition.parameterValue, condition.getOperation())
        }

        ParameterConditionRowComponent() {
            build()
        }

        private void build(ParameterType type, String parameter = "", String value = "", ParameterOperation operation = ParameterOperation.EQUALS) {
            setLayout(
                    new MigLayout("", "8[]2[]2[grow, fill]2[]2[grow, fill]2[]2[]0", "1[]1"))
            // The type combo box is built before parameterField exists, which is why its item
            // listener checks parameterField for null.
            parameterTypeField = buildParameterTypeSelectionComboBox(type)
            add(parameterTypeField)
            add(builder.label("Parameter: "))
            parameterField = buildParameterNameComboBox(parameter)
            add(parameterField)
            // valueField is created before the operation combo box because that box's action
            // listener reads valueField, and setting its initial selection can run that listener.
            valueField = builder.textField(value)
            operationField = buildRuleOperationSelectionComboBox(operation)
            add(operationField)
            add(valueField)
            // Added last in the row; the delete handler finds the row through the button's parent.
            add(createRemoveConditionButton())
        }

        private JComboBox<ParameterOperation> buildRuleOperationSelectionComboBox(ParameterOperation operation) {
            def comboBox = builder.comboBox(items: ParameterOperation.values(), actionPerformed: {
                // Hides the value field for operations that take no value; a null selection hides
                // it as well.
                valueField.visible = it.source.selectedItem?.operationConfigurable
            })
            comboBox.setSelectedItem(operation)
            comboBox
        }

        private JComboBox<String> buildParameterNameComboBox(String parameter) {
            // type reads parameterTypeField, which build() has already filled by this point.
            ArrayList parameterNames = getSuggestedParamNames(parameter, type)
            def comboBox = builder.comboBox(items: parameterNames.toArray(), editable: true)
            comboBox.setSelectedItem(parameter)
            comboBox
        }

        /**
         * Called when the parameter type changes; the text the user has typed is kept and put back
         * after the suggestion list is swapped.
         */
        private void reloadSuggestedParamNames(ParameterType parameterType) {
            String currentParameter = getParameter()
            ArrayList parameterNames = getSuggestedParamNames(currentParameter, parameterType)
            parameterField.setModel(new DefaultComboBoxModel(parameterNames.toArray()))
            parameterField.setSelectedItem(currentParameter)
        }

        private ArrayList<String> getSuggestedParamNames(String parameter, ParameterType parameterType) {
            List<String> parameterNames = new ArrayList<String>()
            switch (parameterType) {
                case ParameterType.QUERY: fillWithPossibleQueryParamNames(parameterNames)
                    break
                case ParameterType.PATH: fillWithPossiblePathParamNames(parameterNames)
                    break
                case ParameterType.HEADER: fillWithPossibleHeaderParamNames(parameterNames)
                    break
                default: fillWithPossibleQueryParamNames(parameterNames)
            }

            // The current parameter is placed first when the suggestions do not already contain
            // it, so setSelectedItem can match it. Example: suggestions [a, b] with parameter c
            // give [c, a, b].
            if (!parameterNames.contains(parameter))
                parameterNames.add(0, parameter)
            parameterNames
        }

        private void fillWithPossibleQueryParamNames(List<String> parameterNames) {
            def mockResult = ruleEngine.dispatcherContext.operation.lastMockResult
            // Suggestions come from the operation's last recorded request; with no such request
            // the safe navigation yields null and the loop below adds nothing.
            Enumeration parameterNameEnumerator = mockResult?.mockRequest?.httpRequest?.parameterNames
            while (parameterNameEnumerator?.hasMoreElements())
                parameterNames.add(parameterNameEnumerator.nextElement())
        }

        private void fillWithPossiblePathParamNames(List<String> parameterNames) {
            // Only path segments accepted as template parameters are kept, with their first and
            // last characters removed.
            String[] resourcePathSegments = ruleEngine.dispatcherContext.resourcePath.split("/")
            for (int ix = 0; ix < resourcePathSegments.length; ix++) {
                def segment = resourcePathSegments[ix]
                if (ParameterType.isTemplateParameterSegment(segment))
                    parameterNames.add(segment.substring(1, segment.length() - 1))
            }
        }

        private void fillWithPossibleHeaderParamNames(List<String> parameterNames) {
            def mockResult = ruleEngine.dispatcherContext.operation.lastMockResult
            // Like the query suggestions, header names come from the last recorded request, and
            // the list stays empty when there is none.
            Enumeration headerNameEnumerator = mockResult?.mockRequest?.httpRequest?.headerNames
            while (headerNameEnumerator?.hasMoreElements())
                parameterNames.add(headerNameEnumerator.nextElement())
        }

        private JButton createRemoveConditionButton() {
            builder.button(
                    icon: UISupport.createImageIcon("/delete.png"), opaque: false, contentAreaFilled: false, borderPainted: false,
                    actionPerformed: { deleteCondition(it.source.parent) })
        }

        private void deleteCondition(ParameterConditionRowComponent comp) {
            deleteParameterRow(comp)
        }

        private JComboBox<ParameterOperation> buildParameterTypeSelectionComboBox(ParameterType type) {
            def comboBox = builder.comboBox(items: ParameterType.values(), itemStateChanged: {
                if (parameterField != null)
                    // Reloads the name suggestions for the new type whenever the selection changes
                    // after the row has been built.
                    reloadSuggestedParamNames(it.source.getSelectedItem())
            })
            comboBox.setSelectedItem(type)
            comboBox
        }

        String getParameter() {
            // The parameter combo box is editable, so the selected item can be free text typed by
            // the user.
            parameterField.getSelectedItem()
        }

        String getValue() {
            valueField.text
        }

        ParameterOperation getOperation() {
            operationField.getSelectedItem()
        }

        ParameterType getType() {
            parameterTypeField.getSelectedItem()
        }

        boolean isNewlyCreated() {
            newlyCreated
        }
    }

    @Override
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener)
    }

    @Override
    void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener)
    }

    @Override
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener)
    }

    @Override
    void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener)
    }
}
