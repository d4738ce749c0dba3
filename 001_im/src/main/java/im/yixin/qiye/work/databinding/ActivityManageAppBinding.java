/*
 * Binds the activity_manage_app layout to typed fields for its buttons, fragment container, list,
 * toolbar and divider line. inflate builds the tree and hands the root to bind. bind looks up each
 * required child by id and either builds the holder or throws, naming the first id it could not
 * find. Callers should read views through these fields after a successful bind, because a failed
 * bind never returns a holder.
 */
package im.yixin.qiye.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.work.R;

public final class ActivityManageAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FrameLayout messageFragmentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView saveBtn;

  /**
   * The toolbar view is stored as a FrameLayout, so bind fails with a ClassCastException if the
   * layout's toolbar view has another type.
   */
  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final View vLine;

  private ActivityManageAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelBtn,
      @NonNull FrameLayout messageFragmentContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView saveBtn, @NonNull FrameLayout toolbar, @NonNull View vLine) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.messageFragmentContainer = messageFragmentContainer;
    this.recyclerView = recyclerView;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachment is left to the manual addView
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are looked up in this fixed order, so when several are missing, the exception names
      // the first of cancel_btn, message_fragment_container, recycler_view, save_btn, toolbar and
      // v_line.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.message_fragment_container;
      FrameLayout messageFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageFragmentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // All six were found. Casting the root to ConstraintLayout fails with a ClassCastException
      // if the layout root is another type.
      return new ActivityManageAppBinding((ConstraintLayout) rootView, cancelBtn,
          messageFragmentContainer, recyclerView, saveBtn, toolbar, vLine);
    }
    // This is reached only through a break, and id still holds the missing view's id. For example,
    // a tree without save_btn produces a message ending in that id's resource name, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
