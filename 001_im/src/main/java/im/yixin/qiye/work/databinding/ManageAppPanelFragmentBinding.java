/*
 * Binds the manage_app_panel_fragment layout to typed fields for its list, its empty-state group
 * with image and hint text, and its tip bar. inflate builds the tree and passes the root to bind.
 * bind resolves every required child by id before constructing the holder, so a holder exists only
 * when all five views are present. Otherwise bind throws with the resource name of the first
 * missing id.
 */
package im.yixin.qiye.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.work.R;

public final class ManageAppPanelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final TextView tvAddTip;

  @NonNull
  public final TextView tvTipBar;

  private ManageAppPanelFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlEmpty, @NonNull TextView tvAddTip, @NonNull TextView tvTipBar) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.rlEmpty = rlEmpty;
    this.tvAddTip = tvAddTip;
    this.tvTipBar = tvTipBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAppPanelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. Attachment happens through the addView
    // call below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.manage_app_panel_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAppPanelFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order iv_empty, recycler_view, rl_empty, tv_add_tip, tv_tip_bar. If
      // both rl_empty and tv_tip_bar are absent, the error names rl_empty.
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.tv_add_tip;
      TextView tvAddTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTip == null) {
        break missingId;
      }

      id = R.id.tv_tip_bar;
      TextView tvTipBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTipBar == null) {
        break missingId;
      }

      // All five views were found. The root must be a ConstraintLayout, or this cast throws a
      // ClassCastException.
      return new ManageAppPanelFragmentBinding((ConstraintLayout) rootView, ivEmpty, recyclerView,
          rlEmpty, tvAddTip, tvTipBar);
    }
    // This is reached only by a break, with id still set to the view that was not found. Its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
