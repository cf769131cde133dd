package com.veltavia.live.chat

import android.app.Application

/** Decides the renderer before any Flutter engine starts. */
open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        RendererPolicy.initIfMainProcess(this)
    }
}
