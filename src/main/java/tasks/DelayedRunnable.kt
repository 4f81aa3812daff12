/*
 * Configures the picker's particle emitter and fires it once from the result layout, with 100 as
 * the emit argument. When there is no emitter, nothing happens.
 */
package tasks

import zennotec.odinrune.runasadivinatorias.CardPicker

/**
 * Posted by CardPicker 200 ms after the last rune is drawn: a shower of sparkles from the result
 * area, through the large emitter that drawCard has just created.
 */
class DelayedRunnable(val picker: CardPicker, val kind: Int) : Runnable {
    override fun run() {
        picker.particleEffect?.apply {
            setScaleRange(0.2f, 0.5f)
            setOffset(0.05f, 0.25f)
            setRotation(90f)
            emitFrom(picker.binding.resultLayout, 100)
        }
    }
}
