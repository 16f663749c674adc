/*
 * Keeps the screen state for finding and downloading posts, and reads and writes the stored
 * downloads through the download repository. A post link is resolved by reading profile timeline
 * pages. fetchMediaPage reads the first page and fetchNextPage follows each end cursor until an
 * edge id equals NavigationUtils.targetPostId. The matching edge becomes a list of VideoUrls,
 * which goes to a builder on the main thread and is then published in resultState. videoData,
 * isComplete and endCursor are shared across those page calls, and the NavigationUtils flags and
 * timer are shared with whatever started the lookup. Once isTimeout is set, most result writes are
 * skipped.
 */
package app.download

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.download.repository.ConnectivityRepository
import app.download.repository.DownloadRepository
import app.media.MediaUrl
import app.posts.query.MediaItemDao
import app.util.AppUtils
import com.solrinia.instagramdownloader.data.network.CommonInstagramApi
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.utils.VideoApiData
import com.solrinia.instagramdownloader.utils.VideoUrls
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationUtils
import state.CompleteEvent
import state.EmptyEvent
import state.ErrorEvent
import state.LoadingEvent
import state.ProgressEvent
import state.SuccessEvent
import state.TimeoutEvent
import video.downloader.fastdownloader.download.api.snap.modelInstagram.ModelInstagram

/**
 * dbRepo serves posts and media lookups. repository is read only by mediaFlow.
 * connectivityRepository is used only to build mediatorData.
 */
class InstagramViewModel(
    private val dbRepo: DownloadRepository,
    connectivityRepository: ConnectivityRepository,
    private val repository: MediaItemDao
) : ViewModel() {

    /**
     * Read by enqueueDownload, which downloads nothing while this is null. It is also wrapped into
     * SuccessEvent right after a matching post is handed to its builder.
     */
    var videoData: VideoApiData? = null
    var userPost: UserProfilePost? = null
    /**
     * Set to true only when a page lookup finds the target post. It is reset to false by the page
     * checks, and the check after each page's loop reads it to decide between stopping, following
     * the cursor or reporting an error.
     */
    var isComplete = false
    var pageIndex = 0
    private var currentUrl = ""
    /**
     * End cursor of the next timeline page. An empty value means there is no page left to follow,
     * which leads to the failure branch.
     */
    private var endCursor = ""

    /** One-shot messages and navigation for the home screen (ObserveEventFlow shows them). */
    val events = kotlinx.coroutines.flow.MutableSharedFlow<Any?>(extraBufferCapacity = 16)

    /** The profiles of the stored posts, most recent first (the home screen's recent profiles). */
    val profilesState: StateFlow<Any> = dbRepo.getAllPostsFlow()
        .map { infos ->
            val profiles = infos.map { it.post }
                .sortedByDescending { it.timestamp }
                .distinctBy { it.profileId }
                // A profile taken off the recent lists (lastVisited -1) comes back with its next download.
                .filter { it.lastVisited >= 0 }
                .map { app.media.Profile(it.profileId, it.profileName, it.profilePic, it.lastVisited) }
            // Example with posts (A, time 9), (B, time 7) and (A, time 5): sorting gives A9, B7,
            // A5, and distinctBy keeps A9 and B7. The filter runs after distinctBy, so a profile
            // is hidden whenever its newest post has lastVisited -1, even if older posts of that
            // profile have a visit time. Until the first database value arrives, the state is
            // Loading.
            if (profiles.isEmpty()) state.ProfilesSentinel.Empty else state.ProfilesLoaded(profiles)
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, state.ProfilesSentinel.Loading)

    /** The stored post of the download the downloading dialog shows (PostsLoaded). */
    val postsState = kotlinx.coroutines.flow.MutableSharedFlow<app.events.PostsState>(replay = 1)

    /** The recently visited screen's profiles (those of profilesState), on timeout (ProfileListCollector kind 3). */
    suspend fun collectPostsFlow() {
        // A StateFlow never completes, so this suspends until the caller's coroutine is cancelled.
        // Loading values are not forwarded. Both Loaded and Empty states are passed on, with Empty
        // sent as an empty list.
        profilesState.collect {
            if (it is state.ProfilesLoaded) ProfileListCollector(this, 3).emit(it.data)
            else if (it == state.ProfilesSentinel.Empty) ProfileListCollector(this, 3).emit(emptyList<Any>())
        }
    }

    /** True while no media/post is stored (kept by InitialLoad / ObserveMediaChanges). */
    val emptyFlow = MutableStateFlow(true)

    /** The stored media item loadPost() read last. */
    var loadedPost: Any? = null

    /** The download repository (post/media lookups of the screens that share this view model). */
    val dbRepository: DownloadRepository
        get() = dbRepo

    /** Tag of the tab the main screen shows. */
    var currentTab: String = ""

    /** Page of the preview pager last shown. */
    var currentPosition = 0

    /**
     * Records the batch post being previewed (profile [id], post [webUrl], post page [caption],
     * thumbnail [imageDisplay]) and its media links [total], before their download starts.
     */
    fun saveBatchInfo(
        id: String, profileName: String, webUrl: String, profilePic: String, shouldShowPreview: Boolean,
        caption: String, total: MutableList<app.media.MediaUrl>, imageDisplay: String
    ) {
        // Both writes run in one IO coroutine, so the download record is always written before its
        // media items. The record's first-media id is null when total is empty.
        viewModelScope.launch(Dispatchers.IO) {
            dbRepo.saveDownloadRecord(
                id, webUrl, profilePic, shouldShowPreview, total.firstOrNull()?.id, caption,
                profileName, false, imageDisplay
            )
            // Inserts every entry of total, including entries that are not referenced by the
            // record's first-media id.
            dbRepo.insertMediaItemFields(total)
        }
    }

    /**
     * The stored downloads of profile [profileId] on [download]: LOADING, then the images and
     * videos of its posts as one DownloadStateSuccess, or EMPTY when it has none; again on every
     * change of the stored posts (a download finishing, a delete). A new call replaces the watch.
     */
    fun loadProfileDownloads(profileId: String) {
        // Cancelling the previous watch means only one profile's collector writes downloadState at
        // a time. Without it, an older profile's emissions could overwrite the newer one.
        profileDownloadsJob?.cancel()
        profileDownloadsJob = viewModelScope.launch(Dispatchers.IO) {
            // Set before the first database emission so the screen shows loading while the initial
            // query runs.
            downloadState.value = app.state.DownloadStatus.LOADING
            // Every emission of all stored posts is filtered down to this profile. Its images come
            // first and its videos follow in the same list. An unchanged database is not re-read,
            // because each emission comes from the flow.
            dbRepo.getAllPostsFlow()
                .map { infos -> infos.filter { it.post.profileId == profileId } }
                .map { posts -> app.download.ShareUtils.collectImages(posts) + app.download.ShareUtils.collectVideos(posts) }
                .collect(ProfileListCollector(this@InstagramViewModel, 0))
        }
    }
    /**
     * Null until the first loadProfileDownloads call. After that it always holds the newest watch.
     */
    private var profileDownloadsJob: kotlinx.coroutines.Job? = null

    /** Floating-icon download of a copied link: looks the post up; StatusObserver follows the result. */
    fun startDownload(activity: Context, url: String) {
        // Not in viewModelScope: the floating-icon screen closes at once, which clears this view model.
        CoroutineScope(Dispatchers.Main).launch {
            // fetchFromUrl itself switches to the IO dispatcher, so calling it from this Main
            // scope does not block the UI thread.
            fetchFromUrl(activity, url)
        }
    }

    /** Forgets a download whose file is gone: its media item, then the post once no media is left. */
    fun deleteDownload(mediaId: String?, postId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO because removePost touches both the media and the post tables.
            dbRepo.removePost(mediaId, postId)
        }
    }

    /** Downloads each of [urls] of the current post ([videoData]); [callback] gets (download id, file path). */
    fun enqueueDownload(
        context: Context, postUrl: String, urls: ArrayList<String>, enableFinalPath: Boolean,
        callback: (Any?, Any?) -> Any?
    ) {
        // Without a current post, the function returns at once and callback is never invoked.
        val data = videoData ?: return
        for (url in urls) {
            // Makes one downloadFile call per entry of urls, all with the same post data, quality
            // argument and path flag. callback may therefore run once for each URL.
            AppUtils.downloadFile(context, postUrl, url, "360", data, enableFinalPath) { id, path ->
                callback(id, path)
            }
        }
    }

    /** Opens the preview on [mediaId] (its stored media item) at [mediaPosition]. */
    suspend fun getAll(mediaId: String?, mediaPosition: Int): List<Any?> {
        // Stored before the lookup suspends, so the pager position is already set when the
        // returned list is shown.
        currentPosition = mediaPosition
        val media = withContext(Dispatchers.IO) { dbRepo.mediaItemDao.getMediaById(mediaId) }
        // Returns either an empty list or one item. A missing or null mediaId gives an empty
        // preview.
        return if (media == null) emptyList() else listOf(media)
    }
    /**
     * Connectivity is exposed as LiveData for observers that use lifecycle-aware observation
     * rather than flows.
     */
    val mediatorData = connectivityRepository.isConnected.asLiveData()
    val loadingState = MutableStateFlow<Any>(LoadingEvent)
    val resultState = MutableStateFlow<Any>(EmptyEvent)
    /**
     * Read-only view of resultState. Writers assign resultState.value directly, and clearState
     * resets it to EmptyEvent.
     */
    val result: StateFlow<Any> = resultState.asStateFlow()

    @JvmField val downloadState = MutableStateFlow<Any>(app.state.DownloadStatus.LOADING)
    val download: StateFlow<Any> = downloadState.asStateFlow()

    @JvmField val progressState = MutableStateFlow<Any>(ProgressEvent)
    val progress: StateFlow<Any> = progressState.asStateFlow()

    @JvmField val timeoutState = MutableStateFlow<Any>(TimeoutEvent)
    val timeout: StateFlow<Any> = timeoutState.asStateFlow()

    @JvmField val completeState = MutableStateFlow<Any>(CompleteEvent)
    val complete: StateFlow<Any> = completeState.asStateFlow()

    /** The stored media item of a finished download's file, once its row is written, into complete (ProfileListCollector kind 1). */
    fun loadCompleted(filePath: String) {
        // Resetting to CompleteEvent first makes observers see a fresh cycle before the lookup
        // result arrives.
        completeState.value = CompleteEvent
        viewModelScope.launch(Dispatchers.IO) {
            // Waits up to 30,000 ms for the first media-list emission that contains an item with
            // this exact file path. For example, a row written 2 seconds later is emitted then. If
            // no row ever matches, item is null after 30 seconds, and that null is still emitted.
            val item = kotlinx.coroutines.withTimeoutOrNull(30_000) {
                dbRepo.mediaItemDao.getAllMediaItemsFlow().map { items -> items.firstOrNull { it.filePath == filePath } }.first { it != null }
            }
            ProfileListCollector(this@InstagramViewModel, 1).emit(item)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. viewModelScope starts on
     * the main dispatcher, so InitialLoad may begin before the constructor returns. Anything it
     * touches therefore has to be declared above this block.
     */
    init {
        viewModelScope.launch {
            InitialLoad(this@InstagramViewModel).run()
        }


    }

    /**
     * Reads the first timeline page of a profile. hash is sent as doc_id, and variablesEncoded is
     * put into the query string exactly as given, so it must already be URL-encoded. A match
     * publishes success, an unmatched page with a cursor continues in fetchNextPage, and a missing
     * cursor or response ends in an error or NullResponseLambda.
     */
    suspend fun fetchMediaPage(hash: String, variablesEncoded: String, userId: String, postUrl: String) {
        val list: ArrayList<VideoUrls> = ArrayList<VideoUrls>()
        val fullUrl =  "https://www.instagram.com/graphql/query/?doc_id=$hash&variables=$variablesEncoded"

        // A null response is the only signal of a failed request here. It leads to the branch at
        // the end of this function.
        val response = AppUtils.fetchInstagramUrlsBackup(CommonInstagramApi.extractInstagramUrl(), fullUrl)
        if (response != null) {
            // A body without user timeline data skips the edge loop. The check after the loop then
            // decides from isComplete and endCursor.
            val data = response.body()?.data?.user?.edge_owner_to_timeline_media



            if (data != null) {
                data.edges?.forEach { edge ->
                    if (NavigationUtils.targetPostId == edge.node.id) {
                        val thumbnail = edge.node.display_url
                        // An edge without media_preview is treated as a carousel. Each child adds
                        // one entry, "mp4" with its video_url or "jpg" with its display_url, and
                        // the parent's own media is not added.
                        if (edge.node.media_preview == null) {
                            edge.node.edge_sidecar_to_children.edges.forEach {
                                if (it.node.is_video) {
                                    list.add(VideoUrls("mp4", it.node.video_url))
                                } else {
                                    list.add(VideoUrls("jpg", it.node.display_url))
                                }
                            }
                        } else {
                            if (edge.node.is_video) {
                                list.add(VideoUrls("mp4", edge.node.video_url))
                            } else {
                                list.add(VideoUrls("jpg", edge.node.display_url))
                            }
                        }
                        // The builder is given the whole page data, the parent thumbnail, the
                        // collected URLs and postUrl, and runs on the main thread. The success
                        // publication below waits for it to finish.
                        withContext(Dispatchers.Main) {
                                SingleVideoDataBuilder(
                                    this@InstagramViewModel,
                                    data,
                                    thumbnail,
                                    list,
                                    postUrl,
                                    null
                                ).invokeSuspend(Unit)
                        }

                        endCursor = ""
                        isComplete = true
                        // A result is published only while the timer has not fired. Otherwise the
                        // timeout path owns the outcome, and the match still ends the lookup
                        // through isComplete.
                        if (!NavigationUtils.isTimeout) {
                            NavigationUtils.isSuccess = true
                            NavigationUtils.timer?.cancel()
                            NavigationUtils.timer = null
                            resultState.value = SuccessEvent(videoData)
                        }
                        // forEach is inline, so this returns from fetchMediaPage itself. The
                        // remaining edges and the check after the loop are skipped.
                        return
                    } else {
                        // Runs for every non-matching edge. Each time it copies the same
                        // page_info, so after the loop endCursor holds this page's cursor, or an
                        // empty string when the page is the last.
                        if (data.page_info.has_next_page) {
                            isComplete = false
                            endCursor = data.page_info.end_cursor ?: ""
                        } else {
                            // No error yet: the target may still be a later edge of this page.
                            // Unmatched, the check after the loop reports it.
                            isComplete = false
                            endCursor = ""
                        }
                    }
                }
            }
            // Reached only when no edge matched. A non-empty cursor continues the walk. No cursor
            // publishes "no cursor" unless the timer fired, and a fired timer publishes "timeout".
            if (!isComplete) {
                if (!NavigationUtils.isTimeout) {
                    if (endCursor.isNotEmpty() && !NavigationUtils.isTimeout) {
                        fetchNextPage(hash, userId, endCursor, postUrl)
                    } else {
                        if (!NavigationUtils.isTimeout) {
                            NavigationUtils.isSuccess = false
                            NavigationUtils.timer?.cancel()
                            NavigationUtils.timer = null
                            resultState.value = ErrorEvent("no cursor")
                        }
                    }
                } else {
                    resultState.value = ErrorEvent("timeout")
                }
            }
        } else {
            // On a null response, the timer is cancelled and NullResponseLambda runs on the main
            // thread, unless the timeout already took over.
            if (!NavigationUtils.isTimeout) {
                NavigationUtils.isSuccess = false
                NavigationUtils.timer?.cancel()
                NavigationUtils.timer = null
                withContext(Dispatchers.Main) {
                    NullResponseLambda(this@InstagramViewModel, null).invokeSuspend(Unit)
                }
            }
        }
    }

   /**
    * Reads one further timeline page and calls itself for the next cursor. A lookup of N pages
    * therefore nests N-1 calls, and it ends on a match, a missing cursor, a timeout or a null
    * response. userId and cursor are spliced into the encoded variables text as they are.
    */
   suspend fun fetchNextPage(hash: String, userId: String, cursor: String, postUrl: String) {
        val fullUrl =
                "https://www.instagram.com/graphql/query/?doc_id=$hash" + "&variables=%7B%22id%22%3A%22" + userId + "%22%2C%22first%22%3A24%2C%22after%22%3A%22" + cursor + "%22%7D"
            val response = AppUtils.fetchInstagramUrlsBackup(CommonInstagramApi.extractInstagramUrl(), fullUrl)
            if (response != null) {
                val data =
                    response.body()?.data?.user?.edge_owner_to_timeline_media
                if (data != null) {
                    data.edges?.forEach { edge ->
                        if (NavigationUtils.targetPostId == edge.node.id) {
                            // A new list is made for each match, so each page's result starts
                            // empty.
                            val list = ArrayList<VideoUrls>()
                            val thumbnail = edge.node.display_url
                            if (edge.node.media_preview == null) {
                                edge.node.edge_sidecar_to_children.edges.forEach {
                                    if (it.node.is_video) {
                                        list.add(VideoUrls("mp4", it.node.video_url))
                                    } else {
                                        list.add(VideoUrls("jpg", it.node.display_url))
                                    }
                                }
                            } else {
                                if (edge.node.is_video) {
                                    list.add(VideoUrls("mp4", edge.node.video_url))
                                } else {
                                    list.add(VideoUrls("jpg", edge.node.display_url))
                                }
                            }
                            // Deep pages go to CarouselVideoDataBuilder, whereas the first page
                            // uses SingleVideoDataBuilder.
                            withContext(Dispatchers.Main) {
                                CarouselVideoDataBuilder(
                                    this@InstagramViewModel,
                                    data,
                                    thumbnail,
                                    list,
                                    postUrl,
                                    null
                                ).invokeSuspend(Unit)
                            }

                            endCursor = ""
                            isComplete = true
                            if (!NavigationUtils.isTimeout) {
                                NavigationUtils.isSuccess = true
                                NavigationUtils.timer?.cancel()
                                NavigationUtils.timer = null
                                resultState.value = SuccessEvent(videoData)
                                // Unlike the first-page path, a success found on a later page also
                                // runs SuccessCallbackLambda on the main thread.
                                withContext(Dispatchers.Main) {
                                    SuccessCallbackLambda()
                                }
                            }
                            return
                        } else {
                            // When has_next_page is false, only endCursor is cleared and
                            // isComplete is left as it is.
                            if (data.page_info.has_next_page) {
                                isComplete = false
                                endCursor = data.page_info.end_cursor ?: ""
                            } else {
                                endCursor = ""
                            }
                        }
                    }
                }
                if (!isComplete) {
                    if (endCursor.isNotEmpty() && !NavigationUtils.isTimeout) {
                        // The cursor is copied into a local before the recursive call, because
                        // that call resets endCursor as it runs.
                        val cursor = endCursor
                        fetchNextPage(hash, userId, cursor, postUrl)
                    } else {
                        // ErrorReportLambda runs in its own IO scope, which is not tied to
                        // viewModelScope, and it is launched even after a timeout. On this path
                        // resultState is not changed.
                        CoroutineScope(Dispatchers.IO).launch {
                            ErrorReportLambda(this@InstagramViewModel, null).invokeSuspend(Unit)
                        }
                        if (!NavigationUtils.isTimeout) {
                            NavigationUtils.isSuccess = false
                            NavigationUtils.timer?.cancel()
                            NavigationUtils.timer = null
                        }
                    }
                }
            } else {
                if (!NavigationUtils.isTimeout) {
                    NavigationUtils.isSuccess = false
                    NavigationUtils.timer?.cancel()
                    NavigationUtils.timer = null
                    // A null response on a later page is reported as "response is null" rather
                    // than through NullResponseLambda.
                    resultState.value = ErrorEvent("response is null")
                }

            }
    }

    /**
     * Turns a single-post response into VideoApiData, choosing the branch by __type: a carousel
     * ("GraphSidecar", any case), "GraphVideo" or "GraphImage". It returns null for any other type
     * and for a carousel with no items. The last argument is true only for carousels.
     */
    fun buildVideoApiData(
        body: ModelInstagram,
        postUrl: String
    ): VideoApiData? {

        if (body.data.__type.equals("GraphSidecar", ignoreCase = true)) {
            val list: ArrayList<VideoUrls> = ArrayList<VideoUrls>()
            if (body.data.items.isNotEmpty()) {
                for (i in body.data.items.indices) {

                    // A child counts as an image in any letter case, and its URL is the first
                    // entry of its own item list. A child is added as a video only when its type
                    // is exactly "GraphVideo". Children of any other type add nothing.
                    if (body.data.items[i].__type.toString().equals("GraphImage", ignoreCase = true)) {
                        val imageUrls = body.data.items[i].items
                        val data = VideoUrls("jpg", imageUrls?.get(0)?.url.toString())
                        list.add(data)
                    } else {
                        if (body.data.items[i].__type.toString()
                                .equals("GraphVideo", ignoreCase = false)
                        ) {
                            val data = VideoUrls(
                                "mp4",
                                body.data.items[i].video_url.toString().toString()
                            )
                            list.add(data)
                        }
                    }
                }
                val title = body.data.title.toString().replace("\\n", "")
                val thumbnail = body.data.items[0].display_url.replace("\\u0025", "%")
                var fileName: String = body.data.title.toString()
                if (fileName.isEmpty()) {
                    // An empty title becomes a fallback file name, for example 12345_data from the
                    // current time in milliseconds. The other branches use the suffixes _video and
                    // _image.
                    fileName = System.currentTimeMillis().toString() + "_data"
                }
                val ownerId = body.data.owner.id ?: ""
                val ownerName = body.data.owner.username ?: ""
                val profilePicUrl = body.data.owner.avatar_url
                // Only the carousel branch makes up a random id when the post id is missing. The
                // video and image branches pass body.data.id unchanged.
                val postId = if (body.data.id == null) {
                    UUID.randomUUID().toString()
                } else {
                    body.data.id
                }
                val description = body.data.title.toString().replace("\\n", "")
                // Computed the same way as thumbnail and passed as a separate argument of
                // VideoApiData.
                val thumnailUrl = body.data.items[0].display_url.replace("\\u0025", "%")
                return VideoApiData(
                    "success",
                    "instagram",
                    "instagram",
                    title,
                    thumbnail,
                    fileName,
                    "",
                    list,
                    false,
                    ownerId,
                    ownerName,
                    postId,
                    postUrl,
                    profilePicUrl,
                    description,
                    thumnailUrl,
                    true
                )
            }
        } else {
            // A single video gets exactly one "mp4" entry. Its URL is used as given, with no "%"
            // replacement, unlike the image branch.
            if (body.data.__type.equals("GraphVideo", ignoreCase = true)) {
                val list: ArrayList<VideoUrls> = ArrayList<VideoUrls>()
                val videoUrl = body.data.video_url
                val data = VideoUrls("mp4", videoUrl)
                list.add(data)
                val title = body.data.title.replace("\\n", "")
                val thumbnail = body.data.display_url.replace("\\u0025", "%")
                var fileName = body.data.title
                if (fileName.isEmpty()) {
                    fileName = System.currentTimeMillis().toString() + "_video"
                }
                val ownerId = body.data.owner.id ?: ""
                val ownerName = body.data.owner.username ?: ""
                val profilePicUrl = body.data.owner.avatar_url
                val postId = body.data.id
                val description = body.data.title.replace("\\n", "")
                val thumnailUrl = body.data.display_url.replace("\\u0025", "%")

                return VideoApiData(
                    "success",
                    "instagram",
                    "instagram",
                    title,
                    thumbnail,
                    fileName,
                    "",
                    list,
                    false,
                    ownerId,
                    ownerName,
                    postId,
                    postUrl,
                    profilePicUrl,
                    description,
                    thumnailUrl,
                    false
                )
            } else if (body.data.__type.toString().equals("GraphImage", ignoreCase = true)) {
                val list: ArrayList<VideoUrls> = ArrayList<VideoUrls>()
                val imageUrl = body.data.display_url.toString().replace("\\u0025", "%")
                val videoUrl = VideoUrls("jpg", imageUrl)
                list.add(videoUrl)
                val title = body.data.title.toString().replace("\\n", "")
                val thumbnail = body.data.display_url.toString().replace("\\u0025", "%")
                var fileName = body.data.title.toString()
                if (fileName.isEmpty()) {
                    fileName = System.currentTimeMillis().toString() + "_image"
                }
                val ownerId = body.data.owner.id ?: ""
                val ownerName = body.data.owner.username ?: ""
                val profilePicUrl = body.data.owner.avatar_url
                val postId = body.data.id
                val description = body.data.title.toString().replace("\\n", "")
                val thumnailUrl = body.data.display_url.toString().replace("\\u0025", "%")

                return VideoApiData(
                    "success",
                    "instagram",
                    "instagram",
                    title,
                    thumbnail,
                    fileName,
                    "",
                    list,
                    false,
                    ownerId,
                    ownerName,
                    postId,
                    postUrl,
                    profilePicUrl,
                    description,
                    thumnailUrl,
                    false
                )
            }
        }

        return null
    }


    fun loadPost(id: String, postId: String) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the request stops when the view model is cleared.
            ExtractRequestJob(this@InstagramViewModel, id, postId).run()
        }
    }

    suspend fun fetchFromUrl(context: Context, postUrl: String) {
        Log.d("InstaDownload", "Function called with URL: $postUrl")
        // The whole link lookup runs on the IO dispatcher. The caller's dispatcher only has to
        // wait for it.
        withContext(Dispatchers.IO) {
            UrlDownloadCoroutine(null, context, this@InstagramViewModel, postUrl).run()
        }
    }

    /**
     * Each read of this property builds a new flow with its own collection of
     * repository.mediaItems. Values equal to the last emitted list are dropped, and the first
     * value is always emitted because lastValue starts as null.
     */
    val mediaFlow: Flow<List<app.media.MediaItem>>
        get() = flow {
            var lastValue: List<app.media.MediaItem>? = null
            // Collect from the original Flow
            repository.mediaItems.collect { newValue ->
                if (newValue != lastValue) {
                    emit(newValue)
                    lastValue = newValue
                }
            }
        }.flowOn(Dispatchers.IO)

    suspend fun findPost(scrape: String) = dbRepo.postDao.findPost(scrape)


    suspend fun findUserPost(id: String, rowId: String) = dbRepo.postDao.findUserPost(id, rowId)

    /**
     * Set back to EmptyEvent so a collector that resubscribes does not see the previous success or
     * error again.
     */
    fun clearState() {
        resultState.value = EmptyEvent

    }

    companion object {
        /**
         * Downloads only the last entry of videoUrls, using its video_image_url. An empty list
         * makes last() throw NoSuchElementException, so callers must pass at least one entry.
         */
        fun launchDownload(
            context: Context,
            postUrl: String,
            videoUrls: ArrayList<VideoApiData>,


            enableFinalPath: Boolean = false,
            callBack: (String, String) -> Any?
        ) {
            AppUtils.downloadFile(
                context,
                postUrl,
                videoUrls.last().video_image_url,
                "360",
                videoUrls.last(),
                enableFinalPath
            ) { id, path -> callBack(id, path) }
            Log.i("1adasdsd23", "3")

        }
    }

    /** The home screen's name for saveUserPost (same arguments). */
    fun savePost(
        profileId: String, profileName: String, postId: String, profilePic: String, isDp: Boolean,
        postUrl: String, urls: List<MediaUrl>, thumbnail: String
    ) = saveUserPost(profileId, profileName, postId, profilePic, isDp, postUrl, urls, thumbnail)

    /**
     * Runs SavePostAndRefresh in viewModelScope, so it is cancelled with the view model. Note the
     * argument order: profileName is passed sixth, after postUrl, unlike the order of this
     * method's parameters.
     */
    fun saveUserPost(
        profileId: String,
        profileName: String,
        postId: String,
        profilePic: String,
        isDp: Boolean,
        postUrl: String,
        urls: List<MediaUrl>,
        thumbnail: String

    ) {
        viewModelScope.launch {
            SavePostAndRefresh(
                profileId,
                postId,
                profilePic,
                isDp,
                postUrl,
                profileName,
                thumbnail,
                urls
            )
        }
    }
}
