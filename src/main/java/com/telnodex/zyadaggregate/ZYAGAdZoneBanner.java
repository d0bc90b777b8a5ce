/*
 * Runs a banner ad zone that can hold three adapters at once: one being requested, one received
 * and waiting, and one whose view is on screen. setContainerActivity lays a full-screen layout
 * over the activity. Each swap moves the waiting adapter's view into that layout, unloads the old
 * adapter and starts the next request. Swaps happen when the shown banner completes, or at once
 * when nothing is shown; in manual mode they wait for manualRefresh. The layout's visibility gates
 * new requests, and its window's visibility pauses and resumes the shown banner's complete timer.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ZYAGAdZoneBanner extends ZYAGAdZone {

    private boolean _autoRefresh = true; //自动刷新或手动刷新
    private boolean _waitingReceive; //当前无Ad，直到接收到广告时再展示
    private boolean _waitingManualRefresh; //手动刷新待机
    private RelativeLayout _bannerParentLayout; //创建本地的父view用以添加AdView
    /**
     * Passed to each adapter as it is created, so a new size applies only to requests made after
     * the change.
     */
    private Point _customBannerSize;
    /**
     * Read when a banner is swapped in. With null, neither placement rule is added, so the view
     * keeps RelativeLayout's default top-left spot.
     */
    private PositionType _positionType;

    @Override
    public void setContainerActivity(Activity act) {
        super.setContainerActivity(act);
        // Only the first call builds the layout; later calls keep the one already added.
        // MATCH_PARENT makes it cover the whole content area, so banners can be aligned to its
        // edges.
        if (_bannerParentLayout == null) {
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            _bannerParentLayout = new ParentView(act);
            act.addContentView(_bannerParentLayout, adParams);
        }
    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    protected void loadAd(ZYAGAdPlatformConfig platformConfig) {

        // setContainerActivity must have run first, or this dereference fails. While the layout is
        // hidden, no request starts.
        if (_bannerParentLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (platformConfig == null) {
            return;
        }

        if (!networkReachable()) {
            return;
        }

        // Only one request may be pending; a call made while one is pending does nothing.
        if (_requestingAdapter != null) {
            return;
        }

        // The config leaves the priority list whether a new request starts or the shown adapter is
        // reused.
        _platformConfigsSortByPreority.remove(platformConfig);

        //没有展示的广告或可自主手动刷新的广告时，请求下一条
        if (_currentPlatformAdapter == null
                || platformConfig.platformId != _currentPlatformAdapter.getConfig().platformId
                || ((ZYAGAdPlatformBannerAdapter)_currentPlatformAdapter).autoRefreshStoppable()) {
            // The timer is stopped by onReceiveAd or onFailToReceiveAd for this same adapter.
            startTimeoutTimer();
            if (ZYAdAggregate.instance().delegate != null) {
                ZYAdAggregate.instance().delegate.onAdRequest(platformConfig);
            }
            _requestingAdapter = createAdapter(platformConfig);
            // A null adapter means the platform is not recognized. The failure path handles it,
            // and no request is left pending.
            if (_requestingAdapter == null) {
                onFailToReceiveAd(null, ZYAdAggregate.ErrorType.UnrecognizedPlatform);
                return;
            }
            _requestingAdapter.loadAd();
        } else {
            // The shown adapter is from the same platform and refreshes itself, so it is queued as
            // its own successor. The later swap then skips the view change and only reports the
            // display and requests again.
            _nextPlatformAdapter = _currentPlatformAdapter;
        }
    }

    @Override
    public void showAd() {
        if (_bannerParentLayout != null) {
            if (_bannerParentLayout.getVisibility() != View.VISIBLE) {
                _bannerParentLayout.setVisibility(View.VISIBLE);
                if (_currentPlatformAdapter != null && ((ZYAGAdPlatformBannerAdapter)_currentPlatformAdapter).bannerView != null) {
                    ((ZYAGAdPlatformBannerAdapter)_currentPlatformAdapter).resumeCompleteTimer();
                }
                // Starts the request that loadAd skipped while the layout was hidden.
                if (_nextPlatformAdapter == null && _requestingAdapter == null) {
                    loadAd();
                }
            }
        }
    }

    /**
     * Only the layout is made invisible. The complete timer is not paused here, and loadAd skips
     * requests while the layout is hidden; showAd starts the skipped one.
     */
    public void hideAd() {
        if (_bannerParentLayout != null) {
            if (_bannerParentLayout.getVisibility() != View.INVISIBLE) {
                _bannerParentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void unload() {
        // The shown banner view is removed from its parent before the base unload runs.
        if (_currentPlatformAdapter != null) {
            View bannerView = ((ZYAGAdPlatformBannerAdapter)_currentPlatformAdapter).bannerView;
            if (bannerView != null && bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }
        super.unload();
    }

    /*
     * 控制bannerView在哪里
     */
    public void setPositionType(PositionType positionType) {
        _positionType = positionType;
    }

    public PositionType getPositionType() {
        return _positionType;
    }

    public void setCustomBannerSize(Point size) {
        _customBannerSize  = size;
    }

    public Point getCustomBannerSize() {
        return _customBannerSize;
    }

    /**
     * Moves the waiting adapter into the shown slot. Example: A is shown and B waits. The call
     * reports B displayed, removes A's view, adds B's view, unloads A, sets current to B and next
     * to null, then requests again. When next is the shown adapter itself, only the report, the
     * slot update and the new request happen.
     */
    private void tranformAdapter() {
        if (_nextPlatformAdapter == null) {
            return;
        }

        onDisplay(_nextPlatformAdapter);
        if (_nextPlatformAdapter != _currentPlatformAdapter) {
            if (_currentPlatformAdapter != null) {
                _bannerParentLayout.removeView(((ZYAGAdPlatformBannerAdapter)_currentPlatformAdapter).bannerView);
            }

            RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (_positionType == PositionType.BottomMiddle) {
                adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (getContainerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape, a bottom banner gets 300-pixel side margins, which narrows the
                    // space it can take.
                    adViewParams.leftMargin = 300;
                    adViewParams.rightMargin = 300;
                }
            } else if (_positionType == PositionType.TopMiddle) {
                adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            _bannerParentLayout.addView(((ZYAGAdPlatformBannerAdapter)_nextPlatformAdapter).bannerView, adViewParams);

            // Adapters that report autoRefreshStoppable get a complete timer. If the layout is
            // hidden, the timer is started and paused at once; showAd or the window becoming
            // visible resumes it.
            if (((ZYAGAdPlatformBannerAdapter)_nextPlatformAdapter).autoRefreshStoppable()) {
                ((ZYAGAdPlatformBannerAdapter) _nextPlatformAdapter).startCompleteTimer();
                if (_bannerParentLayout.getVisibility() != View.VISIBLE) {
                    ((ZYAGAdPlatformBannerAdapter) _nextPlatformAdapter).pauseCompleteTimer();
                }
            }

            //清理上一条adapter
            if (_currentPlatformAdapter != null) {
                _currentPlatformAdapter.unload();
            }
        }

        // Next is cleared before loadAd, so the new request's result lands in an empty waiting
        // slot.
        _currentPlatformAdapter = _nextPlatformAdapter;
        _nextPlatformAdapter = null;

        this.loadAd();
    }

    @Override
    public void onComplete(ZYAGAdPlatformAdapter platform) {
        // A completion from any adapter other than the shown one is ignored.
        if (platform != _currentPlatformAdapter) {
            return;
        }
        super.onComplete(platform);

        //下一条广告处于待展示
        if (_nextPlatformAdapter != null) {
            // Auto mode swaps now; manual mode flags the waiting ad for manualRefresh.
            if (_autoRefresh) {
                tranformAdapter();
            } else {
                _waitingManualRefresh = true;
            }
        } else {
            _waitingReceive = true; //有可能已经展示过一次广告了，也可能正在展示第一条，所以对于当前的展示动画无法判断，然后接下来这次广告播放完毕后，再切换进去。
        }
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter platform, ZYAdAggregate.ErrorType errorType, String errorMessage) {
        // Only the pending request's failure counts; callbacks from adapters no longer pending are
        // dropped.
        if (platform != _requestingAdapter) {
            return;
        }
        stopTimeoutTimer();
        super.onFailToReceiveAd(platform, errorType, errorMessage);
        if (_requestingAdapter != null) {
            _requestingAdapter.unload();
            _requestingAdapter = null;
        }
        // The retry is posted 100 ms later on this thread's looper, so it starts after this
        // callback returns instead of inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdAgainByPriority();
            }
        }, 100);
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter platform) {
        if (platform != _requestingAdapter) {
            return;
        }
        stopTimeoutTimer();
        _nextPlatformAdapter = platform;
        _requestingAdapter = null;
        super.onReceiveAd(platform);

        // With nothing shown, the ad goes up at once. With a banner shown, the ad waits in the
        // next slot unless the shown banner has already completed; then _waitingReceive makes this
        // the point of the swap.
        if (_currentPlatformAdapter == null) {
            tranformAdapter();
        } else if (_waitingReceive) {
            _waitingReceive = false;

            if (_autoRefresh) {
                tranformAdapter();
            } else {
                _waitingManualRefresh = true;
            }
        }
    }

    @Override
    public ZYAGAdPlatformAdapter createAdapter(ZYAGAdPlatformConfig config) {
        // The base result is cast to the banner adapter so the custom size can be handed to it.
        ZYAGAdPlatformBannerAdapter adapter = (ZYAGAdPlatformBannerAdapter)super.createAdapter(config);
        if (adapter == null) {
            return null;
        }
        adapter.setCustomBannerSize(_customBannerSize);
        return adapter;
    }

    //set false: 需要手动刷新
    //set true:  会调用一次手动刷新
    public void setAutoRefresh(boolean autoRefresh) {
        // manualRefresh runs while _autoRefresh is still false, which its guard needs. Assigning
        // first would make it return at once.
        if (_autoRefresh == false && autoRefresh == true) {
            //触发一次手动刷新
            this.manualRefresh();
        }
        _autoRefresh = autoRefresh;
    }

    public boolean getAutoRefresh() {
        return _autoRefresh;
    }

    public void manualRefresh() {
        if (_autoRefresh) {
            return ;
        }

        // A swap happens only if a received ad is waiting and onComplete or onReceiveAd has
        // flagged it. Otherwise the call does nothing.
        if (_waitingManualRefresh && _nextPlatformAdapter != null) {
            _waitingManualRefresh = false;
            tranformAdapter();
        }
    }

    public enum PositionType {
        BottomMiddle,
        TopMiddle
    };

    class ParentView extends RelativeLayout {
        public ParentView(Context context) {
            super(context);
        }

        /**
         * When the window is shown, the shown banner's timer resumes; if nothing is shown, waiting
         * or pending, a request starts instead. When the window is hidden, the shown banner's
         * timer pauses.
         */
        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            if (visibility == View.VISIBLE) {
                if (_currentPlatformAdapter != null && ((ZYAGAdPlatformBannerAdapter) _currentPlatformAdapter).bannerView != null) {
                    ((ZYAGAdPlatformBannerAdapter) _currentPlatformAdapter).resumeCompleteTimer();
                } else if (_nextPlatformAdapter == null && _requestingAdapter == null) {
                    loadAd();
                }
            } else {
                if (_currentPlatformAdapter != null && ((ZYAGAdPlatformBannerAdapter) _currentPlatformAdapter).bannerView != null) {
                    ((ZYAGAdPlatformBannerAdapter) _currentPlatformAdapter).pauseCompleteTimer();
                }
            }
        }
    }
}
