package app.fragment;

/**
 * Marker for the presenters that load data for a page.
 */
public interface BasePresenter {
}
