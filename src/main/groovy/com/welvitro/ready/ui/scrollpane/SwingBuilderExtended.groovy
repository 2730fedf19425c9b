/*
 * The SwingBuilder that the program's views build their layouts with.
 */
package com.welvitro.ready.ui.scrollpane

import groovy.swing.SwingBuilder

class SwingBuilderExtended extends SwingBuilder {
}
