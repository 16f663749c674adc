/*
 * Wraps one suspending call to the view model's media-change observer so it can run as a job.
 */
package app.download

/**
 * The view model's start-up work: keeps [InstagramViewModel.emptyFlow] in step with the stored
 * media and posts (ObserveMediaChanges) for as long as the view model lives.
 */
class InitialLoad(private val viewModel: InstagramViewModel) {
    suspend fun run() {
        viewModel.ObserveMediaChanges()
    }
}
