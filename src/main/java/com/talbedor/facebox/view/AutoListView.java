/*
 * A ListView with pull-to-refresh and load-on-scroll. onTouchEvent tracks how far a drag from the
 * top travels and grows a header text view to match, and onScroll watches for the last row to come
 * into view. The flags refreshing, loading and loadFull keep each kind of request from starting
 * twice, hold loading back while a refresh runs, and stop loading after a short page. The owner
 * must call onRefreshComplete, onLoadComplete and setResultSize when its requests finish.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表. Pulling the list down from its top shows the header; letting go
 * past the header's height starts onRefresh. Scrolling to the last row starts onLoadMore, as long
 * as the last page was a full page (setResultSize). onRefreshComplete and onLoadComplete end them.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** 每页条数: a page with fewer rows is the last one. */
	static final int PAGE_SIZE = 10;

	private final TextView header;
	private final TextView footer;
	private final int headerHeight;
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;
	boolean refreshing;
	boolean loading;
	boolean loadFull;
	private float startY = -1;
	private int pull;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// This is 50 dp in pixels, for example 150 px at density 3. It is both the pull needed to
		// refresh and the height the header keeps while refreshing.
		headerHeight = (int) (50 * density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		// The header starts at height 0, which leaves it out of sight until a pull.
		header.setHeight(0);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setHeight(headerHeight);
		footer.setText("加载更多");
		// Passing false for isSelectable keeps the header and footer from being clicked like rows.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// The footer stays hidden until a load-more listener is set.
		footer.setVisibility(GONE);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		footer.setVisibility(listener == null ? GONE : VISIBLE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void onLoadComplete() {
		loading = false;
	}

	/**
	 * Number of rows the last request brought; fewer than a page means there is no more.
	 */
	public void setResultSize(int resultSize) {
		// For example, 7 rows is fewer than 10, so loadFull is set and onScroll stops asking. A
		// later full page of 10 clears it again.
		loadFull = resultSize < PAGE_SIZE;
		footer.setText(loadFull ? "没有更多了" : "加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onRefreshListener != null && !refreshing) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A drag counts only if it starts with the first item, the header, on screen; -1
				// marks that no pull is being tracked.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				pull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down can still become a pull once the list reaches the
				// top. startY is taken at that moment, so the pull starts from 0.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				if (startY >= 0) {
					// Halving the finger distance makes the header resist. A 300 px drag gives a
					// pull of 150, which at density 3 just reaches headerHeight.
					pull = (int) ((event.getY() - startY) / 2);
					// An upward move gives a negative pull and leaves the header at its last
					// height.
					if (pull > 0) {
						setHeaderHeight(pull);
						header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL is handled like a release, so a gesture taken over after a full pull
				// still starts a refresh.
				if (startY >= 0 && pull >= headerHeight) {
					refresh();
				} else {
					setHeaderHeight(0);
				}
				startY = -1;
				pull = 0;
				break;
			default:
				break;
			}
		}
		// super always runs, so the list keeps scrolling while the header is being pulled.
		return super.onTouchEvent(event);
	}

	/**
	 * Callers must have set onRefreshListener; the touch path checks it before calling here. The
	 * header keeps its full height and busy text until onRefreshComplete.
	 */
	void refresh() {
		refreshing = true;
		setHeaderHeight(headerHeight);
		header.setText("正在刷新...");
		onRefreshListener.onRefresh();
	}

	/**
	 * The header shows as much as the list was pulled down; 0 hides it. A list row's layout height
	 * of 0 would be measured as unbounded, so the text view's own height is set.
	 */
	private void setHeaderHeight(int height) {
		header.setHeight(height);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fires once the last item, normally the footer, is in view. A list holding only the header
	 * and footer has 2 items and never fires.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount counts the header and the footer too.
		if (onLoadMoreListener != null && !loading && !loadFull && !refreshing
				&& totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// loading is set before the listener runs, so the many onScroll calls of the same
			// scroll do not ask for the page again.
			loading = true;
			footer.setText("正在加载...");
			onLoadMoreListener.onLoadMore();
		}
	}
}
