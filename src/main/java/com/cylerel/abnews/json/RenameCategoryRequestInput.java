/*
 * Holds only the new label for renaming a category; it is final and read only by toString.
 */
package com.cylerel.abnews.json;

public class RenameCategoryRequestInput {
    private final String label;

    public RenameCategoryRequestInput(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "RenameCategoryRequestInput{" +
                "label='" + label + '\'' +
                '}';
    }
}
