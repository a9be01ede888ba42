/*
 * Callback through which a theory page reports its scroll state to its host.
 */
package theory;

public interface ScrollListener
{
    void onScrollChanged(final boolean atBottom, final boolean atTop, final long theoryIDForScroll, final int theoryScrollY);
}
