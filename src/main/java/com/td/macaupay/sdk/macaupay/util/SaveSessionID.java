/*
 * Declares an empty class with no fields or methods.
 */
package com.td.macaupay.sdk.macaupay.util;

public class SaveSessionID {
}
