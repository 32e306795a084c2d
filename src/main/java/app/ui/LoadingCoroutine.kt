/*
 * Runs the splash loading sequence for a LoadingActivity as a suspend function. It cancels the job
 * held in the static SplashViewModel.loadingJob if that job is still active. It then launches a
 * new setup coroutine in the view model's scope, stores it in that same field and waits for it to
 * end. Only after that does it launch ShowAppOpenJob in the activity's lifecycle scope with the
 * Loading ad type and action.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads.AdAction
import app.ads.AdType
import app.reward.ShowAppOpenJob
import app.ui2.DelayedSetupJob
import app.ui2.SplashViewModel
import com.oracle.proxy.app.ui.activity.LoadingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadingCoroutine(private val activity: LoadingActivity) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    val viewModel = LoadingActivity.splashViewModelOf(this.activity)
    val previousJob = SplashViewModel.loadingJob
    // A job that has already finished is not cancelled; it is simply overwritten below.
    if (previousJob != null && previousJob.isActive) {
      val currentJob = SplashViewModel.loadingJob
      if (currentJob != null) {
        currentJob.cancel()
      }
    }
    val job = viewModel.viewModelScope.launch { DelayedSetupJob() }
    // Keeping the job in the shared field lets the next run find it and cancel it.
    SplashViewModel.loadingJob = job
    randomString()
    // join suspends until the setup job completes or is cancelled, so the ad step never starts
    // while setup is still running.
    job.join()
    val adType = AdType.Loading
    val adAction = AdAction.Loading
    val onFinished = ActivityClickHandler(1, this.activity)
    this.activity.lifecycleScope.launch(block = ShowAppOpenJob(this.activity, adType, adAction, onFinished, null))
    randomString()
    randomString()
  }
}

// Picks random characters and discards them.
private fun randomString() {
  val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
  repeat(5) { chars.random() }
  repeat(5) { chars.random() }
}
