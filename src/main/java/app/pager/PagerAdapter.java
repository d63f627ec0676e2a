package app.pager;

/**
 * Supplies the pages of a pager.
 */
public abstract class PagerAdapter {
}
