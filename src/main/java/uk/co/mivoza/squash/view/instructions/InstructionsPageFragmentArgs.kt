/*
 * Rebuilds an instruction page's arguments from a Bundle. It throws IllegalArgumentException when
 * the title, the description or the image id is absent.
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of one instruction page. The image id is stored under the key "image_id".
 */
data class InstructionsPageFragmentArgs(
    val title: String,
    val description: String,
    val imageId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InstructionsPageFragmentArgs {
            bundle.classLoader = InstructionsPageFragmentArgs::class.java.classLoader
            // A key stored with a null value fails the same way as a missing one.
            val title = bundle.getString("title")
                ?: throw IllegalArgumentException("Required argument \"title\" is missing")
            val description = bundle.getString("description")
                ?: throw IllegalArgumentException("Required argument \"description\" is missing")
            // getInt gives 0 for a missing key, so the key's presence is checked first. A stored 0
            // still passes.
            if (!bundle.containsKey("image_id")) {
                throw IllegalArgumentException("Required argument \"image_id\" is missing")
            }
            return InstructionsPageFragmentArgs(title, description, bundle.getInt("image_id"))
        }
    }
}
