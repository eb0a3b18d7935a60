package news.tracking

/** Counts a visit (page view or app start) and sends its event once the count reaches the tracker's goal. */
interface VisitTracker {
    fun post()
}
