/*
 * Stand-in for the host program's help action: opens its address in the browser where the desktop
 * can browse, else prints it.
 */
package com.eviware.soapui.impl.support.actions

import java.awt.Desktop
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action

class ShowOnlineHelpAction extends AbstractAction {

    final String helpUrl

    ShowOnlineHelpAction(String helpUrl) {
        super("Help")
        this.helpUrl = helpUrl
        putValue(Action.SHORT_DESCRIPTION, "Show online help")
    }

    void actionPerformed(ActionEvent event) {
        if (Desktop.desktopSupported && Desktop.desktop.isSupported(Desktop.Action.BROWSE))
            Desktop.desktop.browse(new URI(helpUrl))
        else
            println "Online help: $helpUrl"
    }
}
