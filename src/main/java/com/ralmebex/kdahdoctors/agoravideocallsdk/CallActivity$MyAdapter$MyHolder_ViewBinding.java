/*
 * Looks up the four child views of a call tile by id and stores them in the holder's fields. Each
 * lookup requires the view to exist and to have the stated type. unbind clears those fields and
 * may run only once.
 */
package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class CallActivity$MyAdapter$MyHolder_ViewBinding implements Unbinder
{
  /**
   * This is the holder being filled. unbind sets it to null so that a second unbind can be
   * detected.
   */
  private CallActivity.MyAdapter.MyHolder target;
  
  public CallActivity$MyAdapter$MyHolder_ViewBinding(CallActivity.MyAdapter.MyHolder target, View view)
  {
    // This is stored first so that unbind can reach the same holder later.
    this.target = target;
    target.remote_video_view_container = Utils.findRequiredViewAsType(view, R.id.remote_video_view_container, "field 'remote_video_view_container'", FrameLayout.class);
    target.img_audioStatus = Utils.findRequiredViewAsType(view, R.id.img_audioStatus, "field 'img_audioStatus'", ImageView.class);
    target.img_close = Utils.findRequiredViewAsType(view, R.id.img_close, "field 'img_close'", ImageView.class);
    target.txt_role = Utils.findRequiredViewAsType(view, R.id.txt_role, "field 'txt_role'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    CallActivity.MyAdapter.MyHolder target = this.target;
    // A second unbind finds target already null and throws instead of returning quietly.
    if (target != null)
    {
      this.target = null;
      target.remote_video_view_container = null;
      target.img_audioStatus = null;
      target.img_close = null;
      target.txt_role = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
