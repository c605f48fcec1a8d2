/*
 * Wraps a HandlerThread so that posted tasks run in order on one background looper, and it also
 * builds path strings from parallel arrays. start() must run before post(), because post() casts
 * handler to Handler. quit() stops the thread and clears both fields, so start() can be called
 * again. The no-argument form (kind 1) uses thread as an array of steps and handler as an IntArray
 * of positions, and toString() then returns the built path.
 */
package app.dispatch

import android.os.Handler
import android.os.HandlerThread

import descriptors.Descriptor
import descriptors.Kinds
import path.PathMarker

class HandlerThreadWorker : TaskWorker {
    var thread: Any? = null
    var handler: Any? = null
    val kind: Int
    var depth: Int = 0

    constructor(priority: Int) {
        this.kind = 0
        this.depth = priority
    }

    constructor() {
        this.kind = 1
    }

    override fun post(task: WorkerTask) {
        val th = this.handler as Handler
        th.post(task.runnable)
    }

    override fun quit() {
        // Returns without doing anything if the thread was never started or has already quit.
        val th = this.thread as HandlerThread? ?: return
        th.quit()
        this.thread = null
        this.handler = null
    }

    fun buildPath(): String {
        val buffer = StringBuilder("$")
        // depth is the last index included, so a depth of 0 renders one step. Example: steps [list
        // descriptor, "a"], positions [2, any], depth 1 gives "$[2]['a']".
        val n = this.depth + 1
        var position = 0
        while (position < n) {
            val currentStep = (this.thread as Array<*>)[position]
            if (currentStep is Descriptor) {
                val isList = currentStep.kind == Kinds.LIST
                val positionArray = this.handler as IntArray
                if (isList) {
                    // list entry: index in brackets
                    if (positionArray[position] != -1) {
                        buffer.append("[")
                        buffer.append(positionArray[position])
                        buffer.append("]")
                    }
                } else {
                    // named entry
                    val attributeIndex = positionArray[position]
                    if (attributeIndex >= 0) {
                        buffer.append(".")
                        buffer.append(currentStep.nameAt(attributeIndex))
                    }
                }
            } else if (currentStep !== PathMarker.SKIPPED) {
                buffer.append("['")
                buffer.append(currentStep)
                buffer.append("']")
            }
            position++
        }
        return buffer.toString()
    }

    override fun start() {
        // In the priority constructor, depth holds the value passed here as the thread priority.
        val th = HandlerThread("Sqflite", this.depth)
        this.thread = th
        th.start()
        this.handler = Handler(th.looper)
    }

    override fun toString(): String {
        if (this.kind != 1) {
            return super.toString()
        }
        return buildPath()
    }
}
