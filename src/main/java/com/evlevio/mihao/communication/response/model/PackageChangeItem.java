/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageChangeItem {
}
