/*
 * Feeds a ListView with pages of items loaded in the background, plus one extra footer row for
 * loading, failure or an empty list. A private AsyncTask calls doInTask on a worker thread; by
 * default doInTask calls the subclass's cacheData. On the UI thread the task then appends the page
 * to mList and asks hasMoreData whether another page exists. Three atomic flags, shared by the
 * task and getView, decide what the footer row shows. init or retry must start the first load;
 * getView, or a tap on its footer, starts later pages only once the list has items.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Called on the UI thread after a load's result has been added and the flags updated.
     */
    public interface OnFinishedListener {
        public void onFinished();
    }

    protected List<T> mList = new ArrayList<T>();
    /**
     * True while another page may be loaded, which adds the footer row in getCount; cleared when a
     * load returns null or an empty page, or when hasMoreData is false.
     */
    private AtomicBoolean mCanAppend = new AtomicBoolean(true);
    /**
     * True from onPreExecute until onPostExecute; while set, every row is disabled and a footer
     * tap will not start a second task.
     */
    private AtomicBoolean mIsAppending = new AtomicBoolean(false);
    /**
     * Set when loading throws or returns null, so the footer row shows getFailView; it is written
     * from the worker thread in doInBackground.
     */
    private AtomicBoolean mIsFail = new AtomicBoolean(false);
    private Context mContext;
    /**
     * The footer view now shown; while it is non-null, redrawing the footer starts no new load.
     * onPostExecute nulls it, so the next time the footer is drawn a fresh view is built and the
     * next page is requested.
     */
    private View mPendingView;
    /**
     * Layout id for the footer; the default -1 makes inflation fail, and getPendingView then falls
     * back to the built-in pending layout.
     */
    private int mPendingResource = -1;
    /**
     * When true, the next page loads as soon as the footer is drawn; when false, the user must tap
     * the footer.
     */
    private boolean mAutoAppend = true;
    /**
     * The last task started, kept so that init and retry can cancel it.
     */
    private AppendTask mTask;

    private class AppendTask extends AsyncTask<Void, Void, List<T>> {

        private OnFinishedListener mListener;

        public AppendTask() {

        }

        /**
         * Only init and retry pass a listener; tasks started from getView have none.
         */
        public AppendTask(OnFinishedListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            log("start onPreExecute");
            try {
                // execute runs onPreExecute on the UI thread before it returns, so these flags are
                // set before the caller continues.
                mIsAppending.set(true);
                mIsFail.set(false);
            } catch (Exception e) {
                mIsFail.set(true);
                log(e);
            }
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            log("start doInBackground");
            List<T> result = null;
            try {
                // Any exception leaves result null, which onPostExecute treats as a failure.
                result = doInTask();
            } catch (Exception e) {
                mIsFail.set(true);
                log(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<T> result) {
            log("start onPostExecute");
            try {
                addList(result);
                // A null result stops appending and marks a failure, so getCount keeps the footer
                // for the fail view. An empty page stops appending with no error. Otherwise the
                // subclass decides: a page of 20 with hasMoreData true keeps the footer, so the
                // next page is requested when it is drawn.
                if (result == null) {
                    mCanAppend.set(false);
                    mIsFail.set(true);
                } else {
                    if (result.size() == 0) {
                        mCanAppend.set(false);
                    } else {
                        mCanAppend.set(hasMoreData());
                    }
                }
                mIsAppending.set(false);
                mPendingView = null;
                if (mListener != null) {
                    mListener.onFinished();
                }
                log("end onPostExecute");
            } catch (Exception e) {
                mIsFail.set(true);
                log(e);
            } finally {
                // Runs even if the listener throws, so the list always redraws with the new flags.
                notifyDataSetChanged();
            }
        }
    }

    public BaseListAdapter(Context ctx) {
        this(ctx, -1, true);
    }

    public BaseListAdapter(Context ctx, int resource, boolean autoAppend) {
        mContext = ctx;
        mPendingResource = resource;
        mAutoAppend = autoAppend;
    }

    public BaseListAdapter() {

    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            // The footer row is added while more can be loaded or after a failure; otherwise at
            // least one row is kept, so an empty list still shows getEmptyView. For example, 10
            // items with more available gives 11, 0 items with nothing more gives 1, and 5
            // finished items give 5.
            count = (mCanAppend.get() || mIsFail.get()) ? mList.size() + 1 : mList.size() == 0 ? 1 : mList.size();
        } catch (Exception e) {
            log(e);
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        T item = null;
        try {
            // Out-of-range positions, including the footer row at mList.size(), return null
            // instead of throwing.
            if (position > -1 && position < mList.size()) {
                item = mList.get(position);
            }
        } catch (Exception e) {
            log(e);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer row reports -1, the value AdapterView treats as a type to ignore, so pending
        // and fail views are not recycled into item rows.
        if (position == mList.size()) {
            return -1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // While a load runs, every row, including item rows, is disabled until the page arrives.
        return !mIsAppending.get();
    }

    @Override
    public boolean isEnabled(int position) {
        return !mIsAppending.get();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // Failure comes first: the row after the last item shows the fail view, and with an
            // empty list that is row 0.
            if (mIsFail.get() && position == mList.size()) { //要添加失败时的界面
                view = getFailView(position, convertView, parent);
            } else {
                // With no items yet, row 0 is the empty view once loading has stopped, or a
                // pending view otherwise; this branch never starts a task.
                if (mList.size() == 0) {//还没有列表内容时
                    if (!mCanAppend.get()) {
                        return getEmptyView(position, convertView, parent);
                    } else if (mCanAppend.get()) {
                        if (mPendingView == null) {
                            mPendingView = getPendingView(parent);
                            // In tap mode the fallback layout shows the "more" text, so it is
                            // switched to the spinner because the first page offers no tap.
                            if (!mAutoAppend) {
                                RelativeLayout layoutLoading = (RelativeLayout) mPendingView.findViewById(R.id.frame_list_pending_layout_loading);
                                TextView tvMore = (TextView) mPendingView.findViewById(R.id.frame_list_pending_tvMore);
                                layoutLoading.setVisibility(View.VISIBLE);
                                tvMore.setVisibility(View.GONE);
                            }
                        }
                        return mPendingView;
                    }
                }

                // Footer of a non-empty list: it is built once per page; auto mode starts the load
                // at once, and tap mode starts it on click.
                if (mCanAppend.get() && mList.size() != 0 && position == mList.size()) {//需要显示pending
                    if (mPendingView == null) {
                        mPendingView = getPendingView(parent);
                        if (mAutoAppend) {
                            mTask = new AppendTask();
                            mTask.execute();
                        } else {
                            mPendingView.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (mPendingView != null) {
                                        RelativeLayout layoutLoading = (RelativeLayout) mPendingView.findViewById(R.id.frame_list_pending_layout_loading);
                                        TextView tvMore = (TextView) mPendingView.findViewById(R.id.frame_list_pending_tvMore);
                                        layoutLoading.setVisibility(View.VISIBLE);
                                        tvMore.setVisibility(View.GONE);
                                        // A tap during a running load only changes the visuals; no
                                        // second task is started.
                                        if (!mIsAppending.get()) {
                                            mTask = new AppendTask();
                                            mTask.execute();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    view = mPendingView;
                } else {
                    view = getItemView(position, convertView, parent);
                }
            }
        } catch (Exception e) {
            log(e);
            try {
                // On any error the recycled view is returned, which is null if none was passed in.
                view = convertView;
            } catch (Exception e1) {
                log(e);
            }
        }
        return view;
    }

    protected abstract View getEmptyView(int position, View convertView, ViewGroup parent);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract View getFailView(int position, View convertView, ViewGroup parent);

    /**
     * Runs on the worker thread; the returned list is appended as the next page, and an empty list
     * or an exception ends loading.
     */
    protected abstract List<T> cacheData() throws Exception;

    /**
     * Asked on the UI thread after a non-empty page has been added; false removes the footer.
     */
    protected abstract boolean hasMoreData();

    public Context getContext() {
        return mContext;
    }

    public boolean isAppending() {
        return mIsAppending.get();
    }

    public boolean isAutoAppend() {
        return mAutoAppend;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * Starts over: cancels the running task, so AsyncTask calls its onCancelled instead of
     * onPostExecute and its page is never added. It then clears the items and loads the first
     * page, reporting to the given listener.
     */
    public void init(OnFinishedListener listener) {
        try {
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
            }
            if (mList != null) {
                mList.clear();
                mCanAppend.set(true);
                notifyDataSetChanged();
            }
            mTask = new AppendTask(listener);
            mTask.execute();
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * Like init, but keeps the loaded items, so the page that failed is requested again and
     * appended after them.
     */
    public void retry(OnFinishedListener listener) {
        try {
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
            }
            mCanAppend.set(true);
            notifyDataSetChanged();
            mTask = new AppendTask(listener);
            mTask.execute();
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * Hook for subclasses to wrap or replace cacheData; it runs on the worker thread.
     */
    protected List<T> doInTask() throws Exception {
        return cacheData();
    }

    protected View getPendingView(ViewGroup parent) {
        // Inflates through ContextUtil.getContext(), so it does not depend on mContext, which the
        // no-argument constructor leaves null.
        LayoutInflater mInflater = (LayoutInflater) ContextUtil.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        try {
            view = mInflater.inflate(mPendingResource, parent, false);
        } catch (Exception ex) {
            view = mInflater.inflate(R.layout.frame_list_pending, null);
            RelativeLayout layoutLoading = (RelativeLayout) view.findViewById(R.id.frame_list_pending_layout_loading);
            TextView tvMore = (TextView) view.findViewById(R.id.frame_list_pending_tvMore);
            if (!mAutoAppend) {
                layoutLoading.setVisibility(View.GONE);
                tvMore.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private void addList(List<T> itemList) {
        try {
            // Rebuilt if a subclass set the list to null.
            if (mList == null) {
                mList = new ArrayList<T>();
            }
            if (itemList != null) {
                mList.addAll(itemList);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            log(e);
        }
    }

    protected void log(String msg) {
        LogUtils.logD(getClass(), msg);
    }

    protected void log(Throwable tr) {
        LogUtils.logE(getClass().getName(), tr.getLocalizedMessage(), tr);
    }
}
