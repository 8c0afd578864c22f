// Stand-in for the refresh-layout library: marks a view that serves as a pull-to-refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
