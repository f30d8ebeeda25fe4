package com.zalrinex.android.slapshot.core.activity.camera;

public final class StringBuilderHelper
{
    /**
     * Wraps the string in a StringBuilder
     * @param s the string to wrap
     * @return A new StringBuilder object from wrapped 's' argument
     */
    public static StringBuilder wrapInBuilder(String s)
    {
        // A null s is appended as the text "null", as StringBuilder.append does.
        return new StringBuilder().append(s);
    }
}
