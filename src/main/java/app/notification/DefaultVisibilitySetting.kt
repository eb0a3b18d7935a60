/*
 * Implements VisibilitySetting by passing every read and save straight to a VisibilityRepository,
 * which is a new CommentVisibilitySettings when none is given.
 */
package app.notification

import app.comment.settings.CommentVisibilitySettings

class DefaultVisibilitySetting(private val repository: VisibilityRepository = CommentVisibilitySettings()) : VisibilitySetting {

    override fun isVisible(): Boolean = repository.isVisible()

    override fun save(isVisible: Boolean) = repository.save(isVisible)
}
