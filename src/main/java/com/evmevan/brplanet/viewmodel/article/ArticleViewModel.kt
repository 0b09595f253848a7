package com.evmevan.brplanet.viewmodel.article

/**
 * The screens' name for the article request wrapper.
 */
typealias ArticleViewModel = app.remote.article.ArticleApi
