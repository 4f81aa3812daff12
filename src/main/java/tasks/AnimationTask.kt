/*
 * A posted runnable that starts an animation on the main activity's menu bar. The animation
 * travels in a ValueHolder filled before posting and is cast back when the task runs. The fragment
 * must still be attached to MainActivity at that point, or the cast fails.
 */
package tasks

import android.view.animation.Animation
import runtime.ValueHolder
import zennotec.odinrune.runasadivinatorias.MainActivity
import zennotec.odinrune.runasadivinatorias.MenuFragment

/**
 * Posted by MenuFragment.onResume: runs the animation held in holder on the activity's menu bar,
 * which onResume has just made visible.
 */
class AnimationTask(val fragment: MenuFragment, val holder: ValueHolder, val kind: Int) : Runnable {
    override fun run() {
        (fragment.activity as MainActivity).binding.menuBar.startAnimation(holder.value as Animation)
    }
}
