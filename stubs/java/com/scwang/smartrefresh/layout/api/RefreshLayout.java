// Stand-in for the refresh-layout library: the options a header creator sets on its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void setPrimaryColorsId(int... colorIds);

    void setDragRate(float rate);

    void setEnableOverScrollBounce(boolean enabled);

    void setEnableScrollContentWhenLoaded(boolean enabled);

    void setEnableHeaderTranslationContent(boolean enabled);

    void setEnableFooterTranslationContent(boolean enabled);

    void setEnableScrollContentWhenRefreshed(boolean enabled);

    void setEnableAutoLoadMore(boolean enabled);

    void setEnableFooterFollowWhenNoMoreData(boolean enabled);
}
