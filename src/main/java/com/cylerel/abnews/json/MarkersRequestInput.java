/*
 * Memberless type that each markers request input class implements.
 */
package com.cylerel.abnews.json;

public interface MarkersRequestInput {
}
