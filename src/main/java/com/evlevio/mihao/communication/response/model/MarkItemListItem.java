/*
 * Empty base type that lets markItemList hold subclasses such as MarkItemListNumberItem.
 */
package com.evlevio.mihao.communication.response.model;

public class MarkItemListItem
{
}
