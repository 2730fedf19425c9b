/*
 * Addresses of the online help pages for virtual services.
 */
package com.welvitro.ready.ui.help

class ServiceV {
    static final String VIRT_DISPATCH_PARAMETER = "https://help.welvitro.com/servicev/virt/dispatch/parameter.html"
}
