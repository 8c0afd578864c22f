// Stand-in for the refresh-layout library's container. It keeps the app-wide header and footer
// creators and the options set on it; when attached it asks the creators for a header and footer
// and adds them hidden around its content (there is no pull gesture here).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * In this stub the class extends LinearLayout and stacks header, content and footer vertically,
 * whereas the library's class is a ViewGroup that places the header above the content and moves it
 * with a pull.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private boolean decorated;
    private int[] primaryColorIds;
    private float dragRate = 1f;
    private boolean overScrollBounce;
    private boolean scrollContentWhenLoaded;
    private boolean headerTranslationContent;
    private boolean footerTranslationContent;
    private boolean scrollContentWhenRefreshed;
    private boolean autoLoadMore;
    private boolean footerFollowWhenNoMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (decorated) {
            return;
        }
        decorated = true;
        if (headerCreator != null) {
            RefreshHeader header = headerCreator.createRefreshHeader(getContext(), this);
            if (header instanceof View) {
                ((View) header).setVisibility(GONE);
                addView((View) header, 0);
            }
        }
        if (footerCreator != null) {
            RefreshFooter footer = footerCreator.createRefreshFooter(getContext(), this);
            if (footer instanceof View) {
                ((View) footer).setVisibility(GONE);
                addView((View) footer);
            }
        }
    }

    /**
     * Each setter in this stub only stores its value and nothing reads it back, so unlike the
     * library none of these options changes any behaviour.
     */
    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColorIds = colorIds;
    }

    @Override
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    @Override
    public void setEnableOverScrollBounce(boolean enabled) {
        overScrollBounce = enabled;
    }

    @Override
    public void setEnableScrollContentWhenLoaded(boolean enabled) {
        scrollContentWhenLoaded = enabled;
    }

    @Override
    public void setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
    }

    @Override
    public void setEnableFooterTranslationContent(boolean enabled) {
        footerTranslationContent = enabled;
    }

    @Override
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
        scrollContentWhenRefreshed = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    @Override
    public void setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
    }
}
