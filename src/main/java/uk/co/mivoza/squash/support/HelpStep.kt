/*
 * Describes one help tip anchored to a view and turns a list of them into a chained Balloon tour.
 * showTour builds one balloon per step and links each to the previous one through relay calls, so
 * each balloon appears after the one before it. Then it shows the first balloon. A null arrow
 * orientation gives an arrowless general balloon, and other orientations point at their view. All
 * balloons share the styling from createCommon.
 */
package uk.co.mivoza.squash.support

import android.content.Context
import android.view.View
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowOrientationRules
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import com.skydoves.balloon.overlay.BalloonOverlayCircle
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import uk.co.mivoza.squash.R

data class HelpStep(val text: String, val view: View,
					val arrowOrientation: ArrowOrientation? = ArrowOrientation.TOP,
					val pad: Boolean = true) {
	companion object {
		fun showTour(steps: List<HelpStep>, context: Context) {
			var tip: Balloon? = null
			var tail: Balloon? = null
			steps.forEachIndexed { idx, step ->
				val text = "${step.text}\n(${idx + 1} of ${steps.size})"
				val balloon = if (step.arrowOrientation == null) createGeneralHelpBalloon(context, text)
							  else createOrientedHelpBalloon(context, text, orientation = step.arrowOrientation, pad = step.pad)
				// Chain each balloon to show after the previous one; the first one starts the tour.
				tail?.run {
					// The balloon goes on the side opposite its arrow: a TOP arrow places it below
					// the view, and a null orientation centres it on the view.
					when (step.arrowOrientation) {
						ArrowOrientation.TOP -> relayShowAlignBottom(balloon, step.view)
						ArrowOrientation.BOTTOM -> relayShowAlignTop(balloon, step.view)
						ArrowOrientation.LEFT -> relayShowAlignRight(balloon, step.view)
						ArrowOrientation.RIGHT -> relayShowAlignLeft(balloon, step.view)
						else -> relayShowAtCenter(balloon, step.view)
					}
				} ?: run { tip = balloon }
				tail = balloon
			}
			// tip is null only for an empty list, so nothing shows and steps.first() is never
			// reached. Here TOP and null both show below the view.
			tip?.run {
				val step = steps.first()
				when (step.arrowOrientation) {
					ArrowOrientation.BOTTOM -> showAlignTop(step.view)
					ArrowOrientation.RIGHT -> showAlignLeft(step.view)
					ArrowOrientation.LEFT -> showAlignRight(step.view)
					else -> showAlignBottom(step.view)
				}
			}
		}
		
		private fun createGeneralHelpBalloon(context: Context, text: String) =
			Balloon.Builder(context).apply {
				createCommon(text)
				setWidthRatio(0.7f)
				setIsVisibleArrow(false)
				// A zero-radius circle overlay replaces the shared round rect from createCommon.
				setOverlayShape(BalloonOverlayCircle(0f))
			}.build()
		
		private fun createOrientedHelpBalloon(context: Context, text: String,
											  orientation: ArrowOrientation,
											  pad: Boolean) =
			Balloon.Builder(context).apply {
				createCommon(text)
				// Side arrows use a width ratio of 0.5, and top or bottom arrows use 0.7.
				if (orientation == ArrowOrientation.LEFT || orientation == ArrowOrientation.RIGHT)
					setWidthRatio(0.5f)
				else setWidthRatio(0.7f)
				setArrowOrientationRules(ArrowOrientationRules.ALIGN_ANCHOR)
				setArrowOrientation(orientation)
				if (pad)
					setOverlayPadding(8f)
			}.build()
		
		/**
		 * Created once and shared by every balloon's overlay unless a builder replaces it.
		 */
		private val balloonOverlayRoundRect12 = BalloonOverlayRoundRect(12f, 12f)
		private fun Balloon.Builder.createCommon(text: String) {
			setArrowSize(10)
			setPadding(8)
			setCornerRadius(4f)
			setText(text)
			setMargin(6)
			setTextColorResource(R.color.grey_very_dark)
			setBackgroundColorResource(R.color.design_default_color_secondary)
			setBalloonAnimation(BalloonAnimation.OVERSHOOT)
			setLifecycleOwner(lifecycleOwner)
			setIsVisibleOverlay(true)
			setOverlayColorResource(R.color.overlay)
			setOverlayShape(balloonOverlayRoundRect12)
			setBalloonOverlayAnimation(BalloonOverlayAnimation.FADE)
			setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
		}
	}
}
