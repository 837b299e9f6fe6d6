/*
 * Binds and releases NotificationActivity's back_img in the ButterKnife pattern. The two-argument
 * constructor finds R.id.back_img in source as an ImageView; the one-argument form searches the
 * activity's decor view. unbind clears the field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.evberix.com.notification;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberix.com.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;
        target.back_img = Utils.findRequiredViewAsType(source,R.id.back_img,"field 'back_img'",ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.back_img = null;

    }

}
