/*
 * One listener class serves two start-up tasks, told apart by kind. Kind 1 stores a successful
 * review-info result; any other kind loads the ad config and marks the start-up data as loaded.
 */
package com.oracle.proxy.app.app

import app.database.ProxyConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.oracle.proxy.resource.base.Resource

/** The start-up's completion listeners: kind 0 the remote-config fetch, kind 1 the review info. */
class StartupCompleteListener<T>(private val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        if (kind == 1) {
            // A failed review task leaves reviewInfo unchanged.
            if (task.isSuccessful) ProxyConfig.reviewInfo = task.result as ReviewInfo
        } else {
            // The remote ad config and server list are in (or the bundled ones stand).
            ProxyConfig.loadAdConfig()
            Resource.loaded.set(true)
        }
    }
}
