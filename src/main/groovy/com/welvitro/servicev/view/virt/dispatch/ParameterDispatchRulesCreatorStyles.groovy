/*
 * Layout attributes for the Rule Editor's panels: each method returns the SwingBuilder attribute
 * map of one panel, its MigLayout and its constraints within the main panel.
 */
package com.welvitro.servicev.view.virt.dispatch

import net.miginfocom.swing.MigLayout

class ParameterDispatchRulesCreatorStyles {

    // One column, top to bottom; only the condition list grows in height.
    static Map mainPanelStyle() {
        [layout: new MigLayout("wrap 1, fill", "[grow, fill]", "[][][][grow, fill][][]")]
    }

    static Map namePanelStyle() {
        [layout: new MigLayout("insets 0", "[][grow, fill]")]
    }

    static Map ifPanelStyle() {
        [layout: new MigLayout("insets 0")]
    }

    static Map conditionAddStyle() {
        [layout: new MigLayout("insets 0")]
    }

    static Map conditionPanelStyle() {
        [layout: new MigLayout("insets 0, fill", "[grow, fill]", "[grow, fill]")]
    }

    // Rows and "AND" labels one under another, each as wide as the list.
    static Map ruleContainerStyle() {
        [layout: new MigLayout("wrap 1, insets 0, fillx", "[grow, fill]")]
    }

    static Map thenPanelStyle() {
        [layout: new MigLayout("wrap 1, insets 0", "[grow, fill]")]
    }

    static Map responseSelectorContainerStyle() {
        [layout: new MigLayout("insets 0", "[][grow, fill]")]
    }

    // The help toolbar on the left, OK and Cancel on the right.
    static Map toolbarPanelStyle() {
        [layout: new MigLayout("insets 0", "[][grow, right]")]
    }

    static Map buttonContainerStyle() {
        [layout: new MigLayout("insets 0")]
    }
}
