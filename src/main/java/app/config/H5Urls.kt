/*
 * Builds web page URLs from AppConfig's web base URL, read once.
 */
package app.config

class H5Urls {

    companion object {

        private val baseUrl = AppConfig.getWebUrl()
        val loginUrl = baseUrl + "br/#/login?invitationCode=%s&username=%s"
        private val downloadUrl = baseUrl + "br/#/download"
    }

}
