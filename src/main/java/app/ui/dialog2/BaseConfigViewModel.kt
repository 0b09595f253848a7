package app.ui.dialog2

import app.config.AppConfig
import androidx.lifecycle.ViewModel

abstract class BaseConfigViewModel : ViewModel() {

    /**
     * Default request parameters come from AppConfig.createParams.
     */
    fun getDefaultConfig(): HashMap<String?, Any?> {
        return AppConfig.createParams()
    }

    /**
     * getDefaultConfig in the property form most wrappers use.
     */
    val defaultConfig: HashMap<String, Any?>
        @JvmName("defaultConfig")
        get() = AppConfig.createParams()
}
