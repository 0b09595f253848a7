package app.ui.dialog2

import app.config.AppConfig
import f.n.a0

abstract class BaseConfigViewModel : a0() {

    /**
     * Default request parameters come from AppConfig.createParams.
     */
    fun getDefaultConfig(): HashMap<String, Any?> {
        return AppConfig.createParams()
    }
}
