/*
 * On launch it only runs the update check with itself as the context, and sets no layout.
 */
package com.obmetra.jryh

import android.app.Activity
import android.os.Bundle

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpdateManager.checkUpdate(this)
    }
}
