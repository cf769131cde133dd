// Stand-in for Play services' ModuleInstall and its client over the device's installed optional modules.
package com.google.android.gms.common.moduleinstall

import android.content.Context
import com.google.android.gms.common.api.OptionalModuleApi
import com.google.android.gms.tasks.Task

object ModuleInstall {
    @JvmStatic
    fun getClient(context: Context) = ModuleInstallClient(context)
}

class ModuleInstallClient(context: Context) {
    // The device's module state, kept where it outlives the app's process.
    private val modules = context.getSharedPreferences("com.google.android.gms.moduleinstall", Context.MODE_PRIVATE)

    private fun installed(api: OptionalModuleApi) = modules.getBoolean(api.javaClass.name, false)

    fun areModulesAvailable(vararg apis: OptionalModuleApi) =
        Task(ModuleAvailabilityResponse(apis.all(::installed)), null)

    fun installModules(request: ModuleInstallRequest): Task<ModuleInstallResponse> {
        val already = request.apis.all(::installed)
        val edit = modules.edit()
        // Marks each module installed at once, with no download; the real client installs through
        // Play services asynchronously.
        request.apis.forEach { edit.putBoolean(it.javaClass.name, true) }
        edit.apply()
        return Task(ModuleInstallResponse(already), null)
    }
}

class ModuleAvailabilityResponse(private val available: Boolean) {
    fun areModulesAvailable() = available
}

class ModuleInstallResponse(private val alreadyInstalled: Boolean) {
    fun areModulesAlreadyInstalled() = alreadyInstalled
}

class ModuleInstallRequest(val apis: List<OptionalModuleApi>) {
    class Builder {
        private val apis = ArrayList<OptionalModuleApi>()

        fun addApi(api: OptionalModuleApi) = apply { apis.add(api) }

        fun build() = ModuleInstallRequest(apis)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
