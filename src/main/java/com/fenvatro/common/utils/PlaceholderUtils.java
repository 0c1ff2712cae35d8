/*
 * Declares an empty final utility class with no members or behavior.
 */
package com.fenvatro.common.utils;

public final class PlaceholderUtils
{
}
