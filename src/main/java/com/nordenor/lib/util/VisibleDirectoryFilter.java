/*
 * Accepts only directories whose name does not start with a dot, so plain files and dot-named
 * entries are rejected.
 */
package com.nordenor.lib.util;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter
{
    @Override
    public final boolean accept(final File file) {
        final String name = file.getName();
        return file.isDirectory() && !name.startsWith(".");
    }
}
