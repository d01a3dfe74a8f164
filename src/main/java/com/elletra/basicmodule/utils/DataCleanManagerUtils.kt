/*
 * Measures and empties the app's internal and external cache directories, and formats the size for
 * display.
 */
package com.elletra.basicmodule.utils

import android.content.Context

object DataCleanManagerUtils {
    /**
     * listOfNotNull drops the external cache when it is unavailable.
     */
    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    fun getTotalCacheSize(context: Context): String {
        // Example: 2048 bytes give 2.00KB, and 3 MiB give 3072 KB, which is shown as 3.00MB.
        val kb = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } } / 1024.0
        return if (kb < 1024) "%.2fKB".format(kb) else "%.2fMB".format(kb / 1024)
    }

    /**
     * Deletes each directory's contents but keeps the directories themselves.
     */
    fun clearAllCache(context: Context) = cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
}
