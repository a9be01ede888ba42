/*
 * Keeps a view's visibility in step with a fade animation. For a fade in (visible true), the
 * target is made VISIBLE as the animation starts so the fade can be seen. For a fade out, it is
 * set to GONE only when the animation ends so it stays drawn while fading. In both cases the
 * view's animation is cleared at the end.
 */
package theory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import se.callevan.takorkort.theory.TheoryView;

/**
 * AnimatorListener to change the view visibility.
 */
public class FadeAnimatorListener extends AnimatorListenerAdapter
{
    public final boolean visible;
    public final View target;

    public FadeAnimatorListener(final TheoryView v, final boolean visible, final View target)
    {
        this.visible = visible;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(final Animator anim)
    {
        super.onAnimationEnd(anim);

        if (!this.visible)
        {
            this.target.setVisibility(View.GONE);
        }

        this.target.clearAnimation();
    }

    @Override
    public void onAnimationStart(final Animator anim)
    {
        super.onAnimationStart(anim);

        if (this.visible)
        {
            this.target.setVisibility(View.VISIBLE);
        }
    }
}
