/*
 * Produces NavDirections that bundle a page's title, description and image id for the instruction
 * pages. The private constructor leaves the companion factory as the only entry point. The
 * concrete action type is private, so callers see only NavDirections.
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle

import androidx.navigation.NavDirections

import uk.co.mivoza.squash.R

class InstructionsContentFragmentDirections private constructor() {
    private data class ActionInstructionsFragmentToInstructionsContentFragment(
        val title: String,
        val description: String,
        val imageId: Int
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_instructionsFragment_to_instructionsContentFragment

        /**
         * Builds a fresh Bundle on every call; the image id goes under "image_id", unlike the
         * camel-case property name, and anything reading the Bundle must use these exact keys.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("description", this.description)
                result.putInt("image_id", this.imageId)
                return result
            }
    }

    companion object {
        fun actionInstructionsFragmentToInstructionsContentFragment(
            title: String,
            description: String,
            imageId: Int
        ): NavDirections = ActionInstructionsFragmentToInstructionsContentFragment(title,
            description, imageId)
    }
}
