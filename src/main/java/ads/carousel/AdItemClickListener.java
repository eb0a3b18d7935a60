package ads.carousel;

/**
 * This listener will be implemented to handle item click events from AdChoicesView.
 */
public interface AdItemClickListener {

    /**
     * Receives the URL kept in the tag of the clicked AdChoicesView.
     */
    public void onItemClick(String url);

}
