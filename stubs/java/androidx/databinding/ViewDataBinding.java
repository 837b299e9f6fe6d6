package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the data-binding runtime base class (androidx.databinding:databinding-runtime is not
 * served): the part of its API that the app's compiler-style binding classes call. Rebinds are posted
 * to the main looper; observable fields are not supported (no binding here observes one).
 */
public abstract class ViewDataBinding extends BaseObservable {
  private static final String BINDING_TAG_PREFIX = "binding_";
  /** Stands in for view.setTag(R.id.dataBinding, binding): the stand-in ships no resources. */
  private static final Map<View, ViewDataBinding> ROOTS = Collections.synchronizedMap(new WeakHashMap<>());

  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private final Handler mHandler;
  private boolean mPendingRebind;
  private final Runnable mRebindRunnable = new Runnable() {
    @Override public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      executePendingBindings();
    }
  };

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
    Looper looper = Looper.myLooper();
    if (looper == null) throw new IllegalStateException("DataBinding must be created in view's UI Thread");
    mHandler = new Handler(looper);
  }

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract void executeBindings();

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public View getRoot() {
    return mRoot;
  }

  public void executePendingBindings() {
    if (hasPendingBindings()) executeBindings();
  }

  protected void setRootTag(View view) {
    ROOTS.put(view, this);
  }

  static ViewDataBinding getBinding(View view) {
    return view == null ? null : ROOTS.get(view);
  }

  protected void requestRebind() {
    synchronized (this) {
      if (mPendingRebind) return;
      mPendingRebind = true;
    }
    mHandler.post(mRebindRunnable);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  /**
   * Walks the hierarchy once: index N gets the root tagged "layout/..._N", views tagged "binding_N",
   * and views whose id is mapped in viewsWithIds. Included layouts are not supported (none here).
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
    Object tagObject = view.getTag();
    String tag = tagObject instanceof String ? (String) tagObject : null;
    int index = -1;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
      index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
    }
    if (index >= 0) {
      if (bindings[index] == null) bindings[index] = view;
    } else if (viewsWithIds != null && view.getId() > 0) {
      int byId = viewsWithIds.get(view.getId(), -1);
      if (byId >= 0 && bindings[byId] == null) bindings[byId] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
    }
  }

  protected static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  /** Include information, filled in by generated static initializers. */
  protected static class IncludedLayouts {
  }
}
