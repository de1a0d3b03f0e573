package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.internal.ImageLoader.ImageRequest;
import com.fenlanix.internal.ImageLoader.LoadListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.params.HttpParams;

final public class ViewTracker implements LoadListener {

  final ViewState state = new ViewState();
  final ViewCallback listener;
  final HashMap<View, Set<ViewRequest>> viewRequests;
  public ImageCache imageCache;

  public interface ViewCallback {
    public void onViewLoaded(View view);

    public void onViewCleared(View view);

    public void onViewFailed(View view);
  }

  public ViewTracker(ViewCallback listener) {
    this.viewRequests = new HashMap<View, Set<ViewRequest>>();
    this.listener = listener;
    // imageCache is public and can be replaced; ViewTracker itself never reads it.
    imageCache = new ImageCache.LruBitmapCache();
  }

  final public class ViewState {
    final Set<ViewRequest> pending = new HashSet<ViewRequest>();
    private WeakReference<View> lastView;
    @SuppressWarnings("unused")
    private int lastPosition;
    HttpParams params = null;

    ViewState() {
    }

    /**
     * reset records the position and the view and clears the pending set and the HTTP params; a
     * null view clears lastView.
     */
    final void reset(int position, View view) {
      lastPosition = position;
      // The reference is weak, so the tracker does not keep the view alive.
      if (view != null)
        lastView = new WeakReference<View>(view);
      else
        lastView = null;
      pending.clear();
      params = null;
    }
  }

  final static class ViewRequest extends ImageRequest {
    int position;
    WeakReference<View> viewRef;
  }

  public final @Override void onLoadSucceeded(ImageRequest request) {
    if (!(request instanceof ViewRequest))
      return;
    if (listener != null) {
      ViewRequest req = (ViewRequest) request;
      // If the view has already been collected it is skipped, and its request stays in whatever
      // set holds it.
      if (req.viewRef != null && req.viewRef.get() != null) {
        View view = req.viewRef.get();
        Set<ViewRequest> requests = viewRequests.get(view);
        if (requests != null)
          requests.remove(req);
        listener.onViewLoaded(view);
      }
    }
  }

  public final @Override void onLoadStarted(ImageRequest request) {
    if (!(request instanceof ViewRequest))
      return;
    if (listener != null) {
      ViewRequest req = (ViewRequest) request;
      // A load start is reported as onViewCleared, and the request stays in its view's set because
      // it is still outstanding.
      if (req.viewRef != null && req.viewRef.get() != null) {
        listener.onViewCleared(req.viewRef.get());
      }
    }
  }

  public final @Override void onLoadFailed(ImageRequest request) {
    if (!(request instanceof ViewRequest))
      return;
    if (listener != null) {
      ViewRequest req = (ViewRequest) request;
      if (req.viewRef != null && req.viewRef.get() != null) {
        View view = req.viewRef.get();
        Set<ViewRequest> requests = viewRequests.get(view);
        if (requests != null)
          requests.remove(req);
        listener.onViewFailed(view);
      }
    }
  }
}
