/*
 * Lets an item supply a subtitle and a description as strings.
 */
package com.velbevik.view;

public interface LabeledItem
{
    String getSubtitle();
    String getDescription();
}
