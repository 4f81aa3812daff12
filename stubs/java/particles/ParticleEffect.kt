package particles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/**
 * Stand-in for the Leonids particle system (com.plattysoft.leonids, not served here), under the
 * member names the app calls. emitFrom shoots particles, each an ImageView of the drawable, from
 * the centre of a view into a parent view of the activity: each one flies in a random direction
 * at a speed in the speed range, is pulled by the acceleration, spins at the rotation speed and
 * fades out over its time to live, then is removed. Speeds are in dp per ms, the acceleration in
 * dp per ms², the rotation in degrees per second.
 */
class ParticleEffect(
    private val activity: Activity,
    private val maxParticles: Int,
    private val drawable: Drawable,
    private var timeToLive: Long,
    private val parentViewId: Int,
) {
    private var scaleMin = 1f
    private var scaleMax = 1f
    private var speedMin = 0f
    private var speedMax = 0f
    private var acceleration = 0f
    private var accelerationAngle = 0
    private var rotationSpeed = 0f
    private val random = Random()

    /** Particles over the whole content view, living one second unless setDuration says otherwise. */
    constructor(activity: Activity, maxParticles: Int, drawableRes: Int) :
        this(activity, maxParticles, ContextCompat.getDrawable(activity, drawableRes)!!, 1000L, android.R.id.content)

    fun setScaleRange(min: Float, max: Float) {
        scaleMin = min
        scaleMax = max
    }

    /** Acceleration (dp/ms²) and its direction in degrees (0 = right, 90 = down). */
    fun setSpeed(acceleration: Float, angle: Int) {
        this.acceleration = acceleration
        accelerationAngle = angle
    }

    /** Rotation speed in degrees per second. */
    fun setRotation(degreesPerSecond: Float) {
        rotationSpeed = degreesPerSecond
    }

    /** Time to live of each particle, in ms. */
    fun setDuration(millis: Long) {
        timeToLive = millis
    }

    /** Speed range of the particles, in dp per ms; the two ends may come in either order. */
    fun setOffset(first: Float, second: Float) {
        speedMin = minOf(first, second)
        speedMax = maxOf(first, second)
    }

    /** Shoots up to count particles (never more than maxParticles) from the centre of emitter. */
    fun emitFrom(emitter: View, count: Int) {
        val parent = activity.findViewById<ViewGroup>(parentViewId) ?: return
        val parentRect = Rect()
        val emitterRect = Rect()
        parent.getGlobalVisibleRect(parentRect)
        emitter.getGlobalVisibleRect(emitterRect)
        val centreX = emitterRect.exactCenterX() - parentRect.left
        val centreY = emitterRect.exactCenterY() - parentRect.top
        val density = activity.resources.displayMetrics.density
        val accelRadians = Math.toRadians(accelerationAngle.toDouble())
        val ax = (cos(accelRadians) * acceleration * density).toFloat()
        val ay = (sin(accelRadians) * acceleration * density).toFloat()
        repeat(minOf(count, maxParticles)) {
            val particle = ImageView(activity)
            particle.setImageDrawable(drawable.constantState?.newDrawable(activity.resources) ?: drawable)
            parent.addView(particle, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin)
            particle.scaleX = scale
            particle.scaleY = scale
            val direction = random.nextDouble() * 2 * Math.PI
            val speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density
            val vx = (cos(direction) * speed).toFloat()
            val vy = (sin(direction) * speed).toFloat()
            val startX = centreX - drawable.intrinsicWidth / 2f
            val startY = centreY - drawable.intrinsicHeight / 2f
            particle.translationX = startX
            particle.translationY = startY
            val life = timeToLive
            ValueAnimator.ofFloat(0f, life.toFloat()).apply {
                duration = life
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val t = animator.animatedValue as Float
                    particle.translationX = startX + vx * t + ax * t * t / 2
                    particle.translationY = startY + vy * t + ay * t * t / 2
                    particle.rotation = rotationSpeed * t / 1000f
                    // Every particle here fades out linearly over its whole life, whereas Leonids
                    // keeps particles fully opaque unless a fade-out is set.
                    particle.alpha = 1f - t / life
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        parent.removeView(particle)
                    }
                })
                start()
            }
        }
    }
}
