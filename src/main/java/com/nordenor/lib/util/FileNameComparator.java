/*
 * Orders File objects by name alone, lowercasing both names before comparing, so case and parent
 * paths are ignored.
 */
package com.nordenor.lib.util;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second) {
        final File file1 = (File)first;
        final File file2 = (File)second;
        return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
    }
}
