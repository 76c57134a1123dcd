/* Stand-in for the licence data of the host product: a licence ticket. */
package com.intellij.license.data;

public class LicenseTicket {
}
