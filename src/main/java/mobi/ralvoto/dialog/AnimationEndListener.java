/*
 * When the shared pop-in animation ends, starts the shared hide animation on the same dialog's
 * content view, settling its scale from 1.05 to 1.0 over 200 ms.
 */
package mobi.ralvoto.dialog;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final DialogBuilder builder;

	AnimationEndListener(DialogBuilder builder) {
		this.builder = builder;
	}

	public final void onAnimationStart(Animation animation) {

	}

	public final void onAnimationEnd(Animation animation) {
		// Every dialog reuses this static animation, so its earlier state is cleared before it
		// runs again.
		DialogBuilder.hideAnimation.reset();
		DialogBuilder.hideAnimation.setDuration(200);
		DialogBuilder.hideAnimation.setFillAfter(true);
		builder.dialog.contentView.startAnimation(DialogBuilder.hideAnimation);
	}

	public final void onAnimationRepeat(Animation animation) {

	}
}
