package com.fenvatro.common.model;

/**
 * One tooltip: the key its shown and "don't show" state is stored under, and the text shown.
 */
public final class TooltipInfo
{
    private final String key;
    private final String text;

    /**
     * Stores both values as given; nothing checks for null or empty text.
     */
    public TooltipInfo(String key, String text)
    {
        this.key = key;
        this.text = text;
    }

    public final String getKey()
    {
        return key;
    }

    public final String getText()
    {
        return text;
    }
}
