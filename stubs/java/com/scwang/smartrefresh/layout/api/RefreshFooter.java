// Stand-in for the refresh-layout library: marks a view that serves as a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
