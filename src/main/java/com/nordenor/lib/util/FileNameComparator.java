package com.nordenor.lib.util;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
    @Override
    public final int compare(final Object obj1, final Object obj2) {
        final File file1 = (File)obj1;
        final File file2 = (File)obj2;
        return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
    }
}
