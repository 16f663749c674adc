/*
 * Builds its model from the data folder: profiles reads each subfolder of profiles that holds a
 * profile.json, in folder-name order, through readProfile, which turns listed posts and any
 * generated_posts template into Post and Item objects via post; byUsername, byId and post then
 * search that list, and mediaFile returns a file only if it lies inside media.
 */
package standin.server

import java.io.File

/**
 * Stand-in helper (stands for no library): the profiles, posts, stories and media files the stand-in
 * server answers from, read from its data folder (format in stubs/server/README.md). Read again on
 * each request, so edits to the folder apply at once.
 */
class StandInData(val dir: File) {

    class Item(val type: String, val file: String, val thumbnail: String?) {
        val isVideo get() = type.equals("video", ignoreCase = true)
    }

    class Post(val shortcode: String, val id: String, val caption: String, val likes: Int, val items: List<Item>)

    class Story(val id: String, val type: String, val file: String, val thumbnail: String?) {
        val isVideo get() = type.equals("video", ignoreCase = true)
    }

    /** posts: newest first. */
    class Profile(
        val username: String,
        val id: String,
        val fullName: String,
        val avatar: String?,
        val posts: List<Post>,
        val stories: List<Story>
    )

    val profiles: List<Profile> by lazy {
        File(dir, "profiles").listFiles().orEmpty().sortedBy { it.name }
            .mapNotNull { d -> File(d, "profile.json").takeIf { it.isFile }?.let { readProfile(d.name, it) } }
    }

    fun byUsername(name: String) = profiles.firstOrNull { it.username.equals(name, ignoreCase = true) }

    fun byId(id: String) = profiles.firstOrNull { it.id == id }

    /** The post with this shortcode and its owner, or null. */
    fun post(shortcode: String): Pair<Profile, Post>? {
        for (p in profiles) p.posts.firstOrNull { it.shortcode == shortcode }?.let { return p to it }
        return null
    }

    fun mediaFile(name: String): File? {
        val media = File(dir, "media").canonicalFile
        val f = File(media, name).canonicalFile
        return f.takeIf { it.isFile && it.path.startsWith(media.path + File.separator) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readProfile(username: String, file: File): Profile {
        val m = Json.parse(file.readText()) as Map<String, Any?>
        val id = m["id"].toString()
        val posts = (m["posts"] as List<Map<String, Any?>>? ?: emptyList()).map { post(it, null) }.toMutableList()
        (m["generated_posts"] as Map<String, Any?>?)?.let { g ->
            val count = (g["count"] as Number).toInt()
            val width = count.toString().length
            val cycle = g["items_cycle"] as List<Any?>
            // Numbered count down to 1, so the highest number is the newest post.
            for (n in count downTo 1) {
                val num = n.toString().padStart(width, '0')
                val fields = g.filterKeys { it != "items_cycle" && it != "count" }
                    .mapValues { (_, v) -> if (v is String) v.replace("{n}", num) else v } +
                    ("items" to cycle[(n - 1) % cycle.size])
                posts.add(post(fields, n))
            }
        }
        val stories = (m["stories"] as List<Map<String, Any?>>? ?: emptyList()).map {
            Story(it["id"].toString(), it["type"]?.toString() ?: "image", it["file"].toString(), it["thumbnail"]?.toString())
        }
        return Profile(username, id, m["full_name"]?.toString() ?: username, m["avatar"]?.toString(), posts, stories)
    }

    @Suppress("UNCHECKED_CAST")
    private fun post(m: Map<String, Any?>, n: Int?): Post {
        val items = (m["items"] as List<Map<String, Any?>>).map {
            Item(it["type"]?.toString() ?: "image", it["file"].toString(), it["thumbnail"]?.toString())
        }
        val likes = when (val l = m["likes"]) {
            is Number -> l.toInt()
            is String -> l.toIntOrNull() ?: 0
            else -> n ?: 0
        }
        return Post(m["shortcode"].toString(), m["id"].toString(), m["caption"]?.toString() ?: "", likes, items)
    }
}
